/*
 * Reads the shipped settings file through DeviceUtil and checks that a present key, a key with an
 * empty value and an absent key each come back distinctly.
 */
package com.dalmeza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void readsShippedSettingsAndTellsAMissingKeyApart() {
        // Drops any cached settings so this test reads the file itself, unaffected by values
        // another test set.
        Settings.reset();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("示例网络科技有限公司", DeviceUtil.getGameInfo(context, "companyinfo"));
        assertEquals("", DeviceUtil.getGameInfo(context, "GameForumUrl"));
        // getGameInfo gives null for an absent key while getGameInfoNeed gives an empty string, so
        // only the first tells an absent key from an empty one.
        assertNull(DeviceUtil.getGameInfo(context, "nosuchkey"));
        assertEquals("", DeviceUtil.getGameInfoNeed(context, "nosuchkey"));
    }
}
