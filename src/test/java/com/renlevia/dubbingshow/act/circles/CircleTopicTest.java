package com.renlevia.dubbingshow.act.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;

import com.evsavio.appsdk.modle.TopicItem;
import com.google.gson.JsonObject;
import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.PostingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * pictures, and each reply comes back as a floor of the topic.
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
        posting.findViewById(R.id.btnRight).performClick();
        AppHost.pump(300);
        assertEquals(posting.getString(R.string.no_post_content), ShadowToast.getTextOfLatestToast());
        ((EditText) posting.findViewById(R.id.content)).setText("我也想要一个");
        posting.findViewById(R.id.btnRight).performClick();
        assertTrue("reply not sent", AppHost.pumpUntil(posting::isFinishing, 10000));
        returnTo(topic, posting);
        assertTrue("reply not shown: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> lastRow(topic).contains("我也想要一个"), 10000));

        posting = openPosting(topic);
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(picture("a.png", Bitmap.Config.ARGB_8888));
        photos.add(picture("b.png", Bitmap.Config.RGB_565));
        posting.findViewById(R.id.gallery).performClick();
        shadowOf(posting).receiveResult(shadowOf(posting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS", photos));
        EditText content = (EditText) posting.findViewById(R.id.content);
        assertTrue("pictures not added", AppHost.pumpUntil(() -> content.getText().toString().contains("/img:"), 10000));
        content.getText().insert(0, "两张截图");
        posting.findViewById(R.id.btnRight).performClick();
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

    private Intent request;

    /** The texts of the topic page's last row, scrolled into view. */
    private static List<String> lastRow(CircleArticleDetailNew topic) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) topic.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.pump(100);
        return AppHost.visibleTexts(list.getChildAt(list.getChildCount() - 1));
    }

    private PostingActivity openPosting(CircleArticleDetailNew topic) {
        topic.findViewById(R.id.relpyall).performClick();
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
