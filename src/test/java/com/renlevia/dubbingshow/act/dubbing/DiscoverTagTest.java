package com.renlevia.dubbingshow.act.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.ui.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A recommended tag of the home screen's discover page opens its channel, which lists that
 * channel's films.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTagTest {

    @Before
    public void setUp() {
        AppHost.signOut();
    }

    @Test
    public void tagOpensItsChannelWithItsFilms() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppHost.pumpUntil(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null, 20000);
        HomeActivity home = AppHost.follow(start, HomeActivity.class);
        View pages = home.findViewById(R.id.viewPager);
        assertTrue("no tags: " + AppHost.visibleTexts(pages), AppHost.pumpUntil(() -> find(pages, "古风") != null, 20000));

        AppHost.tap(find(pages, "古风"));
        ChannelActivity channel = AppHost.follow(home, ChannelActivity.class);
        assertEquals(2, channel.getIntent().getIntExtra("ccode", -1));
        View root = channel.getWindow().getDecorView();
        // seed films 2 and 7 are in channel 2 (古风)
        assertTrue("the channel's films do not show: " + AppHost.visibleTexts(root), AppHost.pumpUntil(
                () -> AppHost.visibleTexts(root).contains("本宫的蛋糕呢") || AppHost.visibleTexts(root).contains("华妃怼人名场面"), 20000));
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
