/*
 * Makes a FrameLayout that is measured as a square, with its height taken from the width
 * constraint.
 */
package com.lannerix.iphone.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Ios_SquareFrameLayout extends FrameLayout {

    public Ios_SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width spec is passed as the height spec, so both sides are resolved from the same
     * constraint.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 生成两个宽和高一样大的MeasureSpec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
