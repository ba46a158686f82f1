package com.renlevia.dubbingshow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

import com.renlevia.dubbingshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The password and phone rules that registration and phone binding rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextUtilTest {

    @Test
    public void passwordRuleTakesSixToSixteenListedCharacters() {
        assertTrue(TextUtil.isPwd("abc123"));
        assertFalse(TextUtil.isPwd("abc12"));
        assertFalse(TextUtil.isPwd("abcdefghij1234567"));
        assertFalse(TextUtil.isPwd("密码密码密码"));
    }

    @Test
    public void emptyCountsTheWordNull() {
        assertTrue(TextUtil.isEmpty("null"));
        assertFalse(TextUtil.isMobile("  "));
        assertTrue(TextUtil.isMobile("13800000000"));
    }

    @Test
    public void appResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("配音社区", app.getString(R.string.app_name));
    }
}
