package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertEquals;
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

        // 用户推荐 as the search screen opens it; 达人 (type 1) lists the verified societies, 蓝V (type 100) none of them
        com.renlevia.dubbingshow.act.search.UserRecommendActivity recommend = AppHost.open(com.renlevia.dubbingshow.act.search.UserRecommendActivity.class,
                com.renlevia.dubbingshow.act.search.UserRecommendActivity.createIntent(RuntimeEnvironment.getApplication(), new java.util.ArrayList<>()));
        View pages = recommend.findViewById(R.id.view_pager);
        assertTrue("达人 lists no society: " + AppHost.visibleTexts(pages), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(pages).containsAll(List.of("萌声工作室", "声控联盟")), 10000));
        AppHost.tap(recommend.findViewById(R.id.ll_blue));
        AppHost.pump(1000);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages;
        View blue = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of("暂无数据"), AppHost.visibleTexts(blue));
    }
}
