package com.briroza.core.view.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that draws its drawable vertically centred on the text line. The drawable's bounds
 * must be set.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            // grow the line only when the image is taller than the text
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int centerY = (textFm.ascent + textFm.descent) / 2;
            fm.ascent = Math.min(textFm.ascent, centerY - bounds.height() / 2);
            fm.descent = Math.max(textFm.descent, centerY + bounds.height() / 2);
            fm.top = Math.min(textFm.top, fm.ascent);
            fm.bottom = Math.max(textFm.bottom, fm.descent);
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; the text centre lies between its ascent and descent
        int centerY = y + (fm.ascent + fm.descent) / 2;
        canvas.save();
        canvas.translate(x, centerY - bounds.height() / 2f - bounds.top);
        drawable.draw(canvas);
        canvas.restore();
    }
}
