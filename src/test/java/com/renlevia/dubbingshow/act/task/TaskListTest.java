/*
 * Signs in as seed user 5 and follows seed user 3 from his space, then opens the task list to
 * check that the follow task is done. Opening the task's box must show a 5-gold reward dialog,
 * raise user 5's stored gold by 5 and mark the task as taken. Rows are found by drawing each
 * adapter row fresh and matching its visible texts, and gold is read straight from the server's
 * users rows.
 */
package com.renlevia.dubbingshow.act.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Seed user 5 follows seed user 3 from his space; in the task list the follow task is then done,
 * its box pays its reward into his gold and the task reads as taken.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /**
     * Signing out before and after each test keeps one test's session out of the next.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void aFollowFinishesTheFollowTaskAndItsBoxPays() {
        signIn();
        Intent space = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("uid", "3");
        UserActivity user = Robolectric.buildActivity(UserActivity.class, space).setup().get();
        TextView follow = (TextView) user.findViewById(R.id.follow_status);
        // The space must start unfollowed so that this tap is the follow that completes the task.
        assertTrue(AppHost.pumpUntil(() -> follow.isShown() && "关注".equals(follow.getText().toString().trim()), 10000));
        AppHost.tap(follow);
        assertTrue(AppHost.pumpUntil(() -> follow.getText().toString().startsWith("已关注"), 10000));
        // Gold is read after the follow but before the box is opened, so the later difference is
        // the reward alone, e.g. 12.0 before means 17.0 after.
        double gold = gold();

        // act.home.DubbingFragment opens the task list with no extras
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class)).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.list_view);
        assertTrue("the follow task is not done: " + row(list, "关注一位配音达人"),
                AppHost.pumpUntil(() -> row(list, "关注一位配音达人").contains("已完成"), 15000));
        AppHost.tap(AppHost.shownRow(list, "关注一位配音达人").findViewById(R.id.task_box));
        assertTrue("no reward shown", AppHost.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
        // The dialog's message must be exactly the congratulation with the amount 5.
        assertEquals("恭喜获得 5", shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
        // The 0.001 tolerance absorbs rounding in the double gold value.
        assertEquals(gold + 5, gold(), 0.001);
        assertTrue(row(list, "关注一位配音达人").contains("已领取"));
    }

    /**
     * getMessage returns a CharSequence; String.valueOf turns it into a String for the equality
     * check.
     */
    private static String shadowMessage(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    /**
     * Inflates each adapter row with no convert view and returns the first whose visible texts
     * include brief, or null if none does.
     */
    private static View rowView(ListView list, String brief) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (AppHost.visibleTexts(v).contains(brief)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Gives an empty string when there is no adapter yet or no matching row, so contains() checks
     * simply fail and polling continues.
     */
    private static String row(ListView list, String brief) {
        View v = list.getAdapter() == null ? null : rowView(list, brief);
        return v == null ? "" : AppHost.visibleTexts(v).toString();
    }

    /**
     * Scans the users rows for id "5"; -1 is returned if he isn't stored.
     */
    private static double gold() {
        for (JsonObject u : AppHost.server().rows("users")) {
            if ("5".equals(u.get("id").getAsString())) {
                return u.get("gold").getAsDouble();
            }
        }
        return -1;
    }

    private static void signIn() {
        AppHost.signIn("13800000005", 5);
    }
}
