package com.cytetra.paramind.Platform.Type;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The string rules the login, register and password screens check their fields with. */
public class CPfBaseStringTest {

    @Test
    public void identityIsRefusedWhenBlankOrWithWhitespace() {
        for (String s : new String[]{null, "", "   ", "an na", "anna\t", "\nanna"}) {
            assertTrue("'" + s + "'", CPfBaseString.ifInvalidIdentity(s));
        }
        for (String s : new String[]{"anna", "u1a2b3", "pass#word1", "fb6032ef64ef"}) {
            assertFalse(s, CPfBaseString.ifInvalidIdentity(s));
        }
    }

    @Test
    public void emailNeedsLocalPartAtAndDottedDomain() {
        for (String s : new String[]{null, "", " ", "no-at-sign.example", "a@b", "@mail.example",
                "a@.example", "a b@mail.example", "a@mail.example.", "a@@mail.example"}) {
            assertTrue("'" + s + "'", CPfBaseString.ifInvalidEmail(s));
        }
        for (String s : new String[]{"anna@mail.example", "a.b+c@sub.mail.example", "x_1@a-b.co"}) {
            assertFalse(s, CPfBaseString.ifInvalidEmail(s));
        }
    }

    @Test
    public void onlyLettersAndDigitsDecidesUsernameAndPasswordRules() {
        // register: a user name must pass, a password must fail (it needs a special character)
        assertTrue(CPfBaseString.ifContainOnlyCharNumber("anna2024"));
        assertFalse(CPfBaseString.ifContainOnlyCharNumber("ann_a"));
        assertFalse(CPfBaseString.ifContainOnlyCharNumber("pass#word1"));
        assertFalse(CPfBaseString.ifContainOnlyCharNumber(""));
        // step 2 of a forgotten password: blank fields are refused
        assertTrue(CPfBaseString.ifInvalid(" \t"));
        assertFalse(CPfBaseString.ifInvalid("123456"));
    }
}
