package com.renlevia.dubbingshow.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.MySocietySpaceActivity;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.PullListBar2;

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
 * A signed-in member opens 我的社团 from the Mine tab, sees his societies with their members' count and opens one's space,
 * where a 蓝V society offers its application by a picture. Its leader's 管理 opens 作品管理 and 成员管理, where he deletes a member.
 * A leader's 群聊 list no longer lists his society after he dissolves it and pulls the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MySocietyTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void listsTheSocietiesOfTheMemberAndOpensOne() {
        // seed user 2 is a member of societies 101 (萌声工作室) and 102 (声控联盟)
        AppHost.signIn("13800000002", 2);
        MySocietySpaceActivity opened = space(2, "萌声工作室", "声控联盟");

        // a 蓝V society's space offers the 蓝V application by its picture beside the description
        View apply = opened.findViewById(R.id.viewpager).findViewById(R.id.apply_img); // the cover page's, that the code shows
        assertTrue("no 蓝V application shown", AppHost.pumpUntil(apply::isShown, 10000));
        AppHost.tap(apply);
        assertEquals(AdActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());

        // its films in two columns, the right one whole: its time and counts not cut at the screen's edge
        View films = opened.findViewById(R.id.pullListBar);
        assertTrue("no films", AppHost.pumpUntil(() -> films.findViewById(R.id.convert1) != null, 10000));
        View right = ((ViewGroup) films.findViewById(R.id.convert1).getParent().getParent()).getChildAt(1);
        for (int id : new int[] {R.id.time, R.id.share_count}) {
            Rect seen = new Rect();
            right.findViewById(id).getGlobalVisibleRect(seen);
            assertEquals("cut: " + ((TextView) right.findViewById(id)).getText(), right.findViewById(id).getWidth(), seen.width());
        }
    }

    @Test
    public void leaderManagesFilmsAndMembersFromHisSpace() {
        // seed user 1 leads 萌声工作室, of members 1, 2 (声优阿狸) and 3 (咸鱼不翻身)
        AppHost.signIn("13800000001", 1);
        MySocietySpaceActivity opened = space(1, "萌声工作室");
        View manageBar = opened.findViewById(R.id.manage_tab);

        // 管理 → 作品管理: the films in edit, the bar offering the upload
        assertTrue(AppHost.pumpUntil(() -> opened.findViewById(R.id.btnRight).isShown(), 10000));
        AppHost.tap(manage(opened, "作品管理"));
        AppHost.pump(500);
        assertTrue(manageBar.isShown());
        assertEquals(opened.getString(R.string.update_work), ((TextView) opened.findViewById(R.id.submit)).getText().toString());
        AppHost.tap(opened.findViewById(R.id.cancle));
        AppHost.pump(500);

        // 管理 → 成员管理: the member rows, the leader's marked 社长 and not deletable, 声优阿狸 deleted
        AppHost.tap(manage(opened, "成员管理"));
        ListView list = ((PullListBar2) opened.findViewById(R.id.pullListBar)).getPullToRefreshListView();
        assertTrue(AppHost.pumpUntil(() -> AppHost.listed(list, "声优阿狸"), 10000));
        assertTrue(!AppHost.shownRow(list, "社长").findViewById(R.id.btnDelete).isShown());
        AppHost.tap(AppHost.shownRow(list, "声优阿狸").findViewById(R.id.btnDelete));
        AppHost.pump(200);
        AppHost.tap(AppHost.dialogs().findViewById(R.id.btnSubmit));
        assertTrue(AppHost.pumpUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!AppHost.listed(list, "声优阿狸") && AppHost.listed(list, "咸鱼不翻身"));
        for (JsonObject rel : AppHost.server().rows("rels")) {
            assertTrue(rel.toString(), !(rel.get("k").getAsString().equals("member")
                    && rel.get("user_id").getAsInt() == 2 && rel.get("target").getAsInt() == 101));
        }
    }

    @Test
    public void groupChatsEmptyOnceHisOnlySocietyIsDissolved() {
        // seed user 4 leads 声控联盟 (102) and is in no other society
        AppHost.signIn("13800000004", 4);
        // 群聊, as the private message contacts open it
        com.renlevia.dubbingshow.ui.MyGroupActivity groups = Robolectric.buildActivity(com.renlevia.dubbingshow.ui.MyGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.renlevia.dubbingshow.ui.MyGroupActivity.class)).setup().get();
        View root = groups.getWindow().getDecorView();
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("声控联盟"), 10000));

        // he dissolves it from its manage screen, then pulls the list down
        assertTrue(AppHost.dissolveSociety("102"));
        ((in.srain.cube.views.ptr.PtrFrameLayout) groups.findViewById(R.id.mysociety_lv_frame)).autoRefresh();
        assertTrue("the dissolved society is still listed",
                AppHost.pumpUntil(() -> !AppHost.visibleTexts(root).contains("声控联盟"), 10000));
    }

    /** The space's 管理 sheet and its row of the given word. */
    private static View manage(MySocietySpaceActivity space, String word) {
        AppHost.tap(space.findViewById(R.id.btnRight));
        AppHost.pump(200);
        return AppHost.findText(AppHost.dialogs(), word);
    }

    /** 我的社团 of the signed-in user, listing his societies, its 萌声工作室 tapped; the space it opens. */
    private static MySocietySpaceActivity space(int user, String... societies) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MySocietyActivity.class);
        open.putExtra("userid", user);
        MySocietyActivity mine = Robolectric.buildActivity(MySocietyActivity.class, open).setup().get();
        View root = mine.getWindow().getDecorView();
        assertTrue("societies not listed: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).containsAll(java.util.Arrays.asList(societies)), 20000));

        ListView list = ((PullListBar) root.findViewById(R.id.pullListBar)).getPullToRefreshListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object row = list.getItemAtPosition(list.getPositionForView(list.getChildAt(i)));
            if (row instanceof MySocietyItem && "萌声工作室".equals(((MySocietyItem) row).getUser_name())) {
                // its three members (users 1, 2 and 3) under 成员
                assertEquals("3", ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.member)).getText().toString());
                AppHost.tap(list.getChildAt(i));
            }
        }
        Intent space = shadowOf(mine).getNextStartedActivity();
        assertEquals(MySocietySpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(101, space.getIntExtra("societyid", 0));
        return AppHost.open(MySocietySpaceActivity.class, space);
    }
}
