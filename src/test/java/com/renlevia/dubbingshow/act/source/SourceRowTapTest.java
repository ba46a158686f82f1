/*
 * Opens a film's source list and a movie's source list under Robolectric, each with the extras its
 * caller puts. Each test pumps until rows render, then checks the shown texts and what a tap
 * starts. The first test finds the first non-empty source title with title() and climbs from it to
 * the nearest ancestor that has a click listener, which is the row. The second switches the role
 * from the catalog menu and waits for the list to drop or regain a boy's source.
 */
package com.renlevia.dubbingshow.act.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.ui.MovieSourceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A film's source list (opened with the extras the source search puts) shows its genres, its language and its sources, and a tap
 * on a source's row opens that source's preview; a movie's source list keeps to the role picked from its catalog menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceRowTapTest {

    @Test
    public void tappingASourceRowOpensItsPreview() {
        // Called before the screen is built; its return value is not used.
        AppHost.server();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("movieId", 4);
        bundle.putString("movieTtitle", "海绵宝宝");
        bundle.putString("source_from", "search");
        open.putExtras(bundle);
        MovieDetailActivity list = Robolectric.buildActivity(MovieDetailActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue("the sources do not show: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> title(root) != null, 20000));
        assertTrue("no genres as its type: " + AppHost.visibleTexts(root), AppHost.visibleTexts(root).contains("类型：动画/喜剧"));
        // The language list must show exactly one text, the film's own language.
        assertEquals("not its own language", java.util.List.of("英语"), AppHost.visibleTexts(list.findViewById(R.id.recycler_view)));

        TextView title = title(root);
        // The row is the first view, going up from the title, that has a click listener.
        View row = title;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        // getNextStartedActivity returns the intent the tap started, or null if nothing was
        // started.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(CostarredSourcePreviewActivity.class.getName(), next.getComponent().getClassName());
        // The preview must receive the tapped row's title as its sourcetitle extra.
        assertEquals(title.getText().toString(), next.getStringExtra("sourcetitle"));
    }

    @Test
    public void aMoviesRoleFilterListsThatRolesSourcesOnly() {
        AppHost.server();
        // as the movie types list opens a movie; its one source (疯狂动物城 朱迪与尼克) is a boy's
        MovieSourceListActivity movie = Robolectric.buildActivity(MovieSourceListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MovieSourceListActivity.class).putExtra("movieId", 1).putExtra("movieName", "疯狂动物城")).setup().get();
        View root = movie.getWindow().getDecorView();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("疯狂动物城 朱迪与尼克"), 10000));
        // The role is switched by opening the catalog menu and then tapping one of its entries.
        AppHost.tap(movie.findViewById(R.id.btnCatalog));
        AppHost.tap(movie.findViewById(R.id.emotion_female));
        assertTrue("女 kept a boy's source: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> !AppHost.visibleTexts(root).contains("疯狂动物城 朱迪与尼克"), 5000));
        AppHost.tap(movie.findViewById(R.id.btnCatalog));
        AppHost.tap(movie.findViewById(R.id.emotion_male));
        assertTrue("男 lists not the boy's source", AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("疯狂动物城 朱迪与尼克"), 5000));
    }

    /** The title of the first source row laid out, once it shows one. */
    private static TextView title(View v) {
        // A match needs both the title id and non-empty text, so a title not yet filled is skipped
        // and polling goes on.
        if (v.getId() == R.id.tv_source_title && ((TextView) v).getText().length() > 0) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = title(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
