package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen in the app ("en" or "es", kept through PrefUtils) to a context.
 */
public class LocaleHelper {

    /** Wraps a screen's base context so its resources use the stored language. */
    public static Context onAttach(Context context) {
        return setLocale(context, PrefUtils.getPrefLocale(context));
    }

    /**
     * Stores the language and returns a context whose resources use it. The given context's own
     * resources are left as they are: they are shared with other screens of their language.
     */
    public static Context setLocale(Context context, String language) {
        if (!language.equals(PrefUtils.getPrefLocale(context))) {
            PrefUtils.setPrefLocale(context, language);
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
