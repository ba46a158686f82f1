package com.renlevia.dubbingshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsavio.appsdk.AppSdk;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.login.LoginActivity;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubshadows.PhoneCamera;

/**
 * Runs the app the way Android does here: the server stand-in on loopback with the app's URLs
 * pointed at it, the main looper pumped while the app's HTTP answers come back from their threads.
 */
public final class AppHost {

    private static StubServer server;
    private static Object application;
    /** Screens opened through open or follow, left at sign-out as a user leaves them. */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    private AppHost() {
    }

    /**
     * Starts the server stand-in once and points both HttpConfig classes at it. Called again (a
     * test's set-up or tear-down), it first lets the answers still on their way to the last
     * screens land, before the caller changes who is signed in; the first call of a test puts
     * the store back as the seed has it.
     */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start();
        } else {
            pump(500);
        }
        if (RuntimeEnvironment.getApplication() != application) {
            // a new test (each has its own Application) starts from the seed, whatever the tests before it stored
            application = RuntimeEnvironment.getApplication();
            server.reset();
            // the upload screen drops a save tap within 1.5 s of the last one (a static field): the last test's tap is no tap of this one
            try {
                java.lang.reflect.Field lastClick = com.renlevia.dubbingshow.ui.UploadActivity.class.getDeclaredField("lastClickTime");
                lastClick.setAccessible(true);
                lastClick.setLong(null, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // the device: a phone's cameras, as the host has none
            PhoneCamera.install();
            // and its storage, mounted as on a phone (the host reports it removed)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
        server.pointAppHere();
        return server;
    }

    /**
     * ButterKnife's click guard is one static flag that a runnable posted to the clicked view turns
     * on again at the next frame; a view that left the screen in between never runs it (nor does a
     * test that ends right after a click), so each pump does what that frame would.
     */
    private static void clicksOn() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs out as a test begins and ends: no user, no session in the app's SDK. */
    public static void signOut() {
        server();
        DubbingShowApplication.mUser = null;
        DubbingShowApplication.num = null;
        AppSdk.getInstance().setUserWrapper(null, null);
        // a message request cut off by the last test's end never finishes, and would hold back the next one
        MsgUtil.isGetSingleMsg = false;
        // a chat's poll timer runs until its screen is destroyed; left running, it marks the next test's lines read
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // the screen finished or broke in its own test; its timer went with it
            }
        }
        opened.clear();
    }

    /** Signs in through the login screen with a seed user's phone (password 123456). */
    public static void signIn(String phone, long userId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        tap(login.findViewById(R.id.tv_login));
        if (!pumpUntil(() -> AppSdk.getInstance().getUserid() == userId, 10000)) {
            throw new AssertionError("login failed");
        }
    }

    /** Pumps the main looper (advancing its clock) for about the given time. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            clicksOn();
            sleep(10);
        }
    }

    /** Pumps the main looper until the condition holds; false if it did not within the time. */
    public static boolean pumpUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            clicksOn();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Taps a view as a user does: fails when he could not see it (not shown, no size, an image with
     * no picture, a text or plain view with no word), then clicks it; a row of a list is clicked as
     * the list's item, where the list takes a tap on it.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame lays the screen out
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        if (!v.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(name + " has no size: " + v.getWidth() + "x" + v.getHeight());
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null) {
            throw new AssertionError(name + " shows no picture");
        }
        if (!(v instanceof ImageView) && !(v instanceof ViewGroup) && v.getBackground() == null
                && (!(v instanceof TextView) || ((TextView) v).getText().toString().trim().isEmpty())) {
            throw new AssertionError(name + " shows no word");
        }
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            // as on a device, a row that the list's adapter marks as taking no tap (a plain header) does nothing
            if (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(position)) {
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        } else {
            v.performClick();
        }
        clicksOn();
    }

    /** The content of the dialogs and popups showing. */
    public static View dialogs() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            return p.getContentView();
        }
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not open " + type.getSimpleName()
                    + ": " + next);
        }
        return open(type, next);
    }

    /** Taps a film's row and follows it to the film's page, loaded. */
    public static ScrollVideoDetailActivity openFilm(Activity from, View row) {
        tap(row);
        ScrollVideoDetailActivity detail = follow(from, ScrollVideoDetailActivity.class);
        if (!pumpUntil(() -> detail.getVerticalViewPager().getAdapter() != null, 20000)) {
            throw new AssertionError("the film's page does not load");
        }
        return detail;
    }

    /** The view of the film that the film's page shows. */
    public static View shownFilm(ScrollVideoDetailActivity detail) {
        return ((ScrollVideoDetailActivity.ScrollVideoDetailFragmentPager) detail.getVerticalViewPager().getAdapter())
                .getFragments().get(detail.getVerticalViewPager().getCurrentItem()).getView();
    }

    /** Brings a screen that open or follow opened back to the front, as a user's 返回 to it does. */
    public static void resume(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
    }

    /** Opens a screen with the given intent, to be left at the next sign-out. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The society's leader dissolves it from its manage screen (更多 → 解散社团 → 确定): true once the app says so. */
    public static boolean dissolveSociety(String unionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renlevia.dubbingshow.act.society.SocietyManageActivity.class);
        intent.putExtra("unionId", unionId);
        intent.putExtra("space", true);
        Activity manage = open(com.renlevia.dubbingshow.act.society.SocietyManageActivity.class, intent);
        pumpUntil(() -> manage.findViewById(R.id.more).isShown(), 10000);
        tap(manage.findViewById(R.id.more));
        pump(200);
        tap(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "解散社团"));
        pump(200);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        return pumpUntil(() -> "社团解散成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The list row on the screen that shows the given text, the list scrolled to it as a user would. */
    public static View shownRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) {
                int position = i;
                View[] shown = new View[1];
                pumpUntil(() -> {
                    list.setSelection(position);
                    for (int c = 0; c < list.getChildCount(); c++) {
                        if (visibleTexts(list.getChildAt(c)).contains(text)) {
                            shown[0] = list.getChildAt(c);
                        }
                    }
                    return shown[0] != null;
                }, 5000);
                if (shown[0] != null) {
                    return shown[0];
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether a row of the list shows the text, the list scrolled to it. */
    public static boolean listed(ListView list, String text) {
        try {
            return list.getAdapter() != null && shownRow(list, text) != null;
        } catch (AssertionError notThere) {
            return false;
        }
    }

    /** The texts that the view tree shows, in order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    /** The first view of this type in the tree, depth first; null if none. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view on the screen (not in a page out of sight) that shows exactly the given text, or null. */
    public static View shownText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under v that shows exactly the given text, or null. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * What another user does, through the server stand-in's HTTP: seed user of this phone signs in
     * with his own session and calls path with the query (a file given goes up as the body); the
     * answer, which must succeed.
     */
    public static org.json.JSONObject asUser(String phone, String path, String query, byte[] file) throws Exception {
        String token = call("/v1.0/login", "type=5&uid=" + phone + "&token=e10adc3949ba59abbe56e057f20f883e", null)
                .getJSONObject("data").getJSONObject("user").getString("token");
        return call(path, query + "&token=" + token, file);
    }

    private static org.json.JSONObject call(String path, String query, byte[] file) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path + "?" + query).openConnection();
        if (file != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.getOutputStream().write(file);
        }
        try (java.io.InputStream in = c.getInputStream()) {
            org.json.JSONObject answer = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
            if (answer.getInt("code") != 0) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer;
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
