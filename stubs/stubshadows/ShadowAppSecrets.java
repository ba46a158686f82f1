package stubshadows;

/*
 * Stand-in for the native side of com.renlevia.dubbingshow.AppSecrets (libAppSecrets, which holds
 * the app's signing keys; none here). It holds no key: initialisation succeeds and both secrets
 * are empty strings.
 */

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.renlevia.dubbingshow.AppSecrets;

@Implements(AppSecrets.class)
public class ShadowAppSecrets {
    @Implementation
    protected static boolean initialize(Context app) {
        return true;
    }

    @Implementation
    protected static String getAppSecretForNetClientNew() {
        return "";
    }

    @Implementation
    protected static String getAppSecretForNetClientOld() {
        return "";
    }
}
