/*
 * Has a signed-in user follow and then unfollow another user from that user's space, with both
 * users seeded so that neither follows the other. The follow button's text and the fans count are
 * polled after each tap. The count must rise by exactly one on follow and return to its exact
 * starting text on unfollow. The sign-out method runs before and after the test.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user follows another user from that user's space, then unfollows him: the button
 * and the fans count follow each step.
 */
@RunWith(RobolectricTestRunner.class)
public class UnfollowUserTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void followThenUnfollowFromTheUserSpace() {
        // seed user 3 does not follow seed user 5, nor he him
        MyFansTest.login("13800000003", 3);
        // The extra "uid" of "5" opens seed user 5's space while user 3 is signed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", "5");
        intent.putExtras(bundle);
        UserActivity space = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        TextView follow = (TextView) space.findViewById(R.id.follow_status);
        TextView fans = (TextView) space.findViewById(R.id.fanscount);
        // The button text is trimmed because the layout can pad it; the button must also be on
        // screen before the first tap.
        assertTrue("space shows no follow button", AppHost.pumpUntil(() -> "关注".equals(follow.getText().toString().trim()) && follow.isShown(), 10000));
        // Keeps the fans text from before the follow, to compare against after each step.
        String before = fans.getText().toString();
        AppHost.tap(follow);
        PullToRefreshStaggeredGridView page = (PullToRefreshStaggeredGridView) space.findViewById(R.id.pulltorefresh_staggeredgrid);
        // Also waits until the page is no longer refreshing, so the count read next is the one
        // after the follow rather than a value caught mid-reload.
        assertTrue("follow not shown as done", AppHost.pumpUntil(() -> follow.getText().toString().startsWith("已关注")
                && !fans.getText().toString().equals(before) && !page.isRefreshing() && follow.isShown(), 10000));
        // The label and count are separated by two spaces; for example, "粉丝  12" before means "粉丝
        // 13" after.
        assertEquals("粉丝  " + (count(before) + 1), fans.getText().toString());
        AppHost.tap(follow);
        // Unfollowing must restore both the button text and the exact fans text from before.
        assertTrue("unfollow not shown as done: " + follow.getText(), AppHost.pumpUntil(() -> "关注".equals(follow.getText().toString().trim())
                && fans.getText().toString().equals(before), 10000));
    }

    private static int count(String fans) {
        // Strips the label and the spaces; for example, "粉丝  12" gives 12. Any other leftover text
        // makes parseInt throw.
        return Integer.parseInt(fans.replace("粉丝", "").trim());
    }
}
