package com.syderix.qrcode.scanner.reader.pro.activity;

import com.pes.androidmaterialcolorpickerdialog.c_2;

/**
 * Receives the pick from the single-color dialog and reads the color from the dialog itself, not
 * from the argument.
 */
class ColorChoiceListener implements c_2 {

    final ResultOptionsListener optionsListener;

    ColorChoiceListener(ResultOptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public void a(int i) {
        optionsListener.activity.applySingleColor(optionsListener.activity.colorPickerDialog.e());
        // Dismiss the dialog
        optionsListener.activity.colorPickerDialog.dismiss();
    }
}
