package com.renlevia.dubbingshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.home.MineNewFragment;
import com.renlevia.dubbingshow.act.login.LoginActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.novice.DubbingNoviceActivity;
import com.renlevia.dubbingshow.receiver.PushDemoReceiver;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.DubbingFlowTest;
import com.renlevia.dubbingshow.ui.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start: the Application, then the launcher screen, which opens the home screen; its home
 * tab fills from the server stand-in, and its other tabs open from the tab bar; a follow notice
 * tapped in the notification bar with the app closed opens it on the mine tab, with the messages.
 * Run alone it prints what the screens show: mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.signOut();
    }

    @Test
    public void launcherOpensHomeWhoseFeedComesFromTheServer() {
        HomeActivity home = start();
        View channels = home.findViewById(R.id.viewPager);
        boolean filled = AppHost.pumpUntil(() -> firstFilm(home).length() > 0
                && AppHost.visibleTexts(channels).contains("搞笑"), 20000);
        show("HomeActivity", home.getWindow().getDecorView());
        assertTrue("the hot list shows no film, or the discover page no channel of the server", filled);
        // home opens on 热门, with its line under it
        Rect line = new Rect(), hotTab = new Rect();
        home.findViewById(R.id.indicator).getGlobalVisibleRect(line);
        home.findViewById(R.id.tabHot).getGlobalVisibleRect(hotTab);
        assertTrue("home's line " + line + " is not under 热门 " + hotTab, line.left >= hotTab.left && line.right <= hotTab.right);

        // tapping the first film row (seed film 9, the last added: a society's) opens its page, with the society's space beside it
        ScrollVideoDetailActivity detail = firstFilmPage(home);
        View page = detail.getWindow().getDecorView();
        boolean shown = AppHost.pumpUntil(() -> String.join("\n", AppHost.visibleTexts(page)).contains("萌声工作室 社团合配"), 20000);
        show("ScrollVideoDetailActivity", page);
        assertTrue("the society film's page shows no title", shown);
        // the player's play button (the controller builds it, after its loading spinner); its clock then runs
        ViewGroup controller = (ViewGroup) detail.findViewById(R.id.media_player_controller);
        AppHost.tap(controller.getChildAt(1));
        TextView played = (TextView) ((ViewGroup) controller.getChildAt(2)).getChildAt(0);
        assertTrue("the society film does not play", AppHost.pumpUntil(() -> !"00:00".equals(played.getText().toString()), 10000));
        // beside it the society's space, where a visitor's album count stands clear of 返回
        View space = AppHost.shownFilm(detail);
        // on the film's page, its role tile holds the head, the name and the role
        View tile = space.findViewById(R.id.lLayout);
        assertTrue("the role tile holds " + AppHost.visibleTexts(tile), tile.findViewById(R.id.userHeadView) != null
                && AppHost.visibleTexts(tile).containsAll(Arrays.asList("萌声工作室", "主配")));
        ((ViewPager) space.findViewById(R.id.scroll_vp)).setCurrentItem(1);
        TextView photo = (TextView) space.findViewById(R.id.photo);
        assertTrue("no album count", AppHost.pumpUntil(() -> photo.isShown() && photo.length() > 0, 15000));
        assertTrue("the album count lies over 返回", photo.getLeft() >= space.findViewById(R.id.btnBack).getRight());

        // signed out, the follow tab asks to sign in instead of listing; its sign-in popup leads to phone sign-in
        AppHost.tap(home.findViewById(R.id.circlesTab));
        assertTrue("the follow tab does not ask a signed-out user to sign in",
                AppHost.pumpUntil(() -> home.findViewById(R.id.btnLogin).isShown(), 10000));
        AppHost.tap(home.findViewById(R.id.btnLogin));
        AppHost.pump(300);
        AppHost.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.login_mobile));
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLauncherAskedToCloseOpensNoHome() {
        Intent close = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("isclose", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, close).setup().get();
        AppHost.pump(10000); // past the ad's wait
        assertTrue(start.isFinishing());
        assertEquals(null, Shadows.shadowOf(start).peekNextStartedActivity());
    }

    @Test
    public void eachTabShowsTheServersData() {
        // seed user 1 (配音小王子) follows users 2 (声优阿狸) and 5 (老胡配音) and is in circle 配音交流
        AppHost.signIn("13800000001", 1);

        HomeActivity home = start();
        int[] tabs = {R.id.circlesTab, R.id.newsTab, R.id.mineTab};
        List<List<String>> expected = Arrays.asList(Arrays.asList("声优阿狸", "老胡配音"),
                Arrays.asList("配音交流"), Arrays.asList("配音小王子"));
        List<String> missing = new ArrayList<String>();
        View container = home.findViewById(R.id.container);
        for (int i = 0; i < tabs.length; i++) {
            AppHost.tap(home.findViewById(tabs[i]));
            List<String> any = expected.get(i);
            if (!AppHost.pumpUntil(() -> !Collections.disjoint(AppHost.visibleTexts(container), any), 15000)) {
                missing.add(home.getResources().getResourceEntryName(tabs[i]) + " lacks " + any);
            }
            show(home.getResources().getResourceEntryName(tabs[i]), container);
        }
        assertTrue("tabs without the server's data: " + missing, missing.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the summary's lines are measured in the fonts a phone has
    public void aMemberGetsTheSocietysMoreMenuAndWholeSummaryBesideItsFilm() {
        // seed user 2 (声优阿狸) is a plain member of the society 萌声工作室
        AppHost.signIn("13800000002", 2);
        HomeActivity home = start();
        ScrollVideoDetailActivity detail = firstFilmPage(home);

        // he swipes from the film to the society's space
        View film = AppHost.shownFilm(detail);
        // on the film, as before: no settings, and 关注
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(film).contains("主配"), 15000));
        assertTrue("a member gets the film's settings, or no 关注", !film.findViewById(R.id.setting).isShown()
                && "关注".equals(((TextView) film.findViewById(R.id.follow_ta)).getText().toString()));
        ((ViewPager) film.findViewById(R.id.scroll_vp)).setCurrentItem(1);
        TextView more = (TextView) film.findViewById(R.id.btnRight);
        assertTrue("no more button", AppHost.pumpUntil(() -> more.isShown(), 15000));
        assertEquals("", more.getText().toString());
        assertTrue("the more button shows no picture", more.getCompoundDrawables()[0] != null);
        AppHost.tap(more);
        AppHost.pump(300);
        assertTrue("the member's menu does not open", AppHost.findText(Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "退出社团") != null);

        // the society's summary, in the room the page gives it
        TextView summary = (TextView) film.findViewById(R.id.introduceBriefly);
        AppHost.pump(300);
        assertEquals("专注动画配音的音趣团", summary.getText().toString());
        assertTrue("the summary is cut: " + summary.getLayout().getHeight() + " in " + ((View) summary.getParent()).getHeight(),
                summary.getLayout().getHeight() <= ((View) summary.getParent()).getHeight());

        // the 蓝V society's application, by its picture beside the description, opens its page
        AppHost.tap(film.findViewById(R.id.apply_img));
        assertEquals(AdActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberFollowsTheSocietyFromItsFilmAndUnfollowsIt() {
        // seed user 2 (声优阿狸) does not follow the society 萌声工作室 (user 101): 关注, then 已关注, each kept on the server
        AppHost.signIn("13800000002", 2);
        View film = AppHost.shownFilm(firstFilmPage(start()));
        TextView follow = (TextView) film.findViewById(R.id.follow_ta);
        assertTrue(AppHost.pumpUntil(() -> "关注".equals(follow.getText().toString()), 15000));
        AppHost.tap(follow);
        assertTrue("the follow is not stored", AppHost.pumpUntil(() -> "已关注".equals(follow.getText().toString()) && follows(2, 101), 10000));
        AppHost.tap(follow);
        assertTrue("the unfollow is not stored", AppHost.pumpUntil(() -> "关注".equals(follow.getText().toString()) && !follows(2, 101), 10000));
    }

    private static boolean follows(int user, int target) {
        return AppHost.server().rows("rels").stream().anyMatch(r -> "follow".equals(r.get("k").getAsString())
                && r.get("user_id").getAsInt() == user && r.get("target").getAsInt() == target);
    }

    @Test
    public void theLeaderGetsHisSocietysFilmSettingsAndItsSpaceListsWhatItCounts() {
        // seed user 1 (配音小王子) leads the society 萌声工作室: on its film, the settings and no 关注
        AppHost.signIn("13800000001", 1);
        HomeActivity home = start();
        ScrollVideoDetailActivity detail = firstFilmPage(home);
        View film = AppHost.shownFilm(detail);
        TextView follow = (TextView) film.findViewById(R.id.follow_ta);
        assertTrue("the leader has no settings", AppHost.pumpUntil(() -> film.findViewById(R.id.setting).isShown(), 15000));
        assertTrue("the leader is offered " + follow.getText(), !"关注".equals(follow.getText().toString()) && !follow.isEnabled());
        AppHost.tap(film.findViewById(R.id.setting));
        AppHost.pump(300);
        assertTrue(AppHost.visibleTexts(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .containsAll(Arrays.asList("修改作品名称", "关闭评论", "删除视频")));
        // 关闭评论, confirmed, is kept on the society's film
        AppHost.tap((View) AppHost.findText(AppHost.dialogs(), "关闭评论").getParent()); // its row takes the tap
        AppHost.pump(300);
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btnSubmit));
        assertTrue("its comments stay open", AppHost.pumpUntil(() -> "1".equals(film9("danmaku")), 10000));

        // its role tile opens the society's space, which lists as many films as it counts: 3 作品
        View tile = film.findViewById(R.id.lLayout);
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        AppHost.tap(tile);
        UserActivity space = AppHost.follow(detail, UserActivity.class);
        TextView count = (TextView) space.findViewById(R.id.single_text);
        com.android.grid.StaggeredGridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView)
                space.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        assertTrue("the space: " + count.getText() + ", " + AppHost.visibleTexts(grid), AppHost.pumpUntil(() -> {
            grid.setFirstVisiblePosition(1); // past the space's header
            return "3 作品".equals(count.getText().toString())
                    && AppHost.visibleTexts(grid).containsAll(Arrays.asList("萌声工作室 社团合配", "华妃怼人名场面", "我命由我不由天"));
        }, 10000));

        // back on the film, 删除视频, confirmed with 删除, takes it off the server
        space.finish();
        AppHost.resume(detail);
        AppHost.tap(film.findViewById(R.id.setting));
        AppHost.pump(300);
        AppHost.tap((View) AppHost.findText(AppHost.dialogs(), "删除视频").getParent());
        AppHost.pump(300);
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btnSubmit));
        assertTrue("the film stays", AppHost.pumpUntil(() -> film9("id") == null, 10000));
    }

    @Test
    public void aFollowNoticeTappedWithTheAppClosedOpensTheMineTab() throws Exception {
        AppHost.signIn("13800000001", 1);
        Application app = RuntimeEnvironment.getApplication();
        // the app's process is gone: the push SDK's message (type 6, a new fan) goes to the notification bar
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        Intent push = new Intent(app, PushDemoReceiver.class);
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"type\":6,\"title\":\"声优阿狸关注了你\"}".getBytes());
        app.sendBroadcast(push);
        AppHost.pump(300);
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent.send();
        AppHost.pump(300);

        StartActivity start = AppHost.open(StartActivity.class, Shadows.shadowOf(app).getNextStartedActivity());
        AppHost.pumpUntil(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null, 20000);
        HomeActivity home = AppHost.follow(start, HomeActivity.class);
        AppHost.pump(500);
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue("home opens on " + shown, shown instanceof MineNewFragment);
        assertTrue(AppHost.shownText(home.findViewById(R.id.container), "消息") != null);
    }

    @Test
    public void theNovicePopupsAreaOffersAFollowOnAFilmOfAUserNotFollowed() throws Exception {
        // seed user 2401 (新来的小白), a novice, follows nobody; back on home after his upload, left by its dialog's 我知道了, home's novice popup:
        // a panel clear of home's title bar, whose 以后再说 brings a tip, closed by back, so the next upload brings the popup again
        AppHost.signIn("13800002401", 2401);
        HomeActivity home = start();
        View titleBar = home.findViewById(R.id.top_pager);
        DubbingFlowTest.uploadAShortDub("小白的朱迪");
        assertTrue("no novice popup on home after the upload", AppHost.pumpUntil(() -> AppHost.dialogs() != null
                && AppHost.dialogs().findViewById(R.id.btn_enter) != null, 5000));
        onPanel(AppHost.dialogs().findViewById(R.id.btn_enter), titleBar);
        TextView later = (TextView) onPanel(AppHost.dialogs().findViewById(R.id.btn_enter_next), titleBar);
        assertEquals("以后再说", later.getText().toString());
        AppHost.tap(later);
        assertTrue("no tip after 以后再说", AppHost.pumpUntil(() -> AppHost.dialogs() != null
                && AppHost.dialogs().findViewById(R.id.btn_i_know) != null, 5000));
        View tip = AppHost.dialogs().getRootView();
        onPanel(tip.findViewById(R.id.btn_i_know), titleBar);
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("back leaves the tip", !Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // the second upload brings it again: its 进入新手区 opens the novice area, whose first-time note is clear of 返回
        DubbingFlowTest.uploadAShortDub("小白的第二个朱迪");
        assertTrue("no novice popup on home after the second upload", AppHost.pumpUntil(() -> AppHost.dialogs() != null
                && AppHost.dialogs().findViewById(R.id.btn_enter) != null, 5000));
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btn_enter));
        DubbingNoviceActivity novice = AppHost.follow(home, DubbingNoviceActivity.class);
        View back = novice.findViewById(R.id.btnBack);
        AppHost.pumpUntil(() -> AppHost.dialogs() != null && AppHost.dialogs().findViewById(R.id.btn_i_know) != null, 5000);
        AppHost.tap(onPanel(AppHost.dialogs().findViewById(R.id.btn_i_know), back)); // the area's first-time note
        ViewGroup cards = (ViewGroup) novice.findViewById(R.id.swipCardsView);
        assertTrue("no film card", AppHost.pumpUntil(() -> AppHost.visibleTexts(cards).contains("小白的第二个朱迪"), 15000));
        AppHost.pump(1000); // the area's user info comes back
        // a novice gets no graduation note over the cards
        PopupWindow over = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a popup covers the cards", over == null || !over.isShowing());
        for (String dub : Arrays.asList("小白的第二个朱迪", "小白的朱迪")) {
            View own = cards.getChildAt(cards.getChildCount() - 1); // the top card: his own new dub, with no 关注
            assertTrue("the top card is not his dub: " + AppHost.visibleTexts(own), AppHost.visibleTexts(own).contains(dub)
                    && !own.findViewById(R.id.item_user_follow).isShown());
            long down = SystemClock.uptimeMillis(); // swiped away to the left, half the cards' width
            int w = cards.getWidth(), y = cards.getHeight() / 2;
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 3 / 4, y, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, w / 2, y, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, w / 4, y, 0));
            AppHost.pump(500);
        }
        View card = cards.getChildAt(cards.getChildCount() - 1); // the next: seed film 9, of 萌声工作室 (user 101)
        assertTrue("the card offers no 关注: " + AppHost.visibleTexts(card), AppHost.visibleTexts(card).contains("萌声工作室 社团合配")
                && card.findViewById(R.id.item_user_follow).isShown());
        AppHost.tap(card.findViewById(R.id.item_user_follow));
        assertTrue("the follow is not stored", AppHost.pumpUntil(() -> AppHost.server().rows("rels").stream().anyMatch(r -> "follow".equals(r.get("k").getAsString())
                && r.get("user_id").getAsInt() == 2401 && r.get("target").getAsInt() == 101), 10000));

        // three users follow him; 新手毕业 counts his 3 粉丝 on a horizontal bar of 100, at the 100 - 3 the area sets
        for (String phone : Arrays.asList("13800000001", "13800000002", "13800000003")) {
            AppHost.asUser(phone, "/Api/User/PostFollow", "friendUserId=2401", null);
        }
        AppHost.tap(novice.findViewById(R.id.novice_graduation_container));
        assertTrue("no graduation window", AppHost.pumpUntil(() -> AppHost.dialogs() != null
                && AppHost.dialogs().findViewById(R.id.novice_fans_count) != null, 10000));
        View graduation = AppHost.dialogs();
        assertTrue("the window does not say what it counts", AppHost.shownText(graduation, "新手毕业进度") != null);
        View count = onPanel(graduation.findViewById(R.id.novice_fans_count), back);
        assertEquals("3 粉丝", ((TextView) count).getText().toString());
        ProgressBar bar = (ProgressBar) onPanel(graduation.findViewById(R.id.novice_fans_progress_bar), back);
        assertTrue("the count runs into the bar", !Rect.intersects(onScreen(count), onScreen(bar)));
        assertTrue("the bar is a spinner", !bar.isIndeterminate());
        assertEquals(100, bar.getMax());
        assertEquals(97, bar.getProgress());
        AppHost.tap(graduation);

        // his answer is kept: back on home after a third upload, no popup
        AppHost.tap(back);
        DubbingFlowTest.uploadAShortDub("小白的第三个朱迪");
        AppHost.pump(1000);
        assertTrue("the novice popup came again", AppHost.dialogs() == null || AppHost.dialogs().findViewById(R.id.btn_enter) == null);
    }

    /** Asserts that a popup's control lies on its panel, of a solid ground, within the screen and clear of the screen's view under it; gives the control. */
    private static View onPanel(View control, View under) {
        View panel = (View) control.getParent();
        Rect c = onScreen(control), u = onScreen(under);
        View screen = under.getRootView();
        String name = control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + "'s panel has no solid ground", panel.getBackground() != null && panel.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertTrue(name + " " + c + " is off the screen", c.width() > 0 && c.height() > 0 && new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(c));
        assertTrue(name + " " + c + " lies over " + u, !Rect.intersects(c, u));
        return control;
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Starts the app as Android does and follows the launcher screen to the home screen. */
    private static HomeActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppHost.pumpUntil(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null, 20000);
        return AppHost.follow(start, HomeActivity.class);
    }

    /** Taps the first row of the hot list (seed film 9, the last added: a society's) and follows it to the film's page, loaded. */
    private static ScrollVideoDetailActivity firstFilmPage(HomeActivity home) {
        assertTrue("the hot list shows no film", AppHost.pumpUntil(() -> firstFilm(home).length() > 0, 20000));
        assertEquals("萌声工作室 社团合配", firstFilm(home));
        View hot = home.findViewById(R.id.home_hot_recycler);
        View row = hot.findViewById(R.id.title);
        while (row.getParent() != hot) {
            row = (View) row.getParent();
        }
        ScrollVideoDetailActivity detail = AppHost.openFilm(home, row);
        assertEquals("9", detail.getIntent().getStringExtra("filmid"));
        return detail;
    }

    /** Field f of the server's row of seed film 9; null once it is deleted. */
    private static String film9(String f) {
        for (com.google.gson.JsonObject r : AppHost.server().rows("films")) {
            if (r.get("id").getAsInt() == 9) {
                return r.get(f).getAsString();
            }
        }
        return null;
    }

    private static String firstFilm(HomeActivity home) {
        TextView title = (TextView) home.findViewById(R.id.home_hot_recycler).findViewById(R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    private static void show(String what, View root) {
        System.out.println(what + " shows:");
        for (String t : AppHost.visibleTexts(root)) {
            System.out.println("  " + t);
        }
    }
}
