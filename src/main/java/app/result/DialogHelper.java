/*
 * Builds and shows a styled alert dialog with a message and an optional title. When a callback is
 * given, the dialog gets confirm and cancel buttons, and only confirm runs the callback, after
 * closing the dialog; showAlert passes every argument through unchanged.
 */
package app.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syderix.qrcode.scanner.reader.pro.R;

public abstract class DialogHelper {

    private static void showDialog(Activity activity, String title, String content,
                                   String confirmText, String cancelText,
                                   boolean cancelable, final ConfirmCallback callback) {
        // A null activity shows nothing and never calls the callback.
        if (activity == null) return;

        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

        // A null title leaves the dialog without a title.
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(content);
        // cancelable only decides whether back or a touch outside dismisses the dialog. The
        // negative button is still added whenever callback is non-null.
        builder.setCancelable(cancelable);

        // Without a callback the dialog has no buttons at all, so with cancelable false the user
        // has no way to dismiss it.
        if (callback != null) {
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is closed before onConfirm runs.
                    dialog.cancel();
                    callback.onConfirm();
                }
            });
        }

        if (callback != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        builder.create().show();
    }

    public interface ConfirmCallback {

        void onConfirm();
    }

    public static void showAlert(Activity activity, String title,
                                 String content, String confirmText, String cancelText,
                                 boolean cancelable, ConfirmCallback callback) {
        showDialog(activity, title, content, confirmText, cancelText, cancelable, callback);
    }
}
