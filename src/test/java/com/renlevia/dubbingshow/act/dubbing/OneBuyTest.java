/*
 * Opens the one-buy list, waits for its seeded events, and taps one event's row. It then follows
 * the OneBuyActivity that the tap starts, accepts the dialog that comes up first, and polls the
 * detail page until that event's name and total show.
 */
package com.renlevia.dubbingshow.act.dubbing;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The one-buy list opens an event's detail from its row; on a mobile network the detail asks
 * first, then shows that event.
 */
@RunWith(RobolectricTestRunner.class)
public class OneBuyTest {

    /**
     * Runs before each test so that the list's requests are answered with the rows the assertions
     * name.
     */
    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void rowOfTheListOpensTheEventsDetail() {
        YypActivity list = Robolectric.buildActivity(YypActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YypActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        // Both rows are awaited because the list loads them asynchronously. Tapping before they
        // arrive would hit an empty row.
        assertTrue("no events listed: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).contains("声卡一台") && AppHost.visibleTexts(root).contains("录音耳机一副"), 20000));
        AppHost.tap(root.findViewById(R.id.rl_two));
        OneBuyActivity detail = AppHost.follow(list, OneBuyActivity.class);
        // The short pump lets the detail put up its dialog, so that ShadowDialog.getLatestDialog()
        // returns that dialog and not null.
        AppHost.pump(200);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        View droot = detail.getWindow().getDecorView();
        // "总数：100" only appears once the detail itself has loaded the event, so a bare list title
        // cannot satisfy this.
        assertTrue("the event does not show: " + AppHost.visibleTexts(droot), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(droot).contains("声卡一台") && AppHost.visibleTexts(droot).contains("总数：100"), 20000));
    }
}
