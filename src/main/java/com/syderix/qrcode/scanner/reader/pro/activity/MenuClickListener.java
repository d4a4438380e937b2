/*
 * Handles the click on GenerateActivity's customize button with a two-item list dialog. Index 0
 * shows the activity's color picker with ColorPickListener as its callback. Any other index opens
 * a SizeDialog that reports to SelectionListener. Both helper classes reach back into
 * GenerateActivity through this listener's generateActivity field.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.syderix.qrcode.scanner.reader.pro.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.result.ResultActions;
import util.SizeDialog;

class MenuClickListener implements View.OnClickListener {

    final GenerateActivity generateActivity;

    private void handleOptionChosen(DialogInterface dialog, int which) {
        if (which == 0) {

            // If showing the picker or setting its callback throws, the error is logged and
            // recorded in Crashlytics and the user sees a generic error toast instead of a crash.
            try {
                this.generateActivity.colorPickerDialog.show();
                this.generateActivity.colorPickerDialog.setCallback(new ColorPickListener(this));


            } catch (Exception e) {

                FirebaseCrashlytics.getInstance().log("Generate onColorChosen exception: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
                ResultActions.showToast(this.generateActivity.context,
                        this.generateActivity.getResources().getString(R.string.msg_generic_error));


            }

        } else {

            new SizeDialog().show(this.generateActivity.activity,
                    new SelectionListener(this));

        }
    }

    MenuClickListener(GenerateActivity activity) {
        this.generateActivity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.generateActivity.activity, R.style.AlertDialogTheme);
        // The item order sets which: index 0 is the custom color picker, and index 1 is the size
        // dialog.
        builder.setItems(new String[]{
                this.generateActivity.getString(R.string.custom_barcode),
                this.generateActivity.getString(R.string.custom_barcode_size)
        }, (dialog, which) -> handleOptionChosen(dialog, which));
        builder.create().show();
    }

}
