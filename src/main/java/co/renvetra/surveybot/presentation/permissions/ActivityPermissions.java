/*
 * Shows the screen where the user accepts the privacy policy and grants camera, microphone and, on
 * newer systems, bluetooth permissions, then moves on once all are granted. onCreate builds a
 * survey repository, a permission helper and the prefs helper, and hands them to a
 * PermissionsPresenter. Each resume attaches this activity as the presenter's view and re-checks
 * permissions, and each pause detaches it. The presenter then drives the buttons, the checkbox and
 * the toast through the PermissionsView callbacks, and picks the next screen; this activity clears
 * its task before starting that screen.
 */
package co.renvetra.surveybot.presentation.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.ActivityDefault;
import co.renvetra.surveybot.base.PermissionsUtil;
import co.renvetra.surveybot.data.survey.SurveyDataRepository;
import co.renvetra.surveybot.data.survey.SurveyDetailsRequestFactory;
import co.renvetra.surveybot.data.survey.cache.SurveyDbHelper;
import co.renvetra.surveybot.defaults.ApiHelper;
import co.renvetra.surveybot.executor.IOExecutorThread;
import co.renvetra.surveybot.executor.MainThreadExecutor;
import co.renvetra.surveybot.executor.ThreadExecutor;
import co.renvetra.surveybot.network.retrofit.GetSurveyDetails;
import co.renvetra.surveybot.presentation.joinSurvey.JoinSurveyActivity;
import co.renvetra.surveybot.presentation.surveyHistory.SurveyHistoryActivity;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.utils.SharedPrefsUtils;

public class ActivityPermissions extends ActivityDefault implements PermissionsView {

    @BindView(R.id.btnAllowCameraPermission)
    public Button btnPermissionCamera;
    @BindView(R.id.btnAllowMicrophonePermission)
    public Button btnPermissionMicrophone;
    @BindView(R.id.cbPrivacyPolicy)
    public CheckBox cbPrivacyPolicy;
    @BindView(R.id.ivBack)
    public View ivBack;
    /**
     * Bound as a plain View and cast to TextView in onCreate, so the tvTitle view in the layout
     * must be a TextView.
     */
    @BindView(R.id.tvTitle)
    public View ivToolbarTitle;
    @BindView(R.id.tvPrivacyPolicy)
    public TextView tvPrivacyPolicy;

