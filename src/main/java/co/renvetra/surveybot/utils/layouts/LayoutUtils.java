/*
 * Static helpers that rewrite view layout params and ConstraintLayout constraints. They also move
 * stream views between one full-size RelativeLayout slot and a row of small tiles, a LinearLayout
 * inside a HorizontalScrollView. swapFullStreamWithSmallStream drives that move by calling
 * setSmallToFullStream and setPreviousFullStreamToSmall in an order that depends on the API level.
 * The stream helpers treat child 0 of the full slot as its current stream.
 */
package co.renvetra.surveybot.utils.layouts;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import co.renvetra.surveybot.utils.pixels.PixelMath;

public class LayoutUtils {

    public enum ViewType {
        Frame, Relative, Linear
    }

    /**
     * Replaces the view's params with new ones of the given size and zero margins, so earlier
     * rules and margins are dropped. The params class must match the parent's layout type. Linear
     * matches no case and leaves the view unchanged.
     */
    public static void adjustViewWidthAndHeight(View pViewVideoContainer, ViewType vType, boolean setAlignParent, int width, int height) {

        switch (vType) {
            case Relative:
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
                relativeParams.setMargins(0, 0, 0, 0);
                pViewVideoContainer.setLayoutParams(relativeParams);
                break;
            case Frame:
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
                frameParams.setMargins(0, 0, 0, 0);
                pViewVideoContainer.setLayoutParams(frameParams);
                break;
        }
    }

    public static void connectBottomToTopOfView(ConstraintLayout layout, int viewId, int toId) {
        // Cloning copies the layout's current constraints, so applyTo keeps the others and changes
        // only the anchors set here.
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(viewId, ConstraintSet.BOTTOM, toId, ConstraintSet.TOP);
        set.connect(viewId, ConstraintSet.END, layout.getId(), ConstraintSet.END);

        set.applyTo(layout);
    }

    public static void connectStartToEndOfView(ConstraintLayout layout, int viewId, int toId) {
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(viewId, ConstraintSet.START, toId, ConstraintSet.END);
        set.connect(viewId, ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP);
        set.connect(viewId, ConstraintSet.BOTTOM, layout.getId(), ConstraintSet.BOTTOM);

        set.applyTo(layout);
    }

    /**
     * Removing and re-adding the first child moves it to the end; after one pass over the count
     * the children end in their original order, with each re-laid out.
     */
    public static void refreshSmallStreamsContainer(LinearLayout smallStreamsContainer) {
        // getChildCount is read on every pass but stays fixed, since each removal is paired with
        // an add.
        for (int i = 0; i < smallStreamsContainer.getChildCount(); i++) {
            View smallStream  = smallStreamsContainer.getChildAt(0);
            smallStreamsContainer.removeView(smallStream);
            smallStreamsContainer.addView(smallStream);
        }
    }

    public static void setGuidelineLayoutParams(Guideline guideLine, int orientation, float percent) {
        // The new params carry only orientation and guidePercent; a percent of 0.5 puts the
        // guideline halfway across the parent.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.orientation = orientation;
        layoutParams.guidePercent = percent;
        guideLine.setLayoutParams(layoutParams);
    }

    public static void setPreviousFullStreamToSmall(Context context, RelativeLayout fullStreamLayout, LinearLayout smallStreamsLayout, View.OnClickListener onClickListener, HorizontalScrollView smallStreamsScrollView) {
        //Move current stream to smaller container
        View previousFullStream = fullStreamLayout.getChildAt(0);

        // Tiles are 150 dp square, converted to pixels for the screen density, while the margins
        // are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelMath.dpToPx(context, 150), PixelMath.dpToPx(context, 150));
        params.setMargins(5, 5, 5, 5);
        previousFullStream.setLayoutParams(params);
        previousFullStream.setOnClickListener(onClickListener);

        // The view must leave the full slot before joining the row, because Android refuses to add
        // a view that still has a parent.
        fullStreamLayout.removeView(previousFullStream);
        smallStreamsLayout.addView(previousFullStream);
        // The scroll view holds one direct child. Clearing it detaches smallStreamsLayout so that
        // it can be added back.
        smallStreamsScrollView.removeAllViews();

        smallStreamsScrollView.addView(smallStreamsLayout);
    }

    public static void setSmallToFullStream(View smallStream, RelativeLayout fullStreamLayout, LinearLayout smallStreamsLayout) {
        View smallStreamParent = (View) smallStream.getParent();
        // The view moves only when its parent has the row's id. Otherwise it stays where it is,
        // but it still gets full-size params and loses its click listener.
        if (smallStreamParent.getId() == smallStreamsLayout.getId()) {
            smallStreamsLayout.removeView(smallStream);
            fullStreamLayout.addView(smallStream);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        smallStream.setLayoutParams(params);

        smallStream.setOnClickListener(null);
    }

    public static void swapFullStreamWithSmallStream(Context context, View smallStream, RelativeLayout fullStreamLayout, LinearLayout smallStreamsLayout, View.OnClickListener onClickListener, HorizontalScrollView smallStreamsScrollView) {
        // Both branches end with the chosen tile full size and the old stream appended to the row.
        // With full [A] and row [B, C], choosing B gives full [B] and row [C, A]. Above API 24, B
        // is added first, so A stays at index 0 for demotion; that branch does nothing when the
        // full slot is empty.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            if (fullStreamLayout.getChildCount() > 0) {

                //Move selected smallStream to full stream
                LayoutUtils.setSmallToFullStream(smallStream, fullStreamLayout, smallStreamsLayout);

                setPreviousFullStreamToSmall(context, fullStreamLayout, smallStreamsLayout, onClickListener, smallStreamsScrollView);
            }
        } else {
            setPreviousFullStreamToSmall(context, fullStreamLayout, smallStreamsLayout, onClickListener, smallStreamsScrollView);

            //Move selected smallStream to full stream
            LayoutUtils.setSmallToFullStream(smallStream, fullStreamLayout, smallStreamsLayout);
        }
    }
}
