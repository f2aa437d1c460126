/*
 * Binds the views of the network test screen onto fields of a NetworkTestActivity and clears them
 * again. The constructor looks up each view by id in the given source view and assigns it to the
 * matching field. unbind drops the target and nulls every field so the activity no longer holds
 * the views. The constructor must run before the activity reads those fields, and only the first
 * unbind call has any effect.
 */
package co.renvetra.surveybot.presentation.speedTest;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.renvetra.surveybot.R;

public class NetworkTestActivity_ViewBinding implements Unbinder {
    public NetworkTestActivity target;

    @UiThread
    public NetworkTestActivity_ViewBinding(NetworkTestActivity target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has another type, the binding
        // helper fails here instead of leaving a null field.
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
        // Field names and ids do not match one to one: ivToolbarTitle is filled from tvTitle, and
        // tvAnswer below is filled from tvYesNo.
        target.ivToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'ivToolbarTitle'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tvYesNo, "field 'tvAnswer'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.checkAgainButton = Utils.findRequiredViewAsType(source, R.id.checkAgainButton, "field 'checkAgainButton'", Button.class);
        // ivBack is looked up without a type, so it is bound as a plain View.
        target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
        target.tvUnitsPerSecond = Utils.findRequiredViewAsType(source, R.id.tvUnitsPerSecond, "field 'tvUnitsPerSecond'", TextView.class);
        target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
    }

    @Override
    public void unbind() {
        NetworkTestActivity target = this.target;
        // A second call finds the target already null and returns, so repeated calls do nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.tvHeader = null;
        target.ivToolbarTitle = null;
        target.tvValue = null;
        target.tvAnswer = null;
        target.tvDescription = null;
        target.checkAgainButton = null;
        target.ivBack = null;
        target.tvUnitsPerSecond = null;
        target.doneButton = null;
    }
}
