package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.login.LoginActivity;
import com.renlevia.dubbingshow.ui.DynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user opens 评论 in the message centre and reads the comments left on his films, then
 * 赞 and reads the likes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    @After
    public void signedOut() {
        AppHost.server();
        DubbingShowApplication.mUser = null;
        AppSdk.getInstance().setUserWrapper(null, null);
    }

    @Test
    public void commentsEntryListsTheCommentNotices() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("login failed", AppHost.pumpUntil(() -> AppSdk.getInstance().getUserid() == 1, 10000));

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        click(news.getWindow().getDecorView(), "评论");
        DynamicActivity comments = AppHost.follow(news, DynamicActivity.class);
        View root = comments.getWindow().getDecorView();
        assertTrue("comment notices not listed: " + AppHost.visibleTexts(root), AppHost.pumpUntil(() -> AppHost.visibleTexts(root).toString().contains("朱迪的声音太像了")
                && AppHost.visibleTexts(root).toString().contains("蛋糕那句绝了"), 20000));
        assertFalse(AppHost.visibleTexts(root).toString().contains("赞了你的作品"));

        AppHost.pump(500);
        click(news.getWindow().getDecorView(), "赞");
        DynamicActivity likes = AppHost.follow(news, DynamicActivity.class);
        View likesRoot = likes.getWindow().getDecorView();
        assertTrue("like notices not listed: " + AppHost.visibleTexts(likesRoot),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(likesRoot).toString().contains("赞了你的作品"), 20000));
    }

    private static void click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                click(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
