/*
 * Checks how values are read from the application's manifest meta-data. The test writes a Bundle
 * into Robolectric's package info for this app, then reads it back through Utils.getMetaValue,
 * Utils.getAppID and AppUtils.getMetaData, and finally clears the Bundle to check the case with no
 * meta-data at all.
 */
package com.ralvazo.lwsy.rel;

import static com.ralvazo.lwsy.rel.StartProgram.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.lp.lpsdk.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** getMetaValue: type 0 a string, 1 an int, other a boolean; Bundle defaults for a missing key. */
    @Test
    public void metaValuesByType() {
        Bundle meta = new Bundle();
        meta.putString("Tea_AppName", "Security");
        meta.putInt("Tea_AppID", 42);
        meta.putBoolean("Tea_Enabled", true);
        meta.putString("CHANNEL", "null");
        // Every read through the PackageManager after this sees this Bundle as the app's
        // meta-data.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData = meta;

        assertEquals("Security", Utils.getMetaValue(app(), "Tea_AppName", 0));
        assertEquals("42", Utils.getMetaValue(app(), "Tea_AppID", 1));
        assertEquals("true", Utils.getMetaValue(app(), "Tea_Enabled", 2));
        assertNull(Utils.getMetaValue(app(), "absent", 0));
        assertEquals("0", Utils.getMetaValue(app(), "absent", 1));
        assertEquals("false", Utils.getMetaValue(app(), "absent", 2));
        assertEquals(42, Utils.getAppID(app()));
        // AppUtils.getMetaData: any type as text; absent or a literal "null" is "".
        assertEquals("42", AppUtils.getMetaData("Tea_AppID"));
        assertEquals("", AppUtils.getMetaData("CHANNEL"));
        assertEquals("", AppUtils.getMetaData("absent"));
        // an app with no meta-data at all: "" as well
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData = null;
        assertEquals("", AppUtils.getMetaData("Tea_AppID"));
    }
}
