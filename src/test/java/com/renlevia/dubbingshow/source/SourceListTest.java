package com.renlevia.dubbingshow.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.source.SourceMovieListActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.OfflineSourceListActivity;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.ui.SourcePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The source list: all sources under the category headers in the order of the sort tapped (hottest,
 * newest, most dubbed), the boy filter, 合作 (the sources of two roles), a catalog's movies by its own chips, and a source's preview, where seed user 1 takes source 2 out
 * of his favourites; a source downloaded for dubbing is listed under 已下载.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceListTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void listShowsAllSourcesFiltersByGenderAndAPreviewUnfavourites() throws Exception {
        AppHost.signIn("13800000001", 1);

        // as the campaign screen's "add source" opens the list (its square tab stays out)
        SourceListActivity2 list = Robolectric.buildActivity(SourceListActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SourceListActivity2.class).putExtra("isFromCompaign", true)).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue("sources not listed: " + rows(root), AppHost.pumpUntil(
                () -> rows(root).contains("疯狂动物城 朱迪与尼克") && rows(root).contains("甄嬛传 华妃名场面"), 10000));

        // its search: 甄嬛 finds 甄嬛传 (国语) and its 粤语版, the language row theirs; 粤语 keeps no 国语 source, 国语 and 全部 list it again
        ((ListView) root.findViewById(R.id.list_view)).setSelection(0);
        AppHost.pump(100);
        AppHost.tap(root.findViewById(R.id.search_view));
        SearchSourceActivity search = AppHost.follow(list, SearchSourceActivity.class);
        ((android.widget.EditText) search.findViewById(R.id.txtKeyword)).setText("甄嬛");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        View languages = search.findViewById(R.id.recycler_view);
        ListView found = (ListView) search.findViewById(R.id.list_view);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(languages).equals(List.of("全部", "国语", "粤语")), 10000));
        language(search, "粤语");
        assertFalse(AppHost.listed(found, "甄嬛传 华妃名场面"));
        language(search, "国语");
        assertTrue(AppHost.listed(found, "甄嬛传 华妃名场面"));
        language(search, "全部");
        assertTrue(AppHost.listed(found, "甄嬛传 华妃名场面"));
        search.finish();

        // 最热 (as it opens): the sources whose films were played most first; 最新: the newest first; 配音数: the most dubbed first
        List<String> hot = List.of("哪吒之魔童降世 我命由我不由天", "甄嬛传 华妃名场面", "武林外传 老白和小郭", "疯狂动物城 朱迪与尼克", "海绵宝宝 派大星的日常");
        assertEquals(hot, titles(root));
        sortBy(root, R.id.very_new);
        assertTrue("not the newest first: " + titles(root), AppHost.pumpUntil(() -> titles(root).equals(List.of("武林外传 老白和小郭",
                "哪吒之魔童降世 我命由我不由天", "海绵宝宝 派大星的日常", "甄嬛传 华妃名场面", "疯狂动物城 朱迪与尼克")), 10000));
        sortBy(root, R.id.count);
        assertTrue("not the most dubbed first: " + titles(root), AppHost.pumpUntil(() -> titles(root).equals(List.of("甄嬛传 华妃名场面",
                "疯狂动物城 朱迪与尼克", "海绵宝宝 派大星的日常", "哪吒之魔童降世 我命由我不由天", "武林外传 老白和小郭")), 10000));
        sortBy(root, R.id.hot);
        assertTrue("not the hottest first again: " + titles(root), AppHost.pumpUntil(() -> titles(root).equals(hot), 10000));

        ((ListView) root.findViewById(R.id.list_view)).setSelection(0); // back up to the filters
        AppHost.pump(100);
        AppHost.tap(root.findViewById(R.id.boy));
        assertTrue("boy filter kept a girl's source: " + rows(root), AppHost.pumpUntil(
                () -> rows(root).contains("疯狂动物城 朱迪与尼克") && !rows(root).contains("甄嬛传 华妃名场面"), 10000));
        ((ListView) root.findViewById(R.id.list_view)).setSelection(0);
        AppHost.pump(100);
        AppHost.tap(root.findViewById(R.id.coor)); // 合作: the sources of two roles to dub
        assertTrue("合作 lists no costar source or a solo one: " + titles(root), AppHost.pumpUntil(
                () -> titles(root).equals(List.of("武林外传 老白和小郭")), 10000));

        // a catalog's movies (搞笑): its own areas, types and languages, each led by 全部; 美国 lists its American film, 全部 all again
        ((ListView) root.findViewById(R.id.list_view)).setSelection(0);
        AppHost.pump(100);
        View catalog = AppHost.findText(root, "搞笑");
        while (!catalog.hasOnClickListeners()) catalog = (View) catalog.getParent();
        AppHost.tap(catalog);
        SourceMovieListActivity funny = AppHost.follow(list, SourceMovieListActivity.class);
        View movies = funny.getWindow().getDecorView();
        assertTrue("the catalog's movies do not show: " + AppHost.visibleTexts(movies), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(movies).containsAll(List.of("海绵宝宝", "武林外传")), 10000));
        assertEquals(List.of("全部", "美国", "中国"), AppHost.visibleTexts(movies.findViewById(R.id.area_view)));
        assertEquals(List.of("全部", "动画/喜剧", "喜剧/古装"), AppHost.visibleTexts(movies.findViewById(R.id.style_view)));
        assertEquals(List.of("全部", "英语", "国语"), AppHost.visibleTexts(movies.findViewById(R.id.language_view)));
        AppHost.tap(AppHost.findText(movies.findViewById(R.id.area_view), "美国"));
        assertTrue("美国 kept a Chinese film: " + AppHost.visibleTexts(movies), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(movies).contains("海绵宝宝") && !AppHost.visibleTexts(movies).contains("武林外传"), 10000));
        AppHost.tap(AppHost.findText(movies.findViewById(R.id.area_view), "全部"));
        assertTrue("全部 does not list all again: " + AppHost.visibleTexts(movies), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(movies).containsAll(List.of("海绵宝宝", "武林外传")), 10000));
        // 古风's areas are each one name: 中国 lists 甄嬛传 and not its 粤语版 of 中国香港, 中国香港 the other way, 全部 both
        funny.finish();
        catalog = AppHost.findText(root, "古风");
        while (!catalog.hasOnClickListeners()) catalog = (View) catalog.getParent();
        AppHost.tap(catalog);
        View ancient = AppHost.follow(list, SourceMovieListActivity.class).getWindow().getDecorView();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(ancient.findViewById(R.id.area_view)).equals(List.of("全部", "中国", "中国香港")), 10000));
        area(ancient, "中国", "甄嬛传", "甄嬛传 粤语版");
        area(ancient, "中国香港", "甄嬛传 粤语版", "甄嬛传");
        AppHost.tap(AppHost.findText(ancient.findViewById(R.id.area_view), "全部"));
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(ancient).containsAll(List.of("甄嬛传", "甄嬛传 粤语版")), 10000));

        // seed user 1 keeps source 2 among his favourites; its preview (opened with the extras the
        // list's rows put) takes it out, and a second tap puts it back
        assertTrue(favourites().contains("甄嬛传 华妃名场面"));
        Intent toPreview = new Intent(RuntimeEnvironment.getApplication(), CostarredSourcePreviewActivity.class)
                .putExtra("userid", 4).putExtra("sourceid", "2").putExtra("sourcetitle", "甄嬛传 华妃名场面")
                .putExtra("sourcePicUrl", "").putExtra("hassource", false).putExtra("ccode", -1)
                .putExtra("topicid", -1).putExtra("topictitle", (String) null);
        CostarredSourcePreviewActivity preview = Robolectric.buildActivity(CostarredSourcePreviewActivity.class, toPreview).setup().get();
        AppHost.pump(2000);
        AppHost.tap(preview.findViewById(R.id.shouchang_fake));
        assertTrue("no success shown", AppHost.pumpUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("source still a favourite", favourites().contains("甄嬛传 华妃名场面"));

        AppHost.pump(1100);
        AppHost.tap(preview.findViewById(R.id.shouchang_fake));
        assertTrue("favourite not restored", AppHost.pumpUntil(() -> favourites().contains("甄嬛传 华妃名场面"), 10000));
    }

    /**
     * Taps a language of the search's row. Its refresh header scrolls by posting itself again until its scroller's time is
     * up, which a pump (every task due run before the clock moves) never lets come: the looper runs a task a millisecond, as
     * on a phone, until the list has refreshed and the header is back (the row takes no tap before).
     */
    private static void language(SearchSourceActivity search, String name) throws InterruptedException {
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) search.findViewById(R.id.ptr_frame);
        AppHost.tap(AppHost.findText(search.findViewById(R.id.recycler_view), name));
        assertTrue(name + " refreshes nothing", ptr.isAutoRefresh());
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; (ptr.isAutoRefresh() || !looper.isIdle()) && System.currentTimeMillis() < end; Thread.sleep(1)) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
            if (!looper.isIdle()) looper.runOneTask(); // the next task due, no leap to a later one
        }
    }

    /** A catalog's area tapped: its movies list the one and not the other. */
    private static void area(View movies, String area, String shown, String not) {
        AppHost.tap(AppHost.findText(movies.findViewById(R.id.area_view), area));
        assertTrue(area + ": " + AppHost.visibleTexts(movies), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(movies).contains(shown) && !AppHost.visibleTexts(movies).contains(not), 10000));
    }

    @Test
    public void listLeftBeforeItsFirstPageComesBackDoesNotBreak() {
        // back at once: the first page answers after the list's views are gone
        ActivityController<SourceListActivity2> list = Robolectric.buildActivity(SourceListActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SourceListActivity2.class)).setup();
        list.pause().stop().destroy();
        AppHost.pump(2000);
    }

    @Test
    public void aDownloadedSourceIsListedOffline() {
        AppHost.signIn("13800000001", 1);
        // source 1 downloaded from its preview's 立即配音, as the dubbing screen opens
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", "1");
        SourcePreviewActivity source = Robolectric.buildActivity(SourcePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SourcePreviewActivity.class).putExtras(bundle)).setup().get();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(source.getWindow().getDecorView()).contains("疯狂动物城 朱迪与尼克"), 20000));
        AppHost.tap(source.findViewById(R.id.btnNowDubbing));
        CushionActivity cushion = AppHost.follow(source, CushionActivity.class);
        assertTrue(AppHost.pumpUntil(() -> Shadows.shadowOf(cushion).peekNextStartedActivity() != null, 30000));

        // the source list's 已下载 lists it
        SourceListActivity list = Robolectric.buildActivity(SourceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SourceListActivity.class)).setup().get();
        AppHost.pump(500);
        AppHost.tap(list.findViewById(R.id.material_btn_download));
        View offline = AppHost.follow(list, OfflineSourceListActivity.class).getWindow().getDecorView();
        assertTrue("the downloaded source is not listed: " + AppHost.visibleTexts(offline),
                AppHost.visibleTexts(offline).contains("疯狂动物城 朱迪与尼克"));
    }

    /** The texts of the list's rows, scrolled through from below its header as a user does. */
    private static List<String> rows(View root) {
        ListView lv = (ListView) root.findViewById(R.id.list_view);
        List<String> out = new ArrayList<String>();
        for (int p = lv.getHeaderViewsCount(); p < lv.getAdapter().getCount(); p++) {
            lv.setSelection(p);
            AppHost.pump(50);
            out.addAll(AppHost.visibleTexts(lv));
        }
        return out;
    }

    /** The sort tab tapped, the list back at its top as the tab puts it. */
    private static void sortBy(View root, int tab) {
        ((ListView) root.findViewById(R.id.list_view)).setSelection(0);
        AppHost.pump(100);
        AppHost.tap(root.findViewById(tab));
        AppHost.pump(300);
    }

    /** The sources' titles in the order the list shows them. */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<String>();
        for (String text : rows(root)) {
            if (text.matches(".+ .+") && !titles.contains(text) && !text.startsWith("来源") && !text.startsWith("编剧")) titles.add(text);
        }
        return titles;
    }

    /** The titles of the signed-in user's favourite sources, as the server keeps them. */
    private static String favourites() {
        try (InputStream in = new URL(AppHost.server().url() + "/Api/Source/MyFavoriteSource?token=" + AppSdk.getInstance().getToken()).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
