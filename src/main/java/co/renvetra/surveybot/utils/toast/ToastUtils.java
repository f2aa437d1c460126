/*
 * Shows a short toast with white centered text, padding and a custom background, and falls back to
 * a plain toast when styling fails.
 */
package co.renvetra.surveybot.utils.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.renvetra.surveybot.R;

public class ToastUtils {
    public static void showRedToast(Context context, String message) {
        // If getView returns null or a view that is not a group, the cast or padding call throws,
        // and the catch shows an unstyled toast with the same message.
        try {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            // group of elements or a single element
            ViewGroup group = (ViewGroup) toast.getView();
            // add paddings
            group.setPadding(12, 4, 12, 4);
            // set elements design
            applyTextDesignRecursively(group);
            group.setBackgroundResource(R.drawable.shape_toast_shyft_blue);
            toast.show();
        } catch (Exception e) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows only the first child at each level until it reaches a TextView, leaving sibling
     * views unstyled. The size of 16 is in sp.
     */
    public static void applyTextDesignRecursively(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
        } else if (view instanceof ViewGroup) {
            View firstChild = ((ViewGroup) view).getChildAt(0);
            if (firstChild != null) {
                applyTextDesignRecursively(firstChild);
            }
        }
    }
}
