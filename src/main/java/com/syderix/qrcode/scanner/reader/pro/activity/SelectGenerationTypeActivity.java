/*
 * Shows a screen of twelve barcode-type options and opens GenerateActivity with the chosen type.
 * onCreate sets the theme and layout, looks up every row and icon, and tints them. It then
 * attaches one click listener per row. All listeners share a single Intent, and each click writes
 * its BarcodeConstants value under the "type" extra just before starting the activity.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syderix.qrcode.scanner.reader.pro.R;

import app.result.ResultActions;
import app.search.BarcodeConstants;
import prefs.AppPrefs;

public class SelectGenerationTypeActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Clickable option rows, paired by number with the icons below and with the launchOptionN
     * method of the same number; optionLayoutN always sends OPTIONN_TYPE.
     */
    private LinearLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4,
            optionLayout5, optionLayout6, optionLayout7, optionLayout8,optionLayout9, optionLayout10,
            optionLayout11, optionLayout12;

    /**
     * Icons for the rows; they are tinted only in the light theme, so in the dark theme they keep
     * whatever the layout gives them.
     */
    private ImageView optionIcon1, optionIcon2, optionIcon3, optionIcon4,
            optionIcon5, optionIcon6, optionIcon7, optionIcon8,
            optionIcon9, optionIcon10, optionIcon11, optionIcon12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindClickListeners, because the listeners are attached to fields that
        // are null until initViews has called findViewById.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Built once and captured by all twelve lambdas, so every click reuses this object.
        // Because each launcher overwrites the same "type" key, tapping option 3 after option 1
        // sends OPTION3_TYPE and not both.
        Intent intent = new Intent(this, GenerateActivity.class);
        optionLayout1.setOnClickListener(v -> launchOption1(intent,v));
        optionLayout2.setOnClickListener(v -> launchOption2(intent,v));
        optionLayout3.setOnClickListener(v -> launchOption3(intent,v));
        optionLayout4.setOnClickListener(v -> launchOption4(intent,v));
        optionLayout5.setOnClickListener(v -> launchOption5(intent,v));
        optionLayout6.setOnClickListener(v -> launchOption6(intent,v));
        optionLayout7.setOnClickListener(v -> launchOption7(intent,v));
        optionLayout8.setOnClickListener(v -> launchOption8(intent,v));
        optionLayout9.setOnClickListener(v -> launchOption9(intent,v));
        optionLayout10.setOnClickListener(v -> launchOption10(intent,v));
        optionLayout11.setOnClickListener(v -> launchOption11(intent,v));
        optionLayout12.setOnClickListener(v -> launchOption12(intent,v));
    }

    private void initViews() {
        // setTheme has to come before setContentView so that the inflated views use the dark
        // style; called afterwards, it would not restyle views already created.
        if (ResultActions.isDarkTheme(this)) {
            setTheme(R.style.AppTheme_Dark);
        }
        setContentView(R.layout.activity_generation_select);
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar receives the toolbar just found, which is only assigned after setContentView, so
        // these calls depend on the layout being set first.
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setTitle(getString(R.string.select_barcode_type));
        // Shows the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Any id missing from activity_generation_select would leave its field null, and
        // bindClickListeners or applyThemeColor would then fail on it.
        optionLayout1 = findViewById(R.id.optionLayout1);
        optionLayout2 = findViewById(R.id.optionLayout2);
        optionLayout3 = findViewById(R.id.optionLayout3);
        optionLayout4 = findViewById(R.id.optionLayout4);

        optionLayout5 = findViewById(R.id.optionLayout5);
        optionLayout6 = findViewById(R.id.optionLayout6);
        optionLayout7 = findViewById(R.id.optionLayout7);
        optionLayout8 = findViewById(R.id.optionLayout8);

        optionLayout9 = findViewById(R.id.optionLayout9);
        optionLayout10 = findViewById(R.id.optionLayout10);
        optionLayout11 = findViewById(R.id.optionLayout11);
        optionLayout12 = findViewById(R.id.optionLayout12);


        optionIcon1 = findViewById(R.id.optionIcon1);
        optionIcon2 = findViewById(R.id.optionIcon2);
        optionIcon3 = findViewById(R.id.optionIcon3);
        optionIcon4 = findViewById(R.id.optionIcon4);

        optionIcon5 = findViewById(R.id.optionIcon5);
        optionIcon6 = findViewById(R.id.optionIcon6);
        optionIcon7 = findViewById(R.id.optionIcon7);
        optionIcon8 = findViewById(R.id.optionIcon8);

        optionIcon9 = findViewById(R.id.optionIcon9);
        optionIcon10 = findViewById(R.id.optionIcon10);
        optionIcon11 = findViewById(R.id.optionIcon11);
        optionIcon12 = findViewById(R.id.optionIcon12);


        // Called last, because it dereferences toolbar and all twelve icons, which are only
        // assigned above.
        applyThemeColor();
    }

    /**
     * Each launcher follows the same two steps: put the type extra, then start GenerateActivity
     * with the shared Intent.
     */
    private void launchOption1(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION1_TYPE);
        startActivity(intent);
    }

    private void launchOption2(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION2_TYPE);
        startActivity(intent);
    }

    /**
     * Launchers 11 and 12 work the same way as the others; only their place in the file differs.
     */
    private void launchOption11(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION11_TYPE);
        startActivity(intent);
    }
    private void launchOption12(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION12_TYPE);
        startActivity(intent);
    }


    private void launchOption3(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION3_TYPE);
        startActivity(intent);
    }

    private void launchOption4(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION4_TYPE);
        startActivity(intent);
    }

    private void launchOption5(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION5_TYPE);
        startActivity(intent);
    }

    private void launchOption6(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION6_TYPE);
        startActivity(intent);
    }

    private void launchOption7(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION7_TYPE);
        startActivity(intent);
    }

    private void launchOption8(Intent intent, View view) {
        intent.putExtra("type", BarcodeConstants.OPTION8_TYPE);
        startActivity(intent);
    }

    /**
     * Same behavior as the other launchers, even though its parameters use short names.
     */
    private void launchOption9(Intent i,View v){
        i.putExtra("type",BarcodeConstants.OPTION9_TYPE);
        startActivity(i);
    }

    private void launchOption10(Intent i,View v){
        i.putExtra("type",BarcodeConstants.OPTION10_TYPE);
        startActivity(i);
    }

    // In the light theme, tints the status bar, toolbar and option icons with the saved theme color
    private void applyThemeColor() {
        if(!ResultActions.isDarkTheme(this)){
            // Uses the stored "theme_color" preference and passes the md_theme_color resource as
            // the fallback, so with no saved choice the light theme gets that resource color.
            int color = AppPrefs.getInstance(this).getInt("theme_color", getResources().getColor(R.color.md_theme_color));
            getWindow().setStatusBarColor(color);

            toolbar.setBackgroundColor(color);
            optionIcon1.setColorFilter(color);
            optionIcon2.setColorFilter(color);
            optionIcon3.setColorFilter(color);
            optionIcon4.setColorFilter(color);
            optionIcon5.setColorFilter(color);
            optionIcon6.setColorFilter(color);
            optionIcon7.setColorFilter(color);
            optionIcon8.setColorFilter(color);
            optionIcon9.setColorFilter(color);
            optionIcon10.setColorFilter(color);
            optionIcon11.setColorFilter(color);
            optionIcon12.setColorFilter(color);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the up arrow and closes this screen, returning to whichever screen opened
        // it. Any other item is passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
