/*
 * Drives the film detail page as seed user 4: it opens film 1 from a bare activity, waits for the
 * film's title, taps share and then the popup's report entry, picks the first reason in the reason
 * dialog and submits. The check is on the test server's "logs" table. reports() keeps only the
 * rows whose path is "report". Their count is taken before submitting, and the first new row's
 * URL-decoded content must equal the tapped reason's text.
 */
package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.JumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in user reports a film from its detail page (share window, then 举报): the reason he taps
 * is the one the server stores with the report.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmReportTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void aReportSentFromTheFilmDetailCarriesTheTappedReason() {
        AppHost.signIn("13800000004", 4);

        // A bare Activity acts as the launching screen; follow then picks up the detail activity
        // that jumpDetail started from it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpDetail(list, "1");
        ScrollVideoDetailActivity detail = AppHost.follow(list, ScrollVideoDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // Waits up to 20 s for the title, so the taps below reach a page whose data has loaded.
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(root).toString().contains("疯狂动物城"), 20000));

        AppHost.tap(root.findViewById(R.id.share));
        AppHost.pump(300);
        // Share opens a popup window rather than a dialog, so the report entry is found in the
        // latest popup Robolectric recorded.
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.report));
        AppHost.pump(300);
        Dialog reasons = ShadowDialog.getLatestDialog();
        TextView reason = (TextView) reasons.findViewById(R.id.tv_action_one);
        String word = reason.getText().toString().trim();
        // Guards the final equality, which would otherwise also match an empty reason against an
        // empty content.
        assertTrue("the reason has no word", word.length() > 0);
        // With this count, the new report is found at index before even when the log already holds
        // reports.
        int before = reports().size();
        AppHost.tap(reason);
        AppHost.pump(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertTrue("no report stored", AppHost.pumpUntil(() -> reports().size() > before, 10000));

        JsonObject report = reports().get(before);
        // The stored content is URL-encoded, so it is decoded as UTF-8 before the comparison.
        assertEquals(word, URLDecoder.decode(report.get("content").getAsString(), StandardCharsets.UTF_8));
    }

    /**
     * Rows come back in table order; a row with no "path" field would throw here.
     */
    private static List<JsonObject> reports() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : AppHost.server().rows("logs")) {
            if ("report".equals(row.get("path").getAsString())) {
                out.add(row);
            }
        }
        return out;
    }
}
