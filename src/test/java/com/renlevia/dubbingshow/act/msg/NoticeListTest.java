package com.renlevia.dubbingshow.act.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.mine.NewsActivity;
import com.renlevia.dubbingshow.act.society.SocietyAddMemberActivity;
import com.renlevia.dubbingshow.act.society.SocietyManageActivity;
import com.renlevia.dubbingshow.act.society.SocietyMembersActivity;
import com.renlevia.dubbingshow.act.society.SocietySourceActivity;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.DubbingActivity;
import com.renlevia.dubbingshow.ui.PostChoosePreviewActivity;
import com.renlevia.dubbingshow.ui.StartActivity;
import com.renlevia.dubbingshow.ui.SystemNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Seed user 1 opens his comment notices as the news screen opens them: the comment on his film is
 * listed, his follow and invitation notices are not; the notice screen tells him that user 4 left his society.
 * A member offers his sources to the society from its space; its leader answers them from 消息 → 通知, and its 社团管理 counts those taken.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void commentNoticesHoldOnlyComments() {
        signIn();
        // act.mine.NewsActivity / adapter.ConversationAdapter: the comment entry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftMsgActivity.class).putExtra("isGift", false);
        Activity list = Robolectric.buildActivity(GiftMsgActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue("the comment notice is not listed: " + rows(root),
                AppHost.pumpUntil(() -> rows(root).contains("朱迪的声音太像了"), 15000));
        assertFalse("other kinds are mixed in: " + rows(root), rows(root).contains("关注了你") || rows(root).contains("邀请你合作配音"));

        Activity notices = Robolectric.buildActivity(SystemNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemNoticeActivity.class)).setup().get();
        View noticeRoot = notices.getWindow().getDecorView();
        assertTrue("the notice's text is missing: " + cards(noticeRoot),
                AppHost.pumpUntil(() -> cards(noticeRoot).contains("已退出 萌声工作室 社团"), 15000));
    }

    @Test
    public void aMembersSourceOffersAreAnsweredFromTheLeadersNotices() throws Exception {
        // seed user 3 (咸鱼不翻身), a member of 萌声工作室 (led by user 1), swipes from its film, first on home, to its space
        AppHost.signIn("13800000003", 3);
        HomeActivity home = start();
        ScrollVideoDetailActivity detail = space(home);
        View more = AppHost.shownFilm(detail).findViewById(R.id.btnRight);

        // he holds more sources than a page: 添加社团素材 lists each once as he scrolls; one, chosen on its preview, is offered
        for (int i = 0; i < 10; i++) {
            AppHost.asUser("13800000003", "/v3.0/UploadSourceVideo", "fileId=page" + i + "n" + System.nanoTime() + "&end=1&title="
                    + java.net.URLEncoder.encode("派大星的素材" + i, "UTF-8"), new byte[]{1, 2, 3});
        }
        PostChoosePreviewActivity preview = preview(detail, more, "海绵宝宝 派大星的日常");
        View player = preview.findViewById(R.id.video_container);
        assertTrue("the player has no place: " + player.getWidth() + "x" + player.getHeight(), player.getWidth() > 0 && player.getHeight() > 0);
        // its cover fills the player, and its play button, a picture, lies on it
        View video = preview.findViewById(R.id.dialectVideoview), cover = video.findViewById(R.id.video_bg);
        ImageView play = (ImageView) video.findViewById(R.id.playbtn);
        Rect box = new Rect(), seen = new Rect();
        video.getGlobalVisibleRect(box);
        assertTrue("the cover does not fill the player: " + cover.getWidth() + "x" + cover.getHeight() + " of " + box,
                cover.getGlobalVisibleRect(seen) && seen.equals(box));
        assertTrue("the play button is no picture on the player: " + play.getWidth() + "x" + play.getHeight(),
                play.getDrawable() != null && play.getGlobalVisibleRect(seen) && box.contains(seen));
        AppHost.tap(((ViewGroup) video).getChildAt(0)); // the player takes a tap on its button; it plays on past its first frame
        ProgressBar played = (ProgressBar) video.findViewById(R.id.video_progressbar);
        assertTrue("the source does not play", AppHost.pumpUntil(() -> !play.isShown() && played.getProgress() > 100, 5000));
        AppHost.tap(preview.findViewById(R.id.btnSelect));
        assertTrue("the offer was not sent", AppHost.pumpUntil(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // offered again while it waits, it is refused: the leader gets one row to answer
        AppHost.tap(preview(detail, more, "海绵宝宝 派大星的日常").findViewById(R.id.btnSelect));
        assertTrue("the second offer was taken: " + ShadowToast.getTextOfLatestToast(),
                AppHost.pumpUntil(() -> "您已选择了该素材，请勿重复选取".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // another of his sources, offered the same way
        AppHost.tap(preview(detail, more, "派大星的素材0").findViewById(R.id.btnSelect));
        assertTrue("the other offer was not sent", AppHost.pumpUntil(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, AppHost.server().rows("notices").stream().filter(r -> r.has("kind") && r.get("kind").getAsString().equals("8")
                && r.get("object_id").getAsString().equals("3")).count());
        // a second, of a source he uploads, through the server
        String second = AppHost.asUser("13800000003", "/v3.0/UploadSourceVideo", "fileId=offer" + System.nanoTime() + "&end=1&title="
                + java.net.URLEncoder.encode("派大星的新台词", "UTF-8"), new byte[]{1, 2, 3}).getString("data");
        AppHost.asUser("13800000003", "/api/Union/ApplyAddSource", "unionId=101&sourceId=" + second, null);

        // the leader, from the app's start: the mine tab's 消息, its 通知, where each offer waits as 素材：its title
        AppHost.signOut();
        AppHost.signIn("13800000001", 1);
        HomeActivity leader = start();
        AppHost.tap(leader.findViewById(R.id.mineTab));
        View mine = leader.findViewById(R.id.container);
        assertTrue(AppHost.pumpUntil(() -> AppHost.shownText(mine, "消息") != null, 10000));
        AppHost.tap((View) AppHost.shownText(mine, "消息").getParent()); // its row takes the tap
        NewsActivity news = AppHost.follow(leader, NewsActivity.class);
        AppHost.tap(AppHost.findText(news.getWindow().getDecorView(), "通知"));
        SystemNoticeActivity notices = AppHost.follow(news, SystemNoticeActivity.class);
        RecyclerView list = AppHost.find(notices.getWindow().getDecorView(), RecyclerView.class);
        assertTrue("the offers are not listed: " + AppHost.visibleTexts(list), AppHost.pumpUntil(
                () -> offer(list, "素材：海绵宝宝 派大星的日常") != null && offer(list, "素材：派大星的新台词") != null
                        && offer(list, "素材：派大星的素材0") != null, 10000));

        // 通过 takes the first into the society's library: its 社团管理, from its space, counts it
        AppHost.tap(offer(list, "素材：海绵宝宝 派大星的日常").findViewById(R.id.agree));
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(offer(list, "素材：海绵宝宝 派大星的日常")).contains("已同意"), 10000));
        AppHost.tap(leader.findViewById(R.id.dubbingTab));
        ScrollVideoDetailActivity society = space(leader);
        assertEquals("成员: 3     素材: 1", counts(society, true));
        // back in 通知, 拒绝 leaves the second his; 通过 takes the third, counted beside the first
        AppHost.resume(notices);
        AppHost.tap(offer(list, "素材：派大星的新台词").findViewById(R.id.deny));
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(offer(list, "素材：派大星的新台词")).contains("已拒绝"), 10000));
        AppHost.tap(offer(list, "素材：派大星的素材0").findViewById(R.id.agree));
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(offer(list, "素材：派大星的素材0")).contains("已同意"), 10000));
        AppHost.resume(society);
        assertEquals("成员: 3     素材: 2", counts(society, false));
        // its space's 素材 tab: the first's row counts the films dubbed from it, and its 配音 opens the dubbing screen
        AppHost.resume(society);
        View space = AppHost.shownFilm(society);
        ListView grid = (ListView) space.findViewById(R.id.staggeredGridView);
        drag(grid); // up to its tabs
        AppHost.tap(space.findViewById(R.id.cooper_tab));
        assertTrue("the source is not listed", AppHost.pumpUntil(() -> AppHost.listed(grid, "海绵宝宝 派大星的日常"), 10000));
        View source = AppHost.shownRow(grid, "海绵宝宝 派大星的日常");
        long dubbed = AppHost.server().rows("films").stream().filter(f -> f.get("source_id").getAsString().equals("3")).count();
        assertEquals("配音：" + dubbed + " 次", ((TextView) source.findViewById(R.id.txtSourceFrom)).getText().toString());
        AppHost.tap(source.findViewById(R.id.dubbing_container));
        CushionActivity cushion = AppHost.follow(society, CushionActivity.class);
        assertTrue("the source's files did not download", AppHost.pumpUntil(() -> shadowOf(cushion).peekNextStartedActivity() != null, 30000));
        AppHost.follow(cushion, DubbingActivity.class);
        assertEquals("1", field("notices", "content", "海绵宝宝 派大星的日常", "status"));
        assertEquals("101", field("sources", "id", "3", "user_id"));
        assertEquals("2", field("notices", "content", "派大星的新台词", "status"));
        assertEquals("3", field("sources", "id", second, "user_id"));
    }

    /** Starts the app as Android does and follows the launcher screen to the home screen. */
    private static HomeActivity start() {
        StartActivity start = AppHost.open(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        AppHost.pumpUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 20000);
        return AppHost.follow(start, HomeActivity.class);
    }

    /** The society's film, first on home, swiped from to the society's space. */
    private static ScrollVideoDetailActivity space(HomeActivity home) {
        View hot = home.findViewById(R.id.home_hot_recycler);
        assertTrue("the hot list shows no film", AppHost.pumpUntil(() -> AppHost.findText(hot, "萌声工作室 社团合配") != null, 20000));
        View row = AppHost.findText(hot, "萌声工作室 社团合配");
        while (row.getParent() != hot) {
            row = (View) row.getParent();
        }
        ScrollVideoDetailActivity detail = AppHost.openFilm(home, row);
        View film = AppHost.shownFilm(detail);
        ((ViewPager) film.findViewById(R.id.scroll_vp)).setCurrentItem(1);
        View more = film.findViewById(R.id.btnRight);
        assertTrue("no more button", AppHost.pumpUntil(more::isShown, 15000));
        return detail;
    }

    /**
     * From the society's space: more → 管理, the 社团管理 page's count of members and sources, once loaded; its member strip
     * shows their heads, and on the leader's first visit its guide lies over the page, dismissed by a tap; then a tap on a
     * head opens the members, and 邀请成员 its invite page, where a friend's row reads as one line and a tap on two friends and 完成 invite each.
     */
    private static String counts(ScrollVideoDetailActivity detail, boolean first) {
        AppHost.tap(AppHost.shownFilm(detail).findViewById(R.id.btnRight));
        AppHost.pump(300);
        AppHost.tap(AppHost.findText(AppHost.dialogs(), "管理"));
        SocietyManageActivity manage = AppHost.follow(detail, SocietyManageActivity.class);
        TextView count = (TextView) manage.findViewById(R.id.count_tv);
        assertTrue("the page shows no counts", AppHost.pumpUntil(() -> count.isShown() && count.getText().toString().contains("素材"), 10000));
        assertEquals("the member strip's heads", 3, ((ViewGroup) manage.findViewById(R.id.member_linear)).getChildCount());
        View guide = manage.findViewById(R.id.ying_dao);
        assertEquals("the guide", first, guide.isShown());
        if (first) {
            AppHost.tap(guide);
            assertFalse("the guide stays", guide.isShown());
            // a head in the strip, under 成员管理, opens its members; 邀请成员 beside the heads its invite page
            touch(((ViewGroup) manage.findViewById(R.id.member_linear)).getChildAt(0));
            AppHost.follow(manage, SocietyMembersActivity.class);
            AppHost.tap(manage.findViewById(R.id.addfriend));
            SocietyAddMemberActivity invite = AppHost.follow(manage, SocietyAddMemberActivity.class);
            // each friend he follows in one line: head, name, then the check square; a tap ticks him and 完成 invites the ticked
            ListView friends = AppHost.find(invite.getWindow().getDecorView(), ListView.class);
            assertTrue("his friends are not listed", AppHost.pumpUntil(() -> AppHost.listed(friends, "老胡配音"), 10000));
            View row = AppHost.shownRow(friends, "老胡配音");
            Rect head = new Rect(), name = new Rect(), check = new Rect();
            row.findViewById(R.id.userHeadView).getGlobalVisibleRect(head);
            row.findViewById(R.id.name).getGlobalVisibleRect(name);
            row.findViewById(R.id.isCheck).getGlobalVisibleRect(check);
            assertTrue("the row is not one line: " + head + name + check, head.right <= name.left && name.right <= check.left
                    && head.top < name.centerY() && name.centerY() < head.bottom && head.top < check.centerY() && check.centerY() < head.bottom);
            touch(row);
            touch(AppHost.shownRow(friends, "声优阿狸"));
            AppHost.tap(invite.findViewById(R.id.complete));
            for (String friend : new String[] {"5", "2"})
                assertTrue("friend " + friend + " is not invited once", AppHost.pumpUntil(() -> AppHost.server().rows("notices").stream().filter(r -> r.has("to_id") && r.has("object_id")
                        && r.get("to_id").getAsString().equals(friend) && r.get("object_id").getAsString().equals("101")).count() == 1, 10000));
        }
        return count.getText().toString();
    }

    /**
     * From the film's space: more → 添加社团素材, his sources scrolled through, page by page, to the one of the
     * title (each listed once); its preview, opened by a tap.
     */
    private static PostChoosePreviewActivity preview(ScrollVideoDetailActivity detail, View more, String title) {
        AppHost.tap(more);
        AppHost.pump(300);
        AppHost.tap(AppHost.findText(AppHost.dialogs(), "添加社团素材"));
        SocietySourceActivity sources = AppHost.follow(detail, SocietySourceActivity.class);
        ListView own = (ListView) sources.findViewById(R.id.listView);
        boolean listed = AppHost.pumpUntil(() -> drag(own) && titles(own).contains(title), 10000);
        assertTrue("his source is not listed: " + titles(own), listed);
        assertEquals("his sources repeat: " + titles(own), new HashSet<String>(titles(own)).size(), titles(own).size());
        AppHost.tap(AppHost.shownRow(own, title));
        PostChoosePreviewActivity preview = AppHost.follow(sources, PostChoosePreviewActivity.class);
        AppHost.pump(100);
        return preview;
    }

    /** A user's slow drag up the list, to its end, as he scrolls for more rows. */
    private static boolean drag(ListView list) {
        int x = list.getWidth() / 2, h = list.getHeight();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, h - 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 200, MotionEvent.ACTION_MOVE, x, h - 10 - i * (h - 20) / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2200, MotionEvent.ACTION_UP, x, 10, 0));
        AppHost.pump(100);
        return true;
    }

    /** A user's finger on the middle of a view he sees, taken by whatever there takes a tap. */
    private static void touch(View v) {
        Rect seen = new Rect();
        assertTrue("the view is not seen", v.isShown() && v.getGlobalVisibleRect(seen));
        View screen = v.getRootView();
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seen.centerX(), seen.centerY(), 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, seen.centerX(), seen.centerY(), 0));
        AppHost.pump(200);
    }

    /** The titles of the sources the list has loaded. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof UpdateSourceItem) {
                out.add(((UpdateSourceItem) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    /** The notice row that shows the text, whole on the screen, the list scrolled down to it from its top as a user would; or null. */
    private static View offer(RecyclerView list, String text) {
        list.scrollBy(0, -100000);
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.getTop() >= 0 && row.getBottom() <= list.getHeight() && AppHost.visibleTexts(row).contains(text)) {
                    return row;
                }
            }
            if (!list.canScrollVertically(1)) {
                return null;
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
    }

    /** Field f of the server's first row of the table whose field k holds v. */
    private static String field(String table, String k, String v, String f) {
        for (JsonObject r : AppHost.server().rows(table)) {
            if (r.has(k) && r.get(k).getAsString().equals(v)) {
                return r.has(f) ? r.get(f).getAsString() : null;
            }
        }
        return null;
    }

    /** The texts of the first list's rows, as its adapter draws them (the pager's list has no height here). */
    private static String rows(View root) {
        ListView list = list(root);
        List<String> out = new ArrayList<String>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(AppHost.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** The texts of the first recycler's rows, as its adapter binds them. */
    private static String cards(View root) {
        RecyclerView list = AppHost.find(root, RecyclerView.class);
        List<String> out = new ArrayList<String>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            out.addAll(AppHost.visibleTexts(holder.itemView));
        }
        return out.toString();
    }

    private static ListView list(View v) {
        return AppHost.find(v, ListView.class);
    }


    private static void signIn() {
        AppHost.signIn("13800000001", 1);
    }
}
