/*
 * Handles a tap on the result header's color option by showing a list dialog with the single-color
 * and color-pair choices. Item 0 shows the activity's shared material color picker with a
 * ColorChoiceListener, and any other index opens a SelectionDialog with a ColorPickCallback. Both
 * callbacks keep this listener and reach ResultActivity through its activity field.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syderix.qrcode.scanner.reader.pro.R;

import app.result.SelectionDialog;
import app.result.ResultActions;

class ResultOptionsListener implements View.OnClickListener {

    final ResultActivity activity;

    ResultOptionsListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity, R.style.AlertDialogTheme);
        String[] options = { activity.getString(R.string.color_option_single),
                activity.getString(R.string.color_option_pair)
        };
        // The lambda passes the tapped index, 0 for a single color and 1 for a pair, on to
        // onOptionSelected.
        builder.setItems(
                options,
                (dialog, which) -> this.onOptionSelected(dialog, which)
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onOptionSelected(DialogInterface dialogInterface, int which) {
        // MATERIAL dialog
        if (which == 0) {
            // show() runs before setCallback. If either call throws, the message is logged and the
            // exception is recorded with Crashlytics, and a generic error toast is shown in place
            // of the picker.
            try {
                activity.colorPickerDialog.show();
                activity.colorPickerDialog.setCallback(
                        new ColorChoiceListener(this)
                );
            } catch (Exception e) {
                String exception = "Result onColorChosen exception: "+e.getMessage();
                FirebaseCrashlytics.getInstance().log(exception);
                FirebaseCrashlytics.getInstance().recordException(e);
                ResultActions.showToast(activity.appContext,
                        activity.getResources().getString(R.string.generic_error));
            }
        }
        // DUAL COLOR DIALOG
        else {
            new SelectionDialog().pickOptions(
                    activity.activity,
                    new ColorPickCallback(this)
            );
        }
    }
}
