/*
 * Opens TreasureVC through the app centre and reads the six digits it draws. Each digit's
 * ImageView drawable resource id is mapped back through vc.numbers, whose index is the digit. It
 * checks the digits against DynamicPasswordUtil for PhoneStateUtil.IMEI. Then it cancels the
 * screen's task and runs its countdown messages by hand, to check the password is redrawn and
 * timeout is back at 30.
 */
package module.lyyd.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.PhoneStateUtil;
import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 数字宝令 as the app centre opens it: the dynamic password of this device, renewed when the
 * countdown runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureVCTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static final int[] NUMBERS = { R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6 };

    /** The six digits the screen shows. */
    private static String shown(TreasureVC vc) {
        StringBuilder digits = new StringBuilder();
        for (int id : NUMBERS) {
            ImageView number = (ImageView) vc.findViewById(id);
            // The resource id the image's drawable was created from is compared with each entry of
            // vc.numbers.
            int drawable = shadowOf(number.getDrawable()).getCreatedFromResId();
            for (int d = 0; d < 10; d++) {
                // An id found in no entry appends nothing, so an unknown image shortens the string
                // below six.
                if (vc.numbers[d] == drawable) {
                    digits.append(d);
                }
            }
        }
        return digits.toString();
    }

    @Test
    public void showsThePasswordOfThisDeviceAndRenewsIt() throws Exception {
        TreasureVC vc = (TreasureVC) AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.treasure.TreasureVC", "数字宝令", "treasure"));

        assertEquals("数字宝令", ((TextView) vc.findViewById(R.id.module_name_txt)).getText().toString());
        assertEquals(6, shown(vc).length());
        assertTrue(DynamicPasswordUtil.isMatch(PhoneStateUtil.IMEI, shown(vc)));

        // the countdown runs out: a new password, and the countdown starts again
        vc.task.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : NUMBERS) {
            ((ImageView) vc.findViewById(id)).setImageDrawable(null);
        }
        // Sends message 1 as many times as timeout read before the loop, then runs them all at
        // once.
        for (int i = vc.timeout; i > 0; i--) {
            vc.handler.sendEmptyMessage(1);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30, vc.timeout);
        assertTrue(DynamicPasswordUtil.isMatch(PhoneStateUtil.IMEI, shown(vc)));
    }
}
