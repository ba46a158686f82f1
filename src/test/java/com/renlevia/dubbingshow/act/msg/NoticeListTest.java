package com.renlevia.dubbingshow.act.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.ui.SystemNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Seed user 1 opens his comment notices as the news screen opens them: the comment on his film is
 * listed, his follow and invitation notices are not; the notice screen tells him that user 4 left his society.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void commentNoticesHoldOnlyComments() {
        signIn();
        // act.mine.NewsActivity / adapter.ConversationAdapter: the comment entry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftMsgActivity.class).putExtra("isGift", false);
        Activity list = Robolectric.buildActivity(GiftMsgActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue("the comment notice is not listed: " + rows(root),
                AppHost.pumpUntil(() -> rows(root).contains("朱迪的声音太像了"), 15000));
        assertFalse("other kinds are mixed in: " + rows(root), rows(root).contains("关注了你") || rows(root).contains("邀请你合作配音"));

        Activity notices = Robolectric.buildActivity(SystemNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemNoticeActivity.class)).setup().get();
        View noticeRoot = notices.getWindow().getDecorView();
        assertTrue("the notice's text is missing: " + cards(noticeRoot),
                AppHost.pumpUntil(() -> cards(noticeRoot).contains("已退出 萌声工作室 社团"), 15000));
    }

    /** The texts of the first list's rows, as its adapter draws them (the pager's list has no height here). */
    private static String rows(View root) {
        ListView list = list(root);
        List<String> out = new ArrayList<String>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(AppHost.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** The texts of the first recycler's rows, as its adapter binds them. */
    private static String cards(View root) {
        RecyclerView list = AppHost.find(root, RecyclerView.class);
        List<String> out = new ArrayList<String>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            out.addAll(AppHost.visibleTexts(holder.itemView));
        }
        return out.toString();
    }

    private static ListView list(View v) {
        return AppHost.find(v, ListView.class);
    }


    private static void signIn() {
        AppHost.signIn("13800000001", 1);
    }
}
