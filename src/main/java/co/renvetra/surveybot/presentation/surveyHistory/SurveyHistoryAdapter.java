/*
 * Backs the survey history list with SurveyModel rows and tracks the countdown timers that rows
 * start. Each row is bound with the shared network checker; network changes and timer expiry
 * redraw the whole list. When a timer started through onStartTimer finishes, the matching survey's
 * join button is hidden. disposeAllTimers cancels every tracked timer, and the host activity calls
 * it on pause.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.utils.imageLoader.ImageLoader;
import co.renvetra.surveybot.utils.network.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class SurveyHistoryAdapter extends RecyclerView.Adapter<SurveyHistoryViewHolder>
        implements SurveyHistoryViewHolder.JoinButtonVisibilityTimer {

    public final List<SurveyModel> surveyHistory;
    public final OnSurveyHistoryAction actionCallback;
    public final List<CountDownTimer> runningTimers;
    public final ImageLoader imageLoader;
    public final NetworkChecker networkChecker;

    public SurveyHistoryAdapter(OnSurveyHistoryAction actionCallback, ImageLoader imageLoader, NetworkChecker networkChecker) {
        this.actionCallback = actionCallback;
        this.imageLoader = imageLoader;
        this.networkChecker = networkChecker;
        this.surveyHistory = new ArrayList<>();
        this.runningTimers = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: existing rows are cleared first, then the whole list is
     * redrawn.
     */
    public void addAll(List<SurveyModel> surveyHistory) {
        this.surveyHistory.clear();
        this.surveyHistory.addAll(surveyHistory);
        notifyDataSetChanged();
    }

    /**
     * Cancels and forgets every timer started so far. Timers that have already finished stay
     * tracked until this runs.
     */
    public void disposeAllTimers() {
        for (CountDownTimer countDownTimer: runningTimers) {
            countDownTimer.cancel();
        }
        runningTimers.clear();
    }

    @Override
    public int getItemCount() {
        return surveyHistory.size();
    }

    /**
     * Rows are rebound so they can show the new network state through the checker passed to bind.
     */
    public void onNetworkConnectionEstablished() {
        notifyDataSetChanged();
    }

    public void onNetworkConnectionLost() {
        notifyDataSetChanged();
    }

    @Override
    public void onStartTimer(long timeUntilExpired, SurveyModel survey) {
        // Counts down timeUntilExpired milliseconds in one-second ticks. Ticks are ignored; only
        // completion matters.
        CountDownTimer countDownTimer = new CountDownTimer(timeUntilExpired, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // We don't need to receive onTick call backs now.
            }

            @Override
            public void onFinish() {
                // Run on UI Thread
                new Handler().post(() -> {
                    // indexOf matches by equals and returns -1 when the list no longer holds this
                    // survey, in which case only the redraw happens.
                    int index = surveyHistory.indexOf(survey);
                    if (index >= 0) {
                        surveyHistory.get(index).setJoinButtonVisible(false);
                    }
                    notifyDataSetChanged();
                });
            }
        };
        countDownTimer.start();
        runningTimers.add(countDownTimer);
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyHistoryViewHolder viewHolder, int position) {
        viewHolder.bind(surveyHistory.get(position), networkChecker);
    }

    @Override
    @NonNull
    public SurveyHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View surveyHistoryItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.survey_history_row_item, parent, false);

        // Every row gets the shared action callback, this adapter as its timer starter, and the
        // image loader.
        return new SurveyHistoryViewHolder(surveyHistoryItemView, actionCallback, this, imageLoader);
    }
}
