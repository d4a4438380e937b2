/*
 * Receives SizeDialog results on behalf of MenuClickListener. A chosen width and height go to
 * GenerateActivity.recordSizedBarcode, and onError shows the generic error toast using the
 * activity's context.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import com.syderix.qrcode.scanner.reader.pro.R;

import app.result.ResultActions;
import util.SizeDialog;

class SelectionListener implements SizeDialog.OnSizeSelectedListener {

  final MenuClickListener menuClickListener;

  @Override
  public void onError() {
    ResultActions.showToast(this.menuClickListener.generateActivity.context,
        this.menuClickListener.generateActivity.getResources().getString(R.string.msg_generic_error));
  }

  SelectionListener(MenuClickListener listener) {
    this.menuClickListener = listener;
  }

  @Override
  public void onSizeSelected(int width, int height) {
    this.menuClickListener.generateActivity.recordSizedBarcode(width, height);
  }

}
