/*
 * Checks search history on the search screen, opened three times. The first opening searches 阿狸
 * and waits for 声优阿狸 in the user tab; the second must show that word above the 清除历史记录 footer, and
 * tapping the footer hides the list; the third confirms the clearing lasted. Helpers build and
 * pump the screen, find the user tab's view among the fragments, and tap a view found by its text.
 */
package com.renlevia.dubbingshow.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.fragment.SearchUserFragment;
import com.renlevia.dubbingshow.ui.SearchActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Search history on the search screen that the home tab's search icon opens (user tab first): a
 * search is listed as history the next time the screen opens, and the footer clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Before
    public void pointAppAtServer() {
        AppHost.server();
    }

    @Test
    public void searchIsListedAsHistoryNextTimeAndClearingRemovesIt() {
        SearchActivity2 search = open();
        ((EditText) search.findViewById(R.id.txtKeyword)).setText("阿狸");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        assertTrue("no search result", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(userTab(search)).contains("声优阿狸"), 10000));
        // Finishing the first screen makes the second opening build its history list again.
        search.finish();

        SearchActivity2 again = open();
        ListView history = (ListView) userTab(again).findViewById(R.id.search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The footer is read as a visible text too, so the list holds exactly the word followed by
        // the footer.
        assertEquals("[阿狸, 清除历史记录]", AppHost.visibleTexts(history).toString());

        clickText(history, "清除历史记录");
        assertEquals(View.GONE, history.getVisibility());
        again.finish();

        SearchActivity2 third = open();
        assertEquals(View.GONE, userTab(third).findViewById(R.id.search_history).getVisibility());
    }

    private static SearchActivity2 open() {
        SearchActivity2 a = Robolectric.buildActivity(SearchActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity2.class)).setup().get();
        AppHost.pump(300);
        return a;
    }

    private static View userTab(SearchActivity2 a) {
        // The screen holds several tabs' fragments; the first SearchUserFragment found supplies
        // the view.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchUserFragment) {
                return f.getView();
            }
        }
        // Throwing here fails the test with a clear message instead of a null pointer later.
        throw new AssertionError("no user tab");
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any text containing the string, ignoring case, so requiring
        // one match keeps the tap unambiguous.
        assertEquals(1, found.size());
        AppHost.tap(found.get(0));
    }
}
