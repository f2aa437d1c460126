/*
 * Shows the how-it-works screen with a title, a back control and a tappable call text. When
 * started with the boolean extra show_start_button set to true, the back control is hidden, and a
 * start button ends the screen with result code HOW_SHIFT_WORKS_FINISH_REASON.
 */
package co.renvetra.surveybot.presentation.howShyftWorks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.base.ActivityDefault;

public class ActivityHowShyftWorks extends ActivityDefault {

    @BindView(R.id.ivBack)
    public View ivBack;

    @BindView(R.id.tvTitle)
    public TextView ivToolbarTitle;

    @BindView(R.id.btnStart)
    public Button btnStart;

    @BindView(R.id.tvCall)
    public TextView tvCall;

    public Bundle bundle = null;
    public boolean showStart = false;//default show the back button

    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller waiting for a result can
     * tell a start press apart from a back press.
     */
    public static final int HOW_SHIFT_WORKS_FINISH_REASON = 456;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_shyft_works);
        ButterKnife.bind(this);
        makeStatusBarTransparentDarkSystemIcons();

        bundle = getIntent().getExtras();
        //if the extra bundle exist replace the back button to start button
        if (bundle != null && (showStart = bundle.getBoolean("show_start_button"))) {
            //here show_start_button is true to replace the back button with the start button
            ivBack.setVisibility(View.INVISIBLE);
            btnStart.setOnClickListener(v -> onStartPressed());
            btnStart.setVisibility(View.VISIBLE);
        }

        //intent for  calling

        tvCall.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:+1 (555) 010 - 0100"));
            startActivity(intent);
        });

        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });

        ivToolbarTitle.setText(R.string.how_shyft_works_title);
    }

    public final void onStartPressed() {
        setResult(HOW_SHIFT_WORKS_FINISH_REASON);
        finish();
    }
}
