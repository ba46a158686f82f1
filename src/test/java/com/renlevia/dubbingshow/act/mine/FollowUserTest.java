package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.ChatActivity;
import com.renlevia.dubbingshow.ui.FollowAndFansActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user opens another user's space, taps its follow button, then opens his own follow
 * list from his space, under its title bar, and finds that user there; the row leads back to that user's space, whose
 * letter button opens a chat with him, and a line sent there reaches him.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUserTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void followFromTheUserSpaceThenSeeHimInTheFollowList() {
        // seed user 4 (柠檬不萌) does not follow seed user 3 (咸鱼不翻身), nor he him
        AppHost.signIn("13800000004", 4);

        UserActivity space = openSpace("3");
        TextView follow = (TextView) space.findViewById(R.id.follow_status);
        assertTrue("space shows no follow button", AppHost.pumpUntil(() -> "关注".equals(follow.getText().toString().trim()) && follow.isShown(), 10000));
        AppHost.tap(follow);
        assertTrue("follow not shown as done", AppHost.pumpUntil(() -> follow.getText().toString().startsWith("已关注"), 10000));

        UserActivity mine = openSpace("4");
        TextView follows = (TextView) mine.findViewById(R.id.followcount);
        assertTrue("own space shows no follow count", AppHost.pumpUntil(() -> follows.getText().toString().startsWith("关注") && follows.isShown(), 10000));
        AppHost.tap(follows);
        FollowAndFansActivity list = AppHost.follow(mine, FollowAndFansActivity.class);
        boolean listed = AppHost.pumpUntil(() -> AppHost.visibleTexts(list.getWindow().getDecorView()).contains("咸鱼不翻身"), 10000);
        assertTrue("followed user not in the follow list: " + AppHost.visibleTexts(list.getWindow().getDecorView()), listed);
        // its title bar: 返回 on the left, the title 关注 centred on the same line
        View back = list.findViewById(R.id.btnBack), title = AppHost.shownText(list.getWindow().getDecorView(), "关注");
        int[] b = new int[2], t = new int[2];
        back.getLocationOnScreen(b);
        title.getLocationOnScreen(t);
        assertTrue("no title bar: 返回 " + b[0] + "," + b[1] + ", 关注 " + t[0] + "," + t[1], b[0] + back.getWidth() < t[0] && t[1] > b[1] && t[1] < b[1] + back.getHeight()
                && Math.abs(t[0] + title.getWidth() / 2 - list.getWindow().getDecorView().getWidth() / 2) <= 1);

        // his row leads to his space, whose letter button (the letter picture once his info is in) opens the chat with him
        AppHost.tap(AppHost.findText(list.findViewById(R.id.social_list), "咸鱼不翻身"));
        UserActivity his = AppHost.follow(list, UserActivity.class);
        AppHost.tap(back);
        assertTrue("返回 does not leave the follow list", list.isFinishing());
        TextView letter = (TextView) his.findViewById(R.id.btnRight);
        assertTrue("his space shows no letter button", AppHost.pumpUntil(() -> letter.isShown() && letter.getText().length() == 0, 10000));
        AppHost.tap(letter);
        ChatActivity chat = AppHost.follow(his, ChatActivity.class);
        View box = chat.findViewById(R.id.chatCommentView);
        String line = "关注你了 " + System.nanoTime();
        ((EditText) box.findViewById(R.id.editContent)).setText(line);
        AppHost.tap(box.findViewById(R.id.btn_send));
        assertTrue("the line is not shown in the chat", AppHost.pumpUntil(() -> AppHost.visibleTexts(chat.getWindow().getDecorView()).contains(line), 15000));
        assertTrue("the line did not reach him", AppHost.server().rows("messages").stream().anyMatch(m -> "4".equals(m.get("user_id").getAsString())
                && "3".equals(m.get("to_id").getAsString()) && m.get("content").getAsString().contains(line)));
    }

    /** A user's space, opened with the extras util.JumpUtil.jumpUserSpace puts. */
    private static UserActivity openSpace(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }
}
