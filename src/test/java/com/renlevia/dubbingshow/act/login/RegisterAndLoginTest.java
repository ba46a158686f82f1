/*
 * Runs three flows against the test server through the app's own screens. The first registers a
 * fresh number with the SMS code the server issued, signs out in the settings and signs back in
 * with the password. At each step AppSdk and DubbingShowApplication.mUser must agree on the user
 * id. The second checks that a wrong code and a wrong password each leave the app signed out and
 * show a refusal toast. The third writes a 2 KB source file and a 2 KB music file, opens the cache
 * dialog from the settings, ticks the first box and checks that only the source goes.
 */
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
import android.widget.TextView;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.mine.SettingActivity;
import com.renlevia.dubbingshow.ui.StartActivity;
import com.renlevia.dubbingshow.util.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * A new user registers with phone, SMS code and password on the register screen (opened from the
 * login screen), signs out in the settings, and signs in again on the login screen. 设置's 清除缓存
 * offers 素材 and 音乐 with their sizes and clears the ticked one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginTest {

    /**
     * Kept as a field so the polling lambdas can read the SMS codes the server recorded for a
     * phone.
     */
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
        // The send-code button must already be enabled once a valid number is typed.
        assertTrue("send-code button stays off for a valid phone", register.findViewById(R.id.send_code).isEnabled());
        AppHost.tap(register.findViewById(R.id.send_code));
        // lastSmsCode stays null until the server has issued a code for this number.
        assertTrue("no SMS code issued", AppHost.pumpUntil(() -> server.lastSmsCode(phone) != null, 10000));
        AppHost.pump(1100); // the user reads the SMS; the screen ignores a second tap within 1 s
        type(register, R.id.et_code, server.lastSmsCode(phone));
        type(register, R.id.et_password, "abc123");
        AppHost.tap(register.findViewById(R.id.tv_login));
        assertTrue("registering did not sign in", AppHost.pumpUntil(() -> AppSdk.getInstance().hasLogin(), 10000));
        // Kept so the later login can be shown to reach the same account the registration made.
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
        // Only a non-empty token is required; its value is not checked.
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
        // Always differs from the issued code: 111111 when the server sent 000000, 000000
        // otherwise.
        String wrong = server.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        type(register, R.id.et_code, wrong);
        type(register, R.id.et_password, "abc123");
        AppHost.tap(register.findViewById(R.id.tv_login));
        assertTrue("no refusal shown", AppHost.pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("a wrong SMS code registered", AppSdk.getInstance().hasLogin());
        assertNull(DubbingShowApplication.mUser);

        LoginActivity login = openLogin();
        // A seed account's number with a password that the server must refuse.
        type(login, R.id.et_number, "13800000001");
        type(login, R.id.et_password, "654321");
        AppHost.tap(login.findViewById(R.id.tv_login));
        assertTrue("no refusal shown", AppHost.pumpUntil(() -> "密码输入错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("a wrong password signed in", AppSdk.getInstance().hasLogin());
        assertNull(DubbingShowApplication.mUser);
        // After a refused login the screen stays open, so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void clearCacheInSettingsOffersSourceAndMusicAndClearsWhatIsTicked() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity moves on to HomeActivity on its own; this polls up to 20 s for that start.
        AppHost.pumpUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000);
        HomeActivity home = AppHost.follow(start, HomeActivity.class);
        AppHost.tap(home.findViewById(R.id.mineTab));
        AppHost.pump(500);
        // a downloaded source and a music file, where the library and the dubbing screen keep them
        File source = new File(Common.SOURCE_DIR, "1/1.mp4");
        File music = new File(Common.MUSIC_DIR, "1.mp3");
        for (File f : new File[] {source, music}) {
            f.getParentFile().mkdirs();
            // 2048 bytes each, which the dialog is expected to show as (2KB).
            Files.write(f.toPath(), new byte[2048]);
        }
        // The 设置 label's parent row is what takes the tap.
        AppHost.tap((android.view.View) AppHost.shownText(home.findViewById(R.id.container), "设置").getParent());
        SettingActivity settings = AppHost.follow(home, SettingActivity.class);
        AppHost.tap(settings.findViewById(R.id.viewCache));
        // Source comes before music, so findViewById(R.id.check) below reaches the source row's
        // box first.
        assertEquals(Arrays.asList("素材缓存", "(2KB)", "音乐缓存", "(2KB)", "取消", "清除"), AppHost.visibleTexts(AppHost.dialogs()));
        AppHost.tap(AppHost.dialogs().findViewById(R.id.check));
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btnSubmit));
        assertFalse("the ticked source stays", source.exists());
        assertTrue("the music not ticked is gone", music.exists());
        // Only the 2048-byte music file is left, so the cache size reads 2KB.
        assertEquals("2KB", ((TextView) settings.findViewById(R.id.txtCacheSize)).getText().toString());
    }

    /** The login screen as the login pop-up opens it. */
    private static LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The register screen, from the login screen's register link. */
    private static RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        // Reaches the register screen the way a user does, through the login screen's link.
        AppHost.tap(login.findViewById(R.id.to_register));
        return AppHost.follow(login, RegisterActivity.class);
    }

    private static void signOutInSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        AppHost.tap(settings.findViewById(R.id.quitlogin));
        // Sign-out asks for confirmation in an AlertDialog; its positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        AppHost.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the sign-out work posted to the main looper before the callers check the signed-out
        // state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Idling runs whatever the text change posted, such as enabling buttons, before the next
        // step reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String newPhone() {
        // Builds an 11-digit number from 139 and the microsecond clock mod 10^8. For example,
        // nanoTime 123456789012345 gives 123456789012, then 56789012, so the number is
        // 13956789012. A new number on each run makes clashes with earlier registrations unlikely.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** Each test starts signed out, as after a fresh install. */
    private static void signedOut() {
        // Clears the static user fields directly rather than through the UI, so setup does not
        // depend on the screens under test.
        DubbingShowApplication.mUser = null;
        DubbingShowApplication.num = null;
        DubbingShowApplication.rNum = null;
        // AppSdk's user is cleared as well, since the tests read hasLogin and getUserid from it.
        AppSdk.getInstance().setUserWrapper(null, null);
    }
}
