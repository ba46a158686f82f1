/*
 * Checks draft sync for a VIP on Wi-Fi: the shadow connectivity manager reports a connected Wi-Fi
 * network, user 2 signs in, and a 200000-byte file is saved as a draft from the upload screen. The
 * sync service is then created and started by hand, and the test polls until the stored draft
 * carries a server id. That id fetches the draft's detail from the test server, whose title,
 * source id and downloaded video bytes must match what was saved. Signing out both before and
 * after keeps each run free of another test's user.
 */
package com.renlevia.dubbingshow.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.service.SyncDraftService;
import com.renlevia.dubbingshow.ui.UploadActivity;
import com.renlevia.dubbingshow.util.Common;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Draft sync for a VIP on Wi-Fi: a draft saved on the upload screen is sent by the sync service
 * that the home screen starts, and the server keeps it under the id that the draft then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftSyncTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void savedDraftIsUploadedAndKeptByTheServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as Wi-Fi, connected and available, since sync is described as
        // Wi-Fi only.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // seed user 2 (声优阿狸) is a VIP
        AppHost.signIn("13800000002", 2);

        File dub = new File(Common.TEMP_DIR, "sync_dub.mp4");
        dub.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dub)) {
            // With 131072-byte pieces, 200000 zero bytes split into one full piece and a second of
            // 200000 − 131072 = 68928 bytes.
            out.write(new byte[200000]); // two pieces of the sync's 128 KB
        }
        DubbingPreviewPara para = new DubbingPreviewPara();
        para.setCoopraPath("");
        Intent toUpload = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("uploadfilePath", dub.getAbsolutePath())
                .putExtra("videoPath", dub.getAbsolutePath())
                .putExtra("sourceid", "2")
                .putExtra("sourcetitle", "甄嬛传 华妃名场面")
                .putExtra("isNewVersion", 1)
                .putExtra("dubbingPreviewPara", para);
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, toUpload).setup().get();
        AppHost.tap(upload.findViewById(R.id.saveToDraft));
        assertTrue("no draft saved", AppHost.pumpUntil(() -> OrmHelper.query(Draft.class).size() == 1, 10000));

        // as the home screen starts it
        Robolectric.buildService(SyncDraftService.class, new Intent(RuntimeEnvironment.getApplication(), SyncDraftService.class))
                .create().startCommand(0, 1);
        // get(0) relies on the single draft checked above; the sync id stays at or below zero
        // until the server's id is stored, and the failure message prints the draft as it stands.
        assertTrue("draft not synced: " + OrmHelper.query(Draft.class).get(0), AppHost.pumpUntil(
                () -> OrmHelper.query(Draft.class).get(0).getSyncId() > 0, 30000));

        int id = OrmHelper.query(Draft.class).get(0).getSyncId();
        // getJSONObject("data") throws if the answer lacks that object, which fails the test with
        // an error rather than an assertion.
        JSONObject kept = new JSONObject(get(AppHost.server().url() + "/api/Film/GetDraftDetail?draftId=" + id
                + "&token=" + AppSdk.getInstance().getToken())).getJSONObject("data");
        assertEquals("甄嬛传 华妃名场面", kept.getString("title"));
        assertEquals("2", kept.getString("sourceId"));
        // The whole local file is compared byte for byte with what the server returns at videoUrl,
        // so a lost or reordered piece fails here.
        assertArrayEquals(Files.readAllBytes(dub.toPath()), getBytes(kept.getString("videoUrl")));
    }

    private static String get(String url) throws Exception {
        return new String(getBytes(url), "UTF-8");
    }

    /**
     * try-with-resources closes the stream even if reading fails; readAllBytes reads until end of
     * stream.
     */
    private static byte[] getBytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
