/*
 * Checks, through the page bridge, when role data sent by the game raises the notice dialog. The
 * shared flag is cleared first. Four setdata calls then vary the level and the last argument, and
 * the test counts the notice dialogs shown after each call.
 */
package com.dalmeza.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.melverel.gameqianguohwu.GameScreenCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserManagerImplTest extends GameScreenCase {

    /**
     * Counts every dialog shown so far whose title matches the notice title. The cast assumes each
     * shown dialog is an AlertDialog and throws otherwise.
     */
    private int notices() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("公告".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void roleDataShowsNoticeOnEnterAndOnLevelUpOnlyOnce() {
        // isNoticeShown is static and outlives each test, so it is cleared here before counting.
        UserManagerImpl.isNoticeShown = false;
        // The last argument goes 2, 3, 3, 1 while the level goes 1, 1, 2, 2, and the count goes 0,
        // 1, 1, 2. So 2 shows nothing, the first 3 shows one notice, a level change with 3 again
        // shows none, and 1 shows another.
        api.setdata("s1", "r1", "hero", "1", "server 1", "t", "2");
        assertEquals(0, notices());
        api.setdata("s1", "r1", "hero", "1", "server 1", "t", "3");
        assertEquals(1, notices());
        api.setdata("s1", "r1", "hero", "2", "server 1", "t", "3");
        assertEquals(1, notices());
        api.setdata("s1", "r1", "hero", "2", "server 1", "t", "1");
        assertEquals(2, notices());
        assertTrue(UserManagerImpl.isNoticeShown);
    }
}
