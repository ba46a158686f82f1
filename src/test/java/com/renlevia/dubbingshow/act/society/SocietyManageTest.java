/*
 * Exercises the society management screens of societies 101 and 102 under Robolectric against the
 * AppHost test server, each test signing in as a seed user and driving screens by taps and pumps.
 * Screens started from another are taken with AppHost.follow; where a started screen answers with
 * a result, the test keeps the start intent through peekNextStartedActivity and hands the result
 * back with receiveResult. Outcomes are checked on screen and in the server's rows: users for gold
 * and diamonds, rels for memberships and powers, unions for societies. The private helpers open
 * the shared screens, give a power, dissolve through the 更多 menu and look up rows and stored
 * values.
 */
package com.renlevia.dubbingshow.act.society;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

/**
 * The leader of 萌声工作室 opens its manage screen as the society space does, and from it the
 * member list and the society's gold; the upload screen lists the societies he manages. From the
 * gold screen he hands gold to a member picked in the member picker, and diamonds after deleting an
 * amount's first digit. He gives members powers from their rows' 更多 (管理 lets a member manage the
 * society in 我的社团); a leader dissolves his society. The member list's add counts the places left.
 */
@RunWith(RobolectricTestRunner.class)
public class SocietyManageTest {

    /**
     * Signing out both before and after each test keeps one test's user from leaking into the
     * next, whatever order they run in.
     */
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
        // gold_match is looked up before the society loads and then waited on until shown, which
        // marks that the manage screen has its data.
        View gold = manage.findViewById(R.id.gold_match);
        assertTrue("no gold entry", AppHost.pumpUntil(gold::isShown, 10000));

