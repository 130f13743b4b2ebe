package com.cytatix.emnetwork.plist;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of the stored sign-in name and password, so SharedPreferences never holds
 * them as typed.
 */
class PasswordCipher {

    static String encrypt(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static String decrypt(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
