/*
 * Checks the path from the home screen's tips card to the tips screen and back. It taps the card
 * at the VideoRecordingTips position, builds the tips screen from the intent that tap started, and
 * checks its title and text strings. It ends by checking that the back icon finishes the screen.
 */
package co.renvetra.surveybot.presentation.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatDoINeedToShowActivityTest {

    @Test
    public void tipsCardOpensTheTipsWhoseBackClosesThem() {
        // visible() attaches the window so the RecyclerView lays out its rows. Without it the view
        // holder looked up below could be absent.
        JoinSurveyActivity home = Robolectric.buildActivity(JoinSurveyActivity.class).setup().visible().get();
        RecyclerView menu = home.findViewById(R.id.menuOptionsList);
        // The enum constant's ordinal is used as the adapter position, so the menu order must
        // follow the enum order.
        menu.findViewHolderForAdapterPosition(JoinSurveyMenu.VideoRecordingTips.ordinal())
                .itemView.findViewById(R.id.card_base).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WhatDoINeedToShowActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent passes along any extras the home screen added.
        WhatDoINeedToShowActivity tips = Robolectric.buildActivity(WhatDoINeedToShowActivity.class, next).setup().get();
        assertEquals(tips.getString(R.string.menu_join_survey_title_two),
                ((TextView) tips.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(tips.getString(R.string.video_recording_tips_text),
                ((TextView) tips.findViewById(R.id.tvTips)).getText().toString());

        // The back icon finishes the screen itself.
        tips.findViewById(R.id.ivBack).performClick();
        assertTrue(tips.isFinishing());
    }
}
