/*
 * A RelativeLayout whose height follows its width by a ratio read from the XML ratio attribute,
 * which defaults to 1 and so gives a square.
 */
package com.landelio.app.newmagicvideomaker.MyCreation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.landelio.app.newmagicvideomaker.R;

public class ProportionalRelativeLayout extends RelativeLayout {

    public float aspectRatio;

    public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProportionalRelativeLayout);
        aspectRatio = ta.getFloat(R.styleable.ProportionalRelativeLayout_ratio, 1);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        // The height is the width times the ratio, rounded up. For example, width 300 with ratio
        // 0.5 asks for a height of 150, in the incoming height mode.
        int newHeightSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(w * aspectRatio), MeasureSpec.getMode(heightSpec));
        // A zero height size always takes the width-driven height. Otherwise a width of the height
        // divided by the ratio is prepared as the alternative.
        if (h != 0) {
            int newWidthSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(h / aspectRatio), MeasureSpec.getMode(heightSpec));
            // The packed spec values are compared, so the mode bits as well as the size decide
            // which dimension drives the measure.
            if (heightSpec > newHeightSpec) {
                super.onMeasure(widthSpec, newHeightSpec);
            } else {
                super.onMeasure(newWidthSpec, heightSpec);
            }
        } else {
            super.onMeasure(widthSpec, newHeightSpec);
        }
    }
}
