/*
 * Calls InputValidator's login and register checks with inputs that fail one check at a time, then
 * maps the latest toast text back to a string resource name. Each step fills in the earlier
 * fields, so the next check in the order is the one that fails. Each test ends with inputs that
 * pass every check.
 */
package com.lp.lpsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** InputValidator stops at the first failing check: the order decides the message (J12, J13). */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorOrderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginChecksEmptinessBeforeLength() {
        assertEquals("lp_account_empty", failure(InputValidator.checkLogin(context, "", "")));
        // "ab" is too short for the account check, yet the empty password is reported first, so
        // both emptiness checks come before any length check.
        assertEquals("lp_password_empty", failure(InputValidator.checkLogin(context, "ab", "")));
        assertEquals("lp_check_account", failure(InputValidator.checkLogin(context, "ab", "12")));
        assertTrue(InputValidator.checkLogin(context, "abc", "123456"));
    }

    @Test
    public void registerChecksConfirmationLengthBeforeMismatchAndEmailLast() {
        assertEquals("lp_password_empty", failure(InputValidator.checkRegister(context, "tester1", "secret12", "", "x")));
        // "short" is not empty but fails the length check before it is ever compared with
        // "secret12".
        assertEquals("lp_check_password", failure(InputValidator.checkRegister(context, "tester1", "secret12", "short", "x")));
        assertEquals("lp_check_password_mismatch",
                failure(InputValidator.checkRegister(context, "tester1", "secret12", "secret13", "x")));
        // "t1@" reaches the email check only because both password fields now match.
        assertEquals("lp_check_email", failure(InputValidator.checkRegister(context, "tester1", "secret12", "secret12", "t1@")));
        assertTrue(InputValidator.checkRegister(context, "tester1", "secret12", "secret12", "t1@example.com"));
    }

    /** The name of the string that the last toast showed. */
    private String failure(boolean result) {
        // The function compares the latest toast text with each candidate string resource in turn
        // and returns the first matching name. Unmatched text is returned as is, so a failing
        // assertEquals shows the actual toast.
        assertFalse(result);
        String text = ShadowToast.getTextOfLatestToast();
        for (String name : new String[]{"lp_account_empty", "lp_password_empty", "lp_check_account",
                "lp_check_password", "lp_check_password_mismatch", "lp_check_email"}) {
            if (ResourceUtils.getStringResource(context, name).equals(text)) {
                return name;
            }
        }
        return text;
    }
}
