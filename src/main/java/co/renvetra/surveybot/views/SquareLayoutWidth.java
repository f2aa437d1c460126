/*
 * A LinearLayout measured with its width constraint for both dimensions, so a parent that gives it
 * exactly 300px of width gets a layout 300px tall.
 */
package co.renvetra.surveybot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLayoutWidth extends LinearLayout {

    public SquareLayoutWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
