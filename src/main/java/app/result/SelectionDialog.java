/*
 * Lets the user pick two colors in a row through a color picker dialog and reports them together.
 * pickOptions stores the activity and opens step one. Confirming step one keeps the color in
 * firstColor and opens step two, whose confirm reports the pair through onPicked, or through
 * onFinished if either color is 0.
 */
package app.result;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import com.syderix.qrcode.scanner.reader.pro.R;

import colordialog.ColorPickerDialog;
import colordialog.OnColorConfirmedListener;
import colorpicker.ColorPicker;

public class SelectionDialog {

    /**
     * 0 stands for no first pick; step two reports onFinished instead of the pair while it is 0.
     */
    private int firstColor = 0;
    private Activity activity;

    public interface SelectionCallback {

        void onFinished();

        void onPicked(int first, int second);
    }

    public void pickOptions(Activity activity, final SelectionCallback callback) {
        // The activity is kept because both steps read their strings from it and build their
        // dialogs on it, so it must be set before showOptions runs.
        this.activity = activity;
        try {
            showOptions(1, callback);
        } catch (Exception ex) {
            // Only a failure while building step one ends up here, because step two is opened
            // later from a click handler outside this try.
            callback.onFinished();
        }

    }

    // Two steps: the first pick is kept until the second one is made.
    private void showOptions(final int step, final SelectionCallback callback) {
        String label;
        if (step == 1) {
            label = activity.getString(R.string.format_label_first);
        } else {
            label = activity.getString(R.string.format_label_second);
        }

        ColorPickerDialog.with(activity)
                .setTitle(label)
                .setInitialColor(Color.BLUE)
                .setShape(ColorPicker.Shape.FLOWER)
                .setDensity(12)
                .showSliders()
                .setPositiveButton(activity.getString(R.string.format_label_next), new OnColorConfirmedListener() {
                    @Override
                    public void onColorConfirmed(DialogInterface dialog, int selected, Integer[] allColors) {
                        if (step == 1) {
                            // Step one's color is kept in the field, since the step two dialog is
                            // a separate listener that has no other way to reach it.
                            firstColor = selected;
                            showOptions(2, callback);
                        } else if (firstColor == 0 || selected == 0) {
                            callback.onFinished();
                        } else {
                            callback.onPicked(firstColor, selected);
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel, in either step, clears the kept first pick; neither callback
                        // method runs on this path.
                        firstColor = 0;
                    }
                })
                .build()
                .show();
    }

}