        AppHost.tap(manage.findViewById(R.id.society_members));
        // Lets the tap's start go through before follow takes the started screen.
        AppHost.pump(200);
        SocietyMembersActivity members = AppHost.follow(manage, SocietyMembersActivity.class);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(members.getWindow().getDecorView()).contains("咸鱼不翻身"), 10000));

        AppHost.tap(gold);
        AppHost.pump(200);
        SocietyGoldActivity purse = AppHost.follow(manage, SocietyGoldActivity.class);
        // 1000 is the gold society 101 starts with; the gold tests below count from it.
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(purse.getWindow().getDecorView()).contains("1000"), 10000));

        // Built with a bare intent; it must list the societies the signed-in leader manages.
        SocietyChooseActivity choose = Robolectric.buildActivity(SocietyChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocietyChooseActivity.class)).setup().get();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(choose.getWindow().getDecorView()).contains("萌声工作室"), 10000));
        // 原创作品上传: the society's row shows its picture in its place, and a tap picks the video to upload to it
        View row = AppHost.shownRow((ListView) choose.findViewById(R.id.list_view), "萌声工作室");
        // The icon must be at least 40 dp wide, converted by density: 40 px at density 1.0, 120 px
        // at 3.0.
        assertTrue("the society's picture is a dot", row.findViewById(R.id.icon).getWidth() >= 40 * row.getResources().getDisplayMetrics().density);
        AppHost.tap(row);
        // A tap on the row asks the system for content to pick, seen as the action of the next
        // started intent.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(choose).getNextStartedActivity().getAction());
    }

    @Test
    public void leaderHandsGoldToAMember() {
        AppHost.signIn("13800000001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocietyManageActivity.class);
        intent.putExtra("unionId", "101");
        intent.putExtra("space", true);
        SocietyManageActivity manage = Robolectric.buildActivity(SocietyManageActivity.class, intent).setup().get();
        View goldEntry = manage.findViewById(R.id.gold_match);
        assertTrue("no gold entry", AppHost.pumpUntil(goldEntry::isShown, 10000));
        AppHost.tap(goldEntry);
        AppHost.pump(200);
        SocietyGoldActivity purse = AppHost.follow(manage, SocietyGoldActivity.class);
        View root = purse.getWindow().getDecorView();
        TextView gold = (TextView) purse.findViewById(R.id.tv_gold);
        assertTrue(AppHost.pumpUntil(() -> "1000".equals(gold.getText().toString()), 10000));

        AppHost.tap(purse.findViewById(R.id.distribution_gold));
        AppHost.pump(200);
        // Kept before follow so the picker's result can be delivered against the intent that
        // started it.
        Intent toPicker = shadowOf(purse).peekNextStartedActivity();
        SocietySearchMembersActivity picker = AppHost.follow(purse, SocietySearchMembersActivity.class);
        ListView members = (ListView) picker.findViewById(R.id.society_members_lv);
        assertTrue("no member to pick", AppHost.pumpUntil(() -> row(members, "咸鱼不翻身") != null, 10000));
        AppHost.tap(row(members, "咸鱼不翻身").findViewById(R.id.tospace));
        AppHost.pump(100);
        // Handing the picker's result to the purse is what makes it start
        // SocietyDistributionGoldActivity for the picked member, peeked next.
        shadowOf(purse).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.pump(100);

        Intent toHand = shadowOf(purse).peekNextStartedActivity();
        SocietyDistributionGoldActivity hand = AppHost.follow(purse, SocietyDistributionGoldActivity.class);
        assertEquals("咸鱼不翻身", ((TextView) hand.findViewById(R.id.username)).getText().toString());
        ((EditText) hand.findViewById(R.id.gold_count)).setText("2000");
        ((EditText) hand.findViewById(R.id.remark)).setText("辛苦了");
        AppHost.tap(hand.findViewById(R.id.sure));
        AppHost.pump(100);
        // 2000 is more than the society's 1000, so the hand-out is refused with this toast.
        assertEquals("社团金币余额不足!", ShadowToast.getTextOfLatestToast());
        ((EditText) hand.findViewById(R.id.gold_count)).setText("120");
        ((EditText) hand.findViewById(R.id.remark)).setText(" ");
        AppHost.tap(hand.findViewById(R.id.sure));
        AppHost.pump(100);
        // A remark of a single space counts as empty.
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) hand.findViewById(R.id.remark)).setText("辛苦了");
        AppHost.tap(hand.findViewById(R.id.sure));
        assertTrue("the gold was not handed out", AppHost.pumpUntil(hand::isFinishing, 10000));
        // Delivers the hand-out screen's result so the purse reloads its balance and its bills.
        shadowOf(purse).receiveResult(toHand, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());

        assertTrue("no bill row", AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("备注：辛苦了"), 10000));
        // 1000 less the 120 handed out gives 880.
        assertEquals("880", gold.getText().toString());
        long memberGold = 0;
        for (JsonObject user : AppHost.server().rows("users")) {
            if (user.get("id").getAsInt() == 3) memberGold = user.get("gold").getAsLong();
        }
        // User 3 is the picked member; his stored gold must come to 420 once the 120 is added.
        assertEquals(420, memberGold);
    }

    @Test
    public void leaderHandsDiamondsAfterDeletingAFirstDigit() {
        AppHost.signIn("13800000001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocietyManageActivity.class);
        intent.putExtra("unionId", "101");
        intent.putExtra("space", true);
        SocietyManageActivity manage = Robolectric.buildActivity(SocietyManageActivity.class, intent).setup().get();
        View goldEntry = manage.findViewById(R.id.gold_match);
        assertTrue("no gold entry", AppHost.pumpUntil(goldEntry::isShown, 10000));
        AppHost.tap(goldEntry);
        AppHost.pump(200);
        SocietyGoldActivity purse = AppHost.follow(manage, SocietyGoldActivity.class);
        TextView gold = (TextView) purse.findViewById(R.id.tv_gold);
        assertTrue(AppHost.pumpUntil(() -> "1000".equals(gold.getText().toString()), 10000));

        // The diamond button leads through the same picker and hand-out screens as the gold one.
        AppHost.tap(purse.findViewById(R.id.distribution_diamond));
        AppHost.pump(200);
        Intent toPicker = shadowOf(purse).peekNextStartedActivity();
        SocietySearchMembersActivity picker = AppHost.follow(purse, SocietySearchMembersActivity.class);
        ListView members = (ListView) picker.findViewById(R.id.society_members_lv);
        assertTrue("no member to pick", AppHost.pumpUntil(() -> row(members, "咸鱼不翻身") != null, 10000));
        AppHost.tap(row(members, "咸鱼不翻身").findViewById(R.id.tospace));
        AppHost.pump(100);
        shadowOf(purse).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.pump(100);

        SocietyDistributionGoldActivity hand = AppHost.follow(purse, SocietyDistributionGoldActivity.class);
        EditText amount = (EditText) hand.findViewById(R.id.gold_count);
        amount.setText("5.5");
        // he takes back the first digit, the cursor just after it
        amount.setSelection(1);
        // Deleting the range 0 to 1 of 5.5 leaves .5, and the field must keep that text unchanged
        // rather than rewrite it.
        amount.getText().delete(0, 1);
        AppHost.pump(100);
        assertEquals(".5", amount.getText().toString());
        // 1.5 is the amount actually handed out.
        amount.setText("1.5");
        ((EditText) hand.findViewById(R.id.remark)).setText("辛苦了");
        AppHost.tap(hand.findViewById(R.id.sure));
        assertTrue("the diamonds were not handed out", AppHost.pumpUntil(hand::isFinishing, 10000));
        double memberDiamonds = 0;
        for (JsonObject user : AppHost.server().rows("users")) {
            if (user.get("id").getAsInt() == 3) memberDiamonds = user.get("gold2").getAsDouble();
        }
        // Diamonds are stored in the gold2 field; user 3 must hold 6.0 after receiving 1.5, within
        // 0.001 for floating-point rounding.
        assertEquals(6.0, memberDiamonds, 0.001);
    }

    @Test
    public void leaderGivesMembersPowersThatTheySee() {
        AppHost.signIn("13800000001", 1);
        SocietyMembersActivity members = membersOf101();
        ListView list = (ListView) members.findViewById(R.id.society_members_lv);

        // 管理 for 咸鱼不翻身, 漫画 for 声优阿狸, each saved from the row's 更多
        givePower(list, "咸鱼不翻身", R.id.check_box1);
        givePower(list, "声优阿狸", R.id.check_box2);
        // Each row shows its power at once: the power view for 管理 (check_box1), the comic view for
        // 漫画 (check_box2).
        assertTrue(row(list, "咸鱼不翻身").findViewById(R.id.power).isShown());
        assertTrue(row(list, "声优阿狸").findViewById(R.id.comic).isShown());
        // a harmless slip: 更多 opened again and saved unchanged only closes the dialog
        AppHost.tap(row(list, "咸鱼不翻身").findViewById(R.id.more));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.check_box1)).isChecked());
        AppHost.tap(dialog.findViewById(R.id.save));
        AppHost.pump(200);
        assertTrue(!dialog.isShowing());
        // Stored powers are strings: 1 for user 3 from check_box1, 2 for user 2 from check_box2;
        // the unchanged save left the 1 in place.
        assertEquals("1", power(3, 101));
        assertEquals("2", power(2, 101));

        // the member list, opened again, shows the stored powers
        SocietyMembersActivity again = membersOf101();
        ListView listAgain = (ListView) again.findViewById(R.id.society_members_lv);
        // The reopened list is built from the server's data, so each row must show only the view
        // of the power it holds; 声优阿狸 must not show the 管理 view.
        assertTrue(AppHost.pumpUntil(() -> row(listAgain, "咸鱼不翻身") != null
                && row(listAgain, "咸鱼不翻身").findViewById(R.id.power).isShown()
                && row(listAgain, "声优阿狸").findViewById(R.id.comic).isShown()
                && !row(listAgain, "声优阿狸").findViewById(R.id.power).isShown(), 10000));

        // in 我的社团 the member given 管理 may manage 萌声工作室; the one given 漫画 may not, nor manage 声控联盟
        AppHost.signOut();
        // User 3 was given 管理 above, so his 萌声工作室 row must offer it.
        AppHost.signIn("13800000003", 3);
        assertTrue("咸鱼不翻身 is offered no 管理", manages(mySocieties(), "萌声工作室"));
        AppHost.signOut();
        AppHost.signIn("13800000002", 2);
        MySocietyActivity2 mine = mySocieties();
        // User 2 holds only 漫画 in 101 and was given nothing in 声控联盟, so neither row offers 管理.
        assertTrue(!manages(mine, "萌声工作室") && !manages(mine, "声控联盟"));
    }

    @Test
    public void leaderLongPressesAMemberOnlyToRemoveHim() {
        AppHost.signIn("13800000001", 1);
        SocietyMembersActivity members = membersOf101();
        View tospace = row((ListView) members.findViewById(R.id.society_members_lv), "咸鱼不翻身").findViewById(R.id.tospace);
        // a finger held on the row past the long-press time, then lifted: the removal question, no space over it
        long down = android.os.SystemClock.uptimeMillis();
        // Both events share the down time; the lift carries the time after a 1000 ms pump, past
        // the long-press timeout, at the same point so it is no drag.
        tospace.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.pump(1000);
        tospace.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.pump(200);
        assertTrue("no removal question", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A null next start shows that the lift after the long press did not also act as a tap
        // that opens the member's space.
        Intent next = shadowOf(members).getNextStartedActivity();
        assertTrue("the release opened " + next, next == null);
    }

    @Test
    public void leaderDissolvesHisSociety() {
        // seed user 4 leads 声控联盟 (102), of members 4, 5 and 2
        AppHost.signIn("13800000004", 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocietyManageActivity.class);
        intent.putExtra("unionId", "102");
        intent.putExtra("space", true);
        SocietyManageActivity manage = AppHost.open(SocietyManageActivity.class, intent);
        // Both the gold entry and the 更多 button must be shown before the menu can be used.
        assertTrue("the society did not load", AppHost.pumpUntil(() -> manage.findViewById(R.id.gold_match).isShown()
                && manage.findViewById(R.id.more).isShown(), 10000));

        // 解散社团, first called off at the warning, then confirmed
        dissolve(manage, R.id.btnCancel);
        // After calling off at the warning, the unions row of 102 is still there, exactly once.
        assertEquals(1, unions(102));
        dissolve(manage, R.id.btnSubmit);
        assertTrue("not dissolved", AppHost.pumpUntil(() -> "社团解散成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, unions(102));
        // Every member relation aimed at 102 must be gone along with the society.
        for (JsonObject rel : AppHost.server().rows("rels")) {
            assertTrue(rel.toString(), !(rel.get("k").getAsString().equals("member") && rel.get("target").getAsString().equals("102")));
        }
        // The other society, 101, must be left standing.
        assertEquals(1, unions(101));

        // the members' 我的社团 no longer lists it
        AppHost.signOut();
        AppHost.signIn("13800000002", 2);
        // User 2 also belongs to 萌声工作室, so 我的社团 still loads through it while 声控联盟 must be missing.
        MySocietyActivity2 mine = mySocieties();
        assertTrue(AppHost.visibleTexts(mine.getWindow().getDecorView()).toString(),
                !AppHost.visibleTexts(mine.getWindow().getDecorView()).contains("声控联盟"));
    }

    @Test
    public void theMemberListsAddCountsThePlacesLeft() {
        // 萌声工作室 holds three members, its leader among them: 47 of its 50 places are left
        AppHost.signIn("13800000001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renlevia.dubbingshow.ui.MysocietyMemberActivity.class);
        intent.putExtra("societyid", 101);
        android.app.Activity members = AppHost.open(com.renlevia.dubbingshow.ui.MysocietyMemberActivity.class, intent);
        assertTrue("no members", AppHost.pumpUntil(() -> AppHost.visibleTexts(members.getWindow().getDecorView()).contains("咸鱼不翻身"), 10000));
        AppHost.pump(1000); // he reads the list; the society's count comes in its own answer, beside the list's
        AppHost.tap(members.findViewById(R.id.btnRight));
        AppHost.pump(300);
        // Three members in 50 places leave 50 − 3 = 47, which the invite dialog's title must show.
        assertEquals("邀请成员  还可以邀请47名成员", ((TextView) AppHost.dialogs().findViewById(R.id.txtTitle)).getText().toString());
    }

    /** The manage screen's 更多, 解散社团, and the warning's given button. */
    private static void dissolve(SocietyManageActivity manage, int button) {
        AppHost.tap(manage.findViewById(R.id.more));
        AppHost.pump(200);
        // The menu is a PopupWindow, found through the application's shadow as the latest one
        // shown.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(AppHost.findText(menu.getContentView(), "解散社团"));
        AppHost.pump(200);
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        // Callers pass btnCancel to call the dissolving off or btnSubmit to confirm it.
        AppHost.tap(warning.findViewById(button));
        AppHost.pump(300);
    }

    /** How many societies of this id the server keeps. */
    private static int unions(int id) {
        // Counts rather than finds, so callers can check 0 once the society is dissolved and 1
        // while it stands.
        int n = 0;
        for (JsonObject union : AppHost.server().rows("unions")) {
            if (union.get("id").getAsInt() == id) n++;
        }
        return n;
    }

    /** The members of 萌声工作室, as its leader opens them from its manage screen. */
    private static SocietyMembersActivity membersOf101() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocietyManageActivity.class);
        intent.putExtra("unionId", "101");
        intent.putExtra("space", true);
        SocietyManageActivity manage = AppHost.open(SocietyManageActivity.class, intent);
        // Waits for gold_match as the sign that the society has loaded before opening its members.
        assertTrue("the society did not load", AppHost.pumpUntil(() -> manage.findViewById(R.id.gold_match).isShown(), 10000));
        AppHost.tap(manage.findViewById(R.id.society_members));
        AppHost.pump(200);
        SocietyMembersActivity members = AppHost.follow(manage, SocietyMembersActivity.class);
        ListView list = (ListView) members.findViewById(R.id.society_members_lv);
        // Both names must be laid out before givePower or row can use them.
        assertTrue("no members", AppHost.pumpUntil(() -> row(list, "咸鱼不翻身") != null && row(list, "声优阿狸") != null, 10000));
        return members;
    }

    /** A member row's 更多, the given power checked in its dialog and saved. */
    private static void givePower(ListView list, String name, int box) {
        AppHost.tap(row(list, name).findViewById(R.id.more));
        AppHost.pump(200);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The tap toggles the box, so the helper gives the power only when the box starts
        // unchecked.
        AppHost.tap(dialog.findViewById(box));
        AppHost.tap(dialog.findViewById(R.id.save));
        assertTrue("the power was not saved", AppHost.pumpUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Leaves more than a second before the caller's next tap.
        AppHost.pump(1100);
    }

    /** The powers the server keeps on a member's membership. */
    private static String power(int user, int union) {
        // Returns the powers of the first member relation of this user in this union, or null when
        // there is none or it has no powers field.
        for (JsonObject rel : AppHost.server().rows("rels")) {
            if (rel.get("k").getAsString().equals("member") && rel.get("user_id").getAsInt() == user
                    && rel.get("target").getAsInt() == union) {
                return rel.has("powers") ? rel.get("powers").getAsString() : null;
            }
        }
        return null;
    }

    /** 我的社团, as JumpUtil.junmSocietyList opens it, once it lists the user's societies. */
    private static MySocietyActivity2 mySocieties() {
        // Opened with a bare intent, so it lists the societies of whoever is signed in; both users
        // checked here belong to 萌声工作室, which the wait below relies on.
        MySocietyActivity2 mine = AppHost.open(MySocietyActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MySocietyActivity2.class));
        assertTrue("no societies", AppHost.pumpUntil(() -> AppHost.visibleTexts(mine.getWindow().getDecorView()).contains("萌声工作室"), 10000));
        return mine;
    }

    /** Whether the society's row in 我的社团 offers 管理. */
    private static boolean manages(MySocietyActivity2 mine, String society) {
        View row = AppHost.shownRow((ListView) mine.findViewById(R.id.mysociety_lv), society);
        // The rl view of the row is shown only when 管理 is offered.
        return row.findViewById(R.id.rl).isShown();
    }

    /** The picker's row on screen that shows the given name. */
    private static View row(ListView list, String name) {
        // Looks only at rows laid out now, so a name off screen gives null, which is why callers
        // poll with pumpUntil; rows without a tospace view are passed over.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tospace) != null && AppHost.visibleTexts(row).contains(name)) return row;
        }
        return null;
    }
}
