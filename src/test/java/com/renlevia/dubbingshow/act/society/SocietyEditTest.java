/*
 * Walks user 1, leader of society 101, from SocietyManageActivity through its edit_profile button
 * into EditDataNewActivity, and checks the tag rules and the saved summary. The edit screen starts
 * with 搞笑 and 古风 chosen; the test swaps 古风 for 动漫, writes a summary and taps next, then rebuilds
 * the manage screen from the same intent to see the stored tags. The summary is checked twice
 * more: in the server's GetUnionInfo answer, fetched over HTTP, and in MySocietySpaceActivity.
 */
package com.renlevia.dubbingshow.act.society;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.MySocietySpaceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/**
 * The leader of a society opens its manage screen, then its edit screen, which shows the society's
 * tags, and saves a new summary and another tag, which the manage screen then shows, and the
 * summary the society's space.
 */
@RunWith(RobolectricTestRunner.class)
public class SocietyEditTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void editScreenShowsTheTagsAndSavesTheSummary() throws Exception {
        // seed user 1 leads society 101 (萌声工作室)
        AppHost.signIn("13800000001", 1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SocietyManageActivity.class);
        // The society id goes in as the string extra unionId here, but as the int extra societyid
        // for the space screen below.
        open.putExtra("unionId", "101");
        open.putExtra("space", true);
        SocietyManageActivity manage = Robolectric.buildActivity(SocietyManageActivity.class, open).setup().get();
        View mroot = manage.getWindow().getDecorView();
        assertTrue("society not shown: " + AppHost.visibleTexts(mroot),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(mroot).contains("萌声工作室"), 20000));
        AppHost.tap(manage.findViewById(R.id.edit_profile));
        EditDataNewActivity edit = AppHost.follow(manage, EditDataNewActivity.class);
        View root = edit.getWindow().getDecorView();
        assertTrue("tags not shown: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).contains("搞笑") && AppHost.visibleTexts(root).contains("古风"), 20000));

        // a third tag is refused; 古风 off, 动漫 on
        AppHost.tap(AppHost.findText(root, "动漫"));
        // With 搞笑 and 古风 already chosen, the tap on 动漫 would make three tags, so the screen only
        // shows this toast and chooses nothing.
        assertEquals("最多添加2个标签哦~", ShadowToast.getTextOfLatestToast());
        // Order matters: 古风 is freed first, so the next tap on 动漫 takes the second place.
        AppHost.tap(AppHost.findText(root, "古风"));
        AppHost.tap(AppHost.findText(root, "动漫"));
        // a chosen tag shows white words on its own ground, an unchosen one does not
        assertEquals(Color.WHITE, AppHost.findText(root, "动漫").getCurrentTextColor());
        assertNotEquals(Color.WHITE, AppHost.findText(root, "古风").getCurrentTextColor());
        // nanoTime makes the summary differ on each run, so a summary saved by an earlier run
        // cannot pass the checks below.
        String summary = "每周配一部宫廷剧 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.brief_content)).setText(summary);
        AppHost.tap(edit.findViewById(R.id.next));
        assertTrue("the edit screen did not close", AppHost.pumpUntil(edit::isFinishing, 20000));
        // A fresh activity built from the same intent loads the society again, so the tags it
        // shows must come from the saved data rather than from the first screen's state.
        SocietyManageActivity again = Robolectric.buildActivity(SocietyManageActivity.class, open).setup().get();
        View aroot = again.getWindow().getDecorView();
        assertTrue("the chosen tags do not show: " + AppHost.visibleTexts(aroot), AppHost.pumpUntil(() -> AppHost.visibleTexts(aroot)
                .containsAll(java.util.List.of("搞笑", "动漫")) && !AppHost.visibleTexts(aroot).contains("古风"), 20000));
        // Reads the server's JSON directly and compares data.summary, so the save is checked apart
        // from any screen.
        try (InputStream in = new URL(AppHost.server().url() + "/api/Union/GetUnionInfo?unionId=101").openStream()) {
            assertEquals(summary, new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("summary"));
        }
        // the society's space shows it, as 我的社团 opens it
        Intent space = new Intent(RuntimeEnvironment.getApplication(), MySocietySpaceActivity.class);
        // Passed as an int, where the manage screen takes the id as a string.
        space.putExtra("societyid", 101);
        View sroot = AppHost.open(MySocietySpaceActivity.class, space).getWindow().getDecorView();
        assertTrue("the space shows no new summary: " + AppHost.visibleTexts(sroot),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(sroot).contains(summary), 20000));
    }
}
