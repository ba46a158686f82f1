/*
 * Covers the source library's 猜你喜欢 flow under Robolectric with seed user 1 signed in. The first
 * test touches a row's dubbing button with real touch events and checks that the preview starts.
 * It then answers the questionnaire by tapping shown words, checks the answer stored in the
 * server's logs, and follows the recommendation into dubbing. The second test schedules a stream
 * error in Robolectric's shadow media player to check that playback can start again after it.
 */
package com.renlevia.dubbingshow.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.like.GuessLikeActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLDecoder;

import tv.danmaku.ijk.media.MediaVideoView;
import tv.danmaku.ijk.media.guessplayer.GuessSubtitleMediaPlayerView;

/**
 * 猜你喜欢 in the source library: the questionnaire asks for a voice and a source type by their
 * words, keeps the answer on the server, and then recommends first the source of the type and a voice chosen to dub.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessLikeTest {

    /**
     * Signing out before and after each test keeps one test's session out of the next.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void theQuestionnaireIsAnsweredByItsWordsAndLeadsToARecommendation() throws Exception {
        AppHost.signIn("13800000001", 1);
        // as the home screen's centre button opens the source library
        SourceListActivity2 library = AppHost.open(SourceListActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), SourceListActivity2.class));
        AppHost.pump(1000);

        // a row's 配音, touched as a finger does, opens the source's preview as the row does
        ListView sources = (ListView) library.findViewById(R.id.list_view);
        // The dubbing button is looked up in the shown row for that source.
        View dubbing = AppHost.shownRow(sources, "甄嬛传 华妃名场面").findViewById(R.id.dubbing);
        int[] at = new int[2];
        // The touch point is the button's centre in window coordinates, e.g. top-left (20, 300)
        // with size 100×40 gives (70, 320).
        dubbing.getLocationInWindow(at);
        // A DOWN then an UP are sent through the decor view, so the touch goes through normal view
        // dispatch instead of calling the button's click directly.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            library.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + dubbing.getWidth() / 2f, at[1] + dubbing.getHeight() / 2f, 0));
        }
        AppHost.pump(100);
        // The intent the touch started; null means nothing was opened.
        Intent preview = Shadows.shadowOf(library).getNextStartedActivity();
        assertTrue("配音 opened nothing", preview != null && preview.getComponent().getClassName().equals(CostarredSourcePreviewActivity.class.getName()));
        assertEquals("甄嬛传 华妃名场面", preview.getStringExtra("sourcetitle"));
        // Scrolling back to the first position is needed before the like button is tapped.
        sources.setSelection(0); // back up to 猜你喜欢
        AppHost.pump(100);

        AppHost.tap(library.findViewById(R.id.btn_like));
        GuessLikeActivity guess = AppHost.follow(library, GuessLikeActivity.class);
        View root = guess.getWindow().getDecorView();
        assertTrue("no questionnaire", AppHost.pumpUntil(() -> AppHost.shownText(root, "少女") != null, 10000));

        // a voice alone is not enough to send
        AppHost.tap(AppHost.shownText(root, "少女"));
        // After only a voice is picked, the submit button must still be disabled.
        assertFalse("sendable without a source type", guess.findViewById(R.id.submit_question).isEnabled());
        AppHost.tap(AppHost.shownText(root, "古风"));
        AppHost.tap(AppHost.shownText(root, "大叔"));
        // Two voices and one type are picked before sending.
        AppHost.tap(guess.findViewById(R.id.submit_question));
        assertTrue("no recommendation after the questionnaire", AppHost.pumpUntil(() -> AppHost.shownText(root, "马上配音") != null, 10000));

        JsonObject kept = null;
        // When several source_config rows exist, the last one in the log is kept.
        for (JsonObject row : AppHost.server().rows("logs")) {
            if ("source_config".equals(row.get("path").getAsString())) {
                kept = row;
            }
        }
        // The stored values are URL-encoded; decoded, the voices must read in the order they were
        // tapped.
        assertEquals("少女,大叔", URLDecoder.decode(kept.get("voices").getAsString(), "UTF-8"));
        assertEquals("古风", URLDecoder.decode(kept.get("types").getAsString(), "UTF-8"));

        AppHost.tap(AppHost.shownText(root, "马上配音"));
        Intent dub = Shadows.shadowOf(guess).getNextStartedActivity();
        assertEquals(CushionActivity.class.getName(), dub.getComponent().getClassName());
        // the first recommended is the source of both answers: 古风 and a 少女's role (甄嬛传 华妃名场面)
        assertEquals("2", dub.getStringExtra("sourceid"));
    }

    @Test
    public void aRecommendedVideoPlaysAgainAfterItsStreamBrokeOff() {
        AppHost.signIn("13800000001", 1);
        GuessLikeActivity guess = AppHost.open(GuessLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuessLikeActivity.class));
        View root = guess.getWindow().getDecorView();
        assertTrue("no questionnaire", AppHost.pumpUntil(() -> AppHost.shownText(root, "少女") != null, 10000));
        AppHost.tap(AppHost.shownText(root, "少女"));
        AppHost.tap(AppHost.shownText(root, "古风"));
        AppHost.tap(guess.findViewById(R.id.submit_question));
        assertTrue("no recommendation", AppHost.pumpUntil(() -> AppHost.shownText(root, "马上配音") != null, 10000));
        // The player view is found by type under the screen, and its video and play button are
        // found inside it.
        GuessSubtitleMediaPlayerView player = AppHost.find(root, GuessSubtitleMediaPlayerView.class);
        MediaVideoView video = (MediaVideoView) player.findViewById(R.id.media_video_view);
        View play = player.findViewById(R.id.video_play_btn);

        // the stream breaks off a second and a half in (ijkplayer's -10000), and the play button comes back
        ShadowMediaPlayer.MediaInfo stream = ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(video.getVideoPath()));
        // The error event is kept so it can be removed after it has fired.
        ShadowMediaPlayer.MediaEvent breakOff = stream.scheduleErrorAtOffset(1500, -10000, 0);
        AppHost.tap(play);
        assertTrue("the stream did not break off", AppHost.pumpUntil(() -> !video.isPlaying() && play.isShown(), 10000));
        // Removing the scheduled error lets the second play run without breaking off again.
        stream.removeEvent(breakOff);

        AppHost.tap(play);
        // Playing again must succeed after the error, shown by isPlaying turning true.
        assertTrue("the video does not play again", AppHost.pumpUntil(video::isPlaying, 10000));
    }
}
