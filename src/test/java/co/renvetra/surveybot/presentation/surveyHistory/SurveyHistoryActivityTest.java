/*
 * Robolectric tests for the survey history screen, which lists cached surveys, refreshes them from
 * the local API when online and offers call, text, join and upload actions on each row. Surveys
 * are inserted through SurveyDbHelper, and connectivity is switched through the shadow
 * ConnectivityManager followed by a CONNECTIVITY_ACTION broadcast. open waits for either rows or
 * the empty placeholder. row forces a layout pass so rows are bound again before they are read.
 * tap returns either the intent a click started or the snackbar text it showed.
 */
package co.renvetra.surveybot.presentation.surveyHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.TestHost;
import co.renvetra.surveybot.apiserver.SurveyApiServer;
import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.network.model.Group;
import co.renvetra.surveybot.network.model.Survey;
import co.renvetra.surveybot.presentation.howShyftWorks.ActivityHowShyftWorks;
import co.renvetra.surveybot.presentation.speedTest.NetworkTestActivity;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SurveyHistoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read by setOnline to switch the reported network.
     */
    private final ConnectivityManager connectivity =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private SurveyApiServer api;
    private SurveyHistoryActivity activity;
    /**
     * Creation day for the next cached survey. JUnit builds a new instance for each test, so every
     * test starts at day 1.
     */
    private int day = 1;

    @Before
    public void setUp() throws Exception {
        api = TestHost.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Caches a survey created one day after the one cached before it. */
    private void cache(String guid, String groupName, String phone, Date endTime) {
        Survey survey = new Survey();
        survey.setGuid(guid);
        // GregorianCalendar months start at 0, so this is January. The first cache call takes day
        // 1 and the next day 2, so insertion order matches creation order.
        survey.setRowCreated(new GregorianCalendar(2025, 0, day++).getTime());
        survey.setEndDateTime(endTime);
        // Only the group id (derived from the guid), its name and its phone are filled in.
        survey.setGroups(Collections.singletonList(new Group(guid + "-group", null, groupName, phone, null, null, null)));
        // An insert that reports failure stops the test here instead of surfacing later as a
        // missing row.
        assertTrue(new SurveyDbHelper(app).insert(survey));
    }

    private static Date minutesAgo(double minutes) {
        // Fractional minutes are allowed: 4.5 gives 270000 ms before now.
        return new Date(System.currentTimeMillis() - (long) (minutes * 60000));
    }

    private void open() throws Exception {
        // visible() attaches the window, so the list can lay out rows and snackbars can be found.
        activity = Robolectric.buildActivity(SurveyHistoryActivity.class).setup().visible().get();
        // Loading ends in either rows or the empty state, so either one ends the wait.
        TestHost.idleUntil(() -> activity.rvSurveyHistory.getAdapter().getItemCount() > 0
                || activity.emptyViewPlaceholder.getVisibility() == View.VISIBLE);
    }

    /** Lays the list out first, so rows changed since the last pass are bound again. */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rvSurveyHistory);
        // A fixed 1080 by 6000 px size leaves room for every row these tests add, so child index
        // equals adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(app, colorRes);
    }

    /** Taps the view and answers the activity it started, or the snackbar it showed. */
    private Object tap(View view) {
        view.performClick();
        // Runs the click's posted work before looking for its result.
        shadowOf(Looper.getMainLooper()).idle();
        // An activity start takes precedence; the snackbar is only read when the click started
        // nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            return started;
        }
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        String shown = snackbar == null ? null : snackbar.getText().toString();
        // Lets the snackbar go, so the next one is found instead of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    private static String target(Object started) {
        Intent intent = (Intent) started;
        // Explicit intents give their class name. Implicit ones give "action data", such as a DIAL
        // action followed by a tel: URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getData();
    }

    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        // The activity learns of the change from this broadcast, and idling lets its receiver run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyIsRefreshedFromTheApiAndCallsTheGroup() throws Exception {
        // Three surveys are cached but the API holds two, so the count of 2 below shows the
        // refreshed list follows the API.
        cache("gone-survey", "Old Group", "", null);
        cache("3f2c9a1e-kitchen", "Old Name", "", null);
        cache("7b41d0c2-roof", "South Property Surveys", "", null);
        // Adds a logo URL on the API side for the kitchen group only. The kitchen logo then shows
        // and the roof one stays GONE.
        JsonObject kitchenGroup = api.surveys.get("3f2c9a1e-kitchen").getAsJsonArray("groups").get(0).getAsJsonObject();
        kitchenGroup.addProperty("logo_url_ios", api.url() + "logo.png");

        open();

        assertEquals(2, activity.rvSurveyHistory.getAdapter().getItemCount());
        // Roof comes first because it was created later; the list is newest first.
        View roof = row(0);
        View kitchen = row(1);
        assertEquals("Call with South Property Surveys", text(roof, R.id.tvSurveyTitle));
        assertEquals(View.GONE, roof.findViewById(R.id.surveyCompanyLogo).getVisibility());
        // The title uses the API's group name, not the cached "Old Name".
        assertEquals("Call with North Claims Team", text(kitchen, R.id.tvSurveyTitle));
        assertEquals("02 Nov 2026", text(kitchen, R.id.tvSurveyDate));
        assertEquals(View.VISIBLE, kitchen.findViewById(R.id.surveyCompanyLogo).getVisibility());
        // The number dialled comes from the API data, since the cached group had none.
        assertEquals("android.intent.action.DIAL tel:+15550100101", target(tap(kitchen.findViewById(R.id.cvCall))));
    }

    @Test
    public void offlineTheCacheIsListedNewestFirstAndAnEmptyCacheShowsTheEmptyState() throws Exception {
        // Offline with nothing cached, the list is INVISIBLE rather than GONE and the placeholder
        // shows.
        setOnline(false);
        open();
        assertEquals(View.VISIBLE, activity.emptyViewPlaceholder.getVisibility());
        assertEquals(View.INVISIBLE, activity.rvSurveyHistory.getVisibility());

        cache("older", "Older Team", "", null);
        cache("newer", "Newer Team", "", null);
        // A new activity is opened so the list reads the cache again.
        open();

        assertEquals(View.VISIBLE, activity.rvSurveyHistory.getVisibility());
        assertEquals("Call with Newer Team", text(row(0), R.id.tvSurveyTitle));
        assertEquals("02 Jan 2025", text(row(0), R.id.tvSurveyDate));
        assertEquals("Call with Older Team", text(row(1), R.id.tvSurveyTitle));
    }

    @Test
    public void callAndTextUseTheGroupNumberAndSayWhenThereIsNone() throws Exception {
        setOnline(false);
        cache("no-number", "Quiet Team", "", null);
        cache("with-number", "Busy Team", "+15550100555", null);
        open();

        // Row 0 is the later-created "with-number" survey, so its text action opens SMS to that
        // number and its labels keep the normal colour.
        assertEquals("android.intent.action.SENDTO smsto:+15550100555", target(tap(row(0).findViewById(R.id.cvText))));
        assertEquals(color(R.color.menu_title_font), color(row(0), R.id.actionCallTextView));
        String none = app.getString(R.string.no_survey_phone_number_available);
        // With no number, both actions show the same snackbar and their labels are greyed.
        assertEquals(none, tap(row(1).findViewById(R.id.cvCall)));
        assertEquals(none, tap(row(1).findViewById(R.id.cvText)));
        assertEquals(color(R.color.gray_disabled), color(row(1), R.id.actionCallTextView));
        assertEquals(color(R.color.gray_disabled), color(row(1), R.id.actionTextTextView));
    }

    @Test
    public void joinCallShowsForFiveMinutesAfterTheEndAndOpensTheCall() throws Exception {
        setOnline(false);
        // Newest first, the rows are just-ended, almost-over, long-ago and no-end. Join shows for
        // the two that ended 1 and 4.5 minutes ago, and is hidden for the one 6 minutes past and
        // for the one with no end time.
        cache("no-end", "Team A", "", null);
        cache("long-ago", "Team B", "", minutesAgo(6));
        cache("almost-over", "Team C", "", minutesAgo(4.5));
        cache("just-ended", "Team D", "", minutesAgo(1));
        open();

        assertEquals(View.VISIBLE, row(0).findViewById(R.id.cvJoinVideoCall).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.cvJoinVideoCall).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.cvJoinVideoCall).getVisibility());
        assertEquals(View.GONE, row(3).findViewById(R.id.cvJoinVideoCall).getVisibility());

        // A simulated minute takes almost-over from 4.5 to 5.5 minutes past its end, and row()
        // rebinds it with Join hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.cvJoinVideoCall).getVisibility());

        // Joining needs a network, so the test goes online before tapping.
        setOnline(true);
        Intent call = (Intent) tap(row(0).findViewById(R.id.cvJoinVideoCall));
        assertEquals(LiveSurveyActivity.class.getName(), target(call));
        // The call screen gets the survey guid, and history closes behind it.
        assertEquals("just-ended", call.getStringExtra("survey_guid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkActionsAreGreyedAndRefusedWhileOfflineAndComeBackOnline() throws Exception {
        // Online by default; an end one minute ago keeps Join visible.
        cache("7b41d0c2-roof", "South Property Surveys", "", minutesAgo(1));
        open();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.cvJoinVideoCall).getVisibility());
        // Upload opens a VIEW intent whose URL ends in the survey guid.
        assertEquals("android.intent.action.VIEW https://go.surveyhost.example/survey/upload/7b41d0c2-roof",
                target(tap(row(0).findViewById(R.id.cvUploadVideo))));
        assertEquals(NetworkTestActivity.class.getName(), target(tap(activity.buttonCheckInternetSpeed)));
        assertEquals(color(R.color.menu_title_font), color(row(0), R.id.tvUploadVideoMenuTitle));

        // Going offline shows the no-internet snackbar at once. The 5 s idle lets it go before the
        // taps below look for their own.
        setOnline(false);
        String noInternet = app.getString(R.string.no_internet_connection_label);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(noInternet, snackbar.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(color(R.color.gray_disabled), color(row(0), R.id.tvUploadVideoMenuTitle));
        assertEquals(color(R.color.gray_disabled), color(row(0), R.id.actionJoinCallTextView));
        assertEquals(noInternet, tap(row(0).findViewById(R.id.cvJoinVideoCall)));
        assertEquals(noInternet, tap(row(0).findViewById(R.id.cvUploadVideo)));
        assertEquals(noInternet, tap(activity.buttonCheckInternetSpeed));
        // Help works offline, unlike the network actions.
        assertEquals(ActivityHowShyftWorks.class.getName(), target(tap(activity.buttonHelp)));

        // Coming back online restores the normal colours without reopening the screen.
        setOnline(true);
        assertEquals(color(R.color.menu_title_font), color(row(0), R.id.tvUploadVideoMenuTitle));
        assertEquals(color(R.color.menu_title_font), color(row(0), R.id.actionJoinCallTextView));
    }
}
