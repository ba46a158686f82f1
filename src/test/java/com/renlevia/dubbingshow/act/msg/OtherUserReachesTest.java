package com.renlevia.dubbingshow.act.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.mine.NewsActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * What another user does reaches seed user 1 in the app: seed user 2, through the server with his
 * own session, sends him a private line (counted on the home badge, listed in the message centre
 * as their conversation's last line though he wrote another user since, shown in the chat it opens); as the host of live room 1 he asks him up to the mic (the invitation
 * opens in the room; refusing it tells the host) and says a line in the room (shown in its chat).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherUserReachesTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
        // frames come as the clock moves, as on a phone (the room chat's scroll past its last row, see LiveRoomTest)
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void aPrivateLineIsCountedListedAndOpensTheChat() throws Exception {
        AppHost.signIn("13800000001", 1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TextView badge = (TextView) home.findViewById(R.id.msg_count);
        assertTrue("no unread count: " + badge.getText(), AppHost.pumpUntil(() -> badge.getText().toString().matches("\\d+"), 20000));
        AppHost.pump(1500); // counts asked for before the line have come back
        int before = Integer.parseInt(badge.getText().toString());

        String line = "今晚一起配音吗 " + System.nanoTime(), other = "给柠檬的话 " + System.nanoTime();
        String his = session("13800000002");
        call("/api/Message/SendMessage", his, "to_id=1&is_group=0&content="
                + URLEncoder.encode(new JSONObject().put("t", 1).put("c", line).toString(), "UTF-8"));
        // his newer line to user 4 is no line of this conversation
        call("/api/Message/SendMessage", his, "to_id=4&is_group=0&content="
                + URLEncoder.encode(new JSONObject().put("t", 1).put("c", other).toString(), "UTF-8"));
        controller.pause().resume();
        assertTrue("the line is not counted: " + badge.getText(),
                AppHost.pumpUntil(() -> String.valueOf(before + 1).equals(badge.getText().toString()), 20000));

        AppHost.tap(home.findViewById(R.id.mineTab));
        AppHost.pump(500);
        AppHost.tap((View) AppHost.findText(home.getWindow().getDecorView(), "消息").getParent());
        NewsActivity news = AppHost.follow(home, NewsActivity.class);
        View newsRoot = news.getWindow().getDecorView();
        RecyclerView conversations = AppHost.find(newsRoot, RecyclerView.class);
        assertTrue("the conversation is not listed: " + AppHost.visibleTexts(newsRoot), AppHost.pumpUntil(() -> {
            conversations.scrollBy(0, conversations.getHeight()); // as a user scrolls down the list
            return AppHost.findText(newsRoot, line) != null;
        }, 20000));
        assertTrue("another conversation's line shows", AppHost.findText(newsRoot, other) == null);
        AppHost.tap(row(newsRoot, line));
        ChatNewActivity chat = AppHost.follow(news, ChatNewActivity.class);
        View chatRoot = chat.getWindow().getDecorView();
        assertTrue("the chat does not show the line: " + AppHost.visibleTexts(chatRoot),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(chatRoot).contains(line), 20000));
    }

    @Test
    public void theHostsInvitationAndRoomLineReachAUserInTheRoom() throws Exception {
        AppHost.signIn("13800000001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiaHomeActivity.class).putExtra("liveId", 1);
        PiaHomeActivity room = AppHost.open(PiaHomeActivity.class, intent);
        View root = room.getWindow().getDecorView();
        assertTrue("the room does not open: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root.findViewById(R.id.home_role_layout)).contains("声优阿狸"), 20000));
        AppHost.pump(1000);

        String host = session("13800000002");
        call("/api/live/InviteRoom", host, "liveId=1&roomUserId=1");
        assertTrue("the invitation does not open", AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "场控正在请求连麦，是否要上麦？") != null, 15000));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        assertTrue("the host is not told of the refusal", AppHost.pumpUntil(() -> told("2", "\"v\":1"), 15000));

        String line = "欢迎来听 " + System.nanoTime();
        call("/Api/live/PostLiveComment", host, "liveId=1&content=" + URLEncoder.encode(line, "UTF-8"));
        ListView chat = list(root.findViewById(R.id.home_comment_layout));
        assertTrue("the host's line does not show: " + rows(chat), AppHost.pumpUntil(() -> rows(chat).toString().contains(line), 15000));
    }

    /** Whether a line to this user with this text is kept for the IM service to hand over. */
    private static boolean told(String to, String text) {
        for (JsonObject m : AppHost.server().rows("imsgs")) {
            if (m.has("to_id") && to.equals(m.get("to_id").getAsString()) && m.get("content").getAsString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A seed user's own session, as the app's sign-in gets one. */
    private static String session(String phone) throws Exception {
        return call("/v1.0/login", null, "type=5&uid=" + phone + "&token=e10adc3949ba59abbe56e057f20f883e")
                .getJSONObject("data").getJSONObject("user").getString("token");
    }

    private static JSONObject call(String path, String token, String query) throws Exception {
        URL url = new URL(AppHost.server().url() + path + "?" + query + (token == null ? "" : "&token=" + token));
        try (InputStream in = url.openStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            assertEquals(path + ": " + answer, 0, answer.getInt("code"));
            return answer;
        }
    }

    /** The list row (a child of the recycler) that shows the text. */
    private static View row(View root, String text) {
        View v = AppHost.findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The texts of the room chat's rows, as its adapter draws them. */
    private static List<String> rows(ListView chat) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; chat.getAdapter() != null && i < chat.getAdapter().getCount(); i++) {
            out.addAll(AppHost.visibleTexts(chat.getAdapter().getView(i, null, chat)));
        }
        return out;
    }

    private static ListView list(View v) {
        return AppHost.find(v, ListView.class);
    }

}
