/*
 * Dialog button handler that cancels the dialog it was clicked in and then closes the scan screen
 * it was built with.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnClickListener {
    final SharedImageScanActivity activity;

    FinishOnCancelListener(SharedImageScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        activity.finish();
    }
}
