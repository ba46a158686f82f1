/*
 * Drives the source list, opened with the extras of a costar invitation, as signed-in user 1. It
 * taps the dubbing button of a two-role source and checks the activity started next:
 * CushionActivity in the inviter's dubbing type, carrying the invited user's id and a roles
 * string.
 */
package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The source list opened to invite a costar (as CdFriendActivity's 邀请 puts it, iscd): the 配音 of a
 * source of two roles opens the dubbing as the inviter, with the invited user.
 */
@RunWith(RobolectricTestRunner.class)
public class CdSourcePickTest {

    /**
     * Runs both before and after each test, so each test starts signed out and leaves no session
     * behind for the next one.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void aTwoRoleSourcePickedToInviteOpensTheInvitersDubbing() {
        AppHost.signIn("13800000001", 1);
        // coo_uid and coo_uname name the invited user 2, and iscd set to true puts the list on its
        // costar path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceListActivity.class)
                .putExtra("coo_uid", 2).putExtra("coo_uname", "声优阿狸").putExtra("iscd", true).putExtra("invite", false)
                .putExtra("ccode", -1).putExtra("topicid", -1);
        SourceListActivity list = AppHost.open(SourceListActivity.class, intent);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.pullList)).getRefreshableView();
        // The list fills asynchronously from the host's server, so the main looper is pumped for
        // up to 15 s until the row appears.
        assertTrue("the two-role source is not listed", AppHost.pumpUntil(() -> AppHost.listed(rows, "武林外传 老白和小郭"), 15000));
        AppHost.tap(AppHost.shownRow(rows, "武林外传 老白和小郭").findViewById(R.id.dubbing));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        assertTrue("no dubbing opens", AppHost.pumpUntil(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null, 10000));
        Intent dubbing = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(CushionActivity.class.getName(), dubbing.getComponent().getClassName());
        assertEquals(Config.DUBBING_TYPE_CD_INVITER, dubbing.getIntExtra("dubbingtype", 0));
        assertEquals(2, dubbing.getIntExtra("coo_uid", 0));
        assertNotNull(dubbing.getStringExtra("roles"));
    }
}
