package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

/**
 * An event's page, opened as an event's push or the ranks' event cell opens it: the open event 古风配音周
 * shows its picture and its own films and its join bar, its picture worded 参加活动, opens the source
 * list for the event; the ended 年度配音大赛 shows its own films and no join bar.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJoinTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void theJoinBarOfAnOpenEventOpensTheSourceList() throws Exception {
        AppHost.signIn("13800000001", 1);
        ThemeActivity open = AppHost.open(ThemeActivity.class, event(2, "古风配音周"));
        // each event lists its own films: 古风配音周's hot films, not 年度配音大赛's
        assertTrue("the open event's films are not listed", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(open.getWindow().getDecorView()).contains("华妃怼人名场面"), 10000));
        assertFalse("another event's film is listed", AppHost.visibleTexts(open.getWindow().getDecorView()).contains("萌声工作室 社团合配"));
        ImageView picture = (ImageView) open.findViewById(R.id.event_img);
        Bitmap sent;
        try (InputStream in = new URL(AppHost.server().url() + "/files/event2.png").openStream()) {
            sent = BitmapFactory.decodeStream(in);
        }
        assertTrue("the header does not show the event's picture", AppHost.pumpUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) == sent.getPixel(1, 1), 10000));
        assertTrue("no join bar", AppHost.pumpUntil(() -> open.findViewById(R.id.event_btn).isShown(), 10000));
        // the bar shows the picture that carries its word, 参加活动, not the campaigns' plain act_img
        assertEquals(R.drawable.act_join_img, shadowOf(((ImageView) open.findViewById(R.id.event_btn)).getDrawable()).getCreatedFromResId());
        AppHost.tap(open.findViewById(R.id.event_btn));
        AppHost.pump(200);
        Intent toSources = shadowOf(open).peekNextStartedActivityForResult().intent;
        AppHost.follow(open, SourceListActivity2.class);
        assertEquals(Config.FROM_THEME, toSources.getStringExtra("from"));
        assertEquals(2, toSources.getIntExtra("eventid", 0));

        ThemeActivity ended = AppHost.open(ThemeActivity.class, event(1, "年度配音大赛"));
        assertTrue("the ended event's films are not listed", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(ended.getWindow().getDecorView()).contains("萌声工作室 社团合配"), 10000));
        assertFalse("an ended event offers to join", ended.findViewById(R.id.event_btn).isShown());
        assertFalse("another event's film is listed", AppHost.visibleTexts(ended.getWindow().getDecorView()).contains("华妃怼人名场面"));
    }

    /** The event page's intent, with the extras an event's push puts. */
    private static Intent event(int id, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("eventid", id).putExtra("eventtitle", title);
    }
}
