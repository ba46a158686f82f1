/*
 * Three scenarios run against the seeded test server. The 评论 and 赞 entries of NewsActivity each
 * open a DynamicActivity that must list the matching kind of notice, and 合作 opens
 * CooperInviterActivity with an invitation. A comment posted by one user must raise the other
 * user's unread badge on HomeActivity. Each screen is reached by tapping visible text through
 * click, then following the activity that was started. pumpUntil repeats its check until the
 * expected texts show or its timeout runs out.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.ui.CooperInviterActivity;
import com.renlevia.dubbingshow.ui.DynamicActivity;
import com.renlevia.dubbingshow.util.JumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user opens 评论 in the message centre and reads the comments left on his films, then
 * 赞 and reads the likes; an invited user opens 合作 and reads his invitations.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Runs before and after each test, so every test begins signed out and leaves no user signed
     * in.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void commentsEntryListsTheCommentNotices() {
        AppHost.signIn("13800000001", 1);

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        click(news.getWindow().getDecorView(), "评论");
        DynamicActivity comments = AppHost.follow(news, DynamicActivity.class);
        View root = comments.getWindow().getDecorView();
        // Matching against the text of the whole visibleTexts result lets a notice match even when
        // it sits inside a longer line. Both seed comments must appear.
        assertTrue("comment notices not listed: " + AppHost.visibleTexts(root), AppHost.pumpUntil(() -> AppHost.visibleTexts(root).toString().contains("朱迪的声音太像了")
                && AppHost.visibleTexts(root).toString().contains("蛋糕那句绝了"), 20000));
        // The comments screen must hold no like notices, so the two entries are expected to filter
        // by kind.
        assertFalse(AppHost.visibleTexts(root).toString().contains("赞了你的作品"));

        AppHost.pump(500);
        // The entry is tapped again on NewsActivity, which is still the starting screen, so follow
        // from news returns the newly started likes screen.
        click(news.getWindow().getDecorView(), "赞");
        DynamicActivity likes = AppHost.follow(news, DynamicActivity.class);
        View likesRoot = likes.getWindow().getDecorView();
        assertTrue("like notices not listed: " + AppHost.visibleTexts(likesRoot),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(likesRoot).toString().contains("赞了你的作品"), 20000));
    }

    @Test
    public void cooperationEntryListsTheInvitations() {
        AppHost.signIn("13800000001", 1);

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        click(news.getWindow().getDecorView(), "合作");
        View root = AppHost.follow(news, CooperInviterActivity.class).getWindow().getDecorView();
        assertTrue("invitation not listed: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).containsAll(java.util.List.of("江湖小虾", "待配：小虾")), 20000));
    }

    @Test
    public void aNewCommentCountsAsUnreadOnTheOwnersMineTab() {
        // user 1 comments on film 2 of user 2 (one unread comment notice in the seed)
        AppHost.signIn("13800000001", 1);
        // A bare Activity serves as the context for JumpUtil.jumpDetail; follow then picks up the
        // detail screen it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpDetail(from, "2");
        View detail = AppHost.follow(from, ScrollVideoDetailActivity.class).getWindow().getDecorView();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(detail).toString().contains("华妃怼人名场面"), 20000));
        AppHost.tap(detail.findViewById(R.id.comment));
        ((EditText) detail.findViewById(R.id.editContent)).setText("演得真好");
        // The first send is answered by a dialog that must be confirmed. Only the send after that
        // is expected to post the comment.
        AppHost.tap(detail.findViewById(R.id.btn_send));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm)); // the community convention
        AppHost.tap(detail.findViewById(R.id.btn_send));
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(detail).contains("演得真好"), 20000));

        AppHost.signOut();
        // User 2 owns the film, so signing in as him lets HomeActivity load his unread counts.
        AppHost.signIn("13800000002", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = (TextView) home.findViewById(R.id.msg_count);
        // The expected 2 is the seed's one unread comment notice plus the comment just posted.
        boolean two = AppHost.pumpUntil(() -> "2".equals(badge.getText().toString()), 20000);
        assertTrue("unread count: " + badge.getText(), two);
    }

    /**
     * Walks the tree depth-first and taps every TextView whose whole text equals text, each after
     * climbing to its first ancestor with a listener, or to the topmost View if none has one.
     * Several matches mean several taps, and no match taps nothing.
     */
    private static void click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View tapped = v;
            while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) {
                tapped = (View) tapped.getParent();
            }
            AppHost.tap(tapped);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                click(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
