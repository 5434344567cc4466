package com.galtavex.beisudiandu.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.utils.LogU;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Prepares the X5 web core in the background at start-up, so the first web page opens quickly, and
 * stops itself once that is done.
 */
public class PreLoadX5Service extends Service {
    private static final String TAG = "PreLoadX5Service";
    private static final String CHANNEL = "x5";

    @Override
    public void onCreate() {
        super.onCreate();
        // MyApplication starts this with startForegroundService on Android 8+, so it has to go to
        // the foreground within the system's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "网页内核", NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("正在准备网页内核")
                    .build());
        }
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogU.Le(TAG, "X5 core ready");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogU.Le(TAG, "X5 web view ready, X5 core: " + isX5);
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
