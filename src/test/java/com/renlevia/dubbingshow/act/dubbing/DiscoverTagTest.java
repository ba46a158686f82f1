package com.renlevia.dubbingshow.act.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.DirectionalViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.DiffuseSoundActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.ui.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The bars 漫画 and 附近 of the home screen's discover page open their screens. A recommended tag of the home screen's discover page opens its channel, which lists that
 * channel's films; the tags flow side by side. 更多标签 opens the tag search: a word no tag holds
 * reads 暂时还没有该标签喔~, cleared the tags come back, and a tag opens its channel. A film tapped in a
 * channel's row opens on top of that channel's films.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTagTest {

    @Before
    public void setUp() {
        AppHost.signOut();
    }

    @Test
    public void tagOpensItsChannelWithItsFilms() {
        HomeActivity home = home();
        View pages = home.findViewById(R.id.viewPager);
        assertTrue("no tags: " + AppHost.visibleTexts(pages), AppHost.pumpUntil(() -> find(pages, "古风") != null, 20000));
        // the bars above the tags say what they open
        AppHost.tap(find(pages, "漫画"));
        AppHost.follow(home, DiffuseSoundActivity.class);
        AppHost.tap(find(pages, "附近"));
        AppHost.follow(home, NearActivity.class);

        AppHost.tap(find(pages, "古风"));
        ChannelActivity channel = AppHost.follow(home, ChannelActivity.class);
        assertEquals(2, channel.getIntent().getIntExtra("ccode", -1));
        View root = channel.getWindow().getDecorView();
        // seed films 2 and 7 are in channel 2 (古风)
        assertTrue("the channel's films do not show: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).contains("本宫的蛋糕呢") || AppHost.visibleTexts(root).contains("华妃怼人名场面"), 20000));

        // the tags stand in one line, as a flow of tags does
        int[] gufeng = new int[2], gaoxiao = new int[2];
        find(pages, "古风").getLocationOnScreen(gufeng);
        find(pages, "搞笑").getLocationOnScreen(gaoxiao);
        assertEquals(gaoxiao[1], gufeng[1]);
        AppHost.tap(find(pages, "更多标签"));
        TagActivity tags = AppHost.follow(home, TagActivity.class);
        View page = tags.getWindow().getDecorView();
        assertTrue("no tags: " + AppHost.visibleTexts(page), AppHost.pumpUntil(() -> find(page, "动漫") != null, 10000));
        assertTrue(AppHost.shownText(page, "暂时还没有该标签喔~") == null);
        ((EditText) tags.findViewById(R.id.edit_text)).setText("萌");
        AppHost.tap(tags.findViewById(R.id.btn_search));
        assertTrue("no word for a tag not found: " + AppHost.visibleTexts(page),
                AppHost.pumpUntil(() -> AppHost.shownText(page, "暂时还没有该标签喔~") != null, 10000));
        AppHost.pump(1000); // the typing's own search answers too
        AppHost.tap(tags.findViewById(R.id.clear_icon));
        assertTrue("the tags do not come back: " + AppHost.visibleTexts(page), AppHost.pumpUntil(() -> find(page, "动漫") != null
                && AppHost.shownText(page, "暂时还没有该标签喔~") == null, 10000));
        AppHost.tap(find(page, "动漫"));
        assertEquals("动漫", AppHost.follow(tags, ChannelActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void aChannelRowsTappedFilmOpensOnTop() {
        HomeActivity home = home();
        View pages = home.findViewById(R.id.viewPager);
        // 搞笑's row: its films 8 (真相只有一个（恶搞版）), 5 and 3, the newest first
        assertTrue("no 搞笑 films: " + AppHost.visibleTexts(pages), AppHost.pumpUntil(() -> film(pages, "老白的葵花点穴手") != null, 20000));
        AppHost.tap(film(pages, "老白的葵花点穴手"));
        ScrollVideoDetailActivity detail = AppHost.follow(home, ScrollVideoDetailActivity.class);
        assertTrue("the tapped film is not on top", AppHost.pumpUntil(() -> {
            DirectionalViewPager pager = detail.getVerticalViewPager();
            if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() < 2 || pager.getCurrentItem() != 0) {
                return false;
            }
            View top = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
            return top != null && AppHost.visibleTexts(top).toString().contains("老白的葵花点穴手");
        }, 20000));
    }

    /** The app started as a user starts it: its home screen. */
    private static HomeActivity home() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppHost.pumpUntil(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null, 20000);
        return AppHost.follow(start, HomeActivity.class);
    }

    /** The film of a channel row on the discover page that shows this title (the tap area around it). */
    private static View film(View v, String title) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((v.getId() == R.id.linear || v.getId() == R.id.linear1 || v.getId() == R.id.linear2) && AppHost.findText(v, title) != null) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = film(((ViewGroup) v).getChildAt(i), title);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.hasOnClickListeners() && (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                || text.equals(String.valueOf(v.getContentDescription())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
