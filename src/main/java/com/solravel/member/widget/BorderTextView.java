/*
 * TextView that paints a one-colour rectangular border along its four edges underneath its text.
 * The border width and colour come from the BorderTextView XML attributes when the view is
 * inflated, or from the setters at run time; each setter calls invalidate so that onDraw repaints.
 * A view built with the one-argument constructor keeps width 0 and colour 0 (fully transparent)
 * until a setter is called.
 */
package com.solravel.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solravel.member.R;

public class BorderTextView extends TextView {


    private int BorderColor;
    private float BorderWidth;

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttrs(context, attrs);
    }

    /**
     * 获取自定义参数
     *
     * @param context
     * @param attrs
     */
    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        if (ta != null) {
            int N = ta.getIndexCount();
            // getIndexCount and getIndex only visit attributes that are actually set, so an absent
            // attribute leaves its field at zero.
            for (int i = 0; i < N; i++) {
                int attr = ta.getIndex(i);
                if (attr == R.styleable.BorderTextView_borderWidth) {
                    // The fallback of 2 pixels applies only when the attribute is present but
                    // yields no dimension, not when it is missing.
                    BorderWidth = ta.getDimensionPixelSize(attr, 2);
                } else if (attr == R.styleable.BorderTextView_borderColor) {
                    BorderColor = ta.getColor(attr, R.color.green);
                }
            }
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(BorderColor);
        paint.setStrokeWidth(BorderWidth);
        // Each stroke is centred on an edge of the view, so about half of it falls outside the
        // view and is clipped; for example, a width of 4 leaves about 2 visible pixels per side.
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        canvas.drawLine(0, 0, 0, getHeight(), paint);
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        // The border is drawn before the superclass paints, so the text lies on top of it.
        super.onDraw(canvas);
    }

    /**
     * 设置边框宽度.
     *
     * @param width
     */
    public void setBorderWidth(int width) {
        this.BorderWidth = width;
        invalidate();
    }

    /**
     * 设置边框的颜色.
     *
     * @param color
     */
    public void setBorderColor(int color) {
        this.BorderColor = color;
        // Setting the colour also sets the text colour, so the text and border always match after
        // this call.
        this.setTextColor(color);
        invalidate();
    }
}
