/*
 * Picks the app language code from the default locale, returning an entry of SUPPORTED_LANGUAGES
 * or "en".
 */
package com.cytatix.emnetwork.plist;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleResolver {
    static final String[] SUPPORTED_LANGUAGES = {"en","de","es","fr", "in", "it", "ko", "nl", "pt_PT", "pt_BR", "th", "tr", "zh_CN", "zh_TW", "ru", "uk"};

    public static String getSupportedLanguage() {
        final List<String> FBC_SUPPORTED_LOCALE_LIST = Arrays.asList(SUPPORTED_LANGUAGES);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        // Chinese and Portuguese are matched together with the country, so zh with country TW
        // becomes "zh_TW", while zh with HK becomes "zh_HK", which is not listed and falls back to
        // "en".
        if (language.equals("zh"))
        {
            language = language + "_" + locale.getCountry();
        } else if (language.equals("pt")) {
            language = language + "_" + locale.getCountry();
        }
        // check to see if the system Locale is supported
        if (!FBC_SUPPORTED_LOCALE_LIST.contains(language))
        {
            // defaults to English
            language = new String("en");
        }

        return language;
    }

}
