package com.renlevia.dubbingshow.act.society;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
 * The leader of 萌声工作室 opens its manage screen as the society space does, and from it the
 * member list and the society's gold; the upload screen lists the societies he manages.
 */
@RunWith(RobolectricTestRunner.class)
public class SocietyManageTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void leaderOpensMembersAndGoldFromTheManageScreen() {
        AppHost.signIn("13800000001", 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocietyManageActivity.class);
        intent.putExtra("unionId", "101");
        intent.putExtra("space", true);
        SocietyManageActivity manage = Robolectric.buildActivity(SocietyManageActivity.class, intent).setup().get();
        View gold = manage.findViewById(R.id.gold_match);
        assertTrue("no gold entry", AppHost.pumpUntil(gold::isShown, 10000));

        manage.findViewById(R.id.society_members).performClick();
        AppHost.pump(200);
        SocietyMembersActivity members = AppHost.follow(manage, SocietyMembersActivity.class);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(members.getWindow().getDecorView()).contains("咸鱼不翻身"), 10000));

        gold.performClick();
        AppHost.pump(200);
        SocietyGoldActivity purse = AppHost.follow(manage, SocietyGoldActivity.class);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(purse.getWindow().getDecorView()).contains("1000"), 10000));

        SocietyChooseActivity choose = Robolectric.buildActivity(SocietyChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocietyChooseActivity.class)).setup().get();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(choose.getWindow().getDecorView()).contains("萌声工作室"), 10000));
    }
}
