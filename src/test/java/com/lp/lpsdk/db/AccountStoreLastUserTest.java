/*
 * Checks that AccountStore's last user is the account with the latest time as accounts are saved,
 * saved again, updated and deleted, on a store rebuilt through getInstance after its static
 * instance is nulled. It also reads the account table in userInfo.db directly to check that pwd is
 * not stored as given, while getLastUser returns it unchanged.
 */
package com.lp.lpsdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.util.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The last account (auto-login, the chooser's enter, the overview) is the one with the latest time. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreLastUserTest {

    @Test
    public void lastUserFollowsTimeAndSaveUpdateDelete() throws Exception {
        Field instance = AccountStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountStore store = AccountStore.getInstance();
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        assertNull(store.getLastUser());
        assertFalse(prefs.isLogin());

        // The times are millisecond strings: alpha1 at 1700000002000 is later than beta1 at
        // 1700000001000, so alpha1 is last though it was saved first.
        store.saveUser(new LPUserInfo("alpha1", "secret12", "PT", "1700000002000"));
        store.saveUser(new LPUserInfo("beta1", "", "SW", "1700000001000"));
        // Saving an account turns on the login flag in PrefsStore.
        assertTrue(prefs.isLogin());
        assertEquals("alpha1", store.getLastUser().getName());
        // the password is stored sealed and read back as given
        try (Cursor row = RuntimeEnvironment.getApplication().openOrCreateDatabase("userInfo.db", 0, null)
                .rawQuery("select pwd from account where name = ?", new String[]{"alpha1"})) {
            assertTrue(row.moveToFirst());
            assertNotEquals("secret12", row.getString(0));
        }
        assertEquals("secret12", store.getLastUser().getPwd());

        // saving a stored name again replaces it
        store.saveUser(new LPUserInfo("beta1", "", "SW", "1700000003000"));
        assertEquals(2, store.getAllUsers().size());
        assertEquals("beta1", store.getLastUser().getName());

        // an update stamps the account with the current time
        store.updateUser(new LPUserInfo("alpha1", "secret12", "PT", "0"));
        assertEquals("alpha1", store.getLastUser().getName());

        // Deleting the latest account leaves beta1 as last.
        store.deleteUser("alpha1");
        assertEquals("beta1", store.getLastUser().getName());
    }
}
