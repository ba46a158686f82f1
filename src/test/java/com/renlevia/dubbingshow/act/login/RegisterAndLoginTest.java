package com.renlevia.dubbingshow.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A new user registers with phone, SMS code and password on the register screen (opened from the
 * login screen), signs out in the settings, and signs in again on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
        signedOut();
    }

    @After
    public void tearDown() {
        signedOut();
    }

    @Test
    public void registerWithSmsCodeThenLogInWithThePassword() {
        String phone = newPhone();
        RegisterActivity register = openRegister();
        type(register, R.id.et_number, phone);
        assertTrue("send-code button stays off for a valid phone", register.findViewById(R.id.send_code).isEnabled());
        AppHost.tap(register.findViewById(R.id.send_code));
        assertTrue("no SMS code issued", AppHost.pumpUntil(() -> server.lastSmsCode(phone) != null, 10000));
        AppHost.pump(1100); // the user reads the SMS; the screen ignores a second tap within 1 s
        type(register, R.id.et_code, server.lastSmsCode(phone));
        type(register, R.id.et_password, "abc123");
        AppHost.tap(register.findViewById(R.id.tv_login));
        assertTrue("registering did not sign in", AppHost.pumpUntil(() -> AppSdk.getInstance().hasLogin(), 10000));
        int registered = AppSdk.getInstance().getUserid();
        assertEquals(registered, DubbingShowApplication.mUser.getUserid());

        signOutInSettings();
        assertFalse(AppSdk.getInstance().hasLogin());
        assertNull(DubbingShowApplication.mUser);

        LoginActivity login = openLogin();
        type(login, R.id.et_number, phone);
        type(login, R.id.et_password, "abc123");
        AppHost.tap(login.findViewById(R.id.tv_login));
        assertTrue("login did not sign in", AppHost.pumpUntil(() -> AppSdk.getInstance().hasLogin(), 10000));
        assertEquals(registered, AppSdk.getInstance().getUserid());
        assertNotNull(DubbingShowApplication.mUser);
        assertEquals(registered, DubbingShowApplication.mUser.getUserid());
        assertTrue(AppSdk.getInstance().getToken().length() > 0);
    }

    @Test
    public void wrongSmsCodeOrWrongPasswordIsRefused() {
        String phone = newPhone();
        RegisterActivity register = openRegister();
        type(register, R.id.et_number, phone);
        AppHost.tap(register.findViewById(R.id.send_code));
        assertTrue(AppHost.pumpUntil(() -> server.lastSmsCode(phone) != null, 10000));
        AppHost.pump(1100);
        String wrong = server.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        type(register, R.id.et_code, wrong);
        type(register, R.id.et_password, "abc123");
        AppHost.tap(register.findViewById(R.id.tv_login));
        assertTrue("no refusal shown", AppHost.pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("a wrong SMS code registered", AppSdk.getInstance().hasLogin());
        assertNull(DubbingShowApplication.mUser);

        LoginActivity login = openLogin();
        type(login, R.id.et_number, "13800000001");
        type(login, R.id.et_password, "654321");
        AppHost.tap(login.findViewById(R.id.tv_login));
        assertTrue("no refusal shown", AppHost.pumpUntil(() -> "密码输入错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("a wrong password signed in", AppSdk.getInstance().hasLogin());
        assertNull(DubbingShowApplication.mUser);
        assertFalse(login.isFinishing());
    }

    /** The login screen as the login pop-up opens it. */
    private static LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The register screen, from the login screen's register link. */
    private static RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        AppHost.tap(login.findViewById(R.id.to_register));
        return AppHost.follow(login, RegisterActivity.class);
    }

    private static void signOutInSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        AppHost.tap(settings.findViewById(R.id.quitlogin));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        AppHost.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** Each test starts signed out, as after a fresh install. */
    private static void signedOut() {
        DubbingShowApplication.mUser = null;
        DubbingShowApplication.num = null;
        DubbingShowApplication.rNum = null;
        AppSdk.getInstance().setUserWrapper(null, null);
    }
}
