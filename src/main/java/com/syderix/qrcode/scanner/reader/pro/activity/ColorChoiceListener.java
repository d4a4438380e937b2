/*
 * Receives the result of the single-color picker. It recolors the header with the color the
 * activity's picker dialog now holds, by calling applySingleColor, and then dismisses that dialog.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;

class ColorChoiceListener implements ColorPickerCallback {

    final ResultOptionsListener optionsListener;

    ColorChoiceListener(ResultOptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onColorChosen(int color) {
        optionsListener.activity.applySingleColor(optionsListener.activity.colorPickerDialog.getColor());
        // Dismiss the dialog
        optionsListener.activity.colorPickerDialog.dismiss();
    }
}
