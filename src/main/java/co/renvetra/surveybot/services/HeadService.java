/*
 * Runs as a started, unbound foreground service whose only job is to keep a notification showing;
 * tapping it opens the live survey screen. Each start command posts that notification through
 * startForeground, and on Android 8.0 and later it first creates a notification channel. The
 * service asks to be restarted if the system kills it. Destroying it removes the notification, and
 * both lifecycle points write a debug log entry.
 */
package co.renvetra.surveybot.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import co.renvetra.surveybot.R;
import co.renvetra.surveybot.presentation.surveyVideoCall.LiveSurveyActivity;
import co.renvetra.surveybot.utils.LogHelper;

public class HeadService extends Service {

    public static final String TAG = HeadService.class.getSimpleName();


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // commands.
        return null;
    }

    public final Notification createNotification(PendingIntent pendingIntent) {
        return new Notification.Builder(this).setContentTitle(getText(R.string.notificationTitle_shyft))
                .setContentText(getText(R.string.notificationText))
                .setSmallIcon(R.drawable.ic_shyft_single_letter_logo)
                .setContentIntent(pendingIntent)
                .build();
    }

    public final PendingIntent createPendingIntent() {
        Intent notificationIntent = new Intent(this, LiveSurveyActivity.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }
        return pendingIntent;
    }

    public final void logServiceEnded() {
        Log.d(TAG, LogHelper.getMethodName(3));
    }

    public final void logServiceStarted() {
        Log.d(TAG, LogHelper.getMethodName(3));
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        logServiceEnded();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void startMyOwnForeground() {
        // Creating a channel that already exists does not reset its importance, so this can run on
        // every start command.
        String NOTIFICATION_CHANNEL_ID = "co.renvetra.surveybot";
        String channelName = "Live Survey Background Service";
        // From Android 8.0 on, the channel's IMPORTANCE_NONE decides how the notification is
        // shown, and the builder's PRIORITY_HIGH below is not used for that.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle(getText(R.string.notificationTitle_shyft))
                .setContentText(getText(R.string.notificationText))
                .setContentIntent(createPendingIntent())
                .setSmallIcon(R.drawable.ic_shyft_single_letter_logo)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // startForeground needs a nonzero id; this path uses 2, and older versions use 999.
        startForeground(2, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logServiceStarted();

        // Notification channels exist only from Android 8.0, which is why there are two branches.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(999, createNotification(createPendingIntent()));
        }
        // START_STICKY asks the system to recreate the service after killing it. onStartCommand
        // then runs again, possibly with a null intent, which this method does not read.
        return START_STICKY;
    }
}
