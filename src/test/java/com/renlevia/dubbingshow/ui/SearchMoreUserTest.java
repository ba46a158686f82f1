package com.renlevia.dubbingshow.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** More users for a keyword, opened signed in with the keyword as the search screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreUserTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void keywordListsTheMatchingUsers() {
        AppHost.signIn("13800000001", 1);

        // seed users 1 (配音小王子) and 5 (老胡配音) have 配音 in their names
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMoreUserActivity.class);
        intent.putExtra("keyword", "配音");
        SearchMoreUserActivity more = Robolectric.buildActivity(SearchMoreUserActivity.class, intent).setup().get();
        boolean shown = AppHost.pumpUntil(() -> AppHost.visibleTexts(more.findViewById(R.id.list)).contains("老胡配音"), 10000);
        List<String> texts = AppHost.visibleTexts(more.findViewById(R.id.list));
        assertTrue("users missing: " + texts, shown && texts.contains("配音小王子") && !texts.contains("声优阿狸"));
    }
}
