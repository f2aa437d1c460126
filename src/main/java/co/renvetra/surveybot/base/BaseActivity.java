package co.renvetra.surveybot.base;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Screen that can lay a progress loader with a message over one of its containers.
 */
public class BaseActivity extends ActivityDefault {

    /**
     * The loader currently shown, or null.
     */
    public LinearLayout customProgressLoader;

    /**
     * Replaces any loader already shown, so at most one is on screen.
     */
    public void showCustomProgressLoader(ViewGroup container, String message) {
        // Removes the previous loader first, otherwise each call would stack another loader in the
        // container.
        dismissCustomProgressLoader();

        customProgressLoader = new LinearLayout(this);
        customProgressLoader.setOrientation(LinearLayout.VERTICAL);
        customProgressLoader.setGravity(Gravity.CENTER);
        customProgressLoader.addView(new ProgressBar(this));
        TextView messageView = new TextView(this);
        messageView.setText(message);
        customProgressLoader.addView(messageView);

        // Matches the parent on both sides so the loader covers the whole container.
        container.addView(customProgressLoader, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing when no loader is shown, so it can be called at any time.
     */
    public void dismissCustomProgressLoader() {
        if (customProgressLoader == null) {
            return;
        }
        // The parent is read from the view, so the caller need not keep the container it passed.
        ViewGroup parent = (ViewGroup) customProgressLoader.getParent();
        if (parent != null) {
            parent.removeView(customProgressLoader);
        }
        customProgressLoader = null;
    }
}
