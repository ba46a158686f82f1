package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 曝光 on the page of another user's public film: refused to a user without the gold it needs; the exposure
 * dialog closed once without exposing, then two films exposed, 10 gold each; the server keeps them as recommended.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmExposureTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void exposeTwoPublicFilms() {
        AppHost.signIn("13800002401", 2401);
        AppHost.tap(exposureDialog(filmPage("7", "本宫的蛋糕呢", 1)).findViewById(R.id.btn_exposure));
        assertTrue(AppHost.pumpUntil(() -> "您的金币好像不够哦~亲".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppHost.signIn("13800000003", 3);

        VideoDetailActivity page = filmPage("7", "本宫的蛋糕呢", 1);
        AppHost.tap(exposureDialog(page).findViewById(R.id.btn_close));
        AppHost.pump(200);
        assertEquals("0", recommended(7));
        expose(page);
        assertEquals("1", recommended(7));

        expose(filmPage("6", "兔子警官再出发", 2));
        assertEquals("1", recommended(6));
        assertEquals(280, AppHost.server().rows("users").stream().filter(u -> u.get("id").getAsInt() == 3).findFirst().get().get("gold").getAsInt());
    }

    /** A film's page, as a film row of a user's space opens it, once it shows the film. */
    private static VideoDetailActivity filmPage(String id, String title, long owner) {
        Bundle bundle = new Bundle();
        bundle.putString("filmtitle", title);
        bundle.putInt("privacytype", 0);
        bundle.putString("filmid", id);
        bundle.putLong("userid", owner);
        VideoDetailActivity page = AppHost.open(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtras(bundle));
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.listView);
        assertTrue("the page shows no film", AppHost.pumpUntil(() -> AppHost.visibleTexts(list).stream().anyMatch(t -> t.endsWith(title)), 10000));
        return page;
    }

    /** 曝光 tapped (again once the exposure's price has come) until its dialog opens. */
    private static Dialog exposureDialog(VideoDetailActivity page) {
        for (int i = 0; i < 3; i++) {
            AppHost.tap(page.findViewById(R.id.video_detail_exposure));
            AppHost.pump(500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof com.renlevia.dubbingshow.view.ExposureDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no exposure dialog: " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText());
    }

    private static void expose(VideoDetailActivity page) {
        Dialog dialog = exposureDialog(page);
        AppHost.tap(dialog.findViewById(R.id.btn_exposure));
        assertTrue("not exposed", AppHost.pumpUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("已曝光", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString());
    }

    /** Whether the server keeps the film as recommended (exposed). */
    private static String recommended(int film) {
        for (JsonObject row : AppHost.server().rows("films")) {
            if (row.get("id").getAsInt() == film) return row.get("is_recommend").getAsString();
        }
        return null;
    }
}
