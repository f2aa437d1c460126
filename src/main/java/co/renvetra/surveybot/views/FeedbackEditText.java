/*
 * An edit text that intercepts the back key before the input method sees it and reports the key
 * release to a listener.
 */
package co.renvetra.surveybot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class FeedbackEditText extends androidx.appcompat.widget.AppCompatEditText {

    public FeedbackEditTextListener feedbackEditTextListener;

    public FeedbackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Both the press and the release are consumed, so the input method never handles back. The
        // listener runs once, on release, and must be set beforehand because it is called without
        // a null check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                feedbackEditTextListener.onKeyPreImeBackPressed();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFeedbackEditTextListener(FeedbackEditTextListener feedbackEditTextListener) {
        this.feedbackEditTextListener = feedbackEditTextListener;
    }

    public interface FeedbackEditTextListener {
        void onKeyPreImeBackPressed();
    }
}
