/*
 * Receives the outcome of the two-color SelectionDialog, reaching ResultActivity through the
 * ResultOptionsListener that created it. onPicked passes both colors to applyColorPair, and
 * onFinished shows the generic error toast.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import com.syderix.qrcode.scanner.reader.pro.R;

import app.result.SelectionDialog;
import app.result.ResultActions;

class ColorPickCallback implements SelectionDialog.SelectionCallback {

    final ResultOptionsListener optionsListener;

    ColorPickCallback(ResultOptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onFinished() {
        ResultActions.showToast(optionsListener.activity.appContext,
                optionsListener.activity.getResources().getString(R.string.generic_error));
    }

    @Override
    public void onPicked(int startColor, int endColor) {
        optionsListener.activity.applyColorPair(startColor, endColor);
    }
}
