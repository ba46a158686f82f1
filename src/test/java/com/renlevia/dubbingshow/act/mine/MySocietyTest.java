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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in member opens 我的社团 from the Mine tab, sees his societies with their members' count and opens one's space,
 * where a 蓝V society offers its application by a picture.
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

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MySocietyActivity.class);
        open.putExtra("userid", 2);
        MySocietyActivity mine = Robolectric.buildActivity(MySocietyActivity.class, open).setup().get();
        View root = mine.getWindow().getDecorView();
        assertTrue("societies not listed: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).contains("萌声工作室") && AppHost.visibleTexts(root).contains("声控联盟"), 20000));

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

        // a 蓝V society's space offers the 蓝V application by its picture beside the description
        MySocietySpaceActivity opened = AppHost.open(MySocietySpaceActivity.class, space);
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
}
