/*
 * Shows the surveyor named in the review prompt passed in by the intent, and lets the person pick
 * adjectives, stars and a comment to send through the review API. The chosen adjective guids are
 * collected into a SurveyFeedback as chips are toggled, while the stars and the comment are read
 * only when Send is tapped. On success the survey history screen opens and this one finishes. On
 * failure a toast is shown and the screen stays open, so the person can try again.
 */
package co.renvetra.surveybot.presentation.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.ActivityDefault;
import co.renvetra.surveybot.data.RepositoryCallback;
import co.renvetra.surveybot.data.feedback.FeedbackRepository;
import co.renvetra.surveybot.data.feedback.FeedbackRepositoryImpl;
import co.renvetra.surveybot.defaults.ApiHelper;
import co.renvetra.surveybot.network.model.SurveyReviewPromptAdjective;
import co.renvetra.surveybot.network.model.SurveyReviewPromptResponse;
import co.renvetra.surveybot.network.retrofit.PostSurveyReview;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;
import co.renvetra.surveybot.utils.imageLoader.ImageLoaderImpl;
import co.renvetra.surveybot.views.FeedbackChip;
import co.renvetra.surveybot.views.FeedbackEditText;

import com.google.android.material.chip.ChipGroup;

/**
 * Rating of the surveyor after a call: adjectives, stars and a comment, sent to the API.
 */
public class FeedbackActivity extends ActivityDefault
        implements FeedbackChip.OnChipSelectionListener, FeedbackEditText.FeedbackEditTextListener {

    public SurveyFeedback surveyFeedback;
    public FeedbackRepository feedbackRepository;
    public RatingBar ratingBar;
    public FeedbackEditText etComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        makeStatusBarTransparentDarkSystemIcons();

        // The intent must carry the prompt under survey_review_prompt_data, because its question
        // id is read at once. The survey guid comes from the survey_guid extra.
        SurveyReviewPromptResponse prompt = getIntent().getParcelableExtra("survey_review_prompt_data");
        surveyFeedback = new SurveyFeedback(getIntent().getStringExtra("survey_guid"), prompt.getQuestionId());

        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverter();
        feedbackRepository = new FeedbackRepositoryImpl(apiHelper.createApi(PostSurveyReview.class));

        ((TextView) findViewById(R.id.tvReviewerName)).setText(prompt.getFullName());
        new ImageLoaderImpl().loadRoundImage(prompt.getAvatarUrl(), R.drawable.ic_shyft_letter_logo,
                findViewById(R.id.ivReviewerAvatar));

        ChipGroup chipGroup = findViewById(R.id.chipGroupAdjectives);
        // A prompt without adjectives leaves the chip group empty. Each chip's model holds the
        // adjective's guid, which the selection callbacks read back as model.id.
        if (prompt.getAdjectives() != null) {
            for (SurveyReviewPromptAdjective adjective : prompt.getAdjectives()) {
                FeedbackChip chip = new FeedbackChip(this, null, com.google.android.material.R.attr.chipStyle);
                chip.setCheckable(true);
                chip.setModel(new FeedbackChip.Model(adjective.getGuid(), adjective.getAdjective()));
                chip.setOnChipSelectionListener(this);
                chipGroup.addView(chip);
            }
        }

        ratingBar = findViewById(R.id.ratingBar);
        etComment = findViewById(R.id.etComment);
        etComment.setFeedbackEditTextListener(this);

        findViewById(R.id.btnSendFeedback).setOnClickListener(v -> sendFeedback());
    }

    public final void sendFeedback() {
        // The rating is rounded to whole stars, so 3.5 becomes 4 and 3.4 becomes 3.
        surveyFeedback.numberOfStars = Math.round(ratingBar.getRating());
        surveyFeedback.comment = etComment.getText().toString();

        feedbackRepository.sendFeedback(surveyFeedback, new RepositoryCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Opens the history screen and finishes this one, so back does not return to a
                // review that was already sent.
                startActivity(new Intent(FeedbackActivity.this, SurveyHistoryActivity.class));
                finish();
            }

            @Override
            public void onError(Throwable error) {
                // The feedback object keeps the choices, so tapping Send again resends the same
                // data.
                Toast.makeText(FeedbackActivity.this, R.string.feedback_send_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onChipSelected(FeedbackChip.Model model) {
        // Selection and deselection must come in pairs: add appends the guid and remove drops one
        // occurrence of it, so the list holds each selected adjective once.
        surveyFeedback.selectedAdjectiveGuids.add(model.id);
    }

    @Override
    public void onChipDeselected(FeedbackChip.Model model) {
        surveyFeedback.selectedAdjectiveGuids.remove(model.id);
    }

    @Override
    public void onKeyPreImeBackPressed() {
        // When back is pressed while the keyboard is up, this hides the keyboard and takes focus
        // off the comment field.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        etComment.clearFocus();
    }
}
