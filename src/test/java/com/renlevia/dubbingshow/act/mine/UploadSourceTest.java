/*
 * Covers uploading a source from the source list and then dubbing it. The test writes a small MP4
 * and an SRT to the cache dir and answers the pickers through Robolectric shadows. It then drives
 * the clip screen's role dialog, title check and upload popup. The result is checked in a fresh
 * list and in the stub server's source detail. Then costar opens the costar screen from the source
 * preview, through CushionActivity, and DubbingFlowTest records and uploads a film whose stored
 * bytes must match. Smaller tests cover rotating the clip screen, signing in while on it, and
 * going back during the upload. popup and mp4 are shared helpers.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.CostarActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.DubbingFlowTest;
import com.renlevia.dubbingshow.ui.VideoClipActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A signed-in user uploads a 20 s clip as a source from his source list, with a title, an origin
 * and a subtitle file of two roles (in the app's own "角色》台词" form), and finds it listed with its
 * origin; the server keeps its length and roles. 配音 on it opens the costar screen for him and for another user, who dubs
 * both roles and uploads the film of it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadSourceTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void anUploadedSourceShowsWithItsRolesLengthAndOrigin() throws Exception {
        AppHost.signIn("13800000003", 3);

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "clip20.mp4");
        // 20000 is the clip length in milliseconds written into the movie header; the clip screen
        // should then show "20.0 s".
        Files.write(video.toPath(), mp4(20000));
        File srt = new File(dir, "lines.srt");
        // Two cues, each in the app's role》line form, giving the roles 阿甲 and 阿乙.
        Files.write(srt.toPath(), ("1\r\n00:00:01,000 --> 00:00:03,000\r\n阿甲》早上好\r\n\r\n"
                + "2\r\n00:00:04,000 --> 00:00:06,000\r\n阿乙》晚上好\r\n\r\n").getBytes(StandardCharsets.UTF_8));

        // Built with true, the list shows its add popup on open, as the wait below expects; the
        // second list is built with false and shows the list at once.
        UploadSourceActivity list = Robolectric.buildActivity(UploadSourceActivity.class,
                UploadSourceActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        assertTrue("no add popup", AppHost.pumpUntil(() -> popup() != null, 5000));
        AppHost.tap(popup().getContentView().findViewById(R.id.ll_upload));
        Intent pick = shadowOf(list).getNextStartedActivity();
        // Answers the video picker the list started with the clip file's URI, as a gallery would.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        AppHost.pump(100);
        // If no clip screen was started, the latest toast in the message gives the reason the clip
        // was refused.
        assertTrue("the clip was refused: " + ShadowToast.getTextOfLatestToast(), shadowOf(list).peekNextStartedActivity() != null);
        VideoClipActivity clip = AppHost.follow(list, VideoClipActivity.class);
        assertTrue("the trim strip does not span the clip", AppHost.pumpUntil(() ->
                "20.0 s".equals(((android.widget.TextView) clip.findViewById(R.id.cliptime)).getText().toString()), 5000));

        AppHost.tap(clip.findViewById(R.id.addsrt));
        AppHost.pump(100);
        shadowOf(clip).receiveResult(shadowOf(clip).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(srt)));
        // The subtitle file leads to the role dialog; the first role is made male and the second
        // female before confirming.
        Dialog roles = ShadowDialog.getLatestDialog();
        assertEquals("阿甲", ((android.widget.TextView) roles.findViewById(R.id.et_role_1)).getText().toString());
        AppHost.tap(roles.findViewById(R.id.role_male_1));
        AppHost.pump(100);
        AppHost.tap(roles.findViewById(R.id.role_female_2));
        AppHost.pump(100);
        AppHost.tap(roles.findViewById(R.id.btn_sure));
        AppHost.pump(100);

        // a harmless mistake: no title yet
        ((EditText) clip.findViewById(R.id.from)).setText("动画片");
        AppHost.tap(clip.findViewById(R.id.complete));
        AppHost.pump(100);
        assertEquals("请填写素材标题", ShadowToast.getTextOfLatestToast());

        ((EditText) clip.findViewById(R.id.title)).setText("早晚问候");
        AppHost.tap(clip.findViewById(R.id.complete));
        assertTrue("the upload did not finish", AppHost.pumpUntil(
                () -> popup() != null && AppHost.visibleTexts(popup().getContentView()).contains("素材上传成功！"), 30000));
        // Closes the success popup with its R.string.ikonw button, which finishes the clip screen
        // with the new source id in its result.
        AppHost.tap(AppHost.findText(popup().getContentView(), clip.getString(R.string.ikonw)));
        assertTrue(AppHost.pumpUntil(clip::isFinishing, 5000));
        Intent result = shadowOf(clip).getResultIntent();
        String id = result.getStringExtra("sourceid");

        UploadSourceActivity again = Robolectric.buildActivity(UploadSourceActivity.class,
                UploadSourceActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        // The list opened with false must show the new title and its origin in the 来源 form.
        assertTrue("the source is not listed: " + AppHost.visibleTexts(again.getWindow().getDecorView()),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(again.getWindow().getDecorView()).contains("早晚问候"), 10000));
        assertTrue(AppHost.visibleTexts(again.getWindow().getDecorView()).contains("来源：《动画片》"));

        JSONObject source = new JSONObject(get(AppHost.server().url() + "/Api/source/Detail?sourceId=" + id))
                .getJSONObject("data");
        assertEquals("动画片", source.getString("from"));
        // The server keeps the 20 s from the mvhd duration as "00:20" and lists the roles with 阿乙
        // first.
        assertEquals("00:20", source.getString("video_time"));
        assertEquals("[\"阿乙\",\"阿甲\"]", source.getJSONArray("roles").toString());
        assertEquals("5", source.getString("gender"));

        // 配音 on it, by the uploader and by another user: the costar screen with its two roles, the first role's line;
        // the other user dubs both roles and uploads the film of it
        costar(id, 3).finish();
        AppHost.signIn("13800000002", 2);
        CostarActivity costar = costar(id, 3);
        AppHost.tap(costar.findViewById(R.id.bgview)); // the first-time guide
        // Returns the film bytes the flow uploaded, which are compared below with what the server
        // serves.
        byte[] made = DubbingFlowTest.dubBothRolesAndUpload(costar, "阿乙：晚上好", "早晚都是我");
        // Takes the first film in user 2's list from GetMyFilms, which this check expects to be
        // the one just uploaded.
        JSONObject film = new JSONObject(get(AppHost.server().url() + "/Api/Film/GetMyFilms?spaceUserId=2")).getJSONArray("data").getJSONObject(0);
        assertEquals("早晚都是我", film.getString("title"));
        assertEquals(id, film.getString("source_id"));
        try (InputStream in = new URL(film.getString("film_url")).openStream()) {
            assertArrayEquals("the server keeps other bytes than the film", made, in.readAllBytes());
        }
    }

    @Test
    public void theClipScreenComesBackAfterARotation() throws Exception {
        // recreate() tears the screen down and builds it again, as a rotation does; it must not
        // finish itself.
        VideoClipActivity clip = Robolectric.buildActivity(VideoClipActivity.class, clipIntent()).setup().recreate().get();
        assertFalse(clip.isFinishing());
    }

    @Test
    public void aUserWhoSignsInOnTheClipScreenUploadsHisSubtitles() throws Exception {
        VideoClipActivity clip = AppHost.open(VideoClipActivity.class, clipIntent());
        AppHost.signIn("13800000003", 3); // as through the screen's login popup
        File srt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.srt");
        Files.write(srt.toPath(), "1\r\n00:00:01,000 --> 00:00:03,000\r\n阿甲》早上好\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        AppHost.tap(clip.findViewById(R.id.addsrt));
        shadowOf(clip).receiveResult(shadowOf(clip).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));
        ((EditText) clip.findViewById(R.id.title)).setText("早晚问候");
        ((EditText) clip.findViewById(R.id.from)).setText("动画片");
        AppHost.tap(clip.findViewById(R.id.complete));
        assertTrue("the upload did not finish: " + ShadowToast.getTextOfLatestToast(), AppHost.pumpUntil(
                () -> popup() != null && AppHost.visibleTexts(popup().getContentView()).contains("素材上传成功！"), 30000));
    }

    @Test
    public void backWhileTheClipIsCutStopsTheUpload() throws Exception {
        AppHost.signIn("13800000003", 3);
        VideoClipActivity clip = AppHost.open(VideoClipActivity.class, clipIntent());
        ((EditText) clip.findViewById(R.id.title)).setText("早晚问候");
        ((EditText) clip.findViewById(R.id.from)).setText("动画片");
        AppHost.tap(clip.findViewById(R.id.complete));
        // Back is pressed right after complete, while the clip is still being cut; no success
        // popup may appear within 3 s.
        clip.onBackPressed();
        assertFalse("the upload went on", AppHost.pumpUntil(() -> popup() != null, 3000));
    }

    /** The clip screen as the source list opens it for a picked 20 s video. */
    private static Intent clipIntent() throws Exception {
        // Writes the same clip20.mp4 as the first test, overwriting any earlier copy in the cache
        // dir.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip20.mp4");
        Files.write(video.toPath(), mp4(20000));
        return new Intent(RuntimeEnvironment.getApplication(), VideoClipActivity.class).putExtra("videoPath", video.getPath());
    }

    private static CostarActivity costar(String id, long uploader) {
        // Opens the source preview with the uploader's id, the source id and its title, the extras
        // the code reads there.
        CostarredSourcePreviewActivity source = Robolectric.buildActivity(CostarredSourcePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CostarredSourcePreviewActivity.class).putExtra("userid", uploader).putExtra("sourceid", id).putExtra("sourcetitle", "早晚问候")).setup().get();
        AppHost.pump(1000);
        // The preview must count 1 subtitle file and 1 audio file for the source.
        assertEquals(java.util.List.of("字幕", "1", "音频", "1"), AppHost.visibleTexts((View) source.findViewById(R.id.zimu).getParent()));
        AppHost.tap(source.findViewById(R.id.dubbing_fake));
        CushionActivity cushion = AppHost.follow(source, CushionActivity.class);
        // CushionActivity starts the costar screen only after the source's files arrive, so a
        // started activity marks the download as done.
        assertTrue("the uploaded source's files did not download",
                AppHost.pumpUntil(() -> shadowOf(cushion).peekNextStartedActivity() != null, 20000));
        CostarActivity costar = AppHost.follow(cushion, CostarActivity.class);
        // The coopera view shows that the source was opened as a two-role costar, and the subtitle
        // view starts on the first role's line.
        assertEquals(View.VISIBLE, costar.findViewById(R.id.coopera).getVisibility());
        assertEquals(java.util.List.of("阿甲：早上好"), AppHost.visibleTexts(costar.findViewById(R.id.subtitleView)));
        AppHost.pump(1500); // past its camera sizing
        return costar;
    }

    private static PopupWindow popup() {
        // Returns the latest popup only while it is showing, so a dismissed popup reads as none.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** An MP4 of a file type box, a movie header of the given length and some free space. */
    private static byte[] mp4(int millis) throws Exception {
        // Writes a 16-byte ftyp box: size, type "ftyp", brand "isom", minor version 512.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeInt(16);
        o.writeBytes("ftypisom");
        o.writeInt(512);
        // moov is 116 bytes: its own 8-byte header plus a 108-byte mvhd. The mvhd holds its
        // header, the version and flags, the creation and modification times, a timescale of 1000
        // and the duration, followed by 80 zero bytes.
        o.writeInt(8 + 8 + 100);
        o.writeBytes("moov");
        o.writeInt(8 + 100);
        o.writeBytes("mvhd");
        o.writeInt(0);
        o.writeInt(0);
        o.writeInt(0);
        // With a timescale of 1000 the duration is in milliseconds, so 20000 reads as 20 s.
        o.writeInt(1000);
        o.writeInt(millis);
        o.write(new byte[80]);
        // A 2008-byte free box pads the file; the whole file is 16 + 116 + 2008 = 2140 bytes.
        o.writeInt(8 + 2000);
        o.writeBytes("free");
        o.write(new byte[2000]);
        return b.toByteArray();
    }

    private static String get(String url) throws Exception {
        // Reads the whole response from any URL as UTF-8 text; the stub's address is passed in by
        // the caller.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