    public TextView mTitle;
    /**
     * Created in onCreate and shared by the button listeners, onRequestPermissionsResult and the
     * presenter.
     */
    public PermissionsUtil permissionsUtil;
    public PermissionsPresenter permissionsPresenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide animation applies to this activity finishing.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        // Must follow setContentView, so that every bound field is set before the code below uses
        // it.
        ButterKnife.bind(this);
        SurveyDbHelper dbHelper = new SurveyDbHelper(getApplicationContext());
        ApiHelper apiHelper = new ApiHelper();
        apiHelper.addJsonConverterWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        GetSurveyDetails getSurveyDetails = apiHelper.createApi(GetSurveyDetails.class);
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
        ThreadExecutor ioExecutor = IOExecutorThread.getExecutor();
        // The presenter uses this repository only to count locally stored surveys, and that count
        // decides between the history and home screens.
        SurveyDataRepository surveyDataRepository = new SurveyDataRepository(getSurveyDetails,
                dbHelper,
                new SurveyDetailsRequestFactory(),
                mainThreadExecutor,
                ioExecutor);
        permissionsUtil = new PermissionsUtil(this);
        SharedPrefsUtils sharedPrefsUtils = new SharedPrefsUtils(this);
        permissionsPresenter = new PermissionsPresenter(getIntent(),
                permissionsUtil,
                surveyDataRepository,
                sharedPrefsUtils
        );
        makeStatusBarTransparentDarkSystemIcons();
        // Without this movement method, links in the privacy text are shown but cannot be tapped.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // With no activity below this one in the task, back has nowhere to go, so the button is
        // hidden; INVISIBLE keeps its space in the toolbar.
        if (isTaskRoot()) {
            ivBack.setVisibility(View.INVISIBLE);
        }
        ivBack.setOnClickListener(v -> onBackPressed());
        mTitle = (TextView) ivToolbarTitle;
        mTitle.setText(R.string.permission_screen_subtitle);
        // Calling setChecked on this box, as setPrivacyPolicyChecked does on every
        // resume, also fires this listener and so saves the value again.
        cbPrivacyPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                permissionsPresenter.onPrivacyCheckedChange(isChecked);
            }
        });
        // Both buttons use request code 80, the only code that onRequestPermissionsResult follows
        // up with a bluetooth request.
        btnPermissionCamera.setOnClickListener(v ->
                PermissionsUtil.requestAllPermissionsCameraFirst(this, 80)
        );
        btnPermissionMicrophone.setOnClickListener(v ->
                PermissionsUtil.requestAllPermissionsMicrophoneFirst(this, 80)
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the presenter has no view, onCheckBoxChange returns without doing anything, so
        // checkbox changes made while paused only save the value.
        permissionsPresenter.detachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching must come first, because checkPermissions throws IllegalStateException when no
        // view is attached.
        permissionsPresenter.attachView(this);
        permissionsPresenter.checkPermissions();
    }

    /**
     * Once the camera / microphone request (code 80) has left both granted, bluetooth is asked for
     * next; onResume alone does not ask, as the privacy box is already ticked by then.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for code 81 are not handled here; the next onResume runs checkPermissions again
        // and moves on if everything is then granted.
        if (requestCode == 80 && permissionsUtil.isMicrophoneAndCameraPermissionGranted()
                && !permissionsUtil.isBluetoothPermissionGranted()) {
            PermissionsUtil.requestBluetoothConnectPermissions(this, 81);
        }
    }

    /**
     * Called when <b>camera</b> permission already granted
     */
    @Override
    public void cameraPermissionGranted() {
        setCameraPermissionGranted();
    }

    /**
     * Called when <b>camera</b> permission is <b>NOT</b> granted
     */
    @Override
    public void cameraPermissionNotGranted() {
        setCameraPermissionNotGranted();
    }

    /**
     * Called when <b>microphone</b> permission already granted
     */
    @Override
    public void micPermissionGranted() {
        setMicrophonePermissionGranted();
    }

    /**
     * Called when <b>microphone</b> permission is <b>NOT</b> granted
     */
    @Override
    public void micPermissionNotGranted() {
        setMicrophonePermissionNotGranted();
    }

    /**
     * A granted permission disables its button and greys its text, so it cannot ask again; the
     * NotGranted variants re-enable the button with white text.
     */
    public void setCameraPermissionGranted() {
        btnPermissionCamera.setEnabled(false);
        btnPermissionCamera.setTextColor(ContextCompat.getColor(this, R.color.font_text_disabled_light_grey));
    }

    public void setCameraPermissionNotGranted() {
        btnPermissionCamera.setEnabled(true);
        btnPermissionCamera.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    public void setMicrophonePermissionGranted() {
        btnPermissionMicrophone.setEnabled(false);
        btnPermissionMicrophone.setTextColor(ContextCompat.getColor(this, R.color.font_text_disabled_light_grey));
    }

    public void setMicrophonePermissionNotGranted() {
        btnPermissionMicrophone.setEnabled(true);
        btnPermissionMicrophone.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void setPermissionButtonsEnabled(boolean enabled, boolean cameraGranted, boolean audioGranted, boolean bluetoothGranted) {
        // enabled carries the privacy checkbox state. With the box ticked, each button stays
        // enabled only while its own permission is missing.
        if (enabled) {
            btnPermissionCamera.setEnabled(!cameraGranted);
            btnPermissionMicrophone.setEnabled(!audioGranted);
            // For example, camera and microphone are granted but bluetooth is not, so bluetooth is
            // requested with code 81. Below S the presenter passes true for bluetooth, so this
            // request is never made there.
            if (!bluetoothGranted && cameraGranted && audioGranted)
                PermissionsUtil.requestBluetoothConnectPermissions(this, 81);
        } else {
            // Only the enabled state changes here; text colours set earlier by the setCamera and
            // setMicrophone methods stay as they were.
            btnPermissionCamera.setEnabled(false);
            btnPermissionMicrophone.setEnabled(false);
        }
    }

    @Override
    public void setPrivacyPolicyChecked(boolean checked) {
        cbPrivacyPolicy.setChecked(checked);
    }

    @Override
    public void shouldShowBluetoothGrantedMessage(boolean isGranted) {
        // Shown on every call with false, which means once per resume on S and above while
        // bluetooth is not granted.
        if (!isGranted) {
            Toast.makeText(this,
                    "Please, grant bluetooth permission."
                    , Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void startCallActivity(@NonNull Uri surveyData) {
        // finishAffinity removes this activity and those below it with the same affinity, so back
        // from the next screen does not return here.
        finishAffinity();
        Intent intent = new Intent(this, LiveSurveyActivity.class);
        // Only the URI's last path segment is passed on; for a path ending in /survey/abc123 the
        // extra is "abc123".
        intent.putExtra("survey_guid", surveyData.getLastPathSegment());
        startActivity(intent);
    }

    @Override
    public void startHistoryActivity() {
        finishAffinity();
        startActivity(new Intent(this, SurveyHistoryActivity.class));
    }

    @Override
    public void startHomeActivity() {
        finishAffinity();
        startActivity(new Intent(this, JoinSurveyActivity.class));
    }
}
