package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.CostarActivity;
import com.renlevia.dubbingshow.act.mine.DraftActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.DubbingLivingVideoView;
import com.evsavio.appsdk.AppSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The dubbing flow: a source opened from its preview screen downloads its video, background audio
 * and subtitles, the dubbing screen records the user's lines over it, the preview screen mixes
 * them through the video engine and the upload screen sends the result to the server, where the source's
 * preview then counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingFlowTest {

    @Before
    public void freshInstallPointedAtServer() {
        // the app's statics outlive a test under Robolectric: start as a fresh install, nobody signed in
        DubbingShowApplication.mUser = null;
        AppSdk.getInstance().setUserWrapper(null, null);
        AppHost.server();
    }

    @Test
    public void aDubbedSourceGoesThroughPreviewAndUploadToTheServer() throws Exception {
        AppHost.signIn("13800000001", 1);
        DubbingPreviewActivity preview = dubSourceOne();
        File recording = new File(preview.getIntent().getStringExtra("uploadfilePath"));
        assertTrue("the preview screen got no recording: " + recording, recording.length() > 44);

        giveSurfaces(preview.getWindow().getDecorView());
        AppHost.tap(preview.findViewById(R.id.complete));
        assertTrue("the preview screen did not open the upload screen",
                AppHost.pumpUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 20000));
        UploadActivity upload = AppHost.follow(preview, UploadActivity.class);
        File produced = new File(upload.getIntent().getStringExtra("uploadfilePath"));
        assertTrue("the upload screen got no produced file: " + produced, produced.length() > 0);

        AppHost.pumpUntil(() -> AppHost.findText(upload.getWindow().getDecorView(), "搞笑") != null, 10000);
        AppHost.tap(AppHost.findText(upload.getWindow().getDecorView(), "搞笑"));
        ((EditText) upload.findViewById(R.id.title)).setText("我的朱迪");
        AppHost.tap(upload.findViewById(R.id.uploadbtn));
        assertTrue("the upload did not finish", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(upload.getWindow().getDecorView()).contains("上传成功"), 20000));

        JSONObject film = new JSONObject(new String(get(AppHost.server().url() + "/Api/Film/GetMyFilms?spaceUserId="
                + DubbingShowApplication.mUser.getUserid()), "UTF-8")).getJSONArray("data").getJSONObject(0);
        assertEquals("我的朱迪", film.getString("title"));
        assertEquals("1", film.getString("source_id"));
        assertArrayEquals("the server keeps other bytes than the produced file",
                Files.readAllBytes(produced.toPath()), get(film.getString("film_url")));
        // the dub went up as the WAV of its take, which ran to the source's end: the WAV and the film are the source's 01:05
        assertEquals("RIFF", new String(Files.readAllBytes(produced.toPath()), 0, 4, "ISO-8859-1"));
        assertEquals(65, seconds(produced));
        assertEquals("01:05", film.getString("video_time"));

        // the source's preview, as the source list's rows open it, counts the new dub among its films and ranks them by plays
        CostarredSourcePreviewActivity source = Robolectric.buildActivity(CostarredSourcePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CostarredSourcePreviewActivity.class).putExtra("userid", 5).putExtra("sourceid", "1").putExtra("sourcetitle", "疯狂动物城 朱迪与尼克")).setup().get();
        TextView count = (TextView) source.findViewById(R.id.dubbing_count);
        assertTrue("not 3 dubs: " + count.getText(), AppHost.pumpUntil(() -> "共有3次配音".equals(count.getText().toString()), 10000));
        ListView ranks = (ListView) source.findViewById(R.id.listView);
        List<String> ranked = new ArrayList<>();
        for (int p = ranks.getHeaderViewsCount(); p < ranks.getAdapter().getCount() - ranks.getFooterViewsCount(); p++) {
            ranked.add(((TextView) ranks.getAdapter().getView(p, null, ranks).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(List.of("疯狂动物城 朱迪经典台词", "兔子警官再出发", "我的朱迪"), ranked);
    }

    @Test
    public void withoutSignInFinishingTheDubAsksToSignInAndUploadsNothing() throws IOException {
        // 完成 shows once 8 s are recorded and stops the take there, before the source's end; the take is filled with silence to its 65 s
        DubbingActivity dubbing = dubSourceOneUntilDone();
        DubbingLivingVideoView video = dubbing.findViewById(R.id.videoView);
        assertTrue("the take ran on to " + video.getCurrentPosition(), video.getCurrentPosition() < 65000);
        DubbingPreviewActivity preview = AppHost.follow(dubbing, DubbingPreviewActivity.class);
        assertEquals(65, seconds(new File(preview.getIntent().getStringExtra("uploadfilePath"))));
        giveSurfaces(preview.getWindow().getDecorView());
        AppHost.tap(preview.findViewById(R.id.complete));
        AppHost.pump(2000);
        assertNull("the upload screen opened without sign-in", shadowOf(preview).getNextStartedActivity());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no sign-in popup", popup != null && popup.isShowing());
    }

    @Test
    public void savedToThePhoneTheDubIsInTheWorksFolderAndTheDraftBox() {
        // 保存到本地 puts the mix in the works folder, registers it with the gallery and keeps a draft; 确定 closes the screen
        AppHost.signIn("13800000001", 1);
        UploadActivity upload = openUpload(AppHost.follow(dubSourceOneUntilDone(), DubbingPreviewActivity.class));
        AppHost.tap(upload.findViewById(R.id.savebtn));
        assertTrue("no dialog after the save", AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null, 20000));
        View saidSaved = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(List.of("已保存至" + Common.LOCAL_DIR + ",同时作品已在草稿箱中备份，可以尝试再次上传哦~", "确定"), AppHost.visibleTexts(saidSaved));
        File[] saved = new File(Common.LOCAL_DIR).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertTrue("no film in " + Common.LOCAL_DIR, saved.length == 1 && saved[0].length() > 0);
        try (android.database.Cursor gallery = upload.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, android.provider.MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[] {saved[0].getName()}, null)) {
            assertEquals("the gallery does not hold the film", 1, gallery.getCount());
        }
        AppHost.tap(AppHost.findText(saidSaved, "确定"));
        assertTrue("the upload screen stays", upload.isFinishing());
        assertEquals(Config.RESULT_SAVE_SUCCESS, shadowOf(upload).getResultCode());
        ListView drafts = AppHost.open(DraftActivity.class, new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class)).findViewById(R.id.listview);
        assertTrue("the draft box lists no draft", AppHost.listed(drafts, "疯狂动物城 朱迪与尼克"));
    }


    @Test
    public void aCostarSourceIsDubbedInBothRolesBeforeThePhonesCameraAndUploaded() throws Exception {
        AppHost.signIn("13800000001", 1);
        // source 5 (type 1) from its preview, with the extras a source list row puts, then 配音
        CostarredSourcePreviewActivity source = Robolectric.buildActivity(CostarredSourcePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CostarredSourcePreviewActivity.class).putExtra("userid", 1).putExtra("sourceid", "5").putExtra("sourcetitle", "武林外传 老白和小郭")).setup().get();
        AppHost.pump(2000);
        AppHost.tap(source.findViewById(R.id.dubbing_fake));
        CushionActivity cushion = AppHost.follow(source, CushionActivity.class);
        assertTrue("the costar source's files did not download",
                AppHost.pumpUntil(() -> shadowOf(cushion).peekNextStartedActivity() != null, 30000));
        CostarActivity costar = AppHost.follow(cushion, CostarActivity.class);
        // two roles: the role switch shows, and the lines are the first role's
        assertEquals(View.VISIBLE, costar.findViewById(R.id.coopera).getVisibility());
        assertEquals(List.of("白展堂：葵花点穴手！"), AppHost.visibleTexts(costar.findViewById(R.id.subtitleView)));
        // a second on, the phone's camera view shows behind the controls, sized from the camera's 16:9 sizes
        View camera = costar.findViewById(R.id.recordView);
        assertTrue("the camera view did not show", AppHost.pumpUntil(camera::isShown, 3000));
        assertEquals(camera, ((ViewGroup) camera.getParent()).getChildAt(0));
        AppHost.tap(costar.findViewById(R.id.bgview)); // the first-time guide

        byte[] made = dubBothRolesAndUpload(costar, "郭芙蓉：排山倒海！", "老白和小郭都是我");
        JSONObject film = new JSONObject(new String(get(AppHost.server().url() + "/Api/Film/GetMyFilms?spaceUserId=1"), "UTF-8"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("老白和小郭都是我", film.getString("title"));
        assertEquals("5", film.getString("source_id"));
        assertArrayEquals("the server keeps other bytes than the costar film", made, get(film.getString("film_url")));
    }

    @Test
    public void leftWhileTheFirstTakesSoundIsExtractedTheCostarScreenStaysUp() {
        AppHost.signIn("13800000001", 1);
        CostarredSourcePreviewActivity source = AppHost.open(CostarredSourcePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CostarredSourcePreviewActivity.class).putExtra("userid", 1).putExtra("sourceid", "5").putExtra("sourcetitle", "武林外传 老白和小郭"));
        AppHost.pump(2000);
        AppHost.tap(source.findViewById(R.id.dubbing_fake));
        CushionActivity cushion = AppHost.follow(source, CushionActivity.class);
        assertTrue(AppHost.pumpUntil(() -> shadowOf(cushion).peekNextStartedActivity() != null, 30000));
        org.robolectric.android.controller.ActivityController<CostarActivity> shown = Robolectric.buildActivity(
                CostarActivity.class, shadowOf(cushion).getNextStartedActivity()).setup();
        CostarActivity costar = shown.get();
        AppHost.tap(costar.findViewById(R.id.bgview));
        DubbingPreviewActivity first = recordRole(costar);
        giveSurfaces(first.getWindow().getDecorView());
        AppHost.tap(first.findViewById(R.id.complete));
        assertTrue(AppHost.pumpUntil(() -> AppHost.findText(AppHost.dialogs(), "我自己来") != null, 20000));
        AppHost.tap(AppHost.findText(AppHost.dialogs(), "我自己来"));
        AppHost.pump(200);
        // 我自己来 starts the take's sound extraction; the user leaves before it ends
        synchronized (com.renlevia.dubbingshow.jni.FFmpegNativeHelper.class) {
            shadowOf(costar).receiveResult(new Intent(costar, DubbingPreviewActivity.class),
                    shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
            shown.pause().stop();
        }
        AppHost.pump(2000);
        shown.restart().resume();
        assertTrue(!costar.isFinishing());
    }

    /**
     * The first role, then 我自己来 brings the costar screen back for the other role (its first line given) over the
     * first take; the second role, then the upload screen sends the film under the title. Returns the film's bytes.
     */
    public static byte[] dubBothRolesAndUpload(CostarActivity costar, String secondLine, String title) throws IOException {
        DubbingPreviewActivity first = recordRole(costar);
        assertTrue("the camera's take is not on the phone", new File(first.getIntent().getStringExtra("livingVideoPath")).length() > 0);
        giveSurfaces(first.getWindow().getDecorView());
        AppHost.tap(first.findViewById(R.id.complete));
        assertTrue("no cooperation choice", AppHost.pumpUntil(() -> AppHost.findText(AppHost.dialogs(), "我自己来") != null, 20000));
        AppHost.tap(AppHost.findText(AppHost.dialogs(), "我自己来"));
        AppHost.pump(200);
        shadowOf(costar).receiveResult(new Intent(costar, DubbingPreviewActivity.class),
                shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        AppHost.pump(1000);
        assertEquals(List.of(secondLine), AppHost.visibleTexts(costar.findViewById(R.id.subtitleView)));
        // the line has room before the take, and beside the waiting bar while the take runs up to it
        ViewGroup subtitles = costar.findViewById(R.id.subtitleView);
        assertTrue("the second role's line has no width", subtitles.getChildAt(1).getWidth() > 0);
        AppHost.tap(costar.findViewById(R.id.record));
        assertTrue(AppHost.pumpUntil(() -> costar.isWaitAnimationFinished, 10000));
        AppHost.pump(500);
        assertTrue("no waiting bar", subtitles.getChildAt(0).isShown() && subtitles.getChildAt(0).getWidth() > 0);
        assertTrue("the second role's line has no width in its take", subtitles.getChildAt(1).getWidth() > 0);
        assertEquals(List.of(secondLine), AppHost.visibleTexts(subtitles.getChildAt(1)));

        UploadActivity upload = openUpload(waitPreview(costar));
        byte[] made = Files.readAllBytes(new File(upload.getIntent().getStringExtra("uploadfilePath")).toPath());
        send(upload, title);
        return made;
    }

    /**
     * Source 1 recorded for the 8 s after which 完成 shows, 完成, and the dub uploaded under the title; the upload's
     * result, handed back as Android does, closes the preview and then the dubbing screen.
     */
    public static void uploadAShortDub(String title) {
        DubbingActivity dubbing = dubSourceOneUntilDone();
        DubbingPreviewActivity preview = AppHost.follow(dubbing, DubbingPreviewActivity.class);
        Activity from = send(openUpload(preview), title);
        for (Activity under : new Activity[] {preview, dubbing}) {
            shadowOf(under).receiveResult(new Intent(under, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
            assertTrue(under.getClass().getSimpleName() + " stays after the upload", under.isFinishing());
            assertEquals(Config.RESULT_UPLOAD_SUCCESS, shadowOf(under).getResultCode());
            from = under;
        }
    }

    /** The preview's 完成 opens the upload screen. */
    private static UploadActivity openUpload(DubbingPreviewActivity preview) {
        giveSurfaces(preview.getWindow().getDecorView());
        AppHost.tap(preview.findViewById(R.id.complete));
        assertTrue("the preview did not open the upload screen",
                AppHost.pumpUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 20000));
        return AppHost.follow(preview, UploadActivity.class);
    }

    /**
     * The upload screen sends the dub under the title, in 搞笑, until it reads 上传成功; its dialog's 我知道了 closes
     * the dialog and the screen, with the upload's result. Returns the screen.
     */
    private static UploadActivity send(UploadActivity upload, String title) {
        AppHost.pumpUntil(() -> AppHost.findText(upload.getWindow().getDecorView(), "搞笑") != null, 10000);
        AppHost.tap(AppHost.findText(upload.getWindow().getDecorView(), "搞笑"));
        ((EditText) upload.findViewById(R.id.title)).setText(title);
        AppHost.tap(upload.findViewById(R.id.uploadbtn));
        assertTrue("the upload did not finish: " + AppHost.visibleTexts(upload.getWindow().getDecorView()), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(upload.getWindow().getDecorView()).contains("上传成功"), 20000));
        Dialog done = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog after the upload", done != null && done.isShowing());
        assertEquals("我知道了", ((TextView) done.findViewById(R.id.submit)).getText().toString());
        AppHost.tap(done.findViewById(R.id.submit));
        AppHost.pump(200);
        assertTrue("the upload's dialog stays", !done.isShowing());
        assertTrue("the upload screen stays", upload.isFinishing());
        assertEquals(Config.RESULT_UPLOAD_SUCCESS, shadowOf(upload).getResultCode());
        return upload;
    }

    /** Taps record on the costar screen: 3, 2, 1, then the camera and microphone record to the clip's end and the preview opens. */
    private static DubbingPreviewActivity recordRole(CostarActivity costar) {
        AppHost.tap(costar.findViewById(R.id.record));
        return waitPreview(costar);
    }

    private static DubbingPreviewActivity waitPreview(CostarActivity costar) {
        assertTrue("the costar screen did not open the preview",
                AppHost.pumpUntil(() -> shadowOf(costar).peekNextStartedActivity() != null, 30000));
        return AppHost.follow(costar, DubbingPreviewActivity.class);
    }

    @Test
    public void reviewAfterAPauseNearTheTakesEndPlaysTheWholeTake() {
        DubbingActivity dubbing = openSourceOne();
        DubbingLivingVideoView video = dubbing.findViewById(R.id.videoView);
        AppHost.tap(dubbing.findViewById(R.id.action));
        assertTrue(AppHost.pumpUntil(() -> video.getCurrentPosition() >= 40000, 20000));
        AppHost.tap(dubbing.findViewById(R.id.action)); // paused at 40 s of the 65 s clip
        int paused = video.getCurrentPosition();
        AppHost.tap(dubbing.findViewById(R.id.review));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(paused - 200)); // well past the clip's 65 s less the pause
        assertTrue("回听 of " + paused + " ms stopped at " + video.getCurrentPosition(), dubbing.isReviewing() && video.getCurrentPosition() >= paused - 200);
    }

    @Test
    public void thePreviewTurnedWithThePhoneKeepsItsTakeForTheUpload() throws IOException {
        AppHost.signIn("13800000001", 1);
        DubbingActivity dubbing = openSourceOne();
        AppHost.tap(dubbing.findViewById(R.id.action));
        assertTrue(AppHost.pumpUntil(() -> shadowOf(dubbing).peekNextStartedActivity() != null, 30000));
        org.robolectric.android.controller.ActivityController<DubbingPreviewActivity> shown = Robolectric.buildActivity(
                DubbingPreviewActivity.class, shadowOf(dubbing).getNextStartedActivity()).setup();
        giveSurfaces(shown.get().getWindow().getDecorView());
        AppHost.pump(2000);
        DubbingPreviewActivity preview = shown.recreate().get(); // the phone turned: back from its saved state
        giveSurfaces(preview.getWindow().getDecorView());
        AppHost.tap(preview.findViewById(R.id.complete));
        assertTrue("the turned preview did not open the upload screen",
                AppHost.pumpUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 20000));
        File produced = new File(AppHost.follow(preview, UploadActivity.class).getIntent().getStringExtra("uploadfilePath"));
        assertEquals("RIFF", new String(Files.readAllBytes(produced.toPath()), 0, 4, "ISO-8859-1")); // its take's mix, as unturned
    }

    /** Opens source 1 as the film detail screen does, dubs it to its end and returns the preview screen. */
    private static DubbingPreviewActivity dubSourceOne() {
        DubbingActivity dubbing = openSourceOne();
        // 3, 2, 1, then it records until the clip ends and opens the preview
        AppHost.tap(dubbing.findViewById(R.id.action));
        assertTrue("the dubbing screen did not open the preview",
                AppHost.pumpUntil(() -> shadowOf(dubbing).peekNextStartedActivity() != null, 30000));
        return AppHost.follow(dubbing, DubbingPreviewActivity.class);
    }

    /** Opens source 1, records until 完成 shows (8 s of sound), taps it and 确定: the dubbing screen, the preview started. */
    private static DubbingActivity dubSourceOneUntilDone() {
        DubbingActivity dubbing = openSourceOne();
        DubbingLivingVideoView video = dubbing.findViewById(R.id.videoView);
        AppHost.tap(dubbing.findViewById(R.id.action));
        assertTrue("no 完成 once 8 s are recorded", AppHost.pumpUntil(() -> dubbing.findViewById(R.id.complete).isShown(), 20000));
        assertTrue("the take ended before 完成 showed", video.isRecording());
        AppHost.tap(dubbing.findViewById(R.id.complete));
        AppHost.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit)); // 确定完成配音吗？ 确定
        assertTrue(AppHost.pumpUntil(() -> shadowOf(dubbing).peekNextStartedActivity() != null, 10000));
        return dubbing;
    }

    /** Opens source 1 as the film detail screen does, on the dubbing screen. */
    private static DubbingActivity openSourceOne() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SourcePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", "1");
        open.putExtras(bundle);
        SourcePreviewActivity source = Robolectric.buildActivity(SourcePreviewActivity.class, open).setup().get();
        assertTrue("the source preview did not load", AppHost.pumpUntil(
                () -> AppHost.visibleTexts(source.getWindow().getDecorView()).contains("疯狂动物城 朱迪与尼克"), 20000));
        AppHost.tap(source.findViewById(R.id.btnNowDubbing));
        CushionActivity cushion = AppHost.follow(source, CushionActivity.class);
        assertTrue("the source's files did not download",
                AppHost.pumpUntil(() -> shadowOf(cushion).peekNextStartedActivity() != null, 30000));
        DubbingActivity dubbing = AppHost.follow(cushion, DubbingActivity.class);
        assertTrue("the dubbing screen shows no subtitles from the server", AppHost.visibleTexts(
                dubbing.getWindow().getDecorView()).toString().contains("尼克：嘿，胡萝卜，别这么紧张嘛。"));
        return dubbing;
    }

    /** The length of a WAV file in whole seconds, rounded. */
    private static long seconds(File wav) throws IOException {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        return (b.getInt(40) * 1000L / b.getInt(28) + 500) / 1000;
    }

    /** Gives each SurfaceView its surface, as the window does on a device once the screen is laid out. */
    private static void giveSurfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                c.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1080, 608);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
