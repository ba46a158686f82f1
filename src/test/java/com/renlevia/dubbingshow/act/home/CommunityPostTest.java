package com.renlevia.dubbingshow.act.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.CircleArticleDetailNew;
import com.renlevia.dubbingshow.act.circles.CirclesSearchNewActivity;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.ui.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * On the home screen's community tab, the official post's row and a post row open the post and
 * their #circle tag opens the circle's topic page; on the circles tab, a circle found by the search
 * (its tag, or a row found by a word) opens its page; the search's next page loads at its list's end.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void postRowsOpenThePostAndTheirTagTheCircle() {
        HomeActivity home = communityTab();
        View container = home.findViewById(R.id.container);
        // the official post (seed topic 1) comes first; the newest plain post 5 (大叔音怎么压低声线,
        // in circle 1 配音交流) follows it
        assertTrue("no posts listed: " + AppHost.visibleTexts(container),
                AppHost.pumpUntil(() -> find(container, "每天练习腹式呼吸十分钟，坚持一个月会有变化。") != null, 20000));
        View first = find(container, "每天练习腹式呼吸十分钟，坚持一个月会有变化。");
        while (!(first.getParent() instanceof RecyclerView)) {
            first = (View) first.getParent();
        }
        RecyclerView posts = (RecyclerView) first.getParent();
        AppHost.tap(first);
        CircleArticleDetailNew article = AppHost.follow(home, CircleArticleDetailNew.class);
        assertEquals(1, ((TopicItem) article.getIntent().getSerializableExtra("article_detail")).getTopic_id());
        // the post's list fills the room above 进入圈子, its last floor row whole on the screen
        RecyclerView floors = (RecyclerView) article.findViewById(R.id.recycler_view);
        assertTrue("the post's floor is not listed", AppHost.pumpUntil(() -> floors.getAdapter() != null && floors.getAdapter().getItemCount() == 3, 10000));
        assertTrue(AppHost.visibleTexts(endShown(floors)).contains("学到了，谢谢楼主"));
        AppHost.tap(first.findViewById(R.id.tag));
        TopicDetailActivity officialCircle = AppHost.follow(home, TopicDetailActivity.class);
        assertEquals(1, ((CirclesItem) officialCircle.getIntent().getSerializableExtra("circles_detail")).getCircleId());
        // the circle's topic list fills its page, its last topic whole on the screen
        View topics = officialCircle.findViewById(R.id.viewPager).findViewById(R.id.recycler_view);
        assertTrue("no topics listed", AppHost.pumpUntil(() -> AppHost.visibleTexts(topics).contains("#配音交流"), 10000));
        endShown(topics);
        String post = "放松喉咙，不要硬压。";
        posts.scrollBy(0, first.getHeight());
        assertTrue("the post is not listed: " + AppHost.visibleTexts(container),
                AppHost.pumpUntil(() -> find(posts, post) != null, 5000));
        View row = find(posts, post);
        while (row.getParent() != posts) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(5, ((TopicItem) detail.getSerializableExtra("article_detail")).getTopic_id());

        AppHost.tap(row.findViewById(R.id.tag));
        Intent circle = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(1, ((CirclesItem) circle.getSerializableExtra("circles_detail")).getCircleId());
    }

    @Test
    public void aCircleFoundFromTheCirclesTabOpensItsPage() {
        AppHost.signIn("13800000001", 1);
        HomeActivity home = communityTab();
        View container = home.findViewById(R.id.container);
        assertTrue(AppHost.pumpUntil(() -> find(container, "帖子") != null, 10000));
        AppHost.tap(find(container, "圈子"));
        assertTrue("no circle search: " + AppHost.visibleTexts(container), AppHost.pumpUntil(() -> find(container, "搜索") != null, 10000));
        AppHost.tap(find(container, "搜索"));
        CirclesSearchNewActivity search = AppHost.follow(home, CirclesSearchNewActivity.class);
        View page = search.getWindow().getDecorView();
        // user 1 follows 古风社 (circle 3): its tag opens the circle's page
        assertTrue("no circle tags: " + AppHost.visibleTexts(page), AppHost.pumpUntil(() -> find(page, "古风社") != null, 10000));
        AppHost.tap(find(page, "古风社"));
        AppHost.pump(200);
        TopicDetailActivity circle = AppHost.follow(search, TopicDetailActivity.class);
        assertEquals(3, ((CirclesItem) circle.getIntent().getSerializableExtra("circles_detail")).getCircleId());
        // searching 配音 finds 配音交流 as a circle (with its count), not as a row that creates it
        ((TextView) search.findViewById(R.id.et_key_word)).setText("配音");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        android.widget.ListView found = (android.widget.ListView) search.findViewById(R.id.search_list_view);
        assertTrue("no search results", AppHost.pumpUntil(() -> !search.findViewById(R.id.linear_hot).isShown(), 10000));
        assertTrue("配音交流 not found: " + AppHost.visibleTexts(page), AppHost.listed(found, "配音交流"));
        assertTrue("the not-found note shows over the results", AppHost.shownText(page, "没有找到相关内容") == null);
        AppHost.tap(AppHost.shownRow(found, "配音交流"));
        AppHost.pump(200);
        assertEquals(1, ((CirclesItem) AppHost.follow(search, TopicDetailActivity.class).getIntent().getSerializableExtra("circles_detail")).getCircleId());
    }

    @Test
    public void circlesFoundBeyondTheFirstPageLoadAtTheListsEnd() throws Exception {
        // seed user 4 makes eleven circles of one word; user 5, who follows no circle, searches it
        for (int i = 1; i <= 11; i++) {
            AppHost.asUser("13800000004", "/Api/Circle/CreateCircle", "isPrivate=0&tags=&title="
                    + java.net.URLEncoder.encode("练声角落" + i, "UTF-8"), null);
        }
        AppHost.signIn("13800000005", 5);
        CirclesSearchNewActivity search = AppHost.open(CirclesSearchNewActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CirclesSearchNewActivity.class).putExtra("isCircle", true));
        ((TextView) search.findViewById(R.id.et_key_word)).setText("练声角落");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        android.widget.ListView found = (android.widget.ListView) search.findViewById(R.id.search_list_view);
        assertTrue("no first page", AppHost.pumpUntil(() -> AppHost.listed(found, "练声角落2"), 10000));
        // he drags the list up to its end
        long t = android.os.SystemClock.uptimeMillis();
        found.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        found.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
        found.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        found.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue("the eleventh circle does not load", AppHost.pumpUntil(() -> AppHost.listed(found, "练声角落1"), 10000));
    }

    /** Starts the app as Android does and taps the home screen's community tab. */
    private static HomeActivity communityTab() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppHost.pumpUntil(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null, 20000);
        HomeActivity home = AppHost.follow(start, HomeActivity.class);
        AppHost.pump(1000);
        AppHost.tap(home.findViewById(R.id.newsTab));
        return home;
    }

    /** The list's last row, the list scrolled to its very end; fails unless the row ends inside the list and the list at its space's end. */
    private static View endShown(View list) {
        RecyclerView rows = (RecyclerView) list;
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.pump(100);
        rows.scrollBy(0, list.getHeight());
        View last = rows.getChildAt(rows.getChildCount() - 1);
        View space = (View) list.getParent();
        int[] end = new int[2], spaceEnd = new int[2];
        list.getLocationOnScreen(end);
        space.getLocationOnScreen(spaceEnd);
        assertEquals("the list stops short of its space's end", spaceEnd[1] + space.getHeight(), end[1] + list.getHeight());
        assertTrue("the last row is cut off", last.getBottom() <= list.getHeight());
        return last;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
