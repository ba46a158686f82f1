/*
 * Signs in as seed user 1, opens the jokes screen, follows its add button into the upload screen,
 * types a line holding double quotes and uploads it. The server's "stories" table must grow to two
 * rows. The new row's content is itself a JSON array string, and the first element's content must
 * equal the typed text with its quotes intact.
 */
package com.renlevia.dubbingshow.act.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A user uploads a joke from the jokes screen's 上传: a line holding quotes is kept on the server as typed.
 */
@RunWith(RobolectricTestRunner.class)
public class JokeUploadTest {

    /**
     * Runs on both sides of the test so no session carries over.
     */
    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void aLineWithQuotesIsKeptAsTyped() {
        AppHost.signIn("13800000001", 1);
        JokesActivity jokes = AppHost.open(JokesActivity.class, new Intent(RuntimeEnvironment.getApplication(), JokesActivity.class));
        AppHost.pump(500);
        AppHost.tap(jokes.findViewById(R.id.btn_add));
        AppHost.pump(200);
        UploadJokeActivity upload = AppHost.follow(jokes, UploadJokeActivity.class);
        EditText line = (EditText) upload.findViewById(R.id.content_container).findViewById(R.id.role_content);
        line.setText("他说\"走吧\"");
        AppHost.tap(upload.findViewById(R.id.upload));
        // Two rows means the single story already present plus this upload; index 1 is then the
        // new one.
        assertTrue("the joke was not stored", AppHost.pumpUntil(() -> AppHost.server().rows("stories").size() == 2, 10000));
        JsonObject story = AppHost.server().rows("stories").get(1);
        // The stored content is parsed as JSON, so a line whose quotes broke the JSON would fail
        // here rather than compare.
        assertEquals("他说\"走吧\"", JsonParser.parseString(story.get("content").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("content").getAsString());
    }
}
