/*
 * Drives the purse and Alipay binding screens of society 102 under Robolectric against the AppHost
 * test server, signed in as user 4. The purse's distribution_gold button leads to
 * AlipayBoundActivity, where the test asks for an SMS code, reads it back from the server, submits
 * it first with its last character changed and then unchanged, and reads the alipays rows through
 * account after each try. The bind screen's result is then handed back to the purse by hand.
 */
package com.renlevia.dubbingshow.act.postal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Seed user 4, leader of society 102 (no Alipay account bound), binds one from the society's purse
 * with the SMS code of his phone: a wrong code is refused and nothing is kept; with the right one
 * the account is kept and the purse shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayBindTest {

    /**
     * Signing out both before and after each test keeps a sign-in from carrying over into another
     * test.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void aBoundAccountShowsInThePurse() {
        AppHost.signIn("13800000004", 4);
        // as SocietyManageActivity opens the purse of the society he leads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurseActivity.class).putExtra("role", 1).putExtra("unionId", "102");
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class, intent).setup().get();
        View root = purse.getWindow().getDecorView();
        assertTrue("the purse does not load: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("未绑定支付宝账户"), 15000));

        AppHost.tap(purse.findViewById(R.id.distribution_gold));
        // Peeked rather than taken, so the same intent can be matched when the bind screen's
        // result is delivered.
        Intent toBind = shadowOf(purse).peekNextStartedActivity();
        AlipayBoundActivity bind = AppHost.follow(purse, AlipayBoundActivity.class);
        AppHost.tap(bind.findViewById(R.id.send_code));
        assertTrue("no code sent", AppHost.pumpUntil(() -> AppHost.server().lastSmsCode("13800000004") != null, 10000));
        String code = AppHost.server().lastSmsCode("13800000004");
        ((EditText) bind.findViewById(R.id.account)).setText("voice102@example.com");
        ((EditText) bind.findViewById(R.id.name)).setText("柠檬不萌");

        ((EditText) bind.findViewById(R.id.et_code)).setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        AppHost.tap(bind.findViewById(R.id.complete));
        assertTrue("a wrong code is taken", AppHost.pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // An empty string means no alipays row for 102, so the refused code stored nothing.
        assertEquals("", account("102"));

        AppHost.pump(1100); // the screen ignores a second tap within a second
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        AppHost.tap(bind.findViewById(R.id.complete));
        assertTrue("the binding is refused", AppHost.pumpUntil(bind::isFinishing, 10000));
        assertEquals("voice102@example.com", account("102"));
        // Delivers the bind screen's result code and intent to the purse as the answer to toBind,
        // which the purse needs before it shows the new account.
        shadowOf(purse).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue("the purse does not show the account: " + AppHost.visibleTexts(root), AppHost.pumpUntil(() ->
                AppHost.visibleTexts(root).contains("当前绑定支付宝：") && AppHost.visibleTexts(root).contains("voice102@example.com"), 10000));
    }

    /**
     * Returns the account of the first alipays row whose user_id equals owner, compared as
     * strings, or an empty string when none matches.
     */
    private static String account(String owner) {
        for (JsonObject a : AppHost.server().rows("alipays")) {
            if (owner.equals(a.get("user_id").getAsString())) {
                return a.get("account").getAsString();
            }
        }
        return "";
    }
}
