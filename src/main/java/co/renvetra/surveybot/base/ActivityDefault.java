package co.renvetra.surveybot.base;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens; gives them the shared status bar styling.
 */
public class ActivityDefault extends AppCompatActivity {

    /**
     * Transparent status bar with dark icons; the content stays below the bar.
     */
    public void makeStatusBarTransparentDarkSystemIcons() {
        Window window = getWindow();
        // Clearing the translucent flag and drawing the bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces all other visibility flags; the light bar flag makes the icons dark so
        // they show on light content.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
