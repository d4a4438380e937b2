/*
 * Maps a stored engine name or a shown label to an engine, and gives each engine its label,
 * display name and query URL prefix. Lookups walk values() in declaration order and fall back to
 * GOOGLE when nothing matches. OTHER is the one entry whose text is not fixed. Its label comes
 * from a string resource, and its URL comes from the app preferences key search_engine_other_url,
 * with its built-in prefix as the default.
 */
package app.search;

import android.content.Context;

import com.syderix.qrcode.scanner.reader.pro.R;

import prefs.AppPrefs;
import app.text.TextCodec;

public enum SearchEngine {
    GOOGLE("Google", "https://www.google.com/search?q="),
    BING("Bing", "https://www.bing.com/search?q="),
    BAIDU("Baidu", "https://www.baidu.com/s?wd="),
    YAHOO("Yahoo!", "https://search.yahoo.com/search?p="),
    YANDEX("Yandex", "https://www.yandex.com/search/?text="),
    DUCK_DUCK_GO("DuckDuckGo", "https://duckduckgo.com/?q="),
    ECOSIA("Ecosia", "https://www.ecosia.org/search?q="),
    ASK_COM("Ask.com", "https://www.ask.com/web?q="),
    OTHER("Other", "https://www.ask.com/web?q=");

    private String label;
    private String url;

    SearchEngine(String label, String url) {
        this.label = label;
        this.url = url;
    }

    /**
     * The match is on the constant name, not the label, and is case-sensitive; null or an unknown
     * name yields GOOGLE.
     */
    public static SearchEngine fromName(String enumName) {
        SearchEngine searchEngine;

        searchEngine = SearchEngine.GOOGLE;

        if (enumName == null) {
            return searchEngine;
        }

        for (SearchEngine enumType : SearchEngine.values()) {
            if (enumType.name().equals(enumName)) {
                searchEngine = enumType;
                break;
            }
        }

        return searchEngine;
    }

    /**
     * Compares against getLabel, so OTHER matches its localized label; a null label never equals a
     * real one, so it also yields GOOGLE.
     */
    public static SearchEngine fromLabel(Context context, String enumLabel) {
        SearchEngine searchEngine;

        searchEngine = SearchEngine.GOOGLE;

        for (SearchEngine enumType : SearchEngine.values()) {
            if (enumType.getLabel(context).equals(enumLabel)) {
                searchEngine = enumType;
                break;
            }
        }

        return searchEngine;
    }

    public static String[] getLabels(Context context) {
        int len;

        len = SearchEngine.values().length;

        String[] enumLabels;

        enumLabels  = new String[len];

        for (int i = 0; i < len; i++) {
            enumLabels[i] = SearchEngine.values()[i].getLabel(context);
        }

        return enumLabels;
    }

    /**
     * For OTHER, the resource text loses its colons and is lowercased before TextCodec.capitalize
     * runs on it.
     */
    public String getLabel(Context context) {
        String engineLabel;

        engineLabel = label;

        if (this == OTHER) {
            engineLabel = context.getString(R.string.other);
            engineLabel = engineLabel.replace(":", "");
            engineLabel = engineLabel.toLowerCase();
            engineLabel = TextCodec.capitalize(engineLabel);
        }

        return engineLabel;
    }

    /**
     * OTHER shows the URL from getSearchUrl in place of a name.
     */
    public String getDisplayName(Context context) {
        String engineDisplayName;

        engineDisplayName = label;

        if (this == OTHER) {
            engineDisplayName = getSearchUrl(context);
        }

        return engineDisplayName;
    }

    public String getSearchUrl(Context context) {
        String engineUrl;

        engineUrl = this.url;

        if (this == OTHER) {
            engineUrl = AppPrefs.getInstance(context).getString("search_engine_other_url", this.url);
        }

        return engineUrl;
    }
}
