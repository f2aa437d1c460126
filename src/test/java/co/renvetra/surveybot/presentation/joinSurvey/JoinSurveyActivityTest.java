/*
 * Checks the home screen's menu list. Taps on cards 0, 1 and 2 open the "how it works" screen, the
 * video tips and the network test, and a tap after the activity is paused starts nothing. JUnit
 * makes a new test-class instance per test, so each test gets its own visible, laid-out activity
 * from the field initialisers.
 */
package co.renvetra.surveybot.presentation.joinSurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.presentation.help.WhatDoINeedToShowActivity;
import co.renvetra.surveybot.presentation.howShyftWorks.ActivityHowShyftWorks;
import co.renvetra.surveybot.presentation.speedTest.NetworkTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JoinSurveyActivityTest {

    /**
     * visible() is needed so the RecyclerView has laid out its rows before card() looks them up.
     */
    private final ActivityController<JoinSurveyActivity> controller =
            Robolectric.buildActivity(JoinSurveyActivity.class).setup().visible();
    private final JoinSurveyActivity activity = controller.get();

    /**
     * Returns the root view of the row at the adapter position, which is the view the click goes
     * to.
     */
    private View card(int position) {
        RecyclerView list = activity.findViewById(R.id.menuOptionsList);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null when the tap started no activity.
     */
    private Intent tap(View card) {
        card.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theThreeCardsOpenHowItWorksVideoTipsAndTheNetworkTest() {
        assertEquals(ActivityHowShyftWorks.class.getName(), tap(card(0)).getComponent().getClassName());
        assertEquals(WhatDoINeedToShowActivity.class.getName(), tap(card(1)).getComponent().getClassName());
        assertEquals(NetworkTestActivity.class.getName(), tap(card(2)).getComponent().getClassName());
    }

    @Test
    public void aTapWhilePausedDoesNothing() {
        // The card view is fetched while the activity is still resumed, so only the tap itself
        // happens in the paused state.
        View card = card(0);
        controller.pause();

        // A null next intent shows that the paused tap was ignored.
        assertNull(tap(card));
    }
}
