/*
 * Drives two screens of the mine area under Robolectric. A signed-in user's own space must show a
 * level view whose tap leads to the level screen with the seeded figures. The CP screen must
 * refuse an ID that matches no user and go on for a real one. The same method signs out before and
 * after each test, so no session carries from one test into the next. Each check polls the UI
 * through AppHost, because the screens fill from server replies.
 */
package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.cp.UserCPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A signed-in user opens his level screen from his own space and sees his level figures; 认证CP refuses an ID of nobody. */
@RunWith(RobolectricTestRunner.class)
public class PersonalLevelTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void levelOpensFromTheOwnSpaceWithTheLevelFigures() {
        // seed user 5 (老胡配音): perform level 2, scriptwriter level 0
        MyFansTest.login("13800000005", 5);
        // The space screen takes the user id as the string extra "uid" in a bundle; "5" here is
        // the signed-in user, so this opens his own space.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", "5");
        intent.putExtras(bundle);
        UserActivity mine = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The level view is visible only once the space has loaded, so the test waits for that
        // before tapping it.
        assertTrue("own space shows no level", AppHost.pumpUntil(() -> {
            View level = mine.findViewById(R.id.level);
            return level != null && level.getVisibility() == View.VISIBLE;
        }, 10000));
        AppHost.tap(mine.findViewById(R.id.level));
        PersonalLevelActivity screen = AppHost.follow(mine, PersonalLevelActivity.class);
        // Waits on the perform-level text, then reads the texts again so the final assertion can
        // check the name and the scriptwriter level and print everything that was shown.
        boolean shown = AppHost.pumpUntil(() -> AppHost.visibleTexts(screen.getWindow().getDecorView()).contains("演绎等级LV2"), 10000);
        List<String> texts = AppHost.visibleTexts(screen.getWindow().getDecorView());
        assertTrue("no level figures: " + texts, shown && texts.contains("老胡配音") && texts.contains("制作等级LV0"));
    }

    @Test
    public void aCpIdOfNobodyIsRefusedAndAUsersIdGoesOn() {
        // nothing in the app opens 认证CP: it is opened by its plain intent
        AppHost.signIn("13800000005", 5);
        UserCPActivity cp = AppHost.open(UserCPActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserCPActivity.class));
        ((EditText) cp.findViewById(R.id.search_id)).setText("99");
        AppHost.tap(cp.findViewById(R.id.submit));
        assertTrue("an unknown ID not refused", AppHost.pumpUntil(() -> "您输入的ID有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) cp.findViewById(R.id.search_id)).setText("3");
        AppHost.tap(cp.findViewById(R.id.submit));
        // Passing means the screen shows user 3's name together with the apply button, so a real
        // ID moves on to the application step.
        assertTrue("user 3 not shown to apply", AppHost.pumpUntil(() -> AppHost.visibleTexts(cp.getWindow().getDecorView()).containsAll(List.of("咸鱼不翻身", "提交申请")), 10000));
    }
}
