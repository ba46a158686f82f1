package com.renlevia.dubbingshow.act.society;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.login.LoginActivity;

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
        AppHost.server();
        DubbingShowApplication.mUser = null;
        DubbingShowApplication.num = null;
        AppSdk.getInstance().setUserWrapper(null, null);
    }

    @Test
    public void leaderOpensMembersAndGoldFromTheManageScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("login failed", AppHost.pumpUntil(() -> AppSdk.getInstance().getUserid() == 1, 10000));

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
