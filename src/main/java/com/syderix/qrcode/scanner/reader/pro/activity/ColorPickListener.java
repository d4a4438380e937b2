package com.syderix.qrcode.scanner.reader.pro.activity;

import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;

/**
 * Reads the chosen value from colorPickerDialog.getColor(), not from the color argument, then closes the
 * dialog.
 */
class ColorPickListener implements ColorPickerCallback {

  final MenuClickListener menuClickListener;

  @Override
  public void onColorChosen(int color) {
    this.menuClickListener.generateActivity.recordColor(this.menuClickListener.generateActivity.colorPickerDialog.getColor());
    this.menuClickListener.generateActivity.colorPickerDialog.dismiss();
  }

  ColorPickListener(MenuClickListener listener) {
    this.menuClickListener = listener;
  }

}
