/*
 * Scanner overlay that draws a square framing box with a laser line, bordered in the theme's
 * primary colour.
 */
package app.result;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;

import com.syderix.qrcode.scanner.reader.pro.R;

import me.dm7.barcodescanner.core.ViewFinderView;

public class SquareViewfinder extends ViewFinderView {
    private Context context;


    public SquareViewfinder(Context context) {
        super(context);

        this.context = context;
        initViewfinder();
    }

    private void initViewfinder() {

        int usedColor;
        TypedValue color = new TypedValue();
        // Resolves the current theme's colorPrimary, following references, and uses the resolved
        // data as the border colour.
        this.context.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
        usedColor = color.data;

        setSquareViewFinder(true);
        setBorderColor(usedColor);
        setLaserEnabled(true);
    }


    /**
     * Delegates all drawing to the base view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
