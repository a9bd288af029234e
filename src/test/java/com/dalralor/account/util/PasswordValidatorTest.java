package com.dalralor.account.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password rules: 8 to 20 characters (6 for old passwords) with a digit, a lower- and an upper-case letter. */
@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {

    @Test
    public void lengthBoundsAreInclusive() {
        // Both bounds are inclusive: 8 and 20 characters pass, 7 and 21 fail.
        assertFalse(PasswordValidator.INSTANCE.isLengthValid("1234567"));
        assertTrue(PasswordValidator.INSTANCE.isLengthValid("12345678"));
        assertTrue(PasswordValidator.INSTANCE.isLengthValid("12345678901234567890"));
        assertFalse(PasswordValidator.INSTANCE.isLengthValid("123456789012345678901"));
        // The check for old passwords only lowers the minimum, to 6.
        assertTrue(PasswordValidator.INSTANCE.isLegacyLengthValid("123456"));
        assertFalse(PasswordValidator.INSTANCE.isLegacyLengthValid("12345"));
    }

    @Test
    public void patternNeedsDigitLowerAndUpper() {
        assertTrue(PasswordValidator.INSTANCE.matchesPasswordPattern("Abcdefg1", 8, 20));
        assertFalse(PasswordValidator.INSTANCE.matchesPasswordPattern("abcdefg1", 8, 20));
        assertFalse(PasswordValidator.INSTANCE.matchesPasswordPattern("ABCDEFG1", 8, 20));
        assertFalse(PasswordValidator.INSTANCE.matchesPasswordPattern("Abcdefgh", 8, 20));
        // This has a digit, a lower- and an upper-case letter but only 6 characters. The length
        // bounds passed in apply as well as the character kinds.
        assertFalse(PasswordValidator.INSTANCE.matchesPasswordPattern("Abcde1", 8, 20));
    }
}
