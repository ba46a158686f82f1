package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.util.Common;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Cooperative dubbing: a user dubs one role of a two-role source and invites a friend, who finds
 * the invitation and dubs the other role; and a user takes the free role of a clip on the square.
 * Either way one film is made that both users have. A clip's clock on the square counts down the time it
 * has left; its filters list the clips of men or women, and those waiting for a man's or a woman's role.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationTest {

    /** The square screen: closed after its test, or its list (still told of sign-ins) refreshes in later tests. */
    private ActivityController<SourceListActivity2> square;

    @Before
    @After
    public void signedOut() {
        if (square != null) {
            square.pause().stop().destroy();
            square = null;
        }
        AppHost.signOut();
    }

    @Test
    public void anInvitedFriendAcceptsAndTheJoinedFilmIsBoths() throws Exception {
        AppHost.signIn("13800000001", 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SourcePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", "1");
        open.putExtras(bundle);
        SourcePreviewActivity source = Robolectric.buildActivity(SourcePreviewActivity.class, open).setup().get();
        assertTrue("the source preview did not load", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(source.getWindow().getDecorView()).contains("疯狂动物城 朱迪与尼克"), 20000));
        AppHost.tap(source.findViewById(R.id.btnNowDubbing));
        DubbingActivity dubbing = dubbingScreen(AppHost.follow(source, CushionActivity.class));
        AppHost.tap(dubbing.findViewById(R.id.coopera));
        AppHost.pump(200);
        AppHost.tap(popup().getContentView().findViewById(R.id.role1_tv));
        AppHost.pump(200);
        DubbingPreviewActivity preview = record(dubbing);
        giveSurfaces(preview.getWindow().getDecorView());
        AppHost.tap(preview.findViewById(R.id.complete));
        assertTrue("no cooperation choice", AppHost.pumpUntil(() -> AppHost.findText(AppHost.dialogs(), "邀请朋友合作") != null, 20000));
        AppHost.tap(AppHost.findText(AppHost.dialogs(), "邀请朋友合作"));
        AppHost.pump(200);
        AddCooperActivity add = AppHost.follow(preview, AddCooperActivity.class);
        android.widget.ListView follows = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                add.findViewById(R.id.follow_listview)).getRefreshableView();
        assertTrue("the friend is not offered", AppHost.pumpUntil(() -> row(follows, "声优阿狸") != null, 10000));
        AppHost.tap(row(follows, "声优阿狸").findViewById(R.id.socialstatus));
        AppHost.pump(200);
        shadowOf(preview).receiveResult(new Intent(preview, AddCooperActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        upload(AppHost.follow(preview, UploadActivity.class), "我和阿狸");

        signedOut();
        AppHost.signIn("13800000002", 2);
        CooperInviterActivity invites = Robolectric.buildActivity(CooperInviterActivity.class).setup().get();
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                invites.findViewById(R.id.pullList)).getRefreshableView();
        assertTrue("the invitation did not arrive", AppHost.pumpUntil(() -> row(list, "合作配音") != null, 10000));
        View invite = row(list, "合作配音");
        assertTrue(AppHost.visibleTexts(invite).toString(), AppHost.visibleTexts(invite).contains("来源：疯狂动物城"));
        AppHost.tap(AppHost.findText(invite, "合作配音"));
        assertTrue("the partner's part did not download",
                AppHost.pumpUntil(() -> shadowOf(invites).peekNextStartedActivity() != null, 20000));
        DubbingPreviewActivity second = record(dubbingScreen(AppHost.follow(invites, CushionActivity.class)));
        giveSurfaces(second.getWindow().getDecorView());
        AppHost.tap(second.findViewById(R.id.complete));
        assertTrue("the preview did not open the upload screen",
                AppHost.pumpUntil(() -> shadowOf(second).peekNextStartedActivity() != null, 20000));
        upload(AppHost.follow(second, UploadActivity.class), "阿狸接力");

        JSONObject film = newestFilm(1);
        assertEquals("阿狸接力", film.getString("title"));
        assertEquals(film.getString("id"), newestFilm(2).getString("id"));
        assertEquals("2,1", users(film.getString("id")));
    }

    @Test
    public void aSquareClipsFreeRoleIsTakenAndItsFilmJoined() throws Exception {
        // user 1, a man, dubs 尼克 of source 1 and asks for a 朱迪; the seed's clips are women's, waiting for 尼克 and 甄嬛
        AppHost.asUser("13800000001", "/api/Coopera/UploadAudio", "fileId=square" + System.nanoTime() + "&end=1&sourceId=1&role="
                + java.net.URLEncoder.encode("尼克", "UTF-8") + "&title=" + java.net.URLEncoder.encode("求一位朱迪", "UTF-8"), new byte[]{1, 2, 3});
        AppHost.signIn("13800000003", 3);
        square = Robolectric.buildActivity(SourceListActivity2.class).setup();
        SourceListActivity2 list = square.get();
        View root = list.getWindow().getDecorView();
        AppHost.tap(AppHost.findText(root, "合作广场"));
        assertTrue("the square shows no clips: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.findText(root, "求一位尼克！") != null, 10000));
        // each filter lists its own clips; tapped again it lists all, time after time
        String all = "求一位尼克！,华妃求甄嬛搭档,求一位朱迪";
        for (int i = 0; i < 3; i++) {
            filter(root, R.id.fq_male, "求一位朱迪");
            filter(root, R.id.fq_male, all);
            filter(root, R.id.fq_female, "求一位尼克！,华妃求甄嬛搭档");
            filter(root, R.id.fq_female, all);
            filter(root, R.id.dp_male, "求一位尼克！");
            filter(root, R.id.dp_male, all);
            filter(root, R.id.dp_female, "华妃求甄嬛搭档,求一位朱迪");
            filter(root, R.id.dp_female, all);
        }
        View row = rowOf(AppHost.findText(root, "求一位尼克！"), R.id.btnCooperate);
        assertTrue(AppHost.visibleTexts(row).contains("待配：尼克"));
        // each clip's clock counts down the half hour it waits from its pin (the seed's clips pinned as the store loaded)
        for (String clip : new String[]{"求一位尼克！", "华妃求甄嬛搭档"}) {
            TextView clock = (TextView) rowOf(AppHost.shownText(root, clip), R.id.item_sh_clock_time).findViewById(R.id.item_sh_clock_time);
            String was = clock.getText().toString();
            assertTrue(clip + " reads " + was, clock.isShown() && was.matches("00:(2\\d|30):\\d\\d"));
            assertTrue(clip + " does not count down from " + was + ": " + clock.getText(), AppHost.pumpUntil(() -> clock.getText().toString().compareTo(was) < 0, 15000));
        }
        AppHost.tap(row.findViewById(R.id.btnCooperate));
        assertTrue("the partner's part did not download",
                AppHost.pumpUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 20000));
        assertTrue("no partner's audio to dub over", new File(Common.TEMP_DIR, "1.mp3").length() > 0);
        DubbingPreviewActivity preview = record(dubbingScreen(AppHost.follow(list, CushionActivity.class)));
        giveSurfaces(preview.getWindow().getDecorView());
        AppHost.tap(preview.findViewById(R.id.complete));
        assertTrue("the preview did not open the upload screen",
                AppHost.pumpUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 20000));
        upload(AppHost.follow(preview, UploadActivity.class), "我来配尼克");

        JSONObject film = newestFilm(2);
        assertEquals("我来配尼克", film.getString("title"));
        assertEquals("01:05", film.getString("video_time")); // the take ran to the end of the source it is dubbed over
        assertEquals("3,2", users(film.getString("id")));
        JSONObject clip = new JSONObject(get("/api/Coopera/My?uid=2")).getJSONArray("data").getJSONObject(0);
        assertEquals("1", clip.getString("coopera_id"));
        assertEquals("1", clip.getString("status"));
        assertEquals("2", clip.getString("use_count"));

        // the joined film's page, opened from home's hot list where it is newest, names both dubbers with their roles: its
        // uploader's tile links the source, the partner's offers to dub with her on her clip
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewGroup roles = roles(home, "我来配尼克");
        assertEquals(AppHost.visibleTexts(roles).toString(), 2, roles.getChildCount());
        assertEquals(java.util.Arrays.asList("咸鱼不翻身", "尼克", "原声素材"), AppHost.visibleTexts(roles.getChildAt(0)));
        assertEquals(java.util.Arrays.asList("声优阿狸", "朱迪", "与TA合作"), AppHost.visibleTexts(roles.getChildAt(1)));
        // a film that none joined still lists its one dubber
        ViewGroup single = roles(home, "真相只有一个（恶搞版）");
        assertEquals(java.util.Arrays.asList("咸鱼不翻身", "主配", "原声素材"), AppHost.visibleTexts(single));
    }

    /** The role row (linear_role) of the film's page, as home's hot list, scrolled down to the film's row, opens it. */
    private static ViewGroup roles(HomeActivity home, String title) {
        View hot = home.findViewById(R.id.home_hot_recycler);
        assertTrue("the hot list shows no " + title, AppHost.pumpUntil(() -> {
            if (AppHost.findText(hot, title) == null) {
                hot.scrollBy(0, hot.getHeight() / 2);
            }
            return AppHost.findText(hot, title) != null;
        }, 20000));
        View row = AppHost.findText(hot, title);
        while (row.getParent() != hot) {
            row = (View) row.getParent();
        }
        View page = AppHost.shownFilm(AppHost.openFilm(home, row));
        ViewGroup roles = (ViewGroup) page.findViewById(R.id.linear_role);
        assertTrue("the film's page shows no role", AppHost.pumpUntil(() -> roles.getChildCount() > 0, 20000));
        return roles;
    }


    /**
     * Taps a square filter; the square then lists these clips (of the three) alone. The tap pulls the list's refresh header
     * down, which scrolls by posting itself again until its scroller's time is up; a pump that runs every task due before it
     * moves the clock on never lets that time come, so here the main looper runs one task at a time, the clock a millisecond
     * on after each, as frames come on a phone, until the list shows the clips and the header has gone back (3 s after its refresh ends).
     */
    private static void filter(View root, int id, String clips) throws InterruptedException {
        AppHost.tap(root.findViewById(id));
        android.widget.ListView square = (android.widget.ListView) root.findViewById(R.id.square_home_lv);
        StringBuilder shown = new StringBuilder();
        for (long end = System.currentTimeMillis() + 10000; !clips.equals(shown.toString()) && System.currentTimeMillis() < end; ) {
            frames(20);
            Thread.sleep(5); // the server's answer on its way
            shown.setLength(0);
            for (String clip : new String[]{"求一位尼克！", "华妃求甄嬛搭档", "求一位朱迪"}) {
                for (int i = 0; i < square.getAdapter().getCount(); i++) {
                    if (AppHost.findText(square.getAdapter().getView(i, null, square), clip) != null) {
                        shown.append(shown.length() == 0 ? "" : ",").append(clip);
                    }
                }
            }
        }
        assertEquals(root.getResources().getResourceEntryName(id) + " lists", clips, shown.toString());
        // the refresh ends (the answer's last message may come after its rows), then the header goes back (3 s more);
        // a filter tapped before that is not taken
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) root.findViewById(R.id.square_home_ptr_frame);
        for (long end = System.currentTimeMillis() + 10000; ptr.isRefreshing() && System.currentTimeMillis() < end; ) {
            frames(20);
            Thread.sleep(5);
        }
        frames(3000);
    }

    /** Runs the main looper's tasks one at a time, the clock a millisecond on after each, for this many milliseconds. */
    private static void frames(int millis) {
        for (int i = 0; i < millis; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    private static DubbingActivity dubbingScreen(CushionActivity cushion) {
        assertTrue("the source's files did not download",
                AppHost.pumpUntil(() -> shadowOf(cushion).peekNextStartedActivity() != null, 30000));
        return AppHost.follow(cushion, DubbingActivity.class);
    }

    /** 3, 2, 1, then it records until the clip ends and opens the preview. */
    private static DubbingPreviewActivity record(DubbingActivity dubbing) {
        AppHost.tap(dubbing.findViewById(R.id.action));
        assertTrue("the dubbing screen did not open the preview",
                AppHost.pumpUntil(() -> shadowOf(dubbing).peekNextStartedActivity() != null, 30000));
        return AppHost.follow(dubbing, DubbingPreviewActivity.class);
    }

    private static void upload(UploadActivity upload, String title) {
        View root = upload.getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.findText(root, "搞笑") != null, 10000);
        AppHost.tap(AppHost.findText(root, "搞笑"));
        ((EditText) upload.findViewById(R.id.title)).setText(title);
        AppHost.tap(upload.findViewById(R.id.uploadbtn));
        assertTrue("the upload did not finish: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("上传成功"), 20000));
    }

    /** The user's newest film as his films list gives it. */
    private static JSONObject newestFilm(int user) throws Exception {
        return new JSONObject(get("/Api/Film/GetMyFilms?spaceUserId=" + user)).getJSONArray("data").getJSONObject(0);
    }

    /** The ids of the film's dubbers, as its roles list gives them. */
    private static String users(String filmId) throws Exception {
        JSONArray roles = new JSONObject(get("/api/Film/Roles?filmId=" + filmId)).getJSONArray("data");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < roles.length(); i++) {
            b.append(i == 0 ? "" : ",").append(roles.getJSONObject(i).getString("id"));
        }
        return b.toString();
    }

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p;
    }


    /** The list's row on screen that shows the text. */
    private static View row(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (AppHost.findText(v, text) != null) {
                return v;
            }
        }
        return null;
    }

    /** The nearest ancestor of the view that holds a view of the given id. */
    private static View rowOf(View v, int id) {
        View row = v;
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Gives each SurfaceView its surface, as the window does on a device once the screen is laid out. */
    private static void giveSurfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                c.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1080, 608);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(AppHost.server().url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
