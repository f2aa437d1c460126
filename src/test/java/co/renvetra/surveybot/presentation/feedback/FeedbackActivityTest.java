/*
 * Opens the feedback screen against the local API replacement and sends a review through its
 * controls. It then checks what the server received, where the screen goes next, and how it
 * reports a refused review. Both tests feed the same review prompt, taken from the server's data
 * for the kitchen survey, and only the survey guid in the intent changes. Sending is asynchronous,
 * so each test waits on the main looper with TestHost.idleUntil for the visible outcome, finishing
 * or a toast, before asserting.
 */
package co.renvetra.surveybot.presentation.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.TestHost;
import co.renvetra.surveybot.apiserver.SurveyApiServer;
import co.renvetra.surveybot.network.model.SurveyReviewPromptResponse;
import co.renvetra.surveybot.network.retrofit.PostSurveyReview;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;

import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The survey whose review prompt the server holds, and that the server accepts reviews for.
     */
    private static final String SURVEY = "3f2c9a1e-kitchen";
    private SurveyApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestHost.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The screen as the call opens it, for the given survey and the kitchen survey's prompt. */
    private FeedbackActivity openFeedback(String surveyGuid) {
        // The prompt JSON is always taken from the kitchen survey, even when surveyGuid names
        // another survey. That way the refused case shows the same reviewer and chips.
        SurveyReviewPromptResponse prompt = new Gson().fromJson(api.reviewPrompts.get(SURVEY), SurveyReviewPromptResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("survey_guid", surveyGuid)
                .putExtra("survey_review_prompt_data", prompt);
        // setup() runs the activity through create, start and resume, so views and listeners are
        // ready for clicks.
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /**
     * Fills in every field and presses send, in the same way for both tests.
     */
    private static void rate(FeedbackActivity feedback) {
        ChipGroup chips = feedback.findViewById(R.id.chipGroupAdjectives);
        assertEquals(3, chips.getChildCount());
        // Chips 0 and 1 are selected, chip 1 is then deselected, and chip 2 is selected. Only
        // chips 0 and 2 remain, which matches the two adjective guids expected later.
        chips.getChildAt(0).performClick();
        chips.getChildAt(1).performClick();
        chips.getChildAt(1).performClick();
        chips.getChildAt(2).performClick();
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(3);
        ((TextView) feedback.findViewById(R.id.etComment)).setText("Clear and patient");
        feedback.findViewById(R.id.btnSendFeedback).performClick();
    }

    @Test
    public void chosenRatingReachesTheApiThenHistoryOpens() throws Exception {
        FeedbackActivity feedback = openFeedback(SURVEY);
        assertEquals("Alex Surveyor", ((TextView) feedback.findViewById(R.id.tvReviewerName)).getText().toString());
        assertNotNull(((ImageView) feedback.findViewById(R.id.ivReviewerAvatar)).getDrawable());

        // A letter key passes the step before the input method and is typed into the comment.
        feedback.etComment.requestFocus();
        // A key press in the comment box, dispatched as the framework would: first the
        // pre-input-method step, which must not consume it, then normal dispatch.
        KeyEvent letter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        View window = feedback.getWindow().getDecorView();
        assertFalse(window.dispatchKeyEventPreIme(letter));
        window.dispatchKeyEvent(letter);
        assertEquals("a", feedback.etComment.getText().toString());

        // Back in the comment box only hides the keyboard.
        InputMethodManager keyboard = (InputMethodManager) feedback.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the soft keyboard, so the Back check below has something to hide.
        keyboard.showSoftInput(feedback.etComment, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Back is delivered straight to the comment box's pre-input-method hook. The keyboard
        // should close while the activity stays open.
        feedback.etComment.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(feedback.isFinishing());

        rate(feedback);
        // Finishing marks that the server accepted the review. The request body is then checked.
        TestHost.idleUntil(feedback::isFinishing);

        // The first body the server recorded for the review path and this survey.
        JsonObject review = api.received(PostSurveyReview.PATH, SURVEY).get(0);
        assertEquals(3, review.get("number_of_stars").getAsInt());
        assertEquals("Clear and patient", review.get("comment").getAsString());
        assertEquals("question-overall", review.get("question_guid").getAsString());
        // Compared as a JSON array string, so the order and exact guids of the selected adjectives
        // both matter.
        assertEquals("[\"adj-friendly\",\"adj-quick\"]", review.get("selectedAdjectiveGuids").toString());
        assertEquals(SurveyHistoryActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedReviewShowsTheErrorAndStays() throws Exception {
        // The prompt is still the kitchen one, but the review is sent for a guid the server does
        // not accept.
        FeedbackActivity feedback = openFeedback("unknown-survey");

        rate(feedback);
        // The error toast is the only sign that the failed request has come back. Waiting for it
        // avoids asserting too early.
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(feedback.getString(R.string.feedback_send_error), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        // Nothing was recorded for the unknown survey, so the error came from the server refusing
        // the review.
        assertTrue(api.received(PostSurveyReview.PATH, "unknown-survey").isEmpty());
    }
}
