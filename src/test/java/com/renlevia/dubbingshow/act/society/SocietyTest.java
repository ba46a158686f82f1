/*
 * Drives three society flows under Robolectric against the server that AppHost provides. Each test
 * signs in as seed user 1 and builds the activity directly with the extras the app would put. It
 * then pumps the main looper with AppHost.pumpUntil until a view condition holds, taps, and
 * finally checks the rows the server stored (rels, unionapplies) to confirm the action landed. The
 * rows and find helpers read a list through its adapter, so they don't depend on the list being
 * laid out.
 */
package com.renlevia.dubbingshow.act.society;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Seed user 1 leads society 101 and is no member of society 102. In 101's space he gets the
 * leader's menu and its members; in 102's space he joins from the member tab. He applies to create a
 * society with three followed users invited (an empty name gets the app's own message). Once he has
 * dissolved 101, a pull on the upload screen's society list no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocietyTest {

    /**
     * Signing out both before and after each test keeps a session left by a failed test from
     * carrying into the next one.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void leaderSeesHisMenuAndMembersThenJoinsAnotherSociety() {
        signIn();
        SocietySpaceActivity own = open(101);
        View ownRoot = own.getWindow().getDecorView();
        // pumpUntil's result is asserted, so if the condition never holds within the 15 s limit
        // the test fails with this message.
        assertTrue("the leader gets no menu", AppHost.pumpUntil(() -> ownRoot.findViewById(R.id.btnRight).getVisibility() == View.VISIBLE, 15000));
        // The follow label on his own society must read anything but the unfollowed word.
        assertNotEquals("关注", ((TextView) ownRoot.findViewById(R.id.follow_status)).getText().toString().trim());
        // the films come 400 ms after the screen opens; an answer that lands after the member tab's tap is read as members
        assertTrue("no films listed", AppHost.pumpUntil(() -> rows(ownRoot).contains("我命由我不由天"), 15000));
        AppHost.tap(ownRoot.findViewById(R.id.cooper_tab));
        assertTrue("the members are not listed: " + rows(ownRoot),
                AppHost.pumpUntil(() -> rows(ownRoot).contains("咸鱼不翻身"), 15000));
        // rows() draws every adapter row, not only those on screen, so this checks the whole
        // member list for a member of society 102.
        assertFalse("a member of another society is listed", rows(ownRoot).contains("柠檬不萌"));

        SocietySpaceActivity other = open(102);
        View root = other.getWindow().getDecorView();
        // Nothing is waited for here; a fixed second of pumping lets the space load before its
        // member tab is tapped.
        AppHost.pump(1000);
        AppHost.tap(root.findViewById(R.id.cooper_tab));
        // The join button is the quitlogin text inside the quit container; both the container's
        // visibility and this text must match before it is tapped.
        TextView join = (TextView) root.findViewById(R.id.quitlogin);
        assertTrue("no join offered", AppHost.pumpUntil(() -> root.findViewById(R.id.quit).getVisibility() == View.VISIBLE
                && "立即加入".equals(join.getText().toString()), 15000));
        AppHost.tap(join);
        assertTrue(AppHost.pumpUntil(() -> "加入社团成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // member turns true if any stored rels row is a "member" relation from user 1 to target
        // 102; |= keeps it true once a row matches.
        boolean member = false;
        for (JsonObject r : AppHost.server().rows("rels")) {
            member |= "member".equals(r.get("k").getAsString()) && "1".equals(r.get("user_id").getAsString())
                    && "102".equals(r.get("target").getAsString());
        }
        assertTrue("the membership is not stored", member);
    }

    @Test
    public void createASocietyWithThreeInvitedFriends() {
        signIn();
        // he follows seed user 4 from his space, so that he has three followed users to invite
        Intent space = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("uid", "4");
        UserActivity user = Robolectric.buildActivity(UserActivity.class, space).setup().get();
        TextView follow = (TextView) user.findViewById(R.id.follow_status);
        // This wait is not asserted: if the label never fills, the follow is skipped and the later
        // check for three invitees fails instead.
        AppHost.pumpUntil(() -> follow.isShown() && follow.getText().toString().trim().length() > 0, 10000);
        // He only taps when the label reads unfollowed, so a run where user 4 is already followed
        // doesn't unfollow him.
        if ("关注".equals(follow.getText().toString().trim())) {
            AppHost.tap(follow);
            AppHost.pumpUntil(() -> follow.getText().toString().startsWith("已关注"), 10000);
        }

        // util.JumpUtil.chuangJianSheTuan
        CreatSocietyActivity create = Robolectric.buildActivity(CreatSocietyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreatSocietyActivity.class)).setup().get();
        View root = create.getWindow().getDecorView();
        assertTrue("no tags", AppHost.pumpUntil(() -> AppHost.findText(root, "古风") != null, 15000));
        // Pressed with the name still empty, next must raise the name-required toast rather than
        // advance.
        AppHost.tap(create.findViewById(R.id.next));
        assertEquals("请填写社团名称", ShadowToast.getTextOfLatestToast());
        // Waits out the one-press-a-second limit noted below so the next press is not dropped.
        AppHost.pump(1100);
        // The remainder keeps the suffix to at most five digits and varies it per run, e.g.
        // nanoTime 98765432100 gives 32100 and the name 新社团32100.
        String name = "新社团" + (System.nanoTime() % 100000);
        ((EditText) create.findViewById(R.id.society_name)).setText(name);
        AppHost.tap(AppHost.findText(root, "古风"));
        AppHost.tap(create.findViewById(R.id.next));
        // Reaching the second step shows as the next button's label changing to 完成.
        assertTrue("no next step", AppHost.pumpUntil(() -> "完成".equals(((TextView) create.findViewById(R.id.next)).getText().toString()), 15000));

        GridView grid = (GridView) create.findViewById(R.id.grid);
        // The last grid cell is the one tapped to pick invitees.
        AppHost.tap(grid.getChildAt(grid.getChildCount() - 1));
        SocietyFollowMemberActivity friends = AppHost.follow(create, SocietyFollowMemberActivity.class);
        ListView list = find(friends.getWindow().getDecorView());
        assertTrue("no follows to invite", AppHost.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3, 15000));
        AppHost.pump(300);
        // Only laid-out children are tapped, and only those whose position maps to a non-null
        // item, so a row with no item behind it is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItemAtPosition(list.getPositionForView(list.getChildAt(i))) != null) {
                AppHost.tap(list.getChildAt(i));
            }
        }
        AppHost.tap(friends.findViewById(R.id.complete));
        // Every invitee sent back must carry a head URL starting with http.
        for (com.evsavio.appsdk.modle.society.UserListBean invited : shadowOf(friends).getResultIntent()
                .<com.evsavio.appsdk.modle.society.UserListBean>getParcelableArrayListExtra("userListBean")) {
            assertTrue(invited.getUser_name() + " comes back with no head", invited.getUser_head().startsWith("http"));
        }
        // Robolectric does not pass results between activities by itself, so the friend screen's
        // result code and intent are handed to the create screen by hand.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        AppHost.pump(1100); // the screen takes one press of its button a second
        AppHost.tap(create.findViewById(R.id.next));
        assertTrue(ShadowToast.getTextOfLatestToast(), AppHost.pumpUntil(() -> "已成功申请创建社团，请等待好友同意".equals(ShadowToast.getTextOfLatestToast()), 15000));
        boolean stored = false;
        for (JsonObject a : AppHost.server().rows("unionapplies")) {
            // An application matches when its title is this run's name and user_ids splits into at
            // least four ids, e.g. "1,2,3,4" splits into 4.
            stored |= name.equals(a.get("title").getAsString()) && a.get("user_ids").getAsString().split(",").length >= 4;
        }
        assertTrue("the application is not stored", stored);
    }

    @Test
    public void theUploadListEmptiesOnceHeLeadsNoSociety() {
        signIn();
        // 原创作品上传 (util.JumpUtil) lists 萌声工作室, which he leads
        SocietyChooseActivity choose = Robolectric.buildActivity(SocietyChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocietyChooseActivity.class)).setup().get();
        View root = choose.getWindow().getDecorView();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("萌声工作室"), 10000));

        // he dissolves it from its manage screen, then pulls the upload list down
        assertTrue(AppHost.dissolveSociety("101"));
        ((in.srain.cube.views.ptr.PtrFrameLayout) choose.findViewById(R.id.ptr_frame)).autoRefresh();
        assertTrue("the dissolved society is still listed",
                AppHost.pumpUntil(() -> !AppHost.visibleTexts(root).contains("萌声工作室"), 10000));
    }

    /** The texts of the space's list rows, as its adapter draws them (the list has no height here). */
    private static List<String> rows(View root) {
        ListView list = find(root);
        List<String> out = new ArrayList<String>();
        // A missing list or adapter gives an empty result, so callers polling with pumpUntil keep
        // waiting instead of failing on null; getView with a null convert view inflates each row
        // fresh.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(AppHost.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * Depth-first search in child order that returns the first ListView under v, or null if there
     * is none.
     */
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
        // The society id goes in as an int extra under "societyid".
        intent.putExtra("societyid", id);
        return Robolectric.buildActivity(SocietySpaceActivity.class, intent).setup().get();
    }

    private static void signIn() {
        // Seed user 1 is signed in with his phone number and id.
        AppHost.signIn("13800000001", 1);
    }
}
