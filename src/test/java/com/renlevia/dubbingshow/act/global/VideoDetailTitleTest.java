package com.renlevia.dubbingshow.act.global;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The film page, opened as a film row of a user's space opens it, shows the film's title below the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTitleTest {

    @Before
    public void pointAppAtServer() {
        AppHost.server();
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
}
