package com.briroza.core.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Tab button that shows a red badge with an unread count at its top right.
 */
public class BadgeButton extends AppCompatRadioButton {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int unreadCount;

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows count in the badge; count <= 0 hides it. */
    public void setUnreadMessage(int count) {
        unreadCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (unreadCount <= 0) {
            return;
        }
        // at the top right corner of the tab icon, or of the button when it has none
        Drawable icon = getCompoundDrawables()[1];
        float cx = icon != null ? (getWidth() + icon.getBounds().width()) / 2f : getWidth() - radius;
        float cy = icon != null ? getPaddingTop() + radius / 2 : radius;
        cx = Math.min(cx, getWidth() - radius);
        cy = Math.max(cy, radius);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(String.valueOf(unreadCount), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
