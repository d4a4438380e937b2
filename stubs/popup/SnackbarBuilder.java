// Stand-in for a snackbar-builder library (not served) that hands on to Material's Snackbar.
package popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarBuilder {
    public enum SnackbarPosition {
        BOTTOM
    }

    private final View anchor;
    private String text = "";
    private int duration = Snackbar.LENGTH_INDEFINITE;
    private Integer backgroundColor;
    private int margin;

    private SnackbarBuilder(View anchor) {
        this.anchor = anchor;
    }

    public static SnackbarBuilder make(Activity activity, View anchor) {
        return new SnackbarBuilder(anchor);
    }

    public SnackbarBuilder setAutoDismiss(boolean autoDismiss, long millis) {
        duration = autoDismiss ? (int) millis : Snackbar.LENGTH_INDEFINITE;
        return this;
    }

    public SnackbarBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SnackbarBuilder setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /** Material's Snackbar shows at the bottom, the only position there is. */
    public SnackbarBuilder setPosition(SnackbarPosition position) {
        return this;
    }

    public SnackbarBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        Snackbar snackbar = Snackbar.make(anchor, text, duration);
        if (backgroundColor != null) {
            snackbar.setBackgroundTint(backgroundColor);
        }
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
        }
        snackbar.show();
    }
}
