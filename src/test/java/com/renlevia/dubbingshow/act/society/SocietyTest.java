package com.renlevia.dubbingshow.act.society;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavio.appsdk.AppSdk;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Seed user 1 leads society 101 and is no member of society 102. In 101's space he gets the
 * leader's menu and its members; in 102's space he joins from the member tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SocietyTest {

    @Before
    @After
    public void signedOut() {
        AppHost.server();
        DubbingShowApplication.mUser = null;
        DubbingShowApplication.num = null;
        AppSdk.getInstance().setUserWrapper(null, null);
    }

    @Test
    public void leaderSeesHisMenuAndMembersThenJoinsAnotherSociety() {
        signIn();
        SocietySpaceActivity own = open(101);
        View ownRoot = own.getWindow().getDecorView();
        assertTrue("the leader gets no menu", AppHost.pumpUntil(() -> ownRoot.findViewById(R.id.btnRight).getVisibility() == View.VISIBLE, 15000));
        assertNotEquals("关注", ((TextView) ownRoot.findViewById(R.id.follow_status)).getText().toString().trim());
        ownRoot.findViewById(R.id.cooper_tab).performClick();
        assertTrue("the members are not listed: " + rows(ownRoot),
                AppHost.pumpUntil(() -> rows(ownRoot).contains("咸鱼不翻身"), 15000));
        assertFalse("a member of another society is listed", rows(ownRoot).contains("柠檬不萌"));

        SocietySpaceActivity other = open(102);
        View root = other.getWindow().getDecorView();
        AppHost.pump(1000);
        root.findViewById(R.id.cooper_tab).performClick();
        TextView join = (TextView) root.findViewById(R.id.quitlogin);
        assertTrue("no join offered", AppHost.pumpUntil(() -> root.findViewById(R.id.quit).getVisibility() == View.VISIBLE
                && "立即加入".equals(join.getText().toString()), 15000));
        join.performClick();
        assertTrue(AppHost.pumpUntil(() -> "加入社团成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        boolean member = false;
        for (JsonObject r : AppHost.server().rows("rels")) {
            member |= "member".equals(r.get("k").getAsString()) && "1".equals(r.get("user_id").getAsString())
                    && "102".equals(r.get("target").getAsString());
        }
        assertTrue("the membership is not stored", member);
    }

    /** The texts of the space's list rows, as its adapter draws them (the list has no height here). */
    private static List<String> rows(View root) {
        ListView list = find(root);
        List<String> out = new ArrayList<String>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(AppHost.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** A society's space as util.JumpUtil.jumpSocietySpace opens it. */
    private static SocietySpaceActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocietySpaceActivity.class);
        intent.putExtra("societyid", id);
        return Robolectric.buildActivity(SocietySpaceActivity.class, intent).setup().get();
    }

    private static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("login failed", AppHost.pumpUntil(() -> AppSdk.getInstance().getUserid() == 1, 10000));
    }
}
