/*
 * Drives the channel screens under Robolectric and checks what they show against the server's
 * stored rows. Each test builds an activity, taps its views through AppHost, and waits with
 * pumpUntil for the expected text; the assertion fails when that wait comes back false.
 * Robolectric does not hand an activity's result back to the one that started it, so the proposal
 * and area tests take the request intent first, then pass the child's result code and intent back
 * through receiveResult. Votes and follows are read back from the server's "rels" rows, filtered
 * by their "k" kind and user_id.
 */
package com.renlevia.dubbingshow.act.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.AreaActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The channel list as the home dubbing tab opens it: a channel tapped there opens its page; a channel
 * proposed from it (after an empty name and a taken one) waits among the proposals, not the open channels, and is
 * found by the channel search, which lists no open channel, and supported there; the dialect channel's hot tab,
 * empty, is asked again when another area is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Running both before and after each test keeps a sign-in made by one test from leaking into
     * the next.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void aChannelOpensItsPage() {
        // setup() drives create, start and resume, so the list's views exist before the test reads
        // them.
        ChannelDetailActivity channels = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)).setup().get();
        View root = channels.getWindow().getDecorView();
        assertTrue("no channels: " + AppHost.visibleTexts(root), AppHost.pumpUntil(() -> AppHost.findText(root, "古风") != null, 10000));
        // The tap goes to the label's parent rather than to the label itself.
        AppHost.tap((View) AppHost.findText(root, "古风").getParent());
        AppHost.pump(200);
        ChannelActivity channel = AppHost.follow(channels, ChannelActivity.class);
        View page = channel.getWindow().getDecorView();
        assertTrue("channel page shows no films: " + AppHost.visibleTexts(page), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(page).contains("华妃怼人名场面"), 10000));
    }

    @Test
    public void aNewAreaReloadsTheEmptyHotTab() throws Exception {
        // the dialect channel, opened through the area picker; its hot tab comes back empty
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AreaActivity.class).putExtra("from", "dubbingFragment")).setup().get();
        // Opened with from=dubbingFragment, the area picker leads to the dialect channel once 北京
        // is tapped.
        AppHost.tap(AppHost.shownRow((ListView) area.findViewById(R.id.city_lv), "北京"));
        ChannelActivity channel = AppHost.follow(area, ChannelActivity.class);
        View page = channel.getWindow().getDecorView();
        AppHost.pump(2000);
        // The film is uploaded only after the hot tab's first load, so 川味掌柜 can appear only if the
        // tab is asked again. The nanoTime suffix gives each run a fresh fileId, and the title is
        // URL-encoded because it travels in a form string.
        AppHost.asUser("13800000003", "/api/Film/UploadFilm", "fileId=dialect" + System.nanoTime() + "&end=1&cooid=0&cooUid=0&sourceId=5&channel=0&hide=0&title="
                + java.net.URLEncoder.encode("川味掌柜", "UTF-8"), new byte[]{1, 2, 3});

        // another area picked from the title: the hot tab is asked again
        AppHost.tap(channel.findViewById(R.id.txtTitle));
        AppHost.pump(200);
        // The request intent is captured before following to the picker, because receiveResult
        // must be given that same intent to match the request.
        Intent asked = shadowOf(channel).peekNextStartedActivityForResult().intent;
        AreaActivity again = AppHost.follow(channel, AreaActivity.class);
        AppHost.tap(AppHost.shownRow((ListView) again.findViewById(R.id.city_lv), "成都"));
        // Picking 成都 only sets the picker's result; this call delivers it to the channel page,
        // which is what should trigger the reload.
        shadowOf(channel).receiveResult(asked, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertTrue("the hot tab is not reloaded: " + AppHost.visibleTexts(page), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(page).contains("川味掌柜"), 10000));
    }

    @Test
    public void proposeAChannelAndFindItBySearch() {
        // Seed user 2 casts the vote counted further down by user_id 2.
        AppHost.signIn("13800000002", 2);

        ChannelDetailActivity channels = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)).setup().get();
        View root = channels.getWindow().getDecorView();
        assertTrue("no channels: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).contains("古风") && AppHost.visibleTexts(root).contains("搞笑"), 10000));

        AppHost.tap(channels.findViewById(R.id.create_channel_icon));
        AppHost.pump(200);
        Intent asked = shadowOf(channels).peekNextStartedActivityForResult().intent;
        CreateChannelActivity create = AppHost.follow(channels, CreateChannelActivity.class);
        // With the name still empty, the tap must be refused locally by a toast.
        AppHost.tap(create.findViewById(R.id.btn_create_channel));
        AppHost.pump(200);
        assertEquals(create.getString(R.string.channel_name_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_create_channel_name)).setText("古风");
        // 古风 is already an open channel, so the server's refusal toast is awaited instead of a
        // local check.
        AppHost.tap(create.findViewById(R.id.btn_create_channel));
        assertTrue("a taken name is not refused", AppHost.pumpUntil(() -> "该名称太受欢迎,已被人使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) create.findViewById(R.id.et_create_channel_name)).setText("古风曲");
        AppHost.tap(create.findViewById(R.id.btn_create_channel));
        // The create screen finishing is the sign that the third name, 古风曲, was accepted.
        assertTrue("channel not proposed", AppHost.pumpUntil(create::isFinishing, 10000));

        // back on the list, the proposal waits for votes among the proposals, not among the open channels
        shadowOf(channels).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // Open channels appear as tiles under linear, and proposals as rows of list_view; the
        // checks below need 古风曲 in the second and not the first.
        View tiles = channels.findViewById(R.id.linear);
        ListView proposals = (ListView) channels.findViewById(R.id.list_view);
        assertTrue("the proposal is not listed: " + AppHost.visibleTexts(proposals), AppHost.pumpUntil(() -> AppHost.listed(proposals, "古风曲"), 10000));
        assertTrue(AppHost.visibleTexts(tiles).toString(), AppHost.visibleTexts(tiles).containsAll(List.of("搞笑", "古风", "动漫", "电影")));
        assertFalse("a proposal shown as an open channel: " + AppHost.visibleTexts(tiles), AppHost.visibleTexts(tiles).contains("古风曲"));

        AppHost.tap(channels.findViewById(R.id.search_channel_icon));
        AppHost.pump(200);
        ChannelSearchActivity search = AppHost.follow(channels, ChannelSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_key_word)).setText("古风");
        AppHost.tap(search.findViewById(R.id.btnSearch));
        assertTrue("proposed channel not found: " + AppHost.visibleTexts(search.getWindow().getDecorView()), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(search.getWindow().getDecorView()).contains("古风曲"), 10000));
        // 古风 matches the search word but is open, so it must not show up as a proposal row.
        assertFalse("the open channel is listed as a proposal", AppHost.listed((ListView) search.findViewById(R.id.search_list_view), "古风"));

        // 支持一下 on the proposal, confirmed with 坚决支持: the vote is stored and the row counts it
        View row = AppHost.shownRow((ListView) search.findViewById(R.id.search_list_view), "古风曲");
        AppHost.tap(row.findViewById(R.id.btn_support));
        // 支持一下 only opens a confirm dialog; the vote is sent by its submit button.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertTrue("the vote is not counted: " + AppHost.visibleTexts(row), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(row).containsAll(List.of("1/100", "已支持")), 10000));
        // Exactly one channel_vote row for user 2; a second stored vote for the same tap would
        // make this count 2.
        assertEquals(1, AppHost.server().rows("rels").stream().filter(r -> "channel_vote".equals(r.get("k").getAsString())
                && r.get("user_id").getAsInt() == 2).count());

        // the channel list opened again counts the stored vote as the search does
        ChannelDetailActivity again = AppHost.open(ChannelDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class));
        // A newly opened list must load the count from the server, so 1/100 and 已支持 here show the
        // vote was stored rather than only drawn on the search row.
        ListView reopened = (ListView) again.findViewById(R.id.list_view);
        assertTrue("the vote is lost on the list: " + AppHost.visibleTexts(reopened), AppHost.pumpUntil(() -> AppHost.listed(reopened, "古风曲")
                && AppHost.visibleTexts(AppHost.shownRow(reopened, "古风曲")).containsAll(List.of("1/100", "已支持")), 10000));
    }
}
