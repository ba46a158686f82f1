package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashSet;
import java.util.Set;

/**
 * A signed-in user plays a society's film (the app draws danmaku on those only), taps the danmaku box
 * of its detail, types a danmaku in the input screen and sends it: the server keeps it for that film,
 * and the player draws it over the video beside the film's earlier one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailDanmakuTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void danmakuSentFromTheInputScreenReachesTheServerAndThePlayer() throws Exception {
        AppHost.signIn("13800000001", 1);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Util.startDetailActivity(list, "萌声工作室 社团合配", "9", 1, false);
        VideoDetailActivity detail = AppHost.follow(list, VideoDetailActivity.class);
        TextView box = (TextView) detail.findViewById(R.id.et_dan_mu_content);
        assertTrue("the danmaku box is not ready", AppHost.pumpUntil(() -> "发个弹幕玩玩~".equals(String.valueOf(box.getHint())), 20000));
        AppHost.pump(2000); // the page's requests, its danmaku list among them, come back as the user reads it
        // the player's play button (the controller builds it, after its loading spinner)
        AppHost.tap(((ViewGroup) detail.findViewById(R.id.media_player_controller)).getChildAt(1));
        View danmaku = detail.findViewById(R.id.danmaku);
        Set<String> drawn = new HashSet<>();
        assertTrue("the film's danmaku is not drawn: " + drawn, AppHost.pumpUntil(() -> drawnOn(danmaku, drawn).contains("社团出品必属精品"), 15000));

        AppHost.tap(box);
        Intent toInput = shadowOf(detail).peekNextStartedActivity();
        DanmakuContentActivity input = AppHost.follow(detail, DanmakuContentActivity.class);
        String mine = "弹幕测试" + System.nanoTime();
        ((EditText) input.findViewById(R.id.et_dan_mu_content)).setText(mine);
        AppHost.tap(input.findViewById(R.id.btn_send_dan_mu));
        assertTrue(input.isFinishing());
        shadowOf(detail).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        assertTrue("the danmaku was not stored", AppHost.pumpUntil(() -> danmakuOfFilm(9).contains(mine), 10000));
        assertTrue("the danmaku is not drawn on the player: " + drawn, AppHost.pumpUntil(() -> drawnOn(danmaku, drawn).contains(mine), 15000));
    }

    /** Adds the texts that the view draws now to the set, and gives the set. */
    private static Set<String> drawnOn(View view, Set<String> drawn) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    private static String danmakuOfFilm(int id) {
        try (InputStream in = new URL(AppHost.server().url() + "/api/film/GetDanmaku?filmId=" + id).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
