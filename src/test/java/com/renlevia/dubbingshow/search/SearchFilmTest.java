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
 * films whose titles or sources' names hold the words, a tapped hot word (a source's name) finds the
 * films dubbed on that source, and an empty box searches the first hot word instead; its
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
    public void filmTabFindsFilmsByTitleAndAnEmptyBoxSearchesTheHotWord() throws Exception {
        // user 3 dubs source 5 (武林外传)
        AppHost.asUser("13800000003", "/api/Film/UploadFilm", "fileId=search" + System.nanoTime() + "&end=1&cooid=0&cooUid=0&sourceId=5&channel=1&hide=0&title="
                + java.net.URLEncoder.encode("掌柜的别走", "UTF-8"), new byte[]{1, 2, 3});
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

        // a hot word, a source's name, finds the films dubbed on it
        assertTrue("no hot words", AppHost.pumpUntil(() -> AppHost.findText(films, "武林外传") != null, 10000));
        AppHost.tap(AppHost.findText(films, "武林外传"));
        assertTrue("the hot word finds no film: " + AppHost.visibleTexts(films), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(films).containsAll(java.util.List.of("掌柜的别走", "老白的葵花点穴手")), 10000));

        AppHost.pump(800);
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

        // an empty box takes the first hot word, 甄嬛传, the source of 华妃怼人名场面
        AppHost.pump(800);
        box.setText("");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        assertTrue("the first hot word finds no film: " + AppHost.visibleTexts(films), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(films).contains("华妃怼人名场面") && !AppHost.visibleTexts(films).contains("兔子警官再出发"), 10000));
        assertEquals("甄嬛传", box.getText().toString());
        assertTrue("no-result view shown", films.findViewById(R.id.ll_noSearchResult).getVisibility() != View.VISIBLE);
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
