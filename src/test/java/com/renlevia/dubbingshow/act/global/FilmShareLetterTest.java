/*
 * Signs in as seed user 1, opens film 3's detail, and from the share popup's 私信 entry reaches the
 * contact list. It checks one contact row's layout: the name view must start at or right of the
 * head view's right edge, and its top must lie above the head's bottom. It then taps that contact
 * and follows into the chat screen. sentTo scans the server's "messages" rows for one sent by user
 * 1 to a given id whose JSON mentions the film's title. That must hold for id 2 and not for id 5.
 */
package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.util.JumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user shares a film by letter from its page (share window, then 私信): the contacts
 * show each name beside its head, and the film goes to the contact tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmShareLetterTest {

    /**
     * Runs before and after, so the signed-in session never leaks into another test.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void theContactsForAFilmSharedByLetterShowNameBesideHead() {
        AppHost.signIn("13800000001", 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpDetail(from, "3");
        ScrollVideoDetailActivity detail = AppHost.follow(from, ScrollVideoDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The page is only used once its title shows, which can take up to 20 s.
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(root).toString().contains("派大星的快乐一天"), 20000));

        AppHost.tap(root.findViewById(R.id.share));
        AppHost.pump(300);
        // The share popup's letter entry is found by its visible text, not by an id.
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "私信"));
        PrivateMsgContactActivity contacts = AppHost.follow(detail, PrivateMsgContactActivity.class);
        // PullToRefreshListView wraps the real ListView; the adapter and the rows live on
        // getRefreshableView().
        ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.social_list)).getRefreshableView();
        // Waits both for an adapter and for the row, since the list fills only after the server
        // replies.
        assertTrue("no contacts", AppHost.pumpUntil(() -> list.getAdapter() != null && AppHost.listed(list, "声优阿狸"), 10000));
        View row = AppHost.shownRow(list, "声优阿狸");
        View name = row.findViewById(R.id.name);
        View head = row.findViewById(R.id.userHeadView);
        // Example: with the head's right edge at 60, a name whose left edge is 64 passes; a name
        // stacked below the head fails the top-below-bottom check.
        assertTrue("the name is not beside its head", name.getLeft() >= head.getRight() && name.getTop() < head.getBottom());

        // the second contact, under 老胡配音, gets the film
        assertTrue(AppHost.listed(list, "老胡配音"));
        AppHost.tap(AppHost.shownRow(list, "声优阿狸"));
        // The contact tap must lead into the chat screen before the sent message is looked for.
        AppHost.follow(contacts, ChatNewActivity.class);
        assertTrue("the film is not sent to 声优阿狸: " + AppHost.server().rows("messages"),
                AppHost.pumpUntil(() -> sentTo("2"), 10000));
        // Checked once, right after the message to id 2 has arrived, with no further wait.
        assertFalse("the film is sent to 老胡配音", sentTo("5"));
    }

    /**
     * Matching on m.toString() finds the title in whichever field of the row carries it.
     */
    private static boolean sentTo(String to) {
        for (JsonObject m : AppHost.server().rows("messages")) {
            if (to.equals(m.get("to_id").getAsString()) && "1".equals(m.get("user_id").getAsString())
                    && m.toString().contains("派大星的快乐一天")) {
                return true;
            }
        }
        return false;
    }
}
