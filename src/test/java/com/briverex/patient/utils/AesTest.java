package com.briverex.patient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The API cipher: what the app encrypts, the server side decrypts back, and the other way round.
 */
public class AesTest {

    @Test
    public void roundTripGivesTheJsonBack() {
        String json = "{\"token\":\"abc\",\"name\":\"张三\",\"page\":1}";
        String sealed = Aes.encryptStr(json);
        assertNotEquals(json, sealed);
        assertTrue(sealed.matches("[A-Za-z0-9+/=]+"));
        assertEquals(json, Aes.decryptStr(sealed));
    }

    @Test
    public void textThatIsNotCipherTextDecryptsToNull() {
        assertNull(Aes.decryptStr("not cipher text"));
        assertNull(Aes.decryptStr(null));
    }
}
