package com.renlevia.dubbingshow.act.society;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

/**
 * The leader of 萌声工作室 opens its manage screen as the society space does, and from it the
 * member list and the society's gold; the upload screen lists the societies he manages. From the
 * gold screen he hands gold to a member picked in the member picker.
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

        AppHost.tap(manage.findViewById(R.id.society_members));
        AppHost.pump(200);
        SocietyMembersActivity members = AppHost.follow(manage, SocietyMembersActivity.class);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(members.getWindow().getDecorView()).contains("咸鱼不翻身"), 10000));

        AppHost.tap(gold);
        AppHost.pump(200);
        SocietyGoldActivity purse = AppHost.follow(manage, SocietyGoldActivity.class);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(purse.getWindow().getDecorView()).contains("1000"), 10000));

        SocietyChooseActivity choose = Robolectric.buildActivity(SocietyChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocietyChooseActivity.class)).setup().get();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(choose.getWindow().getDecorView()).contains("萌声工作室"), 10000));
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
        Intent toPicker = shadowOf(purse).peekNextStartedActivity();
        SocietySearchMembersActivity picker = AppHost.follow(purse, SocietySearchMembersActivity.class);
        ListView members = (ListView) picker.findViewById(R.id.society_members_lv);
        assertTrue("no member to pick", AppHost.pumpUntil(() -> row(members, "咸鱼不翻身") != null, 10000));
        AppHost.tap(row(members, "咸鱼不翻身").findViewById(R.id.tospace));
        AppHost.pump(100);
        shadowOf(purse).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.pump(100);

        Intent toHand = shadowOf(purse).peekNextStartedActivity();
        SocietyDistributionGoldActivity hand = AppHost.follow(purse, SocietyDistributionGoldActivity.class);
        assertEquals("咸鱼不翻身", ((TextView) hand.findViewById(R.id.username)).getText().toString());
        ((EditText) hand.findViewById(R.id.gold_count)).setText("2000");
        ((EditText) hand.findViewById(R.id.remark)).setText("辛苦了");
        AppHost.tap(hand.findViewById(R.id.sure));
        AppHost.pump(100);
        assertEquals("社团金币余额不足!", ShadowToast.getTextOfLatestToast());
        ((EditText) hand.findViewById(R.id.gold_count)).setText("120");
        ((EditText) hand.findViewById(R.id.remark)).setText(" ");
        AppHost.tap(hand.findViewById(R.id.sure));
        AppHost.pump(100);
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) hand.findViewById(R.id.remark)).setText("辛苦了");
        AppHost.tap(hand.findViewById(R.id.sure));
        assertTrue("the gold was not handed out", AppHost.pumpUntil(hand::isFinishing, 10000));
        shadowOf(purse).receiveResult(toHand, shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());

        assertTrue("no bill row", AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("备注：辛苦了"), 10000));
        assertEquals("880", gold.getText().toString());
        long memberGold = 0;
        for (JsonObject user : AppHost.server().rows("users")) {
            if (user.get("id").getAsInt() == 3) memberGold = user.get("gold").getAsLong();
        }
        assertEquals(420, memberGold);
    }

    /** The picker's row on screen that shows the given name. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tospace) != null && AppHost.visibleTexts(row).contains(name)) return row;
        }
        return null;
    }
}
