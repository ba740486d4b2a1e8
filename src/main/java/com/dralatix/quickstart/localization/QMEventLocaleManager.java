package com.dralatix.quickstart.localization;

import java.util.Locale;

public class QMEventLocaleManager {

    /**
     * The device's language, such as "en".
     */
    public String getSelectedLocale() {
        return Locale.getDefault().getLanguage();
    }
}
