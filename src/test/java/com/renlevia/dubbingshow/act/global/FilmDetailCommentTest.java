/*
 * Two paths lead into a film's comments. In the first, a signed-out user opens a film detail,
 * waits for the title and seeded comments, and tries to comment. That routes through the login
 * pop-up and LoginActivity, after which the login result is handed back by hand and the post is
 * sent once the community convention is accepted. In the second, a signed-in user reaches
 * VideoDetailActivity from a source's dub list, accepts the convention, inserts a smiley, and
 * posts a comment. The third test checks that a film with comments closed shows the no_danmu cover
 * and loads none. The helpers openDetail, shows and listed carry the launching and text matching
 * these share.
 */
package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.login.LoginActivity;
import com.renlevia.dubbingshow.ui.SourcePreviewActivity;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.rockerhieu.emojicon.emoji.People;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A film's detail page opened the way the app's lists open it (JumpUtil.jumpDetail), its title and
 * comments from the server stand-in, and a comment posted by a user who has to sign in first; a dub
 * opened from its source's preview with the comment composer open, and the comment sent from it listed.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmDetailCommentTest {

    /**
     * The server comes first, so the sign-out and the following screens start against it.
     */
    @Before
    public void setUp() {
        AppHost.server();
        signedOut();
    }

    @After
    public void tearDown() {
        signedOut();
    }

    @Test
    public void detailShowsFilmAndCommentsAndListsACommentPostedAfterSigningIn() {
        ScrollVideoDetailActivity detail = openDetail("1");
        View root = detail.getWindow().getDecorView();
        assertTrue("the film's title does not show: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> shows(root, "疯狂动物城 朱迪经典台词"), 20000));

        // Comments load only after this tab is tapped, so the seed comments are awaited after it.
        AppHost.tap(root.findViewById(R.id.comment));
        assertTrue("the seed comments do not show: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> shows(root, "谢谢喜欢～") && shows(root, "尼克那句笑死我了哈哈"), 20000));

        // signed out, sending opens the login pop-up; its phone entry opens the login screen
        String mine = "评论测试 " + System.nanoTime();
        ((EditText) root.findViewById(R.id.editContent)).setText(mine);
        // Signed out, this tap puts up the login pop-up instead of posting.
        AppHost.tap(root.findViewById(R.id.btn_send));
        // The pop-up is a PopupWindow rather than a Dialog, so it is reached through the
        // application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) popup.findViewById(R.id.check)).setChecked(true);
        AppHost.tap(popup.findViewById(R.id.login_mobile));
        // The intent is captured before follow() consumes it, because receiveResult below needs
        // the exact intent that was started.
        Intent toLogin = shadowOf(detail).peekNextStartedActivity();
        LoginActivity login = AppHost.follow(detail, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        AppHost.tap(login.findViewById(R.id.tv_login));
        assertTrue("login did not finish", AppHost.pumpUntil(login::isFinishing, 20000));
        // User id 1 confirms that the typed credentials signed in the intended account.
        assertEquals(1, AppSdk.getInstance().getUserid());
        // Robolectric does not deliver a finished activity's result to its caller, so the detail
        // is given the login's result code and intent here.
        shadowOf(detail).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // the first post asks the user to accept the community convention
        AppHost.tap(root.findViewById(R.id.btn_send));
        // The first post by this user opens the convention dialog rather than sending.
        Dialog convention = ShadowDialog.getLatestDialog();
        assertNotNull("no convention dialog", convention);
        AppHost.tap(convention.findViewById(R.id.btnConfirm));
        // A second tap sends the comment now that the convention is accepted.
        AppHost.tap(root.findViewById(R.id.btn_send));
        assertTrue("the posted comment is not listed: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> shows(root, mine), 20000));
    }

    @Test
    public void aDubOpenedFromItsSourceOpensTheComposerAndListsTheCommentSent() {
        AppHost.signIn("13800000001", 1);

        // a source's preview lists its dubs; one tapped opens its detail with the comment composer
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SourcePreviewActivity.class);
        // The source id travels as a String extra.
        open.putExtra("sourceid", "1");
        SourcePreviewActivity source = AppHost.open(SourcePreviewActivity.class, open);
        View dubs = source.findViewById(R.id.source_video_ll);
        assertTrue("the source lists no dubs", AppHost.pumpUntil(() -> AppHost.visibleTexts(dubs).contains("声优阿狸"), 20000));
        // The tap goes to the text's parent, the row view that carries the click handler, since
        // the TextView itself may not.
        AppHost.tap((View) AppHost.findText(dubs, "声优阿狸").getParent());
        VideoDetailActivity detail = AppHost.follow(source, VideoDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // the first time, the community convention comes first
        assertTrue("no convention dialog", AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        // Confirming the convention is what leaves the comment composer showing, which the next
        // assertion checks.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        assertTrue(root.findViewById(R.id.comment_view_compat).isShown());

        // the first page of smileys, swiped to past the stickers, starts with the set's first one
        AppHost.tap(root.findViewById(R.id.btn_send_smile));
        ViewPager smileys = (ViewPager) root.findViewById(R.id.emojiViewPager);
        // Page 1 is the first page of smileys, with the stickers on page 0.
        smileys.setCurrentItem(1);
        AppHost.pump(500);
        // ViewPager's child order does not follow page order, so the on-screen page is the child
        // whose left edge equals the current scroll. Only that page's first cell is tapped.
        for (int i = 0; i < smileys.getChildCount(); i++) {
            if (smileys.getChildAt(i).getLeft() == smileys.getScrollX()) {
                AppHost.tap(((GridView) smileys.getChildAt(i)).getChildAt(0));
            }
        }
        // An exact match means exactly one emoji was inserted, and it is People.DATA[0].
        assertEquals(People.DATA[0].getEmoji(), ((EditText) root.findViewById(R.id.editContent)).getText().toString());

        // The nano-time suffix makes the text unique on each run, so it cannot match a seed
        // comment or one from an earlier run.
        String mine = "评论测试 " + System.nanoTime();
        AppHost.tap(root.findViewById(R.id.editContent));
        ((EditText) root.findViewById(R.id.editContent)).setText(mine);
        AppHost.tap(root.findViewById(R.id.btn_send));
        ListView list = (ListView) detail.findViewById(R.id.listView);
        assertTrue("the comment is not listed", AppHost.pumpUntil(() -> listed(list, mine), 20000));
        // A successful send is expected to close the composer.
        assertFalse(root.findViewById(R.id.comment_view_compat).isShown());
        AppHost.shownRow(list, mine);
    }

    /** Whether a row of the list, as its adapter gives them, shows the text. */
    private static boolean listed(ListView list, String text) {
        // Rows are built straight from the adapter with no recycled view, so rows scrolled off
        // screen are searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppHost.visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void filmWithCommentsClosedCoversTheListAndLoadsNoComments() {
        ScrollVideoDetailActivity detail = openDetail("4");
        View root = detail.getWindow().getDecorView();
        // The title confirms the film has loaded before the comment tab is tried.
        assertTrue(AppHost.pumpUntil(() -> shows(root, "我命由我不由天"), 20000));

        AppHost.tap(root.findViewById(R.id.comment));
        // A fixed wait, because the absence of a comment cannot be polled for.
        AppHost.pump(1000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_danmu).getVisibility());
        // "燃起来了！" is a comment on film 4, so its absence shows that no comments were fetched.
        assertFalse("a closed film's comment was loaded", shows(root, "燃起来了！"));
    }

    /**
     * The film id is a String, as JumpUtil.jumpDetail takes it.
     */
    private static ScrollVideoDetailActivity openDetail(String filmId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.jumpDetail(list, filmId);
        return AppHost.follow(list, ScrollVideoDetailActivity.class);
    }

    /**
     * Substring matching lets a text that also holds extra words, such as a name before the
     * comment, still count.
     */
    private static boolean shows(View root, String text) {
        List<String> texts = AppHost.visibleTexts(root);
        for (String t : texts) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Each test starts signed out, as after a fresh install. */
    private static void signedOut() {
        // Both the application's static user and the SDK's user wrapper are cleared, because
        // either one alone could leave the app treating the user as signed in.
        DubbingShowApplication.mUser = null;
        AppSdk.getInstance().setUserWrapper(null, null);
    }
}
