package com.renlevia.dubbingshow.act.circles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.util.JumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A circle's detail page, opened as a post's circle link opens it (JumpUtil.jumpCircle), lists the
 * circle's posts: the list has room on the screen, so its rows are laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailRowsTest {

    @Test
    public void circleDetailShowsItsPosts() {
        AppHost.server();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpCircle(from, 1, 1);
        ActivityController<CirclesDetailActivity> detail = Robolectric.buildActivity(CirclesDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        try {
            View root = detail.get().getWindow().getDecorView();
            assertTrue("the circle's posts do not show: " + AppHost.visibleTexts(root),
                    AppHost.pumpUntil(() -> showsAPost(AppHost.visibleTexts(root).toString()), 20000));
        } finally {
            // closing the screen detaches its pull-to-refresh frame, which stops the frame's
            // scroll runnable (it re-posts itself while the looper's clock stands still)
            detail.pause().stop().destroy();
        }
    }

    /** One of the seed posts of circle 1 (the newest come first). */
    private static boolean showsAPost(String texts) {
        return texts.contains("新手怎么练气息") || texts.contains("分享我的录音设备") || texts.contains("大叔音怎么压低声线");
    }
}
