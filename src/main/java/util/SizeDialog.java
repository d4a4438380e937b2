/*
 * Shows an alert dialog with two stacked digit fields, width above height. On OK it parses both
 * and calls exactly one listener method. Cancel has no handler and calls neither.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syderix.qrcode.scanner.reader.pro.R;

/**
 * Asks for a width and a height in pixels and reports them, or an error when either is not a
 * positive number.
 */
public class SizeDialog {

    public interface OnSizeSelectedListener {
        void onSizeSelected(int width, int height);

        void onError();
    }

    public void show(Activity activity, final OnSizeSelectedListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText widthInput = sizeInput(activity, R.string.width);
        final EditText heightInput = sizeInput(activity, R.string.height);
        layout.addView(widthInput);
        layout.addView(heightInput);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.custom_barcode_size)
                .setView(layout)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    try {
                        // Both fields are trimmed before parsing. An empty field, or a value
                        // beyond int range, throws NumberFormatException and so also ends in
                        // onError.
                        int width = Integer.parseInt(widthInput.getText().toString().trim());
                        int height = Integer.parseInt(heightInput.getText().toString().trim());
                        // Zero or a negative value in either field is rejected as a whole. For
                        // example, width 0 with height 100 gives onError, not a size.
                        if (width <= 0 || height <= 0) {
                            listener.onError();
                        } else {
                            listener.onSizeSelected(width, height);
                        }
                    } catch (NumberFormatException e) {
                        listener.onError();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static EditText sizeInput(Activity activity, int hint) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        // A number class without the signed or decimal flags, so input is meant to be whole
        // digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        return input;
    }
}
