/*
 * A text view whose links are drawn without underlines. A shared spannable factory makes the view
 * store its text as SpannableNoUnderline. That class swaps every URLSpan added to it for a
 * UrlSpanNoUnderline carrying the same URL, and that span clears the underline after the normal
 * link styling.
 */
package co.renvetra.surveybot.views;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;

public class TextViewNoUnderline extends androidx.appcompat.widget.AppCompatTextView {

    public TextViewNoUnderline(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewNoUnderline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //links are shown without underline
        setSpannableFactory(TextViewNoUnderline.Factory.getInstance());
    }

    /**
     * Holds no state, so the one shared instance serves every view.
     */
    public static class Factory extends android.text.Spannable.Factory {
        public static final Factory sInstance = new Factory();

        public static Factory getInstance() {
            return sInstance;
        }

        @Override
        public Spannable newSpannable(CharSequence source) {
            return new TextViewNoUnderline.SpannableNoUnderline(source);
        }
    }

    public static class SpannableNoUnderline extends android.text.SpannableString {
        public SpannableNoUnderline(CharSequence source) {
            super(source);
        }

        @Override
        public void setSpan(Object what, int start, int end, int flags) {
            // Replacing the span here catches links added by any route that calls setSpan on the
            // stored text, and it keeps the original range and flags.
            if (what instanceof URLSpan)
                what = new TextViewNoUnderline.UrlSpanNoUnderline((URLSpan) what);
            super.setSpan(what, start, end, flags);
        }
    }

    public static class UrlSpanNoUnderline extends URLSpan {

        public UrlSpanNoUnderline(URLSpan span) {
            super(span.getURL());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The underline is cleared after super so that it overrides the underline set there,
            // while the link colour applied by super is kept.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
