/*
 * Two Robolectric scenarios drive the profile editor through real screens against the AppHost test
 * server, then check both the UI and the record the server stored. The first test walks
 * StartActivity, HomeActivity, UserActivity and then ChangeUserInfoActivity, following each screen
 * that the previous one started, so every step depends on the one before it. The second test opens
 * the editor directly with hand-built extras. clickText taps a view by its visible text, and read
 * fetches a server URL as text.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.ui.ChangeUserInfoActivity;
import com.renlevia.dubbingshow.ui.StartActivity;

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

/**
 * A signed-in user edits his nickname from his own space: an empty one is refused, the new one is
 * stored (with a birthday picked in the date picker) and the Mine tab shows it; a gender picked
 * twice is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Runs both before and after each test, so no test starts or ends with a user still signed in.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void nicknameEditedInTheOwnSpaceShowsInTheMineTab() throws Exception {
        // Delegates to AppHost.signIn. The asserts below expect user 2401 to show the nickname
        // 新来的小白 at first.
        MyFansTest.login("13800002401", 2401);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // follow is called only once StartActivity has queued a started activity; before that,
        // there is nothing to follow.
        AppHost.pumpUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000);
        HomeActivity home = AppHost.follow(start, HomeActivity.class);
        AppHost.tap(home.findViewById(R.id.mineTab));
        View container = home.findViewById(R.id.container);
        assertTrue("Mine tab shows no nickname", AppHost.pumpUntil(() -> AppHost.visibleTexts(container).contains("新来的小白"), 10000));
        // Taps the nearest clickable ancestor of the nickname text, because the text view itself
        // may carry no listener.
        clickText(container, "新来的小白");
        UserActivity mine = AppHost.follow(home, UserActivity.class);
        assertTrue("own space shows no profile", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(mine.getWindow().getDecorView()).contains("新来的小白"), 10000));
        AppHost.tap(mine.findViewById(R.id.userHeadView));
        ChangeUserInfoActivity edit = AppHost.follow(mine, ChangeUserInfoActivity.class);

        EditText nickname = (EditText) edit.findViewById(R.id.et_nickname);
        // The empty nickname is tried first; saving must be refused with the toast checked next.
        nickname.setText("");
        AppHost.tap(edit.findViewById(R.id.btnRight));
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        nickname.setText("改了名的小白");
        // 生日: the picker's year rolled on from 1996 to 1997, then 确定
        clickText(edit.getWindow().getDecorView(), "生日");
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.WheelView year = AppHost.find(picker,
                com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.WheelView.class);
        year.setCurrentItem(year.getCurrentItem() + 1);
        AppHost.tap(picker.findViewById(R.id.tv_ensure));
        AppHost.tap(edit.findViewById(R.id.btnRight));
        assertTrue("not saved", AppHost.pumpUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Reads the user record back from the test server over HTTP, so the asserts check what was
        // persisted and not only what the toast claimed.
        JSONObject stored = new JSONObject(read(AppHost.server().url() + "/v1.0/userInfo?suid=2401"));
        assertEquals("改了名的小白", stored.getJSONObject("data").getJSONObject("user").getString("nickname"));
        // startsWith lets any time part after the date still pass; the whole stored JSON becomes
        // the failure message.
        assertTrue(stored.toString(), stored.getJSONObject("data").getJSONObject("user").getString("birthday").startsWith("1997-06-16"));
        AppHost.tap(edit.findViewById(R.id.btnBack));
        assertTrue(edit.isFinishing());
        // The editor's result code and intent are handed to the space by hand, so UserActivity
        // receives the result, and the pump lets it act on it.
        shadowOf(mine).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        AppHost.pump(1000);

        // Closing the space and switching to the news tab and back makes the Mine tab show its
        // data again, so the final check sees whether the new nickname reached it.
        mine.finish();
        AppHost.tap(home.findViewById(R.id.newsTab));
        AppHost.pump(500);
        AppHost.tap(home.findViewById(R.id.mineTab));
        boolean shown = AppHost.pumpUntil(() -> AppHost.visibleTexts(container).contains("改了名的小白"), 10000);
        assertTrue("Mine tab shows the old nickname: " + AppHost.visibleTexts(container), shown);
    }

    @Test
    public void genderPickedTwiceIsSaved() {
        AppHost.signIn("13800000001", 1);
        // the extras UserActivity puts for its own head (user 1 is male)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeUserInfoActivity.class)
                .putExtra("nickname", "配音小王子").putExtra("usersummary", "").putExtra("gender", 1)
                .putExtra("userid", 1).putExtra("birthday", "1995-01-11");
        ChangeUserInfoActivity edit = AppHost.open(ChangeUserInfoActivity.class, intent);
        // The gender sheet is opened and the female button tapped twice in a row; the test checks
        // that a repeated pick still ends up saved.
        for (int i = 0; i < 2; i++) {
            AppHost.tap(edit.findViewById(R.id.userinfo_gender));
            AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnFemale));
        }
        AppHost.tap(edit.findViewById(R.id.btnRight));
        assertTrue("not saved: " + ShadowToast.getTextOfLatestToast(),
                AppHost.pumpUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Only the row with id 1 is checked, and it must hold gender 2 after the female pick; with
        // no such row, the loop asserts nothing.
        for (JsonObject u : AppHost.server().rows("users")) {
            if (u.get("id").getAsInt() == 1) {
                assertEquals(2, u.get("gender").getAsInt());
            }
        }
    }

    /**
     * Takes the first view whose text matches, then climbs parents until one has an
     * OnClickListener. With no match, get(0) throws; with no clickable ancestor, the cast fails
     * once the climb passes the window's root view.
     */
    private static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppHost.tap(v);
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Decodes the whole body as UTF-8 so Chinese nicknames compare equal;
            // try-with-resources closes the stream even when reading fails.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
