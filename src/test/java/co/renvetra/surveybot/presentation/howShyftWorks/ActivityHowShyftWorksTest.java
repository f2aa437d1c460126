/*
 * Tests the "how it works" screen in both of its modes. Opened without extras, it shows no start
 * button. The call link opens the dialer and the back icon closes the screen. Opened with
 * show_start_button, the back icon is invisible and the start button finishes with result code
 * 456.
 */
package co.renvetra.surveybot.presentation.howShyftWorks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import co.renvetra.surveybot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityHowShyftWorksTest {

    /**
     * A null intent is passed as is, which gives the screen no extras and so the plain mode.
     */
    private static ActivityHowShyftWorks start(Intent intent) {
        return Robolectric.buildActivity(ActivityHowShyftWorks.class, intent).setup().get();
    }

    @Test
    public void dialOpensTheDialerWithTheSupportNumberAndBackCloses() {
        ActivityHowShyftWorks activity = start(null);
        assertEquals(activity.getString(R.string.how_shyft_works_title), activity.ivToolbarTitle.getText().toString());
        assertEquals(View.GONE, activity.btnStart.getVisibility());

        activity.tvCall.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // Only the digits are compared, so the test does not depend on how the support number is
        // formatted in the string or in the tel URI.
        String supportDigits = activity.getString(R.string.call_support).replaceAll("\\D", "");
        assertEquals(supportDigits, dial.getData().getSchemeSpecificPart().replaceAll("\\D", ""));

        assertFalse(activity.isFinishing());
        activity.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startButtonClosesWithResult456() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHowShyftWorks.class)
                .putExtra("show_start_button", true);
        ActivityHowShyftWorks activity = start(intent);
        // In start-button mode the back icon is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.ivBack.getVisibility());

        activity.btnStart.performClick();

        // 456 is the result code the caller receives when the start button is pressed.
        assertEquals(456, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
