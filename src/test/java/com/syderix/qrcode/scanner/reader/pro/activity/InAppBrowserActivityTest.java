/*
 * Launches the in-app browser screen under Robolectric with a URL in its intent, then checks that
 * the web view loaded exactly that URL and that the address text shows it.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserActivityTest {
    @Test
    public void loadsTheUrlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class)
                .putExtra("currentURL_", "https://example.org/page");
        // setup() takes the activity through create, start and resume before get() returns it, so
        // a load begun in those callbacks is already recorded by the WebView shadow when the
        // assertions run.
        InAppBrowserActivity activity = Robolectric.buildActivity(InAppBrowserActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://example.org/page", ((TextView) activity.findViewById(R.id.url_text)).getText().toString());
    }
}
