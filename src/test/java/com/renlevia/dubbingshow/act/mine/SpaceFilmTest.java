package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A film row of a user's space opens that film's page; its 全部, 单人 and 合作 tabs count and list their own kind, and the
 * own space's count is the mine tab's, also on a tab switch before the space is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceFilmTest {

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
        boolean listed = AppHost.pumpUntil(() -> {
            grid.setFirstVisiblePosition(1); // the user scrolls past the space's header
            found.clear();
            space.getWindow().getDecorView().findViewsWithText(found, "本宫的蛋糕呢", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 10000);
        assertTrue("space lists no film: " + AppHost.visibleTexts(space.getWindow().getDecorView()), listed);
        assertTrue("empty hint beside the films", !AppHost.visibleTexts(space.getWindow().getDecorView())
                .contains(space.getString(R.string.space_other_no_work)));
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        ScrollVideoDetailActivity detail = AppHost.follow(space, ScrollVideoDetailActivity.class);
        assertEquals("7", detail.getIntent().getStringExtra("filmid"));
        assertTrue("film page shows no film", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(detail.getWindow().getDecorView()).contains("配音小王子"), 10000));
    }

    @Test
    public void singleAndCooperationTabsCountAndListTheirKind() throws Exception {
        // user 2 signed in; user 5 dubs the free role of his square clip 1: their joined film; his own films are 2 and 6
        AppHost.signIn("13800000002", 2);
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.tap(home.findViewById(R.id.mineTab));
        AppHost.pump(200);
        AppHost.asUser("13800000005", "/api/Film/UploadFilm", "fileId=space" + System.nanoTime() + "&end=1&cooid=1&cooUid=2&sourceId=1&channel=1&hide=0&title="
                + java.net.URLEncoder.encode("我们的尼克", "UTF-8"), new byte[]{1, 2, 3});
        AppHost.tap(home.findViewById(R.id.dubbingTab));
        AppHost.pump(200);
        AppHost.tap(home.findViewById(R.id.mineTab)); // back to the mine tab, the space not visited
        View mine = home.getWindow().getDecorView();
        boolean counted = AppHost.pumpUntil(() -> AppHost.visibleTexts(mine).toString().contains("作品 3 "), 2000);
        assertTrue("mine tab after a tab switch: " + AppHost.visibleTexts(mine), counted);
        AppHost.tap((View) AppHost.shownText(home.getWindow().getDecorView(), "声优阿狸").getParent().getParent());
        UserActivity space = AppHost.follow(home, UserActivity.class);
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) space.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        TextView count = (TextView) space.findViewById(R.id.single_text);
        assertTrue("全部: " + count.getText(), AppHost.pumpUntil(() -> "3 作品".equals(count.getText().toString())
                && shows(space, grid, "兔子警官再出发") && shows(space, grid, "我们的尼克"), 10000));

        AppHost.tap(space.findViewById(R.id.head_single_film));
        assertTrue("单人: " + count.getText(), AppHost.pumpUntil(() -> "2 单人".equals(count.getText().toString())
                && shows(space, grid, "华妃怼人名场面") && !shows(space, grid, "我们的尼克"), 10000));
        AppHost.pump(500);
        AppHost.tap(space.findViewById(R.id.head_cooper_film));
        assertTrue("合作: " + count.getText(), AppHost.pumpUntil(() -> "1 合作".equals(count.getText().toString())
                && shows(space, grid, "我们的尼克") && !shows(space, grid, "华妃怼人名场面"), 10000));
        space.finish();
        AppHost.resume(home);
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
        AppHost.tap(row);
        ScrollVideoDetailActivity detail = AppHost.follow(space, ScrollVideoDetailActivity.class);
        assertTrue(AppHost.pumpUntil(() -> detail.getVerticalViewPager().getAdapter() != null, 20000));
        View film = ((ScrollVideoDetailActivity.ScrollVideoDetailFragmentPager) detail.getVerticalViewPager().getAdapter())
                .getFragments().get(detail.getVerticalViewPager().getCurrentItem()).getView();
        assertTrue("the owner has no settings", AppHost.pumpUntil(() -> film.findViewById(R.id.setting).isShown(), 15000));
        AppHost.tap(film.findViewById(R.id.setting));
        AppHost.pump(300);
        AppHost.tap((View) AppHost.findText(AppHost.dialogs(), "设为私密视频").getParent()); // its row takes the tap
        AppHost.pump(300);
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btnSubmit));
        assertTrue("the film stays public", AppHost.pumpUntil(() -> AppHost.server().rows("films").stream()
                .anyMatch(f -> f.get("id").getAsInt() == 6 && "1".equals(f.get("privacy").getAsString())), 10000));
        detail.finish();
        space.finish();
        AppHost.resume(home);

        // his space, opened again: the lock on film 6, none on film 2
        AppHost.tap((View) AppHost.shownText(home.getWindow().getDecorView(), "声优阿狸").getParent().getParent());
        UserActivity again = AppHost.follow(home, UserActivity.class);
        StaggeredGridView list = ((PullToRefreshStaggeredGridView) again.findViewById(R.id.pulltorefresh_staggeredgrid)).getRefreshableView();
        assertTrue(AppHost.pumpUntil(() -> shows(again, list, "兔子警官再出发") && shows(again, list, "华妃怼人名场面"), 10000));
        assertTrue("no lock on the private film", lock(list, "兔子警官再出发").isShown());
        assertTrue("a lock on the public film", !lock(list, "华妃怼人名场面").isShown());
    }

    /** The lock mark of the space's row of this title. */
    private static View lock(StaggeredGridView grid, String title) {
        View row = AppHost.findText(grid, title);
        while (row.findViewById(R.id.privacytype) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.privacytype);
    }

    /** Whether the space shows a film of this title, the user scrolled past its header. */
    private static boolean shows(UserActivity space, StaggeredGridView grid, String title) {
        grid.setFirstVisiblePosition(1);
        ArrayList<View> found = new ArrayList<View>();
        space.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
