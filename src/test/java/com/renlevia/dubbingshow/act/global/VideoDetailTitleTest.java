package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The film page, opened as a film row of a user's space opens it, shows the film's title below the player; a VIP
 * renames his own film there from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTitleTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void filmPageShowsTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("filmtitle", "本宫的蛋糕呢");
        bundle.putInt("privacytype", 0);
        bundle.putString("filmid", "7");
        bundle.putLong("userid", 1);
        intent.putExtras(bundle);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.listView);
        assertTrue("the page shows no film", AppHost.pumpUntil(() -> AppHost.visibleTexts(list).contains("配音小王子"), 10000));
        list.setSelection(2); // the user scrolls past the player to the film's details
        boolean shown = AppHost.pumpUntil(() -> AppHost.visibleTexts(list).stream().anyMatch(t -> t.endsWith(" 本宫的蛋糕呢")), 10000);
        assertTrue("no title: " + AppHost.visibleTexts(list), shown);
    }

    @Test
    public void aVipRenamesHisFilm() {
        // seed user 2 (声优阿狸) is a VIP; film 6 is his
        AppHost.signIn("13800000002", 2);
        Bundle bundle = new Bundle();
        bundle.putString("filmtitle", "兔子警官再出发");
        bundle.putInt("privacytype", 0);
        bundle.putString("filmid", "6");
        bundle.putLong("userid", 2);
        VideoDetailActivity film = AppHost.open(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtras(bundle));
        ListView list = (ListView) film.findViewById(R.id.listView);
        assertTrue("the film page did not load", AppHost.pumpUntil(() -> AppHost.visibleTexts(list).stream().anyMatch(t -> t.endsWith(" 兔子警官再出发")), 10000));

        // an empty name is refused with the dialog's own word, and nothing is stored
        Dialog dialog = rename(film);
        EditText name = (EditText) dialog.findViewById(R.id.content);
        name.setText("  ");
        ShadowToast.reset();
        AppHost.tap(dialog.findViewById(R.id.sure));
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("兔子警官再出发", title(6));
        name.setText("兔子警官又出发");
        AppHost.tap(dialog.findViewById(R.id.sure));
        assertTrue("the rename dialog stays", AppHost.pumpUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("兔子警官又出发", title(6));
        assertEquals("a rename sends no privacy and the film lost its own", "0", AppHost.server().rows("films").stream()
                .filter(f -> f.get("id").getAsInt() == 6).findFirst().get().get("privacy").getAsString());
        assertTrue("the page shows no new title: " + AppHost.visibleTexts(list),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(list).stream().anyMatch(t -> t.endsWith(" 兔子警官又出发")), 10000));

        // the dialog opens again on the new title; its close picture closes it
        Dialog again = rename(film);
        assertEquals("兔子警官又出发", ((EditText) again.findViewById(R.id.content)).getText().toString());
        AppHost.tap(again.findViewById(R.id.close_icon));
        assertFalse("the close picture does not close the dialog", again.isShowing());
    }

    /** The film page's menu, its 修改作品名称; the rename dialog it opens. */
    private static Dialog rename(VideoDetailActivity film) {
        AppHost.tap(film.findViewById(R.id.btn_jump_report_video));
        AppHost.pump(300);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.tap((View) AppHost.findText(menu, "修改作品名称").getParent()); // its row takes the tap
        AppHost.pump(300);
        return ShadowDialog.getLatestDialog();
    }

    /** The title that the server stand-in stores for the film. */
    private static String title(int id) {
        for (com.google.gson.JsonObject f : AppHost.server().rows("films")) {
            if (f.get("id").getAsInt() == id) {
                return f.get("title").getAsString();
            }
        }
        return null;
    }
}
