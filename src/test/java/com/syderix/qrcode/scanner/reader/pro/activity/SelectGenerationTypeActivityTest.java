/*
 * Clicks each option row of the generation-type screen in turn and checks that it starts
 * GenerateActivity with the matching "type" extra.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.search.BarcodeConstants;

@RunWith(RobolectricTestRunner.class)
public class SelectGenerationTypeActivityTest {
    @Test
    public void eachRowOpensTheGeneratorInItsType() {
        SelectGenerationTypeActivity activity =
                Robolectric.buildActivity(SelectGenerationTypeActivity.class).setup().get();
        // rows and types are parallel arrays, so option row i must map to types[i].
        int[] rows = {R.id.optionLayout1, R.id.optionLayout2, R.id.optionLayout3, R.id.optionLayout4,
                R.id.optionLayout5, R.id.optionLayout6, R.id.optionLayout7, R.id.optionLayout8,
                R.id.optionLayout9, R.id.optionLayout10, R.id.optionLayout11, R.id.optionLayout12};
        int[] types = {BarcodeConstants.TYPE_TEXT, BarcodeConstants.TYPE_CONTACT, BarcodeConstants.TYPE_URL,
                BarcodeConstants.TYPE_EMAIL, BarcodeConstants.TYPE_WIFI, BarcodeConstants.TYPE_BARCODE,
                BarcodeConstants.TYPE_SMS, BarcodeConstants.TYPE_PHONE, BarcodeConstants.TYPE_GEO,
                BarcodeConstants.TYPE_EVENT, BarcodeConstants.TYPE_CLIPBOARD, BarcodeConstants.TYPE_APP};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each click must start exactly one activity, because the next loop pass reads the
            // next started intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GenerateActivity.class.getName(), started.getComponent().getClassName());
            // Reading with -1 as the default makes a missing extra fail, unless some type constant
            // is itself -1.
            assertEquals(types[i], started.getIntExtra("type", -1));
        }
    }
}
