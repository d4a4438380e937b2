/*
 * Image view that sizes itself to its drawable's aspect ratio when neither dimension is fixed
 * exactly. It reads the drawable's intrinsic size as dp and converts it to pixels. The result is
 * then bounded by the suggested minimum and by the limits passed to setMaxWidth and setMaxHeight,
 * which this class keeps its own copies of.
 */
package com.syderix.qrcode.scanner.reader.pro.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class ResizingImageView extends ImageView {
    private int maxHeight;
    private int maxWidth;

    public int dpToPx(int dp) {
        // Example: 100 dp at a density of 2 gives 200 px, rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public ResizingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = this.getDrawable();
        if (d != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // When either side is exact, the size from super.onMeasure is kept.
            if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                int maxWidth;
                // An AT_MOST parent size narrows the stored limit; an unspecified side uses the
                // stored limit alone.
                if (widthMode == MeasureSpec.AT_MOST) {
                    maxWidth = Math.min(MeasureSpec.getSize(widthMeasureSpec), this.maxWidth);
                } else {
                    maxWidth = this.maxWidth;
                }

                int maxHeight;
                if (heightMode == MeasureSpec.AT_MOST) {
                    maxHeight = Math.min(MeasureSpec.getSize(heightMeasureSpec), this.maxHeight);
                } else {
                    maxHeight = this.maxHeight;
                }

                // Example: intrinsic 100 by 50 at density 2 gives 200 by 100, ratio 2; with
                // maxWidth 150 and a large maxHeight, width becomes 150 and height 75, and width
                // recomputed from height stays 150.
                int width = dpToPx(d.getIntrinsicWidth());
                int height = dpToPx(d.getIntrinsicHeight());
                float aspectRatio = (float) width / (float) height;
                width = Math.max(width, this.getSuggestedMinimumWidth());
                width = Math.min(width, maxWidth);
                height = (int) ((float) width / aspectRatio);
                height = Math.max(height, this.getSuggestedMinimumHeight());
                height = Math.min(height, maxHeight);
                width = (int) ((float) height * aspectRatio);
                // Rounding or a raised minimum height can push the recomputed width past its
                // limit, so width is capped once more and height follows it.
                if (width > maxWidth) {
                    width = maxWidth;
                    height = (int) ((float) maxWidth / aspectRatio);
                }

                this.setMeasuredDimension(width, height);
            }
        }
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        // Both overrides keep a copy of the limit for onMeasure.
        super.setMaxHeight(maxHeight);
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        this.maxWidth = maxWidth;
    }
}
