/*
 * Map view that stops its parent views from intercepting touches while a finger is down on it.
 * Scrolling containers then cannot take over drags meant for the map. Lifting the finger lets the
 * parent intercept again, and every event is still passed on to the map.
 */
package com.syderix.qrcode.scanner.reader.pro.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import maps.MapView;

public class CustomMapView extends MapView {
    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow the parent to intercept touch events.
                System.out.println("locked");
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Allow the parent to intercept touch events.
                System.out.println("unlocked");
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Handle MapView's touch events.
        return super.dispatchTouchEvent(ev);
    }
}
