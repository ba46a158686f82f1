/*
 * Opens film 2's detail the way the app's lists do, through JumpUtil.jumpDetail, and polls the
 * danmaku views over its player. It waits until two expected danmaku appear and then checks that a
 * plain comment is absent. texts() walks the view tree and reads each DanmakuView's private
 * danmaku collection, because those texts are drawn rather than held in TextViews.
 */
package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.util.JumpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * A film's danmaku over its player: those sent as danmaku and the comments posted while the film
 * played (seed comment 1801 on film 2, at 4.5 s).
 */
@RunWith(RobolectricTestRunner.class)
public class FilmDanmakuTest {

    @Before
    public void pointAppAtServer() {
        AppHost.server();
    }

    @Test
    public void filmShowsItsDanmakuAndTheCommentsPostedWhilePlaying() {
        // A bare activity only supplies a context to start the detail from, and AppHost.follow
        // picks up the started activity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpDetail(list, "2");
        ScrollVideoDetailActivity detail = AppHost.follow(list, ScrollVideoDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertTrue("danmaku not shown: " + texts(root), AppHost.pumpUntil(
                () -> texts(root).contains("娘娘威武") && texts(root).contains("华妃太飒了"), 20000));
        // Checked only after the wait above, so the danmaku list is already filled when absence is
        // judged.
        assertTrue("a plain comment shown as danmaku: " + texts(root), !texts(root).contains("华妃娘娘气场全开"));
    }

    /** The texts of the danmaku that the danmaku views over the player hold. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        if (root instanceof DanmakuView) {
            try {
                // mDanmakus is private to DanmakuView, so it is read through reflection. A library
                // change that renames it lands in the AssertionError below.
                Field f = DanmakuView.class.getDeclaredField("mDanmakus");
                f.setAccessible(true);
                for (BaseDanmaku d : ((Danmakus) f.get(root)).all()) {
                    // String.valueOf turns a null text into "null" rather than throwing.
                    out.add(String.valueOf(d.text));
                }
            } catch (ReflectiveOperationException e) {
                // Rethrown as an AssertionError so that a reflection failure fails the test
                // instead of surfacing as an unchecked error.
                throw new AssertionError(e);
            }
        } else if (root instanceof ViewGroup) {
            // Collects the texts from every branch depth-first, so danmaku views anywhere under
            // the root are included.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
