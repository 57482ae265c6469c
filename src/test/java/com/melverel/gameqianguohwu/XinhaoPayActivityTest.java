/*
 * Builds XinhaoPayActivity and checks that the four pay options are visible and that the coupon
 * group holds seven radio buttons, checking the first and last labels. It then picks
 * rb_zhifubaopay and the second coupon, presses bt_topay, and expects the newest log line under
 * "yayalog XinhaoPay" to record that choice.
 */
package com.melverel.gameqianguohwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melverel.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XinhaoPayActivityTest {

    @Test
    public void showsPayTypesAndCouponsAndRecordsTheChoice() {
        Activity activity = Robolectric.buildActivity(XinhaoPayActivity.class).setup().get();
        for (int id : new int[] {R.id.rb_yuepay, R.id.rb_diyongjuan, R.id.rb_weixinpay, R.id.rb_zhifubaopay}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        RadioGroup coupons = activity.findViewById(R.id.rd_daijinjuan);
        assertEquals(7, coupons.getChildCount());
        assertEquals("满98 减29", ((RadioButton) coupons.getChildAt(0)).getText().toString());
        assertEquals("满2000 减600", ((RadioButton) coupons.getChildAt(6)).getText().toString());

        activity.findViewById(R.id.rb_zhifubaopay).performClick();
        // Index 1 is the second coupon; the check on the next line confirms the click selected it.
        coupons.getChildAt(1).performClick();
        assertTrue(((RadioButton) coupons.getChildAt(1)).isChecked());
        activity.findViewById(R.id.bt_topay).performClick();
        // Takes the newest entry for the tag, so earlier log lines from setup don't matter.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("yayalog XinhaoPay").get(ShadowLog.getLogsForTag("yayalog XinhaoPay").size() - 1);
        // The expected message must match exactly, spacing and wording included.
        assertEquals("选择的支付方式id: 44 选择的代金卷id:210915", last.msg);
    }
}
