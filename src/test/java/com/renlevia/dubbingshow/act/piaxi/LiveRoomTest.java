package com.renlevia.dubbingshow.act.piaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Seed user 1 enters seed user 2's live room as a banner opens it: the room's chat logs in and the
 * host takes the first seat; he grabs a place in the mic queue; two lines he posts show in the room's chat and are stored, and an
 * empty line gets the app's own message. The host, seed user 2, sends a red packet of two shares
 * out of his diamonds (gold2), as the app asks him to pay, from the room's 更多 window (an empty amount
 * gets the app's message, more diamonds than he holds are refused, his gold stays, an amount typed over the selected one replaces it) and seed user 3,
 * entering, takes one share into his diamonds. The room's 私信 button lists the conversations the server holds for him.
 * A gift raises the room's 礼物 count for the host (seed user 3's, heard through the IM service) and for its sender;
 * the gift window's prices read as its names on its dark grid, and a gift's chat line holds its sender's level badge.
 * The chat's emoji panel, leafed to its second page and back, leaves the field open to typing and opens again;
 * a line in angle brackets shows as written.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
        // frames come as the clock moves, as on a phone: the chat's endless scroll to the row past
        // its last (PiaXiCommentFragment) then waits a frame each time instead of spinning in one
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void enterTheRoomAndChat() {
        signIn("13800000001", 1);
        PiaHomeActivity room = enter(1);
        View root = room.getWindow().getDecorView();
        assertTrue("the host's seat is empty: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000));
        assertNotEquals("登录直播聊天室出错，请退出重试~", ShadowToast.getTextOfLatestToast());

        // he grabs a place in the mic queue; tapping the mic again offers to leave it
        AppHost.tap(root.findViewById(R.id.home_microphone));
        assertTrue("no grab dialog", AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要抢麦吗?"), 10000));
        AppHost.pump(200);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertTrue(AppHost.pumpUntil(() -> "抢麦成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppHost.tap(root.findViewById(R.id.home_microphone));
        assertTrue("the queue does not hold him", AppHost.pumpUntil(() -> AppHost.visibleTexts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您确定要退出麦序吗?"), 10000));
        AppHost.pump(200);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));

        String one = "房间第一句 " + System.nanoTime(), two = "房间第二句 " + System.nanoTime();
        post(room, one);
        post(room, two);
        post(room, " ");
        assertEquals("请输入点什么~", ShadowToast.getTextOfLatestToast());
        int stored = 0;
        for (JsonObject c : AppHost.server().rows("livecomments")) {
            String text = c.get("content").getAsString();
            if ("1".equals(c.get("live_id").getAsString()) && (text.equals(one) || text.equals(two))) {
                stored++;
            }
        }
        assertEquals(2, stored);

        // the host puts him from the mic queue on a seat
        signIn("13800000002", 2);
        View host = enter(1).getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(host.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000);
        AppHost.tap(host.findViewById(R.id.home_microphone));
        ListView queue = (ListView) host.findViewById(R.id.mic_user_list_view).findViewById(R.id.list);
        assertTrue("he is not queued: " + rows(queue), AppHost.pumpUntil(() -> rows(queue).contains("连麦") && queue.getChildCount() > 0, 10000));
        AppHost.pump(200);
        AppHost.tap(queue.getChildAt(0).findViewById(R.id.mic_status));
        assertTrue("he is not seated: " + rows(queue), AppHost.pumpUntil(() -> rows(queue).contains("结束") && !rows(queue).contains("连麦"), 10000));
    }

    @Test
    public void theEmojiPanelOpensAgainAfterLeafingBackToItsFirstPage() {
        signIn("13800000001", 1);
        PiaHomeActivity room = enter(1);
        View root = room.getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000);
        AppHost.tap(root.findViewById(R.id.home_functions).findViewById(R.id.function_comment));
        AppHost.pump(200);
        View input = root.findViewById(R.id.post_comment_view);
        View panel = input.findViewById(R.id.pager_container);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) input.findViewById(R.id.emojiViewPager);
        AppHost.tap(input.findViewById(R.id.btn_send_smile));
        assertTrue("the emoji panel does not open", AppHost.pumpUntil(panel::isShown, 2000));
        // he leafs to the second page of emojis and back to the first, then goes back to the keyboard
        pages.setCurrentItem(1);
        AppHost.pump(300);
        pages.setCurrentItem(0);
        AppHost.pump(300);
        assertTrue("the field takes no typing on the first page", input.findViewById(R.id.editContent).isEnabled());
        AppHost.tap(input.findViewById(R.id.btn_send_smile));
        AppHost.pump(200);
        assertEquals(View.GONE, panel.getVisibility());
        AppHost.tap(input.findViewById(R.id.btn_send_smile));
        assertTrue("the emoji panel does not open again", AppHost.pumpUntil(panel::isShown, 2000));
    }

    @Test
    public void aLineWithAngleBracketsShowsAsWritten() {
        signIn("13800000001", 1);
        PiaHomeActivity room = enter(1);
        View root = room.getWindow().getDecorView();
        assertTrue("the host's seat is empty: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000));
        // the line is shown as he wrote it, its brackets and the words between them kept
        post(room, "<新人报到> 大家好 " + System.nanoTime());
    }

    @Test
    public void theRoomsLetterButtonListsHisConversations() {
        signIn("13800000001", 1);
        PiaHomeActivity room = enter(1);
        AppHost.pump(2000);
        AppHost.tap(room.findViewById(R.id.function_private_msg));
        PiaNewMssageActivity letters = AppHost.follow(room, PiaNewMssageActivity.class);
        View root = letters.getWindow().getDecorView();
        assertTrue("his conversations are not listed: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("你的作品很棒！"), 15000));
    }

    @Test
    public void aRedPacketIsPaidAndAnotherUserTakesAShare() {
        signIn("13800000002", 2);
        PiaHomeActivity room = enter(1);
        View root = room.getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000);
        double diamonds = balance("2", "gold2"), gold = balance("2", "gold");
        AppHost.pump(200);
        AppHost.tap(root.findViewById(R.id.home_functions).findViewById(R.id.function_more));
        AppHost.pump(300);
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.red_packet_button));
        AppHost.pump(300);
        View form = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("GenerateRadPacketDialog")).getView();
        AppHost.tap(form.findViewById(R.id.generate_red_packet));
        AppHost.pump(200);
        assertEquals("请输入金额~", ShadowToast.getTextOfLatestToast());
        pay(form, "20", "2");
        assertTrue("more diamonds than he holds are taken", AppHost.pumpUntil(() -> "钻石不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(diamonds, balance("2", "gold2"), 0.001);
        pay(form, "10", "2");
        assertTrue("the red packet does not show in the room",
                AppHost.pumpUntil(() -> root.findViewById(R.id.red_packet_btn).getVisibility() == View.VISIBLE, 15000));
        assertEquals("diamonds not taken", diamonds - 10, balance("2", "gold2"), 0.001);
        assertEquals("gold taken", gold, balance("2", "gold"), 0.001);

        // seed user 3 enters and takes one of the two shares
        signIn("13800000003", 3);
        double before = balance("3", "gold2");
        PiaHomeActivity other = enter(1);
        View otherRoot = other.getWindow().getDecorView();
        assertTrue("the red packet is not offered on entering",
                AppHost.pumpUntil(() -> otherRoot.findViewById(R.id.red_packet_btn).getVisibility() == View.VISIBLE, 15000));
        AppHost.pump(200);
        assertTrue("the red packet does not open", AppHost.pumpUntil(() -> {
            if (other.getSupportFragmentManager().findFragmentByTag("openDialog") == null) {
                AppHost.tap(otherRoot.findViewById(R.id.red_packet_btn));
                other.getSupportFragmentManager().executePendingTransactions();
            }
            return other.getSupportFragmentManager().findFragmentByTag("openDialog") != null;
        }, 10000));
        View open = ((DialogFragment) other.getSupportFragmentManager().findFragmentByTag("openDialog")).getView();
        assertTrue("the red packet cannot be opened",
                AppHost.pumpUntil(() -> open.findViewById(R.id.open_red_packet_btn).getVisibility() == View.VISIBLE, 15000));
        AppHost.pump(200);
        AppHost.tap(open.findViewById(R.id.open_red_packet_btn));
        assertTrue("the share is not paid", AppHost.pumpUntil(() -> Math.abs(balance("3", "gold2") - before - 5) < 0.001, 15000));
    }

    @Test
    public void anAmountTypedOverTheSelectedOneReplacesIt() {
        signIn("13800000002", 2);
        PiaHomeActivity room = enter(1);
        View root = room.getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000);
        AppHost.pump(200);
        AppHost.tap(root.findViewById(R.id.home_functions).findViewById(R.id.function_more));
        AppHost.pump(300);
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.red_packet_button));
        AppHost.pump(300);
        View form = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("GenerateRadPacketDialog")).getView();
        EditText cash = (EditText) form.findViewById(R.id.cash_num);
        type(cash, "20");
        assertEquals("20", cash.getText().toString());
        cash.selectAll();
        type(cash, "10");
        assertEquals("the amount typed over the selected one is not what he typed", "10", cash.getText().toString());
    }

    /** Types each character over the field's selection, as the keyboard does. */
    private static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            Editable e = edit.getText();
            int start = Selection.getSelectionStart(e), end = Selection.getSelectionEnd(e), before = e.length();
            e.replace(start, end, String.valueOf(c));
            // the cursor goes after what the field took in
            Selection.setSelection(e, start + e.length() - before + end - start);
        }
    }

    @Test
    public void aGiftRaisesTheRoomsCountForHostAndSender() throws Exception {
        signIn("13800000002", 2);
        View host = enter(1).getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(host).contains("声优阿狸"), 15000);
        AppHost.pump(1000);
        AppHost.asUser("13800000003", "/api/live/SendGifts", "liveId=1&gift_code=g2&gift_count="
                + java.net.URLEncoder.encode("[{\"userId\":2,\"count\":1,\"serial\":1,\"s_code\":1}]", "UTF-8"), null);
        assertTrue("the host does not hear of the gift", AppHost.pumpUntil(() -> AppHost.visibleTexts(host).contains("礼物 530"), 15000));

        signIn("13800000001", 1);
        View root = enter(1).getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000);
        AppHost.tap(root.findViewById(R.id.home_functions).findViewById(R.id.function_send_gift));
        AppHost.pump(500);
        View gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View gift = ((ViewGroup) gifts.findViewById(R.id.grid_view)).getChildAt(2);
        assertEquals("the price does not read as the name on the dark grid", ((TextView) gift.findViewById(R.id.gift_name)).getCurrentTextColor(),
                ((TextView) gift.findViewById(R.id.gift_value)).getCurrentTextColor());
        AppHost.tap(gift); // 棒棒糖, 5 gold, to the host alone seated
        AppHost.tap(gifts.findViewById(R.id.confirm2));
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("礼物 535"), 10000));
        // a gift's line in the chat: the sender's level badge stands in the line, no taller than its words
        ListView chat = list(root.findViewById(R.id.home_comment_layout));
        assertTrue("no gift line: " + rows(chat), AppHost.pumpUntil(() -> giftLine(chat) != null, 10000));
        TextView line = giftLine(chat);
        int badge = ((Spanned) line.getText()).getSpans(0, 1, ImageSpan.class)[0].getDrawable().getBounds().height();
        Paint.FontMetricsInt words = line.getPaint().getFontMetricsInt();
        assertTrue("the badge is " + badge + "px high in a line of " + (words.bottom - words.top), badge <= words.bottom - words.top);
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: some pictures of the first rain still fall as the second begins
    public void aGoldRainSentTwiceKeepsTwentyPicturesFalling() throws Exception {
        signIn("13800000001", 1);
        PiaHomeActivity room = enter(1);
        View root = room.getWindow().getDecorView();
        AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 15000);
        ViewGroup rain = (ViewGroup) root.findViewById(R.id.gold_anim_layout);
        // seed user 3 sends the host the gold rain (一掷千金) twice in a row: the IM service hands the room each gift
        // as the stand-in's SendGifts words it; the second rain falls 1 s after the first one's time is up
        org.json.JSONObject gift = new org.json.JSONObject("{'t':5,'uid':3,'uname':'咸鱼不翻身','uimg':'/files/head3.png','pl':0,'cp':30,'badge':'',"
                + "'anim':10,'unit':'个','img':'/files/gift1.png','gn':'一掷千金','gv':100,'lid':1}")
                .put("v", "[{\"userId\":2,\"count\":1,\"uid\":2,\"uname\":\"声优阿狸\"}]");
        MessageManager.getInstance().directDelivery(gift);
        MessageManager.getInstance().directDelivery(gift);
        // the clock moves on its own: each frame is a step of the fall
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("pictures falling in the first rain", 20, falling(rain));
        assertTrue("the first rain does not end", AppHost.pumpUntil(() -> falling(rain) == 0, 30000));
        assertTrue("the second rain does not fall", AppHost.pumpUntil(() -> falling(rain) > 0, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("pictures falling in the second rain", 20, falling(rain));
    }

    /** The rain's pictures but its bottom one, which has no size of its own. */
    private static int falling(ViewGroup rain) {
        int n = 0;
        for (int i = 0; i < rain.getChildCount(); i++) {
            if (rain.getChildAt(i).getLayoutParams().width > 0) {
                n++;
            }
        }
        return n;
    }

    private static void pay(View form, String diamonds, String count) {
        ((EditText) form.findViewById(R.id.cash_num)).setText(diamonds);
        ((EditText) form.findViewById(R.id.people_num)).setText(count);
        AppHost.tap(form.findViewById(R.id.generate_red_packet));
        assertTrue(AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确定要支付" + diamonds + "钻石吗?") != null, 5000));
        AppHost.pump(200);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
    }

    private static double balance(String user, String field) {
        for (JsonObject u : AppHost.server().rows("users")) {
            if (user.equals(u.get("id").getAsString())) {
                return u.get(field).getAsDouble();
            }
        }
        return -1;
    }

    private static void post(PiaHomeActivity room, String text) {
        View root = room.getWindow().getDecorView();
        View input = root.findViewById(R.id.post_comment_view);
        if (!input.isShown()) {
            // the input stays open after a line is sent, over the bottom bar
            AppHost.tap(root.findViewById(R.id.home_functions).findViewById(R.id.function_comment));
            AppHost.pump(200);
        }
        EditText edit = (EditText) input.findViewById(R.id.editContent);
        edit.setText(text);
        AppHost.pump(100);
        AppHost.tap(input.findViewById(R.id.btn_send));
        if (text.trim().length() > 0) {
            ListView chat = list(root.findViewById(R.id.home_comment_layout));
            assertTrue("the line does not show in the room: " + rows(chat),
                    AppHost.pumpUntil(() -> rows(chat).toString().contains(text), 15000));
            assertEquals("the input is not cleared", 0, edit.getText().length());
        }
        AppHost.pump(200);
    }

    /** The texts of a list's rows, as its adapter draws them (also the rows scrolled out of sight). */
    private static List<String> rows(ListView chat) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; chat.getAdapter() != null && i < chat.getAdapter().getCount(); i++) {
            out.addAll(AppHost.visibleTexts(chat.getAdapter().getView(i, null, chat)));
        }
        return out;
    }

    /** A gift's line in the chat, as its adapter draws it; null if none. */
    private static TextView giftLine(ListView chat) {
        for (int i = 0; chat.getAdapter() != null && i < chat.getAdapter().getCount(); i++) {
            TextView t = (TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.home_comment_gift);
            if (t != null && t.getText().toString().contains(" 送 ")) {
                return t;
            }
        }
        return null;
    }

    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The room as a live banner opens it (util.JumpUtil, type 10: the live id as an Integer under "liveId"), left at sign-out. */
    static PiaHomeActivity enter(int liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiaHomeActivity.class);
        intent.putExtra("liveId", liveId);
        return AppHost.open(PiaHomeActivity.class, intent);
    }

    static void signIn(String phone, int id) {
        AppHost.signIn(phone, id);
    }
}
