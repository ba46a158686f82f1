package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/**
 * A signed-in user taps the danmaku box of a film's detail, types a danmaku in the input screen
 * and sends it; the server keeps it for that film.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailDanmakuTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void danmakuSentFromTheInputScreenReachesTheServer() throws Exception {
        AppHost.signIn("13800000001", 1);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Util.startDetailActivity(list, "疯狂动物城 朱迪经典台词", "1", 1, false);
        VideoDetailActivity detail = AppHost.follow(list, VideoDetailActivity.class);
        TextView box = (TextView) detail.findViewById(R.id.et_dan_mu_content);
        assertTrue("the danmaku box is not ready", AppHost.pumpUntil(() -> "发个弹幕玩玩~".equals(String.valueOf(box.getHint())), 20000));
        AppHost.tap(box);
        Intent toInput = shadowOf(detail).peekNextStartedActivity();
        DanmakuContentActivity input = AppHost.follow(detail, DanmakuContentActivity.class);
        String mine = "弹幕测试" + System.nanoTime();
        ((EditText) input.findViewById(R.id.et_dan_mu_content)).setText(mine);
        AppHost.tap(input.findViewById(R.id.btn_send_dan_mu));
        assertTrue(input.isFinishing());
        shadowOf(detail).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        assertTrue("the danmaku was not stored", AppHost.pumpUntil(() -> danmakuOfFilmOne().contains(mine), 10000));
    }

    private static String danmakuOfFilmOne() {
        try (InputStream in = new URL(AppHost.server().url() + "/api/film/GetDanmaku?filmId=1").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
