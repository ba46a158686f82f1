/*
 * Robolectric test of the search screen's films tab: it opens the search screen, taps the tab
 * view, finds the hot-search list inside the films fragment and taps that list's first child. It
 * then follows the ranking screen that tap starts and waits until the screen's visible texts hold
 * the server's hot words.
 */
package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.fragment.SearchFilmFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The films tab of the search screen opens the hot-search ranking from its header: the server's hot words show. */
@RunWith(RobolectricTestRunner.class)
public class HotSearchRankTest {

    @Before
    public void pointAppAtServer() {
        // Called for its effect before each test; the server it returns is not used here.
        AppHost.server();
    }

    @Test
    public void headerOpensTheRankingWithTheHotWords() {
        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity2.class)).setup().get();
        AppHost.pump(300);
        AppHost.tap(search.findViewById(R.id.ll_work));
        AppHost.pump(300);
        ListView hot = null;
        // Keeps the last films fragment found; if none is attached, hot stays null and the tap
        // below throws NullPointerException.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFilmFragment) {
                hot = (ListView) f.getView().findViewById(R.id.hotSearchListView);
            }
        }
        // the list's header, the ranking link
        AppHost.tap(hot.getChildAt(0));
        HotSearchRankActivity rank = AppHost.follow(search, HotSearchRankActivity.class);
        // The wait's result is kept so the assertion message can show the texts read after it.
        boolean shown = AppHost.pumpUntil(() -> AppHost.visibleTexts(rank.getWindow().getDecorView()).contains("甄嬛传"), 10000);
        List<String> texts = AppHost.visibleTexts(rank.getWindow().getDecorView());
        assertTrue("no hot words: " + texts, shown && texts.contains("武林外传"));
    }
}
