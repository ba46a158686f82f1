package com.renlevia.dubbingshow.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.fragment.SearchFilmFragment;
import com.renlevia.dubbingshow.fragment.SearchSourceFragment;
import com.renlevia.dubbingshow.ui.SearchActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Film search on the search screen that the home tab's search icon opens: its film tab lists the
 * films whose titles hold the words, and an empty box searches the first hot word instead; its
 * source tab lists the sources that hold the words, and a tapped one opens its preview, its
 * counts marked 字幕 and 音频.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFilmTest {

    @Before
    public void pointAppAtServer() {
        AppHost.server();
    }

    @Test
    public void filmTabFindsFilmsByTitleAndAnEmptyBoxSearchesTheHotWord() {
        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity2.class)).setup().get();
        AppHost.pump(300);
        // it opens on 用户: its word red, the line under it
        assertEquals(search.getResources().getColor(R.color.colorRed1), ((TextView) search.findViewById(R.id.tv_user)).getCurrentTextColor());
        Rect line = new Rect(), userTab = new Rect();
        search.findViewById(R.id.indicator).getGlobalVisibleRect(line);
        search.findViewById(R.id.ll_user).getGlobalVisibleRect(userTab);
        assertTrue("the line " + line + " is not under 用户 " + userTab, userTab.contains(line.centerX(), userTab.centerY()));
        AppHost.tap(search.findViewById(R.id.ll_work));
        AppHost.pump(800); // the screen drops a tap within 750 ms of the last one
        View films = filmTab(search);
        EditText box = (EditText) search.findViewById(R.id.txtKeyword);

        box.setText("华妃");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        assertTrue("no film found: " + AppHost.visibleTexts(films), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(films).contains("华妃怼人名场面"), 10000));

        AppHost.pump(800);
        box.setText("兔子");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        assertTrue("no film found: " + AppHost.visibleTexts(films), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(films).contains("兔子警官再出发")
                        && !AppHost.visibleTexts(films).contains("华妃怼人名场面"), 10000));

        // an empty box takes the first hot word, which no film title holds
        AppHost.pump(800);
        box.setText("");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        assertTrue("no-result view not shown", AppHost.pumpUntil(
                () -> films.findViewById(R.id.ll_noSearchResult).getVisibility() == View.VISIBLE, 10000));
        assertEquals("甄嬛传", box.getText().toString());
    }

    @Test
    public void sourceTabOpensTheTappedSourcesPreview() {
        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity2.class)).setup().get();
        AppHost.pump(300);
        AppHost.tap(search.findViewById(R.id.ll_source));
        AppHost.pump(800);
        ListView sources = (ListView) sourceTab(search);
        ((EditText) search.findViewById(R.id.txtKeyword)).setText("传");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        assertTrue("sources not found", AppHost.pumpUntil(() -> AppHost.listed(sources, "甄嬛传 华妃名场面")
                && AppHost.listed(sources, "武林外传 老白和小郭"), 10000));

        AppHost.tap(AppHost.shownRow(sources, "武林外传 老白和小郭"));
        CostarredSourcePreviewActivity preview = AppHost.follow(search, CostarredSourcePreviewActivity.class);
        assertEquals("5", preview.getIntent().getStringExtra("sourceid"));
        // its counts, each with its word: subtitles, then audio
        View counts = (View) preview.findViewById(R.id.zimu).getParent();
        assertTrue("no counts: " + AppHost.visibleTexts(counts), AppHost.pumpUntil(() -> AppHost.visibleTexts(counts).size() == 4, 10000));
        assertEquals(java.util.Arrays.asList("字幕", "1", "音频", "1"), AppHost.visibleTexts(counts));
    }

    private static View sourceTab(SearchActivity2 a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchSourceFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no source tab");
    }

    private static View filmTab(SearchActivity2 a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFilmFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no film tab");
    }
}
