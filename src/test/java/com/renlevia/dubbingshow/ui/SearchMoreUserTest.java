package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** More users for a keyword, opened signed in with the keyword as the search screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreUserTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void keywordListsTheMatchingUsers() {
        AppHost.signIn("13800000001", 1);

        // seed users 1 (配音小王子) and 5 (老胡配音) have 配音 in their names
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMoreUserActivity.class);
        intent.putExtra("keyword", "配音");
        SearchMoreUserActivity more = Robolectric.buildActivity(SearchMoreUserActivity.class, intent).setup().get();
        boolean shown = AppHost.pumpUntil(() -> AppHost.visibleTexts(more.findViewById(R.id.list)).contains("老胡配音"), 10000);
        List<String> texts = AppHost.visibleTexts(more.findViewById(R.id.list));
        assertTrue("users missing: " + texts, shown && texts.contains("配音小王子") && !texts.contains("声优阿狸"));
    }

    @Test
    public void recommendedUsersAreListedByTheirTab() {
        AppHost.signIn("13800000001", 1);

        // 用户推荐 as the search screen opens it; each tab lists the users of its kind (darenunion): 达人 (type 1) the
        // verified dubbers, not the societies; 黄V (101) 柠檬不萌; 蓝V (100) the society 萌声工作室
        com.renlevia.dubbingshow.act.search.UserRecommendActivity recommend = AppHost.open(com.renlevia.dubbingshow.act.search.UserRecommendActivity.class,
                com.renlevia.dubbingshow.act.search.UserRecommendActivity.createIntent(RuntimeEnvironment.getApplication(), new java.util.ArrayList<>()));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) recommend.findViewById(R.id.view_pager);
        assertEquals(List.of("声优阿狸", "老胡配音"), tab(recommend, pager, R.id.ll_talent, 0));
        assertEquals(List.of("柠檬不萌"), tab(recommend, pager, R.id.ll_yellow, 1));
        assertEquals(List.of("萌声工作室"), tab(recommend, pager, R.id.ll_blue, 2));
    }

    /** The users' names that a tab lists once tapped (each row shows its name and a follow button). */
    private static List<String> tab(android.app.Activity recommend, android.support.v4.view.ViewPager pager, int tab, int page) {
        AppHost.tap(recommend.findViewById(tab));
        assertEquals(page, pager.getCurrentItem());
        android.widget.ListView list = (android.widget.ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(page).getView().findViewById(R.id.list_view);
        List<String> names = new java.util.ArrayList<>();
        AppHost.pumpUntil(() -> {
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView name = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.username);
                if (name != null) names.add(name.getText().toString());
            }
            return !names.isEmpty();
        }, 10000);
        java.util.Collections.sort(names);
        return names;
    }
}
