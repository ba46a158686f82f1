/*
 * Covers the film grid of a user's space and the tabs that filter it. A tapped row must open the
 * film page for that film, and a space opened without a user id closes itself. The 全部, 单人 and 合作
 * counts and rows must match the seeded films plus one joined film uploaded as another user. The
 * mine tab's count must agree with the space, both after a tab switch and after coming back. A
 * film the owner makes private must show a lock in his own space and be missing from another
 * user's hot list, search, feed and view of that space. Closing comments on a film reached by
 * swiping must change that film alone. Helpers read the grid through the shows and lock methods,
 * and read the stub server's films table directly.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.ui.SearchActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A film row of a user's space opens that film's page; its 全部, 单人 and 合作 tabs count and list their own kind, and the
 * own space's count is the mine tab's, also on a tab switch before the space is opened; a private film is listed to its owner alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceFilmTest {

    /**
     * Runs before and after each test, so every test starts signed out.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void filmRowOpensItsPage() {
        // seed user 1 (配音小王子) has films 7 (本宫的蛋糕呢) and 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", "1");
        intent.putExtras(bundle);
        UserActivity space = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<View>();
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) space.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        // The scroll past the header is repeated on each poll rather than done once, so it still
        // holds after the grid reloads with the films.
        boolean listed = AppHost.pumpUntil(() -> {
            grid.setFirstVisiblePosition(1); // the user scrolls past the space's header
            found.clear();
            space.getWindow().getDecorView().findViewsWithText(found, "本宫的蛋糕呢", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 10000);
        assertTrue("space lists no film: " + AppHost.visibleTexts(space.getWindow().getDecorView()), listed);
        // Once films are listed, the no-work hint must not be shown beside them.
        assertTrue("empty hint beside the films", !AppHost.visibleTexts(space.getWindow().getDecorView())
                .contains(space.getString(R.string.space_other_no_work)));
        // The text view has no click listener of its own, so the loop climbs to the first ancestor
        // that has one, which is the row.
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        ScrollVideoDetailActivity detail = AppHost.follow(space, ScrollVideoDetailActivity.class);
        // The "filmid" extra shows that the page opened for the tapped film 7, not for film 1.
        assertEquals("7", detail.getIntent().getStringExtra("filmid"));
        assertTrue("film page shows no film", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(detail.getWindow().getDecorView()).contains("配音小王子"), 10000));
    }

    @Test
    public void aSpaceOpenedWithoutAUserClosesAndAsksToComeAgain() {
        // The intent has no "uid" extra; the screen must finish at once and ask the user to come
        // in again.
        UserActivity space = AppHost.open(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        assertTrue("the space stays open", space.isFinishing());
        assertEquals("请重新进入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleAndCooperationTabsCountAndListTheirKind() throws Exception {
        // user 2 signed in; user 5 dubs the free role of his square clip 1: their joined film; his own films are 2 and 6
        AppHost.signIn("13800000002", 2);
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.tap(home.findViewById(R.id.mineTab));
        AppHost.pump(200);
        // Uploads as user 5 a film with cooid=1 and cooUid=2, so it counts as a cooperation film
        // joined with user 2. The nanoTime fileId keeps each run's upload distinct, and the title
        // is URL-encoded because it is Chinese.
        AppHost.asUser("13800000005", "/api/Film/UploadFilm", "fileId=space" + System.nanoTime() + "&end=1&cooid=1&cooUid=2&sourceId=1&channel=1&hide=0&title="
                + java.net.URLEncoder.encode("我们的尼克", "UTF-8"), new byte[]{1, 2, 3});
        // Leaving the mine tab and coming back, without opening the space, must already give the
        // new total.
        AppHost.tap(home.findViewById(R.id.dubbingTab));
        AppHost.pump(200);
        AppHost.tap(home.findViewById(R.id.mineTab)); // back to the mine tab, the space not visited
        View mine = home.getWindow().getDecorView();
        // The trailing space makes the match exact: 作品 3 passes, but 作品 30 would not.
        boolean counted = AppHost.pumpUntil(() -> AppHost.visibleTexts(mine).toString().contains("作品 3 "), 2000);
        assertTrue("mine tab after a tab switch: " + AppHost.visibleTexts(mine), counted);
        // Two parents up from the name text is the view that takes the tap and opens the space.
        AppHost.tap((View) AppHost.shownText(home.getWindow().getDecorView(), "声优阿狸").getParent().getParent());
        UserActivity space = AppHost.follow(home, UserActivity.class);
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) space.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        TextView count = (TextView) space.findViewById(R.id.single_text);
        // 全部 is 3: his own films 2 and 6 plus the joined film.
        assertTrue("全部: " + count.getText(), AppHost.pumpUntil(() -> "3 作品".equals(count.getText().toString())
                && shows(space, grid, "兔子警官再出发") && shows(space, grid, "我们的尼克"), 10000));

        AppHost.tap(space.findViewById(R.id.head_single_film));
        // 单人 is 2, and the joined film must drop out of the grid.
        assertTrue("单人: " + count.getText(), AppHost.pumpUntil(() -> "2 单人".equals(count.getText().toString())
                && shows(space, grid, "华妃怼人名场面") && !shows(space, grid, "我们的尼克"), 10000));
        AppHost.pump(500);
        AppHost.tap(space.findViewById(R.id.head_cooper_film));
        // 合作 is 1: the joined film only, without his own film 2.
        assertTrue("合作: " + count.getText(), AppHost.pumpUntil(() -> "1 合作".equals(count.getText().toString())
                && shows(space, grid, "我们的尼克") && !shows(space, grid, "华妃怼人名场面"), 10000));
        space.finish();
        AppHost.resume(home);
        // After the space is closed and home is resumed, the mine tab must still count 3.
        counted = AppHost.pumpUntil(() -> AppHost.visibleTexts(mine).toString().contains("作品 3 "), 2000);
        assertTrue("mine tab: " + AppHost.visibleTexts(mine), counted);
    }

    @Test
    public void aFilmMadePrivateFromItsSheetShowsTheLockInTheOwnSpace() {
        // seed user 2 (声优阿狸, a VIP) makes his film 6 private from its page's sheet; his film 2 stays public
        AppHost.signIn("13800000002", 2);
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.tap(home.findViewById(R.id.mineTab));
        AppHost.pump(200);
        AppHost.tap((View) AppHost.shownText(home.getWindow().getDecorView(), "声优阿狸").getParent().getParent());
        UserActivity space = AppHost.follow(home, UserActivity.class);
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) space.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        assertTrue(AppHost.pumpUntil(() -> shows(space, grid, "兔子警官再出发"), 10000));
        View row = AppHost.findText(grid, "兔子警官再出发");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        ScrollVideoDetailActivity detail = AppHost.openFilm(space, row);
        View film = AppHost.shownFilm(detail);
        // The settings button shows only for the film's owner, so waiting for it also proves the
        // page knows he owns film 6.
        assertTrue("the owner has no settings", AppHost.pumpUntil(() -> film.findViewById(R.id.setting).isShown(), 15000));
        AppHost.tap(film.findViewById(R.id.setting));
        AppHost.pump(300);
        AppHost.tap((View) AppHost.findText(AppHost.dialogs(), "设为私密视频").getParent()); // its row takes the tap
        AppHost.pump(300);
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btnSubmit));
        // Checks the stub server's films table directly: row 6 must carry privacy "1".
        assertTrue("the film stays public", AppHost.pumpUntil(() -> AppHost.server().rows("films").stream()
                .anyMatch(f -> f.get("id").getAsInt() == 6 && "1".equals(f.get("privacy").getAsString())), 10000));
        // Closes the film page and the space so that the space opened next loads again from the
        // server.
        detail.finish();
        space.finish();
        AppHost.resume(home);

        // his space, opened again: the lock on film 6, none on film 2
        AppHost.tap((View) AppHost.shownText(home.getWindow().getDecorView(), "声优阿狸").getParent().getParent());
        UserActivity again = AppHost.follow(home, UserActivity.class);
        StaggeredGridView list = ((PullToRefreshStaggeredGridView) again.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        assertTrue(AppHost.pumpUntil(() -> shows(again, list, "兔子警官再出发") && shows(again, list, "华妃怼人名场面"), 10000));
        // The lock is the row's privacytype view: it is shown on the private film 6 and hidden on
        // the public film 2.
        assertTrue("no lock on the private film", lock(list, "兔子警官再出发").isShown());
        assertTrue("a lock on the public film", !lock(list, "华妃怼人名场面").isShown());
        again.finish();

        // seed user 1, who follows him, finds it nowhere: home's hot list, its search, the 关注 feed, his space
        AppHost.signOut();
        AppHost.signIn("13800000001", 1);
        HomeActivity other = AppHost.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView hot = (RecyclerView) other.findViewById(R.id.home_hot_recycler);
        // Waits until film 7 is listed, so that the hot list is known to have loaded before film
        // 6's absence is checked.
        assertTrue(AppHost.pumpUntil(() -> scrolledTexts(hot).contains("本宫的蛋糕呢"), 20000));
        assertTrue("the hot list lists the private film", !scrolledTexts(hot).contains("兔子警官再出发"));
        AppHost.tap(other.findViewById(R.id.iv_search));
        SearchActivity2 search = AppHost.follow(other, SearchActivity2.class);
        AppHost.tap(search.findViewById(R.id.ll_work));
        AppHost.pump(800);
        ((EditText) search.findViewById(R.id.txtKeyword)).setText("疯狂动物城"); // film 1's title, film 6's source
        AppHost.tap(search.findViewById(R.id.btnSearch));
        View found = search.findViewById(R.id.txtKeyword).getRootView();
        // The result for film 1 must appear first; otherwise a missing film 6 could just mean the
        // search had not returned yet.
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(found).contains("疯狂动物城 朱迪经典台词"), 10000));
        assertTrue("the search finds the private film", !AppHost.visibleTexts(found).contains("兔子警官再出发"));
        search.finish();
        AppHost.tap(other.findViewById(R.id.circlesTab));
        View feed = other.findViewById(R.id.container);
        assertTrue(AppHost.pumpUntil(() -> AppHost.shownText(feed, "华妃怼人名场面") != null, 15000));
        row = AppHost.shownText(feed, "华妃怼人名场面");
        // Climbs to the enclosing ListView so the check covers the whole feed, not only the rows
        // on screen.
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView dynamics = (ListView) row;
        assertTrue("the feed lists the private film", !AppHost.listed(dynamics, "兔子警官再出发"));
        AppHost.tap(AppHost.shownRow(dynamics, "华妃怼人名场面").findViewById(R.id.item_user_container));
        UserActivity his = AppHost.follow(other, UserActivity.class);
        StaggeredGridView films = ((PullToRefreshStaggeredGridView) his.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        assertTrue(AppHost.pumpUntil(() -> shows(his, films, "华妃怼人名场面"), 10000));
        assertTrue("his space lists the private film", !shows(his, films, "兔子警官再出发"));
        // A follower's view of the space counts only the public film 2.
        assertEquals("his space counts the private film", "1 作品", ((TextView) his.findViewById(R.id.single_text)).getText().toString());
    }

    /** The texts the list shows, scrolled from its top to its end. */
    private static List<String> scrolledTexts(RecyclerView list) {
        // Scrolls to each adapter position in turn and pumps 50 ms so the rows bind, then collects
        // what is shown. Texts seen at more than one position appear more than once. The list is
        // empty when the adapter is null or has no items.
        List<String> seen = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.pump(50);
            seen.addAll(AppHost.visibleTexts(list));
        }
        return seen;
    }

    /** The lock mark of the space's row of this title. */
    private static View lock(StaggeredGridView grid, String title) {
        // Climbs from the title text until an ancestor contains a privacytype view, which is the
        // row of that title.
        View row = AppHost.findText(grid, title);
        while (row.findViewById(R.id.privacytype) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.privacytype);
    }

    @Test
    public void commentsClosedOnAFilmSwipedToAreClosedOnThatFilm() {
        // seed user 2 (声优阿狸, a VIP) opens his film 2 from his space, swipes to his film 6 and closes its comments
        AppHost.signIn("13800000002", 2);
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.tap(home.findViewById(R.id.mineTab));
        AppHost.pump(200);
        AppHost.tap((View) AppHost.shownText(home.getWindow().getDecorView(), "声优阿狸").getParent().getParent());
        UserActivity space = AppHost.follow(home, UserActivity.class);
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) space.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        assertTrue(AppHost.pumpUntil(() -> shows(space, grid, "华妃怼人名场面") && shows(space, grid, "兔子警官再出发"), 10000));
        View row = AppHost.findText(grid, "华妃怼人名场面");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        ScrollVideoDetailActivity detail = AppHost.openFilm(space, row);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(AppHost.shownFilm(detail)).toString().contains("华妃怼人名场面"), 15000));
        // The page receives the space's film ids as the "filmidList" extra; the index of "6" in it
        // is the pager page of film 6, and setting that page stands in for the swipe.
        int other = detail.getIntent().getStringArrayListExtra("filmidList").indexOf("6");
        detail.getVerticalViewPager().setCurrentItem(other);
        View film = AppHost.shownFilm(detail);
        assertTrue("the swipe shows no film 6", AppHost.pumpUntil(() -> AppHost.visibleTexts(film).toString().contains("兔子警官再出发")
                && film.findViewById(R.id.setting).isShown(), 15000));
        AppHost.tap(film.findViewById(R.id.setting));
        AppHost.pump(300);
        AppHost.tap((View) AppHost.findText(AppHost.dialogs(), "关闭评论").getParent()); // its row takes the tap
        AppHost.pump(300);
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btnSubmit));
        // The stub keeps comments in the "danmaku" field: film 6 must turn to "1", while film 2,
        // where the page opened, stays "0".
        assertTrue("film 6 keeps its comments", AppHost.pumpUntil(() -> "1".equals(danmaku(6)), 10000));
        assertEquals("film 2 lost its comments", "0", danmaku(2));
    }

    private static String danmaku(int filmId) {
        // Scans the stub's films table for the given id and returns its danmaku field as a string,
        // or null when no row has that id.
        for (com.google.gson.JsonObject f : AppHost.server().rows("films")) {
            if (f.get("id").getAsInt() == filmId) {
                return f.get("danmaku").getAsString();
            }
        }
        return null;
    }

    /** Whether the space shows a film of this title, the user scrolled past its header. */
    private static boolean shows(UserActivity space, StaggeredGridView grid, String title) {
        // Scrolls past the header on every call, then looks for any view in the window whose text
        // contains the title; partial matches count too.
        grid.setFirstVisiblePosition(1);
        ArrayList<View> found = new ArrayList<View>();
        space.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
