/*
 * Shows a web page inside the app. It takes the URL from the "currentURL_" intent extra, colors
 * the toolbar and loads the page in a WebView with JavaScript and built-in zoom enabled. The
 * nested WebViewClient keeps every navigation in this view, writes each new page's URL into the
 * toolbar text and shows the progress bar while a page loads. Back moves through the WebView
 * history before closing the activity. onCreate calls initViews, which also starts loading, and
 * then setupListeners.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syderix.qrcode.scanner.reader.pro.R;

import prefs.AppPrefs;
import app.result.ResultActions;

public class InAppBrowserActivity extends AppCompatActivity {

    private Context context;
    private Activity activity;
    private ProgressBar progressBar;
    private WebView webView;
    private TextView titleText;
    private Toolbar toolbar;
    private String url;


    public InAppBrowserActivity() {
    }

    /**
     * The settings and the client are set before loadUrl so that the first page already runs with
     * JavaScript, zoom and in-view navigation.
     */
    private void setupWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.loadUrl(url);

    }

    private void applyThemeColor() {

        if (!ResultActions.isDarkTheme(this.context)) {


            int color = AppPrefs.getInstance(this.context).getInt("theme_color", this.getResources().getColor(R.color.colorPrimary));

            this.getWindow().setStatusBarColor(color);

            this.toolbar.setBackgroundColor(color);


        }


    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
    }

    private void initViews() {

        // Reads the "dark" preference directly, before setContentView, so the chosen style applies
        // to the inflated layout.
        if (AppPrefs.getInstance(getApplicationContext()).getBoolean("dark", false)) {
            setTheme(R.style.AppThemeDark_AppBarOverlay);
        }

        setContentView(R.layout.activity_web);

        activity = this;
        context = getApplicationContext();
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_id);
        toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        titleText = (TextView) findViewById(R.id.url_text);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();

        // With no extras at all, a fixed search page is loaded instead and a toast reports that
        // the URI could not be opened.
        if (extras != null) {
            url = extras.getString("currentURL_");
        } else {
            url = "https://www.google.com";
            Toast.makeText(context, R.string.error_cant_open_uri, Toast.LENGTH_SHORT).show();
        }

        titleText.setText(url);
        // Selected state lets the title TextView run a marquee, so a long URL can scroll.
        titleText.setSelected(true);

        // Needs toolbar and context, which are assigned above.
        applyThemeColor();
        setupWebView();

    }

    private void onNavigationClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each back press first steps one page back in the WebView history. Only when there is no
        // earlier page does the default behavior close the activity.
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Both overloads return false, so the WebView itself loads every link in this same view and
     * follows a server redirect within the same history entry; no link opens an outside app or
     * browser.
     */
    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hiding the bar on finish undoes the VISIBLE set in onPageStarted, so it shows only
            // while a page is loading.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            titleText.setText(url);
            titleText.setSelected(true);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

}
