package com.renlevia.dubbingshow.act.piaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Seed user 1 sends a red packet in live room 1: the app asks him to pay diamonds, so the packet
 * is paid out of his diamonds (gold2), not his gold; more diamonds than he holds are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDiamondTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void aRedPacketIsPaidInDiamonds() {
        AppHost.signIn("13800000001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiaHomeActivity.class).putExtra("liveId", 1);
        PiaHomeActivity room = Robolectric.buildActivity(PiaHomeActivity.class, intent).setup().get();
        View root = room.getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000);
        double diamonds = user("gold2"), gold = user("gold");

        // function_more and generate_red_packet have no size or word until the room's layouts are mended (issue 36)
        root.findViewById(R.id.home_functions).findViewById(R.id.function_more).performClick();
        AppHost.pump(300);
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.red_packet_button));
        AppHost.pump(300);
        View form = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("GenerateRadPacketDialog")).getView();

        pay(form, "12", "2");
        assertTrue("more diamonds than he holds are taken", AppHost.pumpUntil(() -> "钻石不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(diamonds, user("gold2"), 0.001);

        pay(form, "10", "2");
        assertTrue("the red packet does not show in the room",
                AppHost.pumpUntil(() -> root.findViewById(R.id.red_packet_btn).getVisibility() == View.VISIBLE, 15000));
        assertEquals("diamonds not taken", diamonds - 10, user("gold2"), 0.001);
        assertEquals("gold taken", gold, user("gold"), 0.001);
    }

    private static void pay(View form, String diamonds, String count) {
        ((EditText) form.findViewById(R.id.cash_num)).setText(diamonds);
        ((EditText) form.findViewById(R.id.people_num)).setText(count);
        form.findViewById(R.id.generate_red_packet).performClick();
        assertTrue(AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确定要支付" + diamonds + "钻石吗?") != null, 5000));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
    }

    private static double user(String field) {
        for (JsonObject u : AppHost.server().rows("users")) {
            if ("1".equals(u.get("id").getAsString())) {
                return u.get(field).getAsDouble();
            }
        }
        return -1;
    }
}
