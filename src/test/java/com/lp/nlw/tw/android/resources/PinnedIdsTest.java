/*
 * Looks up each listed resource through Resources.getIdentifier by name and type, then compares
 * the result with the constant in the R class. A renamed, retyped or renumbered resource fails
 * with its name as the message.
 */
package com.lp.nlw.tw.android.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hand-written R class and the resources that aapt builds agree on every id.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void namesResolveToThePinnedIds() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row holds a name, a resource type and the expected id. getIdentifier returns 0 for
        // an unknown name, which fails against any real resource id.
        Object[][] ids = {
                {"app_bgicon", "color", R.color.app_bgicon},
                {"colorAccent", "color", R.color.colorAccent},
                {"colorPrimary", "color", R.color.colorPrimary},
                {"colorPrimaryDark", "color", R.color.colorPrimaryDark},
                {"app_fricon", "mipmap", R.mipmap.app_fricon},
                {"app_icon", "mipmap", R.mipmap.app_icon},
                {"app_icon_round", "mipmap", R.mipmap.app_icon_round},
                {"facebook_app_id", "string", R.string.facebook_app_id},
                {"fb_login_protocol_scheme", "string", R.string.fb_login_protocol_scheme},
                {"network_security_config", "xml", R.xml.network_security_config},
                {"permission_file_paths", "xml", R.xml.permission_file_paths},
        };
        for (Object[] id : ids) {
            // Both ids are boxed to Integer, so assertEquals(String, Object, Object) compares
            // their values.
            assertEquals(id[0].toString(), id[2], context.getResources()
                    .getIdentifier((String) id[0], (String) id[1], context.getPackageName()));
        }
    }
}
