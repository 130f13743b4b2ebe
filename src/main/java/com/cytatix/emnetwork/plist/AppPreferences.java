/*
 * Reads and writes app settings in the default SharedPreferences: the id, the keep-signed-in flag,
 * the remember token, the stored printer and the first-startup and license flags. Username and
 * password go through PasswordCipher when stored and when read, so only the encrypted form is
 * kept. Passing null stores null, which the platform treats as removing the key. Most methods are
 * static synchronized on the class, so they are serialized across threads; the startup and license
 * methods are not. Most writes use commit, which writes synchronously, while resetFirstStartup and
 * setLicenseAgreed use apply, which returns before the write reaches disk.
 */
package com.cytatix.emnetwork.plist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class AppPreferences {

    /**
     * Returns null when no id has been stored.
     */
    public static synchronized String getFlukeId(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("fluke_id", null);
    }

    public static synchronized void setFlukeId(Context context, String flukeId)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("fluke_id", flukeId);
        editor.commit();
    }
    public static synchronized void setKeepSignedIn(Context context, boolean keepSignedIn)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putBoolean("fluke_keep_signin", keepSignedIn);
        editor.commit();
    }

    /**
     * A null password is stored as null without calling PasswordCipher.encrypt, so the cipher
     * never receives null.
     */
    public static synchronized void setPassword(Context context, String password)
    {
        String passwordString;
        if (password == null)
        {
            passwordString = null;
        }
        else
        {
            passwordString = PasswordCipher.encrypt(password);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("fluke_password", passwordString);
        editor.commit();
    }

    /**
     * Defaults to false until setKeepSignedIn has stored a value.
     */
    public static synchronized boolean isKeepSignedIn(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("fluke_keep_signin", false);
    }

    /**
     * Reverses setPassword: the stored string is decrypted only if present, so a missing key gives
     * null without calling PasswordCipher.
     */
    public static synchronized String getPassword(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String passwordString = sp.getString("fluke_password", null);
        String result = null;
        if (passwordString != null)
        {
            result = PasswordCipher.decrypt(passwordString);
        }
        return result;
    }

    public static synchronized void setRememberToken(Context context, String rememberToken)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("fluke_remember_token", rememberToken);
        editor.commit();
    }

    public static synchronized String getRememberToken(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("fluke_remember_token", null);
    }

    /**
     * Uses the same cipher as the password, so getUsername must decrypt whatever is stored here.
     */
    public static synchronized void setUsername(Context context, String username)
    {
        String usernameString;
        if (username == null)
        {
            usernameString = null;
        }
        else
        {
            usernameString = PasswordCipher.encrypt(username);
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("fluke_username", usernameString);
        editor.commit();
    }

    public static synchronized String getUsername(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String usernameString = sp.getString("fluke_username", null);
        String result = null;
        if (usernameString != null)
        {
            result = PasswordCipher.decrypt(usernameString);
        }
        return result;
    }

    /**
     * Stores the printer string exactly as given and passes it to the debug log.
     */
    public static synchronized void setStoredPrinter(Context context, String connectedPrinter)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString("printer", connectedPrinter);
        editor.commit();
        Logger.logDebug("setStoredPrinter = " + connectedPrinter);
    }

    public static synchronized String getStoredPrinter(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String printerInfo = sp.getString("printer", null);
        Logger.logDebug("getStoredPrinter = " + printerInfo);
        return printerInfo;
    }

    /**
     * Returns true only once: the first call finds the default true, commits false before
     * returning true, and later calls read false. After resetFirstStartup the next call returns
     * true again.
     */
    public static boolean consumeFirstStartup(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default true means a missing key counts as first startup; the boxed Boolean is
        // unboxed in the if and the return.
        Boolean result = sp.getBoolean("startup", true);
        if (result)
        {
            Editor editor = sp.edit();
            editor.putBoolean("startup", false);
            editor.commit();
        }
        return result;
    }

    /**
     * False until setLicenseAgreed has run.
     */
    public static boolean isLicenseAgreed(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean result = sp.getBoolean("license_is_agreed", false);
        return result;
    }

    /**
     * With apply the in-memory value changes at once, so a following consumeFirstStartup in the
     * same process already sees true.
     */
    public static void resetFirstStartup(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putBoolean("startup", true);
        editor.apply();
    }

    /**
     * Only ever writes true; this class has no method that clears the flag.
     */
    public static void setLicenseAgreed(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putBoolean("license_is_agreed", true);
        editor.apply();
    }
}
