/*
 * Signs up a fresh user through the stub server's HTTP API, logs him in on the login screen, and
 * then binds a new phone on the bind screen. The old number reaches the bind screen as the
 * "mobile" extra. A wrong code must leave the screen open and leave the server's number unchanged.
 * The code the stub recorded must finish the screen and store the new number both on the server
 * and in the SDK's user record. The server field is refreshed before and after each test along
 * with the sign-out, and boundPhone and get read the stub directly.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/**
 * Binding a new phone (the unbind screen hands its number on as "mobile"): a wrong SMS code is
 * refused and the number stays; the code the server sent binds the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    /**
     * Set again in signedOut; the test reads the SMS codes this stub recorded per number and calls
     * its API.
     */
    private StubServer server;

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
        server = AppHost.server();
    }

    @Test
    public void wrongCodeIsRefusedAndTheSentCodeBindsTheNewPhone() throws Exception {
        // a user of his own, registered as the register screen does, so other tests keep their phones
        String old = newPhone(), phone = "137" + old.substring(3);
        get("/Api/User/GetRegistCode?mobile=" + old);
        get("/Api/User/Regist?mobile=" + old + "&code=" + server.lastSmsCode(old) + "&password=e14fcd72fc01736928c70c08a0328de5");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText(old);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        AppHost.tap(login.findViewById(R.id.tv_login));
        assertTrue("login failed", AppHost.pumpUntil(() -> AppSdk.getInstance().hasLogin(), 10000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class).putExtra("mobile", old);
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_number)).setText(phone);
        AppHost.tap(bind.findViewById(R.id.send_code));
        assertTrue("no SMS code issued", AppHost.pumpUntil(() -> server.lastSmsCode(phone) != null, 10000));
        AppHost.pump(1100); // the screen ignores a second tap within 1 s
        String code = server.lastSmsCode(phone);

        ((EditText) bind.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        AppHost.tap(bind.findViewById(R.id.tv_sure));
        assertTrue("no refusal shown", AppHost.pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refusal must keep the screen open and keep the server's number as the old one.
        assertFalse(bind.isFinishing());
        assertEquals(old, boundPhone());

        // Waits past the screen's 1 s guard again, so the second confirm tap is not ignored.
        AppHost.pump(1100);
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        AppHost.tap(bind.findViewById(R.id.tv_sure));
        assertTrue("binding did not finish", AppHost.pumpUntil(bind::isFinishing, 10000));
        assertEquals(phone, boundPhone());
        // Besides the server, the signed-in user's local record in AppSdk must carry the new
        // number.
        assertEquals(phone, AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone());
    }

    /** The phone that the server keeps for the signed-in user. */
    private String boundPhone() throws Exception {
        // Takes the "mobile" field of the first entry in the "data" array that GetLoginHistory
        // returns for the current token.
        JSONObject me = new JSONObject(get("/Api/User/GetLoginHistory?token=" + AppSdk.getInstance().getToken()));
        return me.getJSONArray("data").getJSONObject(0).getString("mobile");
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String newPhone() {
        // Builds a 139 number from the microsecond clock modulo 10^8, zero-padded to 8 digits. For
        // example, nanoTime 123456789012345 gives 123456789012 µs, which is 56789012 after the
        // modulo, so 13956789012. Values repeat every 100 s.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
