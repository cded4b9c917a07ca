/*
 * Maps language strings to the Languages enum, reads the device default language and switches the
 * app resources to a chosen locale. Parsing and defaulting compare enum names without regard to
 * case and fall back to En when nothing matches.
 */
package andrei.brusentcov.common.android;

import andrei.brusentcov.common.Languages;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguagesHelper {
    public static Languages ParseLanguage(String language) {
        language = language.toLowerCase();
        for (Languages currentLang : Languages.values()) {
            // Prefix match, so "en-US" or "english" both give En; the first enum constant in
            // declaration order that matches wins.
            if (language.startsWith(currentLang.toString().toLowerCase())) {
                return currentLang;
            }
        }

        return Languages.En;
    }

    public static Languages GetDefaultLanguage() {
        // Takes the first two letters of the ISO3 language code and compares them to enum names.
        String lang = Locale.getDefault().getISO3Language().substring(0, 2);
        // German's ISO3 code "deu" matches De as it is; its other code "ger" starts with "ge",
        // which is remapped so it matches De too.
        if (lang.equalsIgnoreCase("ge"))
            lang = "de";

        for (Languages currentLang : Languages.values()) {
            if (currentLang.toString().equalsIgnoreCase(lang))
                return currentLang;
        }

        return Languages.En;
    }

    public static void SetLanguage(String lang, Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the shared resources configuration in place, so strings loaded afterward come
        // from the new locale.
        conf.locale = new Locale(lang.toLowerCase());
        res.updateConfiguration(conf, dm);
    }

    public static String GetLanguageLongName(Languages lang) {
        Locale loc = new Locale(lang.toString().toLowerCase());
        // The name is written in the language itself, e.g. a "de" locale displays as "Deutsch".
        return loc.getDisplayName(loc);
    }

    public static void SetLanguage(Languages lang, Activity activity) {
        SetLanguage(lang.toString(), activity);
    }

    public static String[] GetLanguagesLocalNames() {
        Languages[] langs = Languages.values();
        String[] languagesNames = new String[langs.length];
        for (int i = 0; i < langs.length; i++) {
            // Names are lowercased and kept in enum declaration order, so index i matches
            // Languages.values()[i].
            languagesNames[i] = GetLanguageLongName(langs[i]).toLowerCase();
        }

        return languagesNames;
    }
}
