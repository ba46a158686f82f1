/*
 * Signs seed user 1 into the app host and drives the chat screens through their real views:
 * ChatActivity for a private chat, SocietyChatActivity for society 101, and
 * PrivateMsgChatDialogActivity, with ChatNewActivity opened only signed out. The helpers chat and
 * society build each screen's intent. send types into the shared chat input, taps send and waits
 * until the line shows, and stored checks the host server's message rows to prove that a send
 * reached it. Asynchronous work is awaited by pumping the main looper until a condition holds or a
 * timeout passes.
 */
package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.society.SocietyChatActivity;
import com.renlevia.dubbingshow.entity.PrivateMsg;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.view.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Seed user 1 chats: with seed user 5 in the private chat that a user space opens (his unread seed
 * line shows, two lines sent show and are stored, a blank line is refused, a draft back from voice
 * mode keeps later edits, a pause after a recording too short takes it up no more), and in the chat of
 * his society 101 as its list opens it (its tabs still swipe after a quick second press on record); the older chat dialog keeps and shows user 2's new line and sends and shows one,
 * and opens signed out, as both chat screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The tip the private chat shows when a line is sent to a blocked user; findText matches it
     * exactly, so it must follow the app's text word for word.
     */
    private static final String BLOCKED = "你已将对方拉黑，将无法收到对方回复，请前往设置-黑名单中解除拉黑";

    /**
     * Running before as well as after means a test that fails midway still hands no signed-in user
     * to the next test.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void privateChatShowsTheUnreadLineAndSendsTwoLines() {
        signIn();
        Activity chat = chat("5", "老胡配音");
        View root = chat.getWindow().getDecorView();
        // The seed line arrives from the server after the screen opens; the failure message lists
        // what was visible at the time.
        assertTrue("the unread seed line does not show: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("你的作品很棒！"), 15000));

        // nanoTime makes each line unique, so stored cannot match a line that an earlier test left
        // on the same server.
        String one = "第一句 " + System.nanoTime(), two = "第二句 " + System.nanoTime();
        send(root, one);
        send(root, two);
        // Text of spaces only: send skips its wait for it, and the screen must refuse it with the
        // no_content toast instead of sending.
        send(root, "   ");
        assertEquals(chat.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
        // Checked against the server's messages table rather than the screen, to prove that both
        // sends reached it.
        assertTrue("the sent lines are not stored", stored("5", one) && stored("5", two));
    }

    @Test
    public void privateChatTellsOfABlockOnceTheUserIsBlocked() {
        signIn();
        Activity chat = chat("3", "咸鱼不翻身");
        View root = chat.getWindow().getDecorView();
        // Lets the screen finish its opening loads before the first send.
        AppHost.pump(1000);
        send(root, "在吗 " + System.nanoTime());
        // Before any block, a send must show no tip; findText returns null when no view holds the
        // text.
        assertTrue("a block tip shows though nobody is blocked", AppHost.findText(root, BLOCKED) == null);
        // the title bar's actions: 加入黑名单, confirmed; the chat closes
        AppHost.tap(((TitleBar) chat.findViewById(R.id.titleBar)).getRightView());
        // The latest popup window is fetched again for each tap, because the confirm step shows a
        // new popup.
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnBlackList));
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit));
        // A block that goes through finishes the chat, so isFinishing turning true is the signal
        // that it was accepted.
        assertTrue("the block was refused", AppHost.pumpUntil(chat::isFinishing, 15000));

        View again = chat("3", "咸鱼不翻身").getWindow().getDecorView();
        AppHost.pump(1000);
        ((EditText) again.findViewById(R.id.chatCommentView).findViewById(R.id.editContent)).setText("还在吗");
        AppHost.tap(again.findViewById(R.id.chatCommentView).findViewById(R.id.btn_send));
        assertTrue("no block tip: " + AppHost.visibleTexts(again), AppHost.pumpUntil(() -> AppHost.findText(again, BLOCKED) != null, 15000));
    }

    @Test
    public void aDraftBackFromVoiceModeKeepsLaterEdits() {
        signIn();
        View input = chat("5", "老胡配音").findViewById(R.id.chatCommentView);
        // Gives the new screen's input time to set up before text is typed.
        AppHost.pump(500);
        EditText edit = (EditText) input.findViewById(R.id.editContent);
        edit.setText("草稿");
        // to voice and back: the draft returns; then it is edited and the emoji panel opened and closed
        AppHost.tap(input.findViewById(R.id.btn_change_input_mode));
        AppHost.tap(input.findViewById(R.id.btn_change_input_mode));
        assertEquals("草稿", edit.getText().toString());
        edit.setText("草稿改过");
        // The emoji panel is opened and closed; the edited text, not the first draft, must remain
        // afterwards.
        AppHost.tap(input.findViewById(R.id.btn_send_smile));
        AppHost.tap(input.findViewById(R.id.btn_send_smile));
        assertEquals("草稿改过", edit.getText().toString());
    }

    @Test
    public void aPauseAfterATooShortRecordingTakesItUpNoMore() {
        signIn();
        Activity chat = chat("5", "老胡配音");
        View input = chat.findViewById(R.id.chatCommentView);
        AppHost.tap(input.findViewById(R.id.btn_change_input_mode));
        View record = input.findViewById(R.id.btn_record_voice);
        // The press is held for 600 ms of pumped time, then moved slightly and released; the
        // screen treats this as too short and shows the toast.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.pump(600);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 12, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 12, 0));
        assertEquals("录音时间太短了", ShadowToast.getTextOfLatestToast());
        // Lets any delayed work from the release run before the toast count is taken.
        AppHost.pump(1500);
        int shown = ShadowToast.shownToastCount();
        // Pausing the activity must not take up the discarded recording again; any new toast would
        // raise the count.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(chat);
        assertEquals("the short recording is taken up again: " + ShadowToast.getTextOfLatestToast(), shown, ShadowToast.shownToastCount());
    }

    /** The private chat with a user, with the extras act.mine.UserActivity puts for its chat button. */
    private static Activity chat(String userId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("relation", 3);
        // The user id goes in as a String here, while the older dialog's tests pass it as an int.
        bundle.putString("youruserid", userId);
        bundle.putString("nickname", name);
        bundle.putString("userhead", "");
        bundle.putInt("darenunion", 0);
        intent.putExtras(bundle);
        return AppHost.open(ChatActivity.class, intent);
    }

    @Test
    public void societyChatSendsALine() {
        signIn();
        Activity chat = society();
        View root = chat.getWindow().getDecorView();
        String line = "社团里说一句 " + System.nanoTime();
        send(root, line);
        // Society lines are stored with to_id g101, the youruserid that society puts in the
        // intent.
        assertTrue("the society line is not stored", stored("g101", line));
    }

    @Test
    public void societyTabsStillSwipeAfterAQuickSecondPressOnRecord() {
        signIn();
        Activity chat = society();
        View input = chat.findViewById(R.id.chatCommentView);
        AppHost.tap(input.findViewById(R.id.btn_change_input_mode));
        // Down, up, then down again with no pump in between, so the second press comes while the
        // first is still being handled; the last down is never released.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN}) {
            input.findViewById(R.id.btn_record_voice).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        AppHost.pump(200);
        // onTouchEvent returns whether the container took the down event, so true means its tabs
        // can still be swiped.
        assertTrue("the tabs no longer swipe", chat.findViewById(R.id.container).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /** The chat of society 101, with the extras act.home.SocietyListFragment puts for a society it lists (groupId as api/Union/HomeData answers it). */
    private static Activity society() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocietyChatActivity.class);
        intent.putExtra("isAdmin", true);
        intent.putExtra("unionId", "101");
        intent.putExtra("userTitle", "萌声工作室");
        intent.putExtra("chatType", ChatFragment.CHATTYPE_GROUP);
        intent.putExtra("userhead", "");
        intent.putExtra("darenunion", 1);
        intent.putExtra("youruserid", "g101");
        Activity chat = AppHost.open(SocietyChatActivity.class, intent);
        // Gives the group chat time to load before callers send or tap.
        AppHost.pump(500);
        return chat;
    }

    @Test
    public void olderChatDialogKeepsTheNewLineAndSendsOne() {
        signIn();
        // the extras adapter.PrivateMsgSessionAdapter puts for a session row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateMsgChatDialogActivity.class);
        intent.putExtra("youruserid", 2);
        intent.putExtra("yourname", "声优阿狸");
        intent.putExtra("headurl", "");
        // Built with Robolectric directly; setup runs the activity through create, start and
        // resume.
        PrivateMsgChatDialogActivity dialog = Robolectric.buildActivity(PrivateMsgChatDialogActivity.class, intent).setup().get();
        DubbingShowApplication app = (DubbingShowApplication) RuntimeEnvironment.getApplication();
        // The seed's new line from user 2 must be saved in the local finalDb for user 1, found by
        // the user pair and the seed's send time.
        assertTrue("the new line from user 2 is not kept", AppHost.pumpUntil(() -> !app.finalDb.findAllByWhere(
                PrivateMsg.class, "myuserid=1 and user_id=2 and time='2026-12-07 11:20:00'").isEmpty(), 15000));
        ListView list = ((PullToRefreshListView) dialog.findViewById(R.id.chatDialog)).getRefreshableView();
        // The row is matched on the stored content itself, a JSON string with t and c fields, not
        // on the plain sentence.
        assertTrue("the new line does not show", AppHost.listed(list, "{\"t\":1,\"c\":\"你好，可以一起合作配音吗？\"}"));

        String line = "旧窗口一句 " + System.nanoTime();
        EditText edit = (EditText) dialog.findViewById(R.id.editContent);
        edit.setText(line);
        AppHost.tap(dialog.findViewById(R.id.btnSend));
        // The input emptying out is the sign that the send went through.
        assertTrue("the input is not cleared", AppHost.pumpUntil(() -> edit.getText().length() == 0, 15000));
        // youruserid 2 makes the line's to_id "2".
        assertTrue("the line is not stored", stored("2", line));
        assertTrue("the sent line does not show", AppHost.listed(list, line));
    }

    @Test
    public void olderChatDialogOpensSignedOut() {
        // signed out, the screen takes its login path instead of reading the missing user
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateMsgChatDialogActivity.class);
        intent.putExtra("youruserid", 2);
        intent.putExtra("yourname", "声优阿狸");
        intent.putExtra("headurl", "");
        // Opened through AppHost with no user signed in.
        PrivateMsgChatDialogActivity dialog = AppHost.open(PrivateMsgChatDialogActivity.class, intent);
        AppHost.pump(500);
        // A screen that is still not finishing shows that opening it signed out did not close it.
        assertFalse("the screen closed", dialog.isFinishing());
    }

    @Test
    public void privateChatOpensSignedOut() {
        // signed out, the chat takes its login path instead of reading the missing user
        Activity chat = chat("5", "老胡配音");
        AppHost.pump(500);
        assertFalse("the screen closed", chat.isFinishing());
    }

    @Test
    public void chatScreenOpensSignedOut() {
        // the extras act.circles.CircleArticleDetailNew puts for its 发私信, signed out
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatNewActivity.class);
        intent.putExtra("relation", 0);
        intent.putExtra("youruserid", "5");
        intent.putExtra("nickname", "老胡配音");
        intent.putExtra("userhead", "");
        intent.putExtra("darenunion", 0);
        Activity chat = AppHost.open(ChatNewActivity.class, intent);
        AppHost.pump(500);
        assertFalse("the screen closed", chat.isFinishing());
    }

    /**
     * Only non-blank text waits for the line to show; blank text returns after the tap so the
     * caller can check the toast.
     */
    private static void send(View root, String text) {
        EditText edit = (EditText) root.findViewById(R.id.chatCommentView).findViewById(R.id.editContent);
        edit.setText(text);
        AppHost.tap(root.findViewById(R.id.chatCommentView).findViewById(R.id.btn_send));
        if (text.trim().length() > 0) {
            assertTrue("the sent line does not show: " + AppHost.visibleTexts(root),
                    AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains(text), 15000));
        }
        // A short pump after each send keeps the next send from running into the previous one's
        // work.
        AppHost.pump(200);
    }

    /**
     * True once any server message row from user 1 to the given id contains the text; matching by
     * contains also counts content that holds more than the typed text.
     */
    private static boolean stored(String to, String text) {
        for (JsonObject m : AppHost.server().rows("messages")) {
            if (to.equals(m.get("to_id").getAsString()) && "1".equals(m.get("user_id").getAsString())
                    && m.get("content").getAsString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void signIn() {
        // The same seed account that CdSourcePickTest signs in, user 1.
        AppHost.signIn("13800000001", 1);
    }
}
