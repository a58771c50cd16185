/*
 * Keeps the process in the foreground with the shared notification and, while the service exists,
 * listens for screen-off to repost it. The listener is registered once per instance in onCreate
 * and removed in onDestroy, with the same service context that CancelListenScreenOff needs.
 */
package com.rentetor.hhnc.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class ProtectService extends Service {
    private static final String Tag = "ProtectServiceLog";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients cannot bind, so the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(Tag, "onCreate");
        super.onCreate();
        NativePushApi.ListenScreenOff(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(Tag, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // Pushes use the same NoticeId, so they replace this notification. Calling this again on a
        // repeated start only updates it.
        startForeground(NativePushApi.NoticeId, NativePushApi.getNotification(this,NativePushApi.NoticeBoardChannelId,null));
        // START_STICKY has the system recreate the service after killing it and call
        // onStartCommand again with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        NativePushApi.CancelListenScreenOff(this);
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
