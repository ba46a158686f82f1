package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A film row of a user's space opens that film's page. */
@RunWith(RobolectricTestRunner.class)
public class SpaceFilmTest {

    @Before
    public void pointAppAtServer() {
        AppHost.server();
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
}
