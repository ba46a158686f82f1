/*
 * A signed-in user opens FeedbackActivity from the settings screen and first taps send with
 * nothing typed, which must toast a prompt. The user then types a message and sends it. The test
 * polls the chat list until the reply appears, and then also requires the user's own message
 * there.
 */
package com.renlevia.dubbingshow.act.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.renlevia.dubbingshow.AppHost;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.set.SettingActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A signed-in user opens feedback from the settings and sends a message: it shows with the answer; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    @After
    public void signedOut() {
        AppHost.signOut();
    }

    @Test
    public void sentMessageShowsInTheChat() {
        AppHost.signIn("13800002401", 2401);

        SettingActivity1 settings = Robolectric.buildActivity(SettingActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity1.class)).setup().get();
        AppHost.tap(settings.findViewById(R.id.viewReport));
        FeedbackActivity chat = AppHost.follow(settings, FeedbackActivity.class);
        // Gives the chat screen a second to load before the first tap.
        AppHost.pump(1000);
        AppHost.tap(chat.findViewById(R.id.btn_send));
        // ShadowToast only records the newest toast, so this must be checked before anything else
        // toasts.
        assertEquals("请输入你的问题~", ShadowToast.getTextOfLatestToast());
        // Waits past the refusal before typing, so the next send starts from a settled screen.
        AppHost.pump(1600);
        ((EditText) chat.findViewById(R.id.editContent)).setText("上传一直失败");
        AppHost.tap(chat.findViewById(R.id.btn_send));
        // The result is kept rather than asserted here, so that the failure message can list the
        // texts actually shown.
        boolean shown = AppHost.pumpUntil(() -> AppHost.visibleTexts(chat.findViewById(R.id.list_view)).contains("感谢反馈，我们会尽快处理"), 10000);
        // Read after polling has ended, so the message in the assertion reflects the final state
        // of the list.
        List<String> texts = AppHost.visibleTexts(chat.findViewById(R.id.list_view));
        assertTrue("own message or answer missing: " + texts, shown && texts.contains("上传一直失败"));
    }
}
