/*
 * One scenario: user 1's own UserActivity, opened with a uid extra, shows a fans count. Tapping it
 * must start MyFansActivity, which lists the fan 声优阿狸 and no empty-list hint. Its title bar must
 * put 返回 to the left of a centred title, and 返回 must finish the list. login is a package-private
 * helper that EditProfileTest also calls.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user opens his fans list from the fans count of his own space; its title bar leads back. */
@RunWith(RobolectricTestRunner.class)
public class MyFansTest {

    /**
     * Runs before and after each test, so each one starts and ends signed out.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void fansCountOpensTheFansList() {
        // seed users 2, 3 and 5 follow seed user 1
        login("13800000001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", "1");
        intent.putExtras(bundle);
        // setup runs create, start and resume, so the space starts loading its data at once.
        UserActivity mine = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        TextView fans = (TextView) mine.findViewById(R.id.fanscount);
        // startsWith is used because the count follows the 粉丝 label in the same text.
        assertTrue("own space shows no fans count", AppHost.pumpUntil(() -> fans.getText().toString().startsWith("粉丝"), 10000));
        AppHost.tap(fans);
        MyFansActivity list = AppHost.follow(mine, MyFansActivity.class);
        View rows = list.findViewById(R.id.list_view);
        boolean listed = AppHost.pumpUntil(() -> AppHost.visibleTexts(rows).contains("声优阿狸"), 10000);
        assertTrue("fan not in the fans list: " + AppHost.visibleTexts(list.getWindow().getDecorView()), listed);
        // The empty-list hint must not show once rows are present.
        assertFalse("empty-list hint beside the fans", AppHost.visibleTexts(list.getWindow().getDecorView()).contains("还没有粉丝"));
        // its title bar: 返回 on the left, the title 粉丝 centred on the same line; 返回 leaves the list
        View back = list.findViewById(R.id.btnBack), title = AppHost.shownText(list.getWindow().getDecorView(), "粉丝");
        int[] b = new int[2], t = new int[2];
        back.getLocationOnScreen(b);
        title.getLocationOnScreen(t);
        // Back's right edge must lie left of the title, and the title's top must fall strictly
        // inside the button's height. The title's centre must be within 1 of the window's centre.
        // For example, with a window width of 480 and a title width of 60, a left edge of 210
        // gives a centre of 240 and passes, while 212 gives 242 and fails.
        assertTrue("no title bar: 返回 " + b[0] + "," + b[1] + ", 粉丝 " + t[0] + "," + t[1], b[0] + back.getWidth() < t[0] && t[1] > b[1] && t[1] < b[1] + back.getHeight()
                && Math.abs(t[0] + title.getWidth() / 2 - list.getWindow().getDecorView().getWidth() / 2) <= 1);
        AppHost.tap(back);
        assertTrue("返回 does not leave the fans list", list.isFinishing());
    }

    /**
     * Only delegates to AppHost.signIn; it is package-private so other tests in this package can
     * share it.
     */
    static void login(String phone, int id) {
        AppHost.signIn(phone, id);
    }
}
