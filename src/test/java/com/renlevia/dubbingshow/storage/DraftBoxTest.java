/*
 * Drives the draft box end to end through the app's own screens: a small dub file is handed to the
 * upload screen, its save-to-draft button writes one Draft row through OrmHelper, the draft box
 * lists that row, and a long press followed by the popup's confirm removes it. Setup signs user 2
 * in by filling both the application's static user and the SDK's user wrapper, and teardown
 * replaces both so later tests start signed out. Opening the box a second time shows that the
 * delete reached storage, not just the first screen's adapter.
 */
package com.renlevia.dubbingshow.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.DraftActivity;
import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.DubbingPreviewPara;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.UploadActivity;
import com.renlevia.dubbingshow.util.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The draft box: a dub saved with the upload screen's "save to draft" button is listed in the
 * draft box (Mine tab's 草稿箱), and deleting it there (long press, confirm) removes it for good.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxTest {

    @Before
    public void signedIn() {
        // The returned server is not kept here; the call is made before any user is set.
        AppHost.server();
        // what the login screen does with the server's answer for user 2
        User user = new User();
        // The same User object goes into the application's static field and into the SDK, so both
        // hold user 2 with token t2.
        user.setUserid(2);
        user.setNickname("声优阿狸");
        user.setToken("t2");
        DubbingShowApplication.mUser = user;
        AppSdk.getInstance().setUserWrapper(user, new UserExtra());
    }

    @After
    public void signedOut() {
        // as the settings screen's sign-out leaves it
        DubbingShowApplication.mUser = null;
        // The SDK gets a fresh empty User rather than null.
        AppSdk.getInstance().setUser(new User());
    }

    @Test
    public void draftSavedOnUploadScreenIsListedAndDeletedInDraftBox() throws Exception {
        // the merged dub that the preview screen hands to the upload screen
        File dub = new File(Common.TEMP_DIR, "storage_dub.mp4");
        // mkdirs lets the write succeed when TEMP_DIR does not exist yet, and simply returns false
        // when it does.
        dub.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(dub);
        // The four bytes are placeholder content; nothing in this test reads them back.
        out.write(new byte[]{0, 1, 2, 3});
        out.close();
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
        // The save may finish after the tap, so the table is polled for up to 10000 ms; requiring
        // exactly one row also catches a double save.
        assertTrue("no draft saved", AppHost.pumpUntil(() -> OrmHelper.query(Draft.class).size() == 1, 10000));

        DraftActivity box = Robolectric.buildActivity(DraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class)).setup().get();
        AppHost.pump(200);
        ListView list = (ListView) box.findViewById(R.id.listview);
        // getChildCount counts the row views laid out after the 200 ms pump, so one child means
        // exactly one draft shown.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertTrue(AppHost.visibleTexts(row).contains("甄嬛传 华妃名场面"));

        row.performLongClick();
        // The long press is expected to show the confirm dialog as a PopupWindow, which the shadow
        // application records as its latest.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(confirm.getContentView().findViewById(R.id.btnSubmit));
        AppHost.pump(200);
        // The empty adapter and the visible nodraft view together show that the row left the list
        // and the empty state took its place.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, box.findViewById(R.id.nodraft).getVisibility());

        // A new activity reads drafts from storage again, so an empty box here means the row was
        // deleted from the table too.
        DraftActivity reopened = Robolectric.buildActivity(DraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class)).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.nodraft).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.listview).getVisibility());
    }
}
