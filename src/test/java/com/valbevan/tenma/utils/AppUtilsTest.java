/*
 * Pins the version comparison rules of AppUtils.isMustUpdate and isUpdate with pairs of installed
 * and offered versions.
 */
package com.valbevan.tenma.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void mustUpdateOnlyForANewerVersion() {
        // A leading V or v is accepted, and equal, older, empty or null versions give false. Parts
        // compare as numbers, so 1.10 beats 1.9.1 and 2.0 beats 1.9.9.
        assertTrue(AppUtils.isMustUpdate("1.0.0", "V1.0.1"));
        assertFalse(AppUtils.isMustUpdate("1.0.1", "1.0.1"));
        assertFalse(AppUtils.isMustUpdate("v1.0.2", "1.0.1"));
        assertFalse(AppUtils.isMustUpdate("", "1.0.1"));
        assertFalse(AppUtils.isMustUpdate("1.0.0", null));
        assertTrue(AppUtils.isMustUpdate("1.9.1", "1.10"));
        assertFalse(AppUtils.isMustUpdate("1.10", "1.9.1"));
        assertTrue(AppUtils.isMustUpdate("1.9.9", "2.0"));
    }

    @Test
    public void updateLevelsIgnoreTheLastDigits() {
        // level1 counts any newer version, level2 ignores the third part, and level3 also ignores
        // the second part. 1.2.10 to 1.3.0 shows that the second part still compares numerically.
        assertTrue(AppUtils.isUpdate("1.2.3", "1.2.4", AppUtils.Level.level1));
        assertFalse(AppUtils.isUpdate("1.2.3", "1.2.3", AppUtils.Level.level1));
        assertFalse(AppUtils.isUpdate("1.2.3", "1.2.4", AppUtils.Level.level2));
        assertTrue(AppUtils.isUpdate("1.2.3", "1.3.0", AppUtils.Level.level2));
        assertFalse(AppUtils.isUpdate("1.2.3", "1.3.0", AppUtils.Level.level3));
        assertTrue(AppUtils.isUpdate("1.2.3", "2.0.0", AppUtils.Level.level3));
        assertTrue(AppUtils.isUpdate("1.2.10", "1.3.0", AppUtils.Level.level2));
    }
}
