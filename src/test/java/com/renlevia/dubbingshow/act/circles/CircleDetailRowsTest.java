package com.renlevia.dubbingshow.act.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.JumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A circle's detail page, opened as a post's circle link opens it (JumpUtil.jumpCircle), lists the
 * circle's posts: the list has room on the screen, so its rows are laid out. Its pinned post opens
 * with its title over its words, and its floor's comments show what they say. The circle's owner
 * counts its posts (帖子 3, not its floor) and opens its settings: 私密圈子 answers in words; 授权 lists the members, whose heads open their spaces, and opens the member search; the picture offers the album, and 保存 closes them.
 * A floor that the server marks with is_top 3 is shown as a floor.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailRowsTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void circleDetailShowsItsPosts() {
        AppHost.signIn("13800000001", 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpCircle(from, 1, 1);
        ActivityController<CirclesDetailActivity> detail = Robolectric.buildActivity(CirclesDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        try {
            View root = detail.get().getWindow().getDecorView();
            assertTrue("the circle's posts do not show: " + AppHost.visibleTexts(root),
                    AppHost.pumpUntil(() -> showsAPost(AppHost.visibleTexts(root).toString()), 20000));
            assertTrue("not its three posts counted", AppHost.visibleTexts(root).contains("帖子 3"));

            // the pinned post 新手怎么练气息？ (topic 1), whose floor 学到了，谢谢楼主 has two comments, the second quoting the first
            View pinned = AppHost.shownText(root, "新手怎么练气息？");
            while (!(pinned.getParent() instanceof android.widget.AdapterView)) {
                pinned = (View) pinned.getParent();
            }
            AppHost.tap(pinned);
            AppHost.pump(200);
            CircleArticleDetail post = AppHost.follow(detail.get(), CircleArticleDetail.class);
            View page = post.getWindow().getDecorView();
            assertTrue("the floor's comments say nothing: " + AppHost.visibleTexts(page), AppHost.pumpUntil(
                    () -> AppHost.visibleTexts(page).containsAll(List.of("一起加油\n//@咸鱼不翻身:坚持就是胜利", "坚持就是胜利")), 10000));
            List<String> texts = AppHost.visibleTexts(page);
            assertTrue(texts.toString(), texts.indexOf("新手怎么练气息？") < texts.indexOf("每天练习腹式呼吸十分钟，坚持一个月会有变化。"));
            // its one floor is listed once: paging on past the last floor brings no copies of it
            android.widget.ListView floors = (android.widget.ListView) post.findViewById(R.id.article_list);
            for (int i = 0; i < 3; i++) {
                floors.smoothScrollToPosition(floors.getCount() - 1);
                AppHost.pump(1000);
            }
            assertEquals(1, ((android.widget.HeaderViewListAdapter) floors.getAdapter()).getWrappedAdapter().getCount());

            AppHost.tap(AppHost.shownText(root, "设置"));
            AppHost.pump(200);
            CirclesSettingActivity settings = AppHost.follow(detail.get(), CirclesSettingActivity.class);
            AppHost.tap(settings.findViewById(R.id.btn_private_cb));
            assertTrue("私密圈子 says nothing", AppHost.pumpUntil(() -> ShadowToast.getLatestToast() != null
                    && AppHost.findText(ShadowToast.getLatestToast().getView(), "设置成功") != null, 10000));
            AppHost.tap(settings.findViewById(R.id.btn_circles_Assign));
            AppHost.pump(200);
            CirclesAssignActivity assign = AppHost.follow(settings, CirclesAssignActivity.class);
            // a member's head opens his space
            assertTrue("no member heads", AppHost.pumpUntil(() -> assign.findViewById(R.id.user_image) != null
                    && ((ImageView) assign.findViewById(R.id.user_image)).getDrawable() != null, 10000));
            AppHost.tap(assign.findViewById(R.id.user_image));
            assertNotNull("the member's space does not open", shadowOf(assign).getNextStartedActivity());
            AppHost.tap(assign.findViewById(R.id.tv_key_word_help));
            assertTrue("the member search does not open", AppHost.pumpUntil(() -> !assign.findViewById(R.id.tv_key_word_help).isShown(), 2000));
            AppHost.tap(settings.findViewById(R.id.image_circles));
            AppHost.pump(200);
            PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            AppHost.tap(choices.getContentView().findViewById(R.id.tv_photo));
            AppHost.pump(200);
            assertNotNull("the album does not open", shadowOf(settings).getNextStartedActivity());
            AppHost.tap(settings.findViewById(R.id.btn_circles_setting_save));
            assertTrue("保存 does not close the settings", AppHost.pumpUntil(settings::isFinishing, 5000));
        } finally {
            // closing the screen detaches its pull-to-refresh frame, which stops the frame's
            // scroll runnable (it re-posts itself while the looper's clock stands still)
            detail.pause().stop().destroy();
        }
    }

    @Test
    public void aFloorOfAnotherTopKindIsShown() throws Exception {
        // the server marks topic 1's floor 学到了，谢谢楼主 (topic 6) with is_top 3, a kind the floor list has a row type for
        AppHost.asUser("13800000001", "/Api/Topic/SetTopic", "topicId=6&value=3", null);
        AppHost.signIn("13800000001", 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpArticleDetail(from, 1, 1, false);
        CircleArticleDetail post = AppHost.open(CircleArticleDetail.class, shadowOf(from).getNextStartedActivity());
        View page = post.getWindow().getDecorView();
        assertTrue("the floor is not shown: " + AppHost.visibleTexts(page),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(page).contains("学到了，谢谢楼主"), 10000));
    }

    /** One of the seed posts of circle 1 (the newest come first). */
    private static boolean showsAPost(String texts) {
        return texts.contains("新手怎么练气息") || texts.contains("分享我的录音设备") || texts.contains("大叔音怎么压低声线");
    }
}
