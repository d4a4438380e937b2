package com.syderix.qrcode.scanner.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * Viewfinder for the dm7 barcode scanner that draws a square frame with a laser line and a border
 * tinted from the theme's colorPrimary.
 */
public class CustomViewFinderView extends ViewFinderView {

    private Context mContext;

    public CustomViewFinderView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CustomViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        //using the context's theme so that the border follows it and gets the primary color

        //getting primary color attribute
        int colorPrimarydId;
        //checking the os version, on older versions the attribute is looked up by name
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the attribute is resolved through the app's own R.attr id.
            colorPrimarydId = R.attr.colorPrimary;
        } else { //for api 20-
            // Below API 21 the id is looked up by name at runtime; getIdentifier returns 0 when no
            // such attribute exists.
            colorPrimarydId = getResources().getIdentifier("colorPrimary", "attr", mContext.getPackageName());
        }

        //the TypedValue that will hold the color
        TypedValue typedValue = new TypedValue();
        //getting the context's theme, where it will look for the colorPrimary attribute
        //to get its value
        mContext.getTheme().resolveAttribute(colorPrimarydId, typedValue, true); //resolving the attribute.

        // These settings run once at construction, after the colour is resolved, so the border has
        // its theme colour from the first draw.
        setSquareViewFinder(true);
        //setting our border color to colorPrimary
        setBorderColor(typedValue.data);
        setLaserEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
