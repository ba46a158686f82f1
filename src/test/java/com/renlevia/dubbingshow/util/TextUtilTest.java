/*
 * Checks single inputs against TextUtil's static rules: isPwd on length and characters, isEmpty on
 * the literal text "null", and isMobile on a blank string and an eleven-digit number.
 */
package com.renlevia.dubbingshow.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The password and phone rules that registration and login rest on. */
public class TextUtilTest {

    @Test
    public void passwordRuleTakesSixToSixteenListedCharacters() {
        assertTrue(TextUtil.isPwd("abc123"));
        // "abc12" has five characters and the next string has seventeen, so each bound of the
        // six-to-sixteen length is tested from just outside.
        assertFalse(TextUtil.isPwd("abc12"));
        assertFalse(TextUtil.isPwd("abcdefghij1234567"));
        // Six characters is an allowed length, so this string fails only on its characters.
        assertFalse(TextUtil.isPwd("密码密码密码"));
    }

    @Test
    public void emptyCountsTheWordNull() {
        assertTrue(TextUtil.isEmpty("null"));
        // A blank string is refused even though it is not empty.
        assertFalse(TextUtil.isMobile("  "));
        assertTrue(TextUtil.isMobile("13800000000"));
    }
}
