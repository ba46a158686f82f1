package com.mb.manage.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mb.MengBaoResources;
import com.mb.manage.sdk.model.MengBaoResult;
import com.mb.manage.sdk.service.MengBaoUploadLogService;
import com.mb.manage.sdk.view.MengBaoAppDetailsActivity;
import com.mb.manage.sdk.view.MengBaoGameManageActivity;
import com.renlevia.dubbingshow.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A host opens the app-manager SDK as the README shows: init with its platform, the game centre
 * page by page (its header takes no tap, a row opens its app's details), an app's details with its
 * download button, and the SDK's log upload.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManageSdkTest {

    @Test
    public void hostOpensTheGameCentreAndAnAppsDetails() {
        AppHost.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MengBaoAppManageSDK sdk = MengBaoAppManageSDK.getInstance();

        // an unknown platform is refused, and the game centre stays shut
        final List<MengBaoResult> results = new ArrayList<MengBaoResult>();
        sdk.init(host, null, result -> results.add((MengBaoResult) result), "nosuch");
        assertTrue(AppHost.pumpUntil(() -> results.size() == 1, 10000));
        assertFalse(results.get(0).isSuccess());
        sdk.intoAppManage(host);
        assertEquals("游戏中心还没有初始化", ShadowToast.getTextOfLatestToast());

        sdk.init(host, null, result -> results.add((MengBaoResult) result), "demo");
        assertTrue(AppHost.pumpUntil(() -> results.size() == 2, 10000));
        assertTrue(results.get(1).isSuccess());

        sdk.intoAppManage(host);
        MengBaoGameManageActivity centre = AppHost.follow(host, MengBaoGameManageActivity.class);
        View root = centre.getWindow().getDecorView();
        assertTrue("first page not shown: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("跑酷小熊"), 10000));
        ListView list = (ListView) centre.findViewById(MengBaoResources.getViewId(centre, "mengbao_ly_lylv_listview"));
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(5, rows.getWrappedAdapter().getCount());
        // the list scrolled to its end, the footer loads the next page
        int footer = rows.getCount() - 1;
        assertTrue("the footer is not on the screen", AppHost.pumpUntil(() -> {
            list.setSelection(footer);
            return list.getLastVisiblePosition() == footer;
        }, 5000));
        AppHost.tap(list.getChildAt(footer - list.getFirstVisiblePosition()));
        assertTrue(AppHost.pumpUntil(() -> rows.getWrappedAdapter().getCount() == 7, 10000));

        // the promoted game's dialog shows its own picture; its install button downloads the game
        assertTrue(AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog ad = ShadowDialog.getLatestDialog();
        String pic = ReflectionHelpers.getField(ad.findViewById(MengBaoResources.getViewId(centre, "mengbao_ly_ad_image")), "url");
        assertTrue("ad picture: " + pic, pic != null && pic.endsWith("/files/mbgame2602pic.png"));
        AppHost.pump(200);
        AppHost.tap(ad.findViewById(MengBaoResources.getViewId(centre, "mengbao_ly_btn_sure")));
        assertTrue("ad download did not finish: " + AppHost.visibleTexts(root),
                AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("安装"), 10000));
        // all 7 games are in: a fling to the list's end finds the footer saying so, and asks for no page more
        list.setSelection(0);
        AppHost.pump(100);
        list.smoothScrollBy(10 * list.getHeight(), 300);
        assertTrue("footer: " + AppHost.visibleTexts(root), AppHost.pumpUntil(() -> AppHost.visibleTexts(root).contains("加载完成"), 3000));
        assertEquals(2, (int) ReflectionHelpers.getField(centre, "page"));

        // back from the installer and scrolled to the top, a tap on the header (carousel and promoted games) is no row's: nothing opens
        shadowOf(centre).clearNextStartedActivities();
        View header = rows.getView(0, null, list);
        assertTrue("the header is not on the screen", AppHost.pumpUntil(() -> {
            list.scrollListBy(-list.getHeight());
            return header.isShown();
        }, 5000));
        AppHost.tap(header);
        AppHost.pump(300);
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
        // a row opens its app's details
        AppHost.tap(AppHost.shownRow(list, "星际守卫"));
        MengBaoAppDetailsActivity row = AppHost.follow(centre, MengBaoAppDetailsActivity.class);
        TextView rowTitle = (TextView) row.findViewById(MengBaoResources.getId(row, "mengbao_ly_game_title"));
        assertTrue(AppHost.pumpUntil(() -> "星际守卫".equals(rowTitle.getText().toString()), 10000));

        sdk.intoAppDetails(host, 2601, "from-host");
        MengBaoAppDetailsActivity details = AppHost.follow(host, MengBaoAppDetailsActivity.class);
        TextView title = (TextView) details.findViewById(MengBaoResources.getId(details, "mengbao_ly_game_title"));
        assertTrue(AppHost.pumpUntil(() -> "跑酷小熊".equals(title.getText().toString()), 10000));
        TextView button = (TextView) details.findViewById(MengBaoResources.getId(details, "mengbao_ly_download_progress_text"));
        assertEquals("下载", button.getText().toString());
        AppHost.tap(button);
        assertTrue("download did not finish: " + button.getText(),
                AppHost.pumpUntil(() -> "安装".equals(button.getText().toString()), 10000));

        // init started the log service; it uploads what the screens recorded
        Intent started = shadowOf(host).getNextStartedService();
        assertEquals(MengBaoUploadLogService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MengBaoUploadLogService.class, started).create();
        assertTrue(AppHost.pumpUntil(() -> {
            for (JsonObject log : AppHost.server().rows("logs")) {
                if ("mb".equals(log.get("path").getAsString()) && log.get("logs").getAsString().contains("download")) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }
}
