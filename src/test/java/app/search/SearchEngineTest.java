/*
 * Checks SearchEngine's lookups by enum name and by label, and where OTHER gets its URL. fromName
 * maps a null or unknown name to GOOGLE. OTHER falls back to a default URL until
 * search_engine_other_url is stored; after that, the stored URL is both its search URL and its
 * display name.
 */
package app.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void findsTheEngineByNameAndFallsBackToGoogle() {
        assertEquals(SearchEngine.DUCK_DUCK_GO, SearchEngine.fromName("DUCK_DUCK_GO"));
        assertEquals(SearchEngine.GOOGLE, SearchEngine.fromName(null));
        assertEquals(SearchEngine.GOOGLE, SearchEngine.fromName("ALTAVISTA"));
        assertEquals("https://www.bing.com/search?q=", SearchEngine.BING.getSearchUrl(context));
    }

    @Test
    public void otherUsesItsStoredUrl() {
        assertEquals("https://www.ask.com/web?q=", SearchEngine.OTHER.getSearchUrl(context));
        // apply updates the in-memory preferences at once, so the very next read sees the stored
        // URL.
        AppPrefs.getInstance(context).putString("search_engine_other_url", "https://search.example.org/?q=");
        assertEquals("https://search.example.org/?q=", SearchEngine.OTHER.getSearchUrl(context));
        assertEquals("https://search.example.org/?q=", SearchEngine.OTHER.getDisplayName(context));
        assertEquals("Other", SearchEngine.OTHER.getLabel(context));
        assertEquals(SearchEngine.OTHER, SearchEngine.fromLabel(context, "Other"));
    }
}
