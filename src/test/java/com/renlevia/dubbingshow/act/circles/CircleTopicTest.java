package com.renlevia.dubbingshow.act.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.topic.RecordVoiceActivity;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.fragment.topic.CommonVoiceView;
import com.renlevia.dubbingshow.ui.PostingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic's page (as JumpUtil.jumpArticleDetailNew opens it) shows the article with its comments;
 * a signed-in user replies from it, once with an empty text, once in words and once with two
 * pictures, and each reply comes back as a floor of the topic (words after a picture shown too). A user above level 5 (seed user 1,
 * level 10) posts a new topic from a circle's topic page, and it is listed there; he also posts two
 * voice topics, each stored with the length he recorded (a recording under 5 s is refused). Replies
 * under a floor, in voice (a press under a second refused), in words and to a comment, are listed on the
 * floor page and under the floor, whose count the post shows on 返回; the voice reply's row plays it to its
 * end, for its poster and for another user, and the floor names it as a voice; the floor's owner is noticed of a voice
 * reply, the next voice after one to a comment answers the floor, a press after a slide-up cancel is sent, and the post's
 * author deletes another's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void replyToATopicInWordsAndWithTwoPictures() throws Exception {
        AppHost.signIn("13800000003", 3);

        // topic 4 of circle 3: 求一个双人古风剧本, with one comment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleArticleDetailNew.class);
        TopicItem topicItem = new TopicItem();
        topicItem.setCircle_id(3);
        topicItem.setTopic_id(4);
        intent.putExtra("article_detail", topicItem);
        CircleArticleDetailNew topic = Robolectric.buildActivity(CircleArticleDetailNew.class, intent).setup().get();
        View root = topic.getWindow().getDecorView();
        assertTrue("article not shown: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).contains("最好是师徒向的，谢谢大家。"), 10000));
        assertTrue(AppHost.visibleTexts(root).toString(), AppHost.visibleTexts(root).contains("声优阿狸: 我有一个，私信你"));

        PostingActivity posting = openPosting(topic);
        AppHost.tap(posting.findViewById(R.id.btnRight));
        AppHost.pump(300);
        assertEquals(posting.getString(R.string.no_post_content), ShadowToast.getTextOfLatestToast());
        ((EditText) posting.findViewById(R.id.content)).setText("我也想要一个");
        AppHost.tap(posting.findViewById(R.id.btnRight));
        assertTrue("reply not sent", AppHost.pumpUntil(posting::isFinishing, 10000));
        returnTo(topic, posting);
        assertTrue("reply not shown: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> lastRow(topic).contains("我也想要一个"), 10000));

        posting = openPosting(topic);
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(picture("a.png", Bitmap.Config.ARGB_8888));
        photos.add(picture("b.png", Bitmap.Config.RGB_565));
        AppHost.tap(posting.findViewById(R.id.gallery));
        shadowOf(posting).receiveResult(shadowOf(posting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS", photos));
        EditText content = (EditText) posting.findViewById(R.id.content);
        assertTrue("pictures not added", AppHost.pumpUntil(() -> content.getText().toString().contains("/img:"), 10000));
        content.getText().insert(0, "两张截图");
        AppHost.tap(posting.findViewById(R.id.btnRight));
        PostingActivity sent = posting;
        assertTrue("reply with pictures not sent", AppHost.pumpUntil(sent::isFinishing, 15000));
        returnTo(topic, posting);

        List<String> floors = new ArrayList<String>();
        for (JsonObject row : AppHost.server().rows("topics")) {
            if (row.get("parent_id").getAsString().equals("4")) {
                floors.add(row.get("content").getAsString());
            }
        }
        assertEquals(2, floors.size());
        assertEquals("我也想要一个", floors.get(0));
        assertTrue(floors.get(1), floors.get(1).startsWith("两张截图") && floors.get(1).split("/img:").length == 3);
        assertTrue("reply with pictures not shown: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> lastRow(topic).toString().contains("两张截图"), 10000));
        // the floor's pictures load from the server: each is the picture sent
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) topic.findViewById(R.id.recycler_view);
        ViewGroup floor = (ViewGroup) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.content);
        List<String> pictures = new ArrayList<String>();
        for (int i = 0; i < floor.getChildCount(); i++) {
            if (floor.getChildAt(i) instanceof ImageView) pictures.add((String) floor.getChildAt(i).getTag());
        }
        assertEquals(2, pictures.size());
        try (InputStream in = new URL(pictures.get(1)).openStream()) {
            assertTrue(pictures.get(1), Arrays.equals(Files.readAllBytes(new File(photos.get(1)).toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void aReplysWordsAfterItsPictureShownOnItsFloor() throws Exception {
        AppHost.signIn("13800000003", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleArticleDetailNew.class);
        TopicItem topicItem = new TopicItem();
        topicItem.setCircle_id(3);
        topicItem.setTopic_id(4);
        intent.putExtra("article_detail", topicItem);
        CircleArticleDetailNew topic = AppHost.open(CircleArticleDetailNew.class, intent);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(topic.getWindow().getDecorView()).contains("最好是师徒向的，谢谢大家。"), 10000));
        PostingActivity posting = openPosting(topic);
        AppHost.tap(posting.findViewById(R.id.gallery));
        shadowOf(posting).receiveResult(shadowOf(posting).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS", new ArrayList<String>(List.of(picture("c.png", Bitmap.Config.ARGB_8888)))));
        EditText content = (EditText) posting.findViewById(R.id.content);
        assertTrue("picture not added", AppHost.pumpUntil(() -> content.getText().toString().contains("/img:"), 10000));
        content.getText().append("截图在上面");
        AppHost.tap(posting.findViewById(R.id.btnRight));
        assertTrue("reply not sent", AppHost.pumpUntil(posting::isFinishing, 15000));
        returnTo(topic, posting);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) topic.findViewById(R.id.recycler_view);
        assertTrue("the words after the picture are not shown: " + listed(list), AppHost.pumpUntil(
                () -> listed(list).contains("截图在上面"), 10000));
    }

    @Test
    public void postANewTopicFromTheTopicPage() {
        AppHost.signIn("13800000001", 1);

        // circle 1 配音交流, as a post's #circle tag opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra("circles_detail", new CirclesItem(1, 1, "配音交流"));
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        AppHost.pump(1000);
        AppHost.tap(page.findViewById(R.id.send));
        AppHost.pump(300);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no posting choices (posting needs a level above 5)", popup != null && popup.isShowing());
        View choices = popup.getContentView();
        AppHost.tap(choices.findViewById(R.id.image_tie));
        AppHost.pump(300);
        Intent sent = shadowOf(page).peekNextStartedActivityForResult().intent;
        com.renlevia.dubbingshow.act.topic.PostingActivity posting = AppHost.follow(page, com.renlevia.dubbingshow.act.topic.PostingActivity.class);
        ((EditText) posting.findViewById(R.id.content)).setText("今天练了绕口令");
        AppHost.tap(posting.findViewById(R.id.btn_send));
        assertTrue("topic not posted", AppHost.pumpUntil(posting::isFinishing, 10000));

        JsonObject stored = null;
        for (JsonObject row : AppHost.server().rows("topics")) {
            if (row.get("content").getAsString().equals("今天练了绕口令")) stored = row;
        }
        assertEquals("1", stored.get("circle_id").getAsString());
        assertEquals("0", stored.get("parent_id").getAsString());
        shadowOf(page).receiveResult(sent, shadowOf(posting).getResultCode(), shadowOf(posting).getResultIntent());
        // the newest tab lists it after the pinned post
        android.support.v7.widget.RecyclerView newest = (android.support.v7.widget.RecyclerView)
                ((ViewGroup) page.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recycler_view);
        assertTrue("new topic not listed", AppHost.pumpUntil(() -> listed(newest).contains("今天练了绕口令"), 10000));

        // his space, as the Mine tab's head opens it, counts his posts: 新手怎么练气息？ and this one
        com.renlevia.dubbingshow.act.mine.UserActivity mine = AppHost.open(com.renlevia.dubbingshow.act.mine.UserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.renlevia.dubbingshow.act.mine.UserActivity.class).putExtra("uid", "1"));
        assertTrue("his posts are not counted: " + AppHost.visibleTexts(mine.getWindow().getDecorView()), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(mine.getWindow().getDecorView()).contains("2 帖子"), 10000));
    }

    @Test
    public void postVoiceTopicsOfTheirOwnLengths() {
        AppHost.signIn("13800000001", 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra("circles_detail", new CirclesItem(1, 1, "配音交流"));
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        AppHost.pump(1000);

        // 2.3 s are refused as too short; recorded on to 6.3 s, the voice is posted with its length
        RecordVoiceActivity voice = openVoice(page, "四是四，十是十");
        record(voice, 2300);
        assertEquals("00:02", ((TextView) voice.findViewById(R.id.time)).getText().toString());
        AppHost.tap(voice.findViewById(R.id.btn_next));
        AppHost.pump(300);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("录音最少要5s哦~", toast == null ? ShadowToast.getTextOfLatestToast() : ((TextView) toast.findViewById(R.id.msg)).getText());
        record(voice, 4000);
        assertEquals("00:06", ((TextView) voice.findViewById(R.id.time)).getText().toString());
        post(voice, "第一段");
        record(voice = openVoice(page, "吃葡萄不吐葡萄皮"), 8300);
        assertEquals("00:08", ((TextView) voice.findViewById(R.id.time)).getText().toString());
        post(voice, "第二段");

        List<String> times = new ArrayList<String>();
        for (JsonObject row : AppHost.server().rows("topics")) {
            String content = row.get("content").getAsString();
            if (content.contains("[/mp3:")) times.add(content.replaceAll("(.*)\\[/mp3:.*,time:(\\d+)/].*", "$1 $2"));
        }
        assertEquals(Arrays.asList("第一段 6", "第二段 8"), times);
        // the topic page, opened again and scrolled, shows the voice rows with their lengths
        View rows = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get().findViewById(R.id.viewPager).findViewById(R.id.recycler_view);
        java.util.Set<String> seen = new java.util.HashSet<String>();
        assertTrue("the voice rows: " + seen, AppHost.pumpUntil(() -> {
            seen.addAll(AppHost.visibleTexts(rows));
            rows.scrollBy(0, rows.getHeight() / 3);
            return seen.containsAll(Arrays.asList("00:06", "00:08"));
        }, 15000));

        // each card plays its own voice for its length: the first plays past 4 s and ends by 7 s; a second tap stops it,
        // the other card's tap switches to that one, which plays past 7 s (the clock runs as idled, not a frame a draw,
        // which would run a playing voice to its end at the next idle)
        ShadowChoreographer.setPaused(true);
        CommonVoiceView first = voiceCard(rows, "00:06");
        AppHost.tap(first.findViewById(R.id.disk_img));
        clock(4000);
        assertEquals("the first voice stopped early", first.getObjId(), TopicManager.playingVoiceUrl);
        clock(3000);
        assertEquals("the first voice plays on past its end", "", TopicManager.playingVoiceUrl);
        AppHost.tap(first.findViewById(R.id.disk_img));
        clock(500);
        AppHost.tap(first.findViewById(R.id.disk_img));
        assertEquals("a second tap does not stop it", "", TopicManager.playingVoiceUrl);
        AppHost.tap(first.findViewById(R.id.disk_img));
        CommonVoiceView second = voiceCard(rows, "00:08");
        AppHost.tap(second.findViewById(R.id.disk_img));
        clock(7000);
        assertTrue(!second.getObjId().equals(first.getObjId()) && second.getObjId().equals(TopicManager.playingVoiceUrl));
        TopicManager.stopTopicVoice();
    }

    /** Runs the main looper's clock on by millis (AppHost.pump runs it faster than the wall clock). */
    private static void clock(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The voice card whose length reads time, its list scrolled from the top until it shows. */
    private static CommonVoiceView voiceCard(View rows, String time) {
        ((android.support.v7.widget.RecyclerView) rows).scrollToPosition(0);
        for (int i = 0; i < 10; i++) {
            AppHost.pump(50);
            View t = AppHost.shownText(rows, time);
            if (t != null) {
                while (!(t instanceof CommonVoiceView)) t = (View) t.getParent();
                return (CommonVoiceView) t;
            }
            rows.scrollBy(0, rows.getHeight() / 3);
        }
        throw new AssertionError("no voice card of " + time);
    }

    private static RecordVoiceActivity openVoice(TopicDetailActivity page, String text) {
        AppHost.tap(page.findViewById(R.id.send));
        AppHost.pump(300);
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.voice_tie));
        AppHost.pump(300);
        RecordVoiceActivity voice = AppHost.follow(page, RecordVoiceActivity.class);
        ((EditText) voice.findViewById(R.id.content)).setText(text);
        return voice;
    }

    /** The record button, pressed again (pausing) after the given time: the microphone's pace is real time. */
    private static void record(RecordVoiceActivity voice, long millis) {
        AppHost.tap(voice.findViewById(R.id.dubbing));
        AppHost.pump(millis);
        AppHost.tap(voice.findViewById(R.id.dubbing));
        AppHost.pump(300);
    }

    private static void post(RecordVoiceActivity voice, String text) {
        AppHost.tap(voice.findViewById(R.id.btn_next));
        assertTrue("the posting screen did not open", AppHost.pumpUntil(() -> shadowOf(voice).peekNextStartedActivity() != null, 10000));
        com.renlevia.dubbingshow.act.topic.PostingActivity posting = AppHost.follow(voice, com.renlevia.dubbingshow.act.topic.PostingActivity.class);
        ((EditText) posting.findViewById(R.id.content)).setText(text);
        AppHost.tap(posting.findViewById(R.id.btn_send));
        assertTrue("voice topic not posted", AppHost.pumpUntil(posting::isFinishing, 10000));
    }

    @Test
    public void thePostsAuthorsMenuOnAnothersFloor() {
        AppHost.signIn("13800000001", 1);
        CircleArticleDetailNew topic = AppHost.open(CircleArticleDetailNew.class, topicOne());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) topic.findViewById(R.id.recycler_view);
        assertTrue("no floor", AppHost.pumpUntil(() -> floorRow(list) != null, 10000));
        AppHost.tap(floorRow(list));
        AppHost.pump(200);
        com.renlevia.dubbingshow.ui.CommentPostActivity floor = AppHost.follow(topic, com.renlevia.dubbingshow.ui.CommentPostActivity.class);
        assertTrue(AppHost.pumpUntil(() -> AppHost.visibleTexts(floor.getWindow().getDecorView()).contains("坚持就是胜利"), 10000));
        AppHost.tap(floor.findViewById(R.id.more));
        AppHost.pump(300);
        assertEquals(List.of("加入黑名单", "举报", "删除", "取消"), AppHost.visibleTexts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
    }

    @Test
    public void replyUnderAFloorInWordsAndToAComment() {
        AppHost.signIn("13800000004", 4);

        // topic 1 of circle 1, whose floor 2 (声优阿狸: 学到了，谢谢楼主) has two comments
        CircleArticleDetailNew topic = AppHost.open(CircleArticleDetailNew.class, topicOne());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) topic.findViewById(R.id.recycler_view);
        assertTrue("no floor: " + AppHost.visibleTexts(list), AppHost.pumpUntil(() -> floorRow(list) != null, 10000));
        AppHost.tap(floorRow(list));
        AppHost.pump(200);
        com.renlevia.dubbingshow.ui.CommentPostActivity floor = AppHost.follow(topic, com.renlevia.dubbingshow.ui.CommentPostActivity.class);
        View page = floor.getWindow().getDecorView();
        ListView comments = (ListView) floor.findViewById(R.id.mysociety_lv);
        assertTrue("the floor's comments are not listed: " + AppHost.visibleTexts(page), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(page).contains("坚持就是胜利"), 10000));
        assertFalse("an empty bar under the floor's header", floor.findViewById(R.id.comment_container).isShown());

        // a reply in voice to the floor: the input turned to voice, its button held (recording allowed); a press under a
        // second is refused as too short, one of 2.8 s is sent and listed with its voice view and its 3 seconds, which plays it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppHost.tap(floor.findViewById(R.id.mysociety_lv_frame).findViewById(R.id.content));
        AppHost.tap(floor.findViewById(R.id.btn_change_input_mode));
        AppHost.pump(200);
        View record = floor.findViewById(R.id.btn_record_voice);
        AppHost.tap(record); // shown with its word, as a user finds it
        hold(record, 400);
        assertTrue("a short press is not refused", ShadowToast.showedToast("录音时间太短了"));
        AppHost.pump(1100);
        hold(record, 2800);
        assertTrue("the voice reply was not sent", AppHost.pumpUntil(() -> ShadowToast.showedToast("评论成功"), 10000));
        assertTrue("the voice reply is not listed with its seconds", AppHost.pumpUntil(() -> AppHost.listed(comments, "3''"), 10000));
        playsToItsEnd(comments);

        // a reply in words to the floor, the input turned back to words; an empty one first is refused
        AppHost.tap(floor.findViewById(R.id.btn_change_input_mode));
        EditText words = (EditText) floor.findViewById(R.id.editContent);
        words.setText(" ");
        AppHost.tap(floor.findViewById(R.id.btnSend));
        assertEquals(floor.getString(R.string.reply_content_connot_empty), ShadowToast.getTextOfLatestToast());
        words.setText("我也在练气息");
        AppHost.tap(floor.findViewById(R.id.btnSend));
        assertTrue("the reply was not sent", AppHost.pumpUntil(() -> ShadowToast.showedToast(floor.getString(R.string.send_success)), 10000));
        assertTrue("the reply is not listed", AppHost.pumpUntil(() -> AppHost.listed(comments, "我也在练气息"), 10000));

        // a reply to 咸鱼不翻身's comment, tapped in the floor's list
        AppHost.pump(1100);
        AppHost.tap(AppHost.shownRow(comments, "坚持就是胜利"));
        words.setText("同感");
        AppHost.tap(floor.findViewById(R.id.btnSend));
        assertTrue("the reply to the comment is not listed", AppHost.pumpUntil(
                () -> AppHost.listed(comments, "同感//@咸鱼不翻身:坚持就是胜利"), 10000));

        JsonObject first = null, second = null, voice = null;
        for (JsonObject row : AppHost.server().rows("tcomments")) {
            if (row.get("content").getAsString().equals("我也在练气息")) first = row;
            if (row.get("content").getAsString().equals("同感")) second = row;
            if (row.has("voice_url")) voice = row;
        }
        assertEquals("6", voice.get("topic_id").getAsString());
        assertEquals("0", voice.get("reply_comment_id").getAsString());
        assertEquals("6", first.get("topic_id").getAsString());
        assertEquals("0", first.get("reply_comment_id").getAsString());
        assertEquals("6", second.get("topic_id").getAsString());
        assertEquals("2", second.get("reply_comment_id").getAsString());
        assertEquals("3", second.get("reply_user_id").getAsString());

        // 返回: the post shows the floor's replies as the floor page lists them, and their new count;
        // opened again, it shows the same replies under the floor, oldest first
        AppHost.tap(floor.findViewById(R.id.btnBack));
        assertTrue("the floor's count is not updated: " + AppHost.visibleTexts(list), AppHost.pumpUntil(() -> floorRow(list) != null
                && AppHost.visibleTexts(floorRow(list)).containsAll(List.of("配音小王子楼主: 一起加油//@咸鱼不翻身:坚持就是胜利", "查看5条评论>")), 10000));
        CircleArticleDetailNew again = AppHost.open(CircleArticleDetailNew.class, topicOne());
        android.support.v7.widget.RecyclerView floors = (android.support.v7.widget.RecyclerView) again.findViewById(R.id.recycler_view);
        assertTrue("the floor shows no reply: " + AppHost.visibleTexts(floors), AppHost.pumpUntil(() -> floorRow(floors) != null
                && AppHost.visibleTexts(floorRow(floors)).contains("咸鱼不翻身: 坚持就是胜利") && !AppHost.visibleTexts(floorRow(floors)).contains("柠檬不萌: 同感"), 10000));
        assertTrue("a reply to a comment shows without its quote: " + AppHost.visibleTexts(floorRow(floors)),
                AppHost.visibleTexts(floorRow(floors)).contains("配音小王子楼主: 一起加油//@咸鱼不翻身:坚持就是胜利"));
        assertTrue("the floor does not name the voice reply: " + AppHost.visibleTexts(floorRow(floors)),
                AppHost.visibleTexts(floorRow(floors)).contains("柠檬不萌: [语音消息]"));

        // another user finds the voice reply named under the floor, and on the floor page its voice view plays it
        AppHost.signOut();
        AppHost.signIn("13800000003", 3);
        CircleArticleDetailNew his = AppHost.open(CircleArticleDetailNew.class, topicOne());
        android.support.v7.widget.RecyclerView hisFloors = (android.support.v7.widget.RecyclerView) his.findViewById(R.id.recycler_view);
        assertTrue("the floor does not name the voice reply to another: " + AppHost.visibleTexts(hisFloors), AppHost.pumpUntil(() -> floorRow(hisFloors) != null
                && AppHost.visibleTexts(floorRow(hisFloors)).contains("柠檬不萌: [语音消息]"), 10000));
        AppHost.tap(floorRow(hisFloors));
        AppHost.pump(200);
        com.renlevia.dubbingshow.ui.CommentPostActivity hisFloor = AppHost.follow(his, com.renlevia.dubbingshow.ui.CommentPostActivity.class);
        ListView hisComments = (ListView) hisFloor.findViewById(R.id.mysociety_lv);
        assertTrue("the voice reply is not listed to another with its seconds", AppHost.pumpUntil(() -> hisComments.getAdapter() != null
                && AppHost.listed(hisComments, "3''"), 10000));
        playsToItsEnd(hisComments);

        // he answers 同感 in voice; his next voice, nothing tapped between, answers the floor; after a slide-up cancel
        // his next press, with no move, is sent; the floor's owner (声优阿狸) has a notice of the voice reply
        AppHost.tap(AppHost.shownRow(hisComments, "同感//@咸鱼不翻身:坚持就是胜利"));
        AppHost.tap(hisFloor.findViewById(R.id.btn_change_input_mode));
        View hisRecord = hisFloor.findViewById(R.id.btn_record_voice);
        hold(hisRecord, 2800);
        assertTrue("his voice reply was not sent", AppHost.pumpUntil(() -> voiceReplies("3").size() == 1, 10000));
        assertEquals(second.get("id").getAsString(), voiceReplies("3").get(0).get("reply_comment_id").getAsString());
        AppHost.pump(1100);
        hold(hisRecord, 2800);
        assertTrue("his next voice reply was not sent", AppHost.pumpUntil(() -> voiceReplies("3").size() == 2, 10000));
        assertEquals("the next voice reply answers the comment again", "0", voiceReplies("3").get(1).get("reply_comment_id").getAsString());
        AppHost.pump(1100);
        long down = SystemClock.uptimeMillis();
        hisRecord.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 200, 0));
        AppHost.pump(1500);
        hisRecord.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, 10, 0));
        hisRecord.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.pump(1100);
        hold(hisRecord, 2800);
        assertTrue("a press after a slide-up cancel is not sent", AppHost.pumpUntil(() -> voiceReplies("3").size() == 3, 10000));
        assertTrue("the floor's owner has no notice of the voice reply", AppHost.server().rows("notices").stream().anyMatch(n -> n.get("to_id").getAsString().equals("2")
                && n.get("type").getAsString().equals("12") && n.get("content").getAsString().equals("[语音]") && n.get("object_id").getAsString().equals("6")));

        // the post's author (配音小王子) deletes 柠檬不萌's reply by its 更多 → 删除 → 确定
        AppHost.signOut();
        AppHost.signIn("13800000001", 1);
        CircleArticleDetailNew mine = AppHost.open(CircleArticleDetailNew.class, topicOne());
        android.support.v7.widget.RecyclerView myFloors = (android.support.v7.widget.RecyclerView) mine.findViewById(R.id.recycler_view);
        assertTrue(AppHost.pumpUntil(() -> floorRow(myFloors) != null, 10000));
        AppHost.tap(floorRow(myFloors));
        AppHost.pump(200);
        com.renlevia.dubbingshow.ui.CommentPostActivity myFloor = AppHost.follow(mine, com.renlevia.dubbingshow.ui.CommentPostActivity.class);
        ListView myComments = (ListView) myFloor.findViewById(R.id.mysociety_lv);
        assertTrue(AppHost.pumpUntil(() -> myComments.getAdapter() != null && AppHost.listed(myComments, "我也在练气息"), 10000));
        AppHost.tap(AppHost.shownRow(myComments, "我也在练气息").findViewById(R.id.more));
        AppHost.pump(300);
        AppHost.tap(AppHost.findText(AppHost.dialogs(), "删除"));
        AppHost.pump(300);
        AppHost.tap(AppHost.findText(AppHost.dialogs(), "确定"));
        assertTrue("the post's author's 删除 leaves the reply listed", AppHost.pumpUntil(() -> !AppHost.listed(myComments, "我也在练气息"), 10000));
        assertTrue(AppHost.server().rows("tcomments").stream().noneMatch(r -> r.get("content").getAsString().equals("我也在练气息")));
    }

    /** The voice replies stored from the given user, oldest first. */
    private static List<JsonObject> voiceReplies(String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : AppHost.server().rows("tcomments")) {
            if (row.has("voice_url") && row.get("user_id").getAsString().equals(userId)) out.add(row);
        }
        return out;
    }

    @Test
    public void theFloorPageOfAReplyNoticeOpensItsPost() throws Exception {
        // 咸鱼不翻身 replies under 声优阿狸's floor (topic 6 of circle 1, under post 1), as the floor page sends it; she
        // gets the push of a reply, whose tap opens 回帖; its row opens the floor page, whose 查看原帖 opens the post
        AppHost.asUser("13800000003", "/Api/Topic/PostComment", "circleId=1&objectId=6&objectUserId=2&reply_commentid=0&content="
                + java.net.URLEncoder.encode("说得真好", "UTF-8"), null);
        AppHost.signIn("13800000002", 2);
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, com.renlevia.dubbingshow.receiver.NotificationReceiver.class).putExtra("pushmsg", "{\"type\":10}"));
        AppHost.pump(200);
        Intent top = shadowOf(app).getNextStartedActivity();
        assertEquals(com.renlevia.dubbingshow.ui.DynamicActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("回帖 opens over home", com.renlevia.dubbingshow.act.home.HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        com.renlevia.dubbingshow.ui.DynamicActivity replies = AppHost.open(com.renlevia.dubbingshow.ui.DynamicActivity.class, top);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) replies.findViewById(R.id.lvSourceList)).getRefreshableView();
        assertTrue("回帖 does not list the reply: " + AppHost.visibleTexts(rows), AppHost.pumpUntil(() -> AppHost.listed(rows, "说得真好"), 10000));
        View row = AppHost.shownRow(rows, "说得真好");
        assertTrue("the row does not name who replied: " + AppHost.visibleTexts(row), AppHost.visibleTexts(row).contains("咸鱼不翻身"));
        AppHost.tap(row);
        AppHost.pump(200);
        com.renlevia.dubbingshow.ui.CommentPostActivity floor = AppHost.follow(replies, com.renlevia.dubbingshow.ui.CommentPostActivity.class);
        ListView comments = (ListView) floor.findViewById(R.id.mysociety_lv);
        assertTrue("the floor page does not list the reply: " + AppHost.visibleTexts(comments), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(comments).contains("学到了，谢谢楼主") && AppHost.listed(comments, "说得真好"), 10000));
        AppHost.tap(floor.findViewById(R.id.goTopic));
        AppHost.pump(200);
        View post = AppHost.follow(floor, CircleArticleDetailNew.class).getWindow().getDecorView();
        assertTrue("查看原帖 does not open the floor's post: " + AppHost.visibleTexts(post),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(post).contains("每天练习腹式呼吸十分钟，坚持一个月会有变化。"), 10000));
    }

    /** The record button held down for the given time and let go, as a finger does; the popup over the page shows it records. */
    private static void hold(View record, long millis) {
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.pump(millis);
        View popup = AppHost.dialogs();
        assertTrue("the recording popup shows no level and hint", popup != null && popup.findViewById(R.id.iv_level).getHeight() >= 48 * popup.getResources().getDisplayMetrics().density
                && AppHost.visibleTexts(popup).contains("手指上滑，取消发送"));
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * The floor page's voice reply of 3 seconds, tapped: it plays the voice stored by the server, on past 2 s and ended
     * by 4 s (the clock runs as idled, as in postVoiceTopicsOfTheirOwnLengths).
     */
    private static void playsToItsEnd(ListView comments) {
        com.renlevia.dubbingshow.view.VoiceRecordView voice = AppHost.find(AppHost.shownRow(comments, "3''"),
                com.renlevia.dubbingshow.view.VoiceRecordView.class);
        stubserver.StubServer server = AppHost.server();
        String stored = null;
        for (JsonObject row : server.rows("tcomments")) {
            if (row.has("voice_url")) stored = server.url() + row.get("voice_url").getAsString();
        }
        ShadowChoreographer.setPaused(true);
        AppHost.tap(voice);
        assertEquals("the voice view plays another voice", stored, TopicManager.playingVoiceUrl);
        clock(2000);
        assertEquals("the voice stopped early", stored, TopicManager.playingVoiceUrl);
        clock(2000);
        assertEquals("the voice plays on past its end", "", TopicManager.playingVoiceUrl);
        ShadowChoreographer.setPaused(false);
    }

    /** Topic 1 of circle 1, as JumpUtil.jumpArticleDetailNew opens it. */
    private static Intent topicOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleArticleDetailNew.class);
        TopicItem topicItem = new TopicItem();
        topicItem.setCircle_id(1);
        topicItem.setTopic_id(1);
        intent.putExtra("article_detail", topicItem);
        return intent;
    }

    /** The post page's row of floor 2 (声优阿狸's 学到了，谢谢楼主), scrolled into view. */
    private static View floorRow(android.support.v7.widget.RecyclerView list) {
        list.scrollToPosition(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1);
        AppHost.pump(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains("学到了，谢谢楼主")) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts of a list's rows, scrolled through from its top. */
    private static List<String> listed(android.support.v7.widget.RecyclerView list) {
        List<String> texts = new ArrayList<String>();
        list.scrollToPosition(0);
        for (int i = 0; i < 10; i++) {
            AppHost.pump(50);
            texts.addAll(AppHost.visibleTexts(list));
            list.scrollBy(0, list.getHeight());
        }
        return texts;
    }

    private Intent request;

    /** The texts of the topic page's last row, scrolled into view. */
    private static List<String> lastRow(CircleArticleDetailNew topic) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) topic.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.pump(100);
        return AppHost.visibleTexts(list.getChildAt(list.getChildCount() - 1));
    }

    private PostingActivity openPosting(CircleArticleDetailNew topic) {
        AppHost.tap(topic.findViewById(R.id.relpyall));
        AppHost.pump(200);
        request = shadowOf(topic).peekNextStartedActivityForResult().intent;
        return AppHost.follow(topic, PostingActivity.class);
    }

    /** Hands the posting screen's result back to the topic, as Android does when it finishes. */
    private void returnTo(CircleArticleDetailNew topic, PostingActivity posting) {
        shadowOf(topic).receiveResult(request, shadowOf(posting).getResultCode(), shadowOf(posting).getResultIntent());
    }

    private static String picture(String name, Bitmap.Config config) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, config).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
