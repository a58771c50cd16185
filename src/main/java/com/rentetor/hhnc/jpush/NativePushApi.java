/*
 * Posts one ongoing custom-layout notification under the shared NoticeId and picks its content
 * from a remote JSON config. Init creates the two channels, and ListenScreenOff registers a
 * receiver that calls SendCustomNotification on the important channel at each screen-off. That
 * method fetches the JSON on a worker thread, then branches to createBigPicture (a random remote
 * picture) or createOnlyWord (title, description and a remote icon). Each of those starts a second
 * thread that downloads a bitmap, builds the notification through getNotification or
 * getOnlyWordNotification, and posts it, replacing whatever is shown under NoticeId.
 */
package com.rentetor.hhnc.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.rentetor.hhnc.AppActivity;
import com.rentetor.hhnc.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NativePushApi {
    /**
     * Holds the picture index last drawn by createBigPicture, from 1 to 5; it stays 0 until the
     * first draw.
     */
    public static int notificationImgID = 0;
    /**
     * Channel the screen-off receiver posts to; it is registered with high importance and public
     * lock-screen visibility.
     */
    public static final String ImportantChannelId = "ImportantMessage";
    /**
     * Channel ProtectService uses for its foreground notification; posts on Android 8.0+ only show
     * if Init has created this ID.
     */
    public static final String NoticeBoardChannelId = "NoticeBoardMessage";
    private static final String NoticeBoardChannel = "通知栏消息";
    private static final String ImportantChannel = "重要消息";
    /**
     * Shared notify ID. ProtectService starts in the foreground with it too, so each post here
     * replaces its notification's content.
     */
    static final int NoticeId = 2;
    private static final String Tag = "NativePushApi";


    /**
     * One static receiver shared by all register and unregister calls; each screen-off broadcast
     * refetches the config and reposts the shared notification on the important channel.
     */
    private static BroadcastReceiver _screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(Tag, intent.getAction());
            SendCustomNotification(context,ImportantChannelId);
        }
    };
    /**
     * Needs the same context that ListenScreenOff registered with, because
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver not registered
     * there, so a second call fails.
     */
    public static void CancelListenScreenOff(Context context) {
        context.unregisterReceiver(_screenOffReceiver);
    }
    /**
     * On Android 8.0+ this must run before any post, since a notification sent to a channel ID
     * that was never created is not shown; on older versions both calls do nothing.
     */
    public static void Init(Context context) {
        createNoticeBoardChannel(context);
        createImportantChannel(context);
    }

    /**
     * SCREEN_OFF is only delivered to receivers registered at runtime, not to manifest ones, so
     * registration is done in code and lasts until CancelListenScreenOff.
     */
    public static void ListenScreenOff(Context context) {
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(_screenOffReceiver, screenOffFilter);
    }

    /**
     * Returns at once and starts a new thread on each call, so quick repeated screen-offs can run
     * several fetches at the same time, each ending in a post that replaces the last.
     */
    public static void SendCustomNotification(final Context context,final String channelId) {
        new Thread(new Runnable() {
            // These are fields of this Runnable, not of the class, so each call starts with an
            // empty buffer.
            BufferedReader reader = null;
            String json = "";
            @Override
            public void run() {
                try {
                    URL u = new URL("https://push.example/notificationImg/nativePush.json");
                    HttpURLConnection conn  = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        conn.getHeaderFields(); // 获取head头
                        reader = new BufferedReader(new InputStreamReader(is));
                        String results = reader.readLine();
                        while (results != null) {
                            // Line breaks are dropped on joining, which JSON parsing tolerates
                            // between tokens.
                            json += results ;
                            results = reader.readLine();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // A network failure, including an HTTP error status for which getInputStream
                    // throws, leaves json with only what was read, often empty, so the parse below
                    // fails and reaches the fallback.
                    e.printStackTrace();
                }
                try{
                    // Example: {"onlyWord":1,"title":"A","desc":"B"} posts a text notification
                    // reading A and B; onlyWord 0 posts a random picture, and any other value
                    // posts nothing. title and desc are read before the branch, so a config
                    // missing them throws and still ends in the picture.
                    JSONObject jsonObject = new JSONObject(json);
                    int onlyWord = jsonObject.getInt("onlyWord");
                    String title = jsonObject.getString("title");
                    String desc = jsonObject.getString("desc");
                    if(onlyWord ==0){
                        createBigPicture(context,channelId);
                    }else if(onlyWord == 1){
                        createOnlyWord(context,channelId,title,desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad or unreachable config still yields the picture notification.
                    createBigPicture(context,channelId);
                }

            }
        }).start();
    }
    /**
     * The channel is built as IMPORTANCE_LOW, but setImportance raises it to HIGH before it is
     * registered. Once an ID exists, the platform ignores importance changes from later
     * createNotificationChannel calls, so running Init again leaves it as it was.
     */
    private static void createNoticeBoardChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NoticeBoardChannelId, NoticeBoardChannel, NotificationManager.IMPORTANCE_LOW); // 重要性级别
            notificationChannel.enableLights(false);//禁用指示灯
            notificationChannel.enableVibration(false);//禁用震动
            notificationChannel.setShowBadge(false);
            notificationChannel.setSound(null, null);//禁用声音
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(false);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            // Private: on a secure lock screen the notification shows with its content hidden.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private static void createImportantChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ImportantChannelId, ImportantChannel, NotificationManager.IMPORTANCE_HIGH); // 重要性级别
            notificationChannel.enableLights(false);//禁用指示灯
            notificationChannel.enableVibration(false);//禁用震动
            notificationChannel.setShowBadge(false);
            notificationChannel.setSound(null, null);//禁用声音
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(false);
            notificationChannel.setBypassDnd(true);
            // Public: the full content shows on the lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The argument named flags becomes the PendingIntent request code, and the one named
     * requestCode is the view ID that gets the click. With FLAG_UPDATE_CURRENT, calls with the
     * same request code and target share one PendingIntent; both builders here pass 1 and
     * AppActivity.
     */
    private static void addClickPendingIntent(Context context, RemoteViews contentView, Class<?> cls, int flags, int requestCode) {
        Intent activityIntent = new Intent(context, cls);
        // PendingIntent.getActivity starts the activity outside an existing activity context, so
        // NEW_TASK is set.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        contentView.setOnClickPendingIntent(requestCode,
                PendingIntent.getActivity(context, flags, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void createBigPicture(Context context,String channelId) {
        // nextInt(5) yields 0 to 4, so the index is 1 to 5; a draw of 2 picks
        // img_notification3.png.
        notificationImgID = new Random().nextInt(5) + 1;
        getURLimage("https://push.example/notificationImg/img_notification" + notificationImgID + ".png",context,channelId);
    }

    public static void createOnlyWord(Context context,String channelId,String title, String desc) {
        getOnlyWordImage("https://push.example/notificationImg/smallIcon.png",context,channelId,title,desc);
    }

    /**
     * Also builds the foreground-service notification, where bitmap is null and imageView1 keeps
     * its layout image. Being ongoing and not auto-cancelled, it cannot be swiped away or
     * dismissed by a tap; it stays until it is replaced under the same ID or cancelled.
     */
    public static Notification getNotification(Context context,String channelId,Bitmap bitmap) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_content);
        addClickPendingIntent(context, contentView, AppActivity.class, 1,R.id.notify_item_boost);
        if (bitmap != null) contentView.setImageViewBitmap(R.id.imageView1,bitmap);
        return new NotificationCompat.Builder(context,channelId)
                .setSmallIcon(R.drawable.logo2)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setOngoing(true)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomHeadsUpContentView(contentView)
                .setCustomContentView(contentView)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
    }

    /**
     * Posts even when the icon download fails, just without the bitmap.
     */
    public static void getOnlyWordImage(final String url ,final Context context,final String channelId,final String title,final String desc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL u = new URL(url);
                    HttpURLConnection conn  = (HttpURLConnection) u.openConnection();
                    // 6000 ms bounds only connection setup, not reading the body.
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        // decodeStream returns null for data it cannot decode, which
                        // getOnlyWordNotification treats like a failed download.
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                NotificationManager notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(null, NoticeId, getOnlyWordNotification(context,channelId,bitmap,title,desc));
            }
        }).start();

    }

    /**
     * Uses the same notification settings as getNotification with a text layout: title and desc
     * fill textView and textView2, and imageView2 gets the icon only when one was downloaded.
     */
    private static Notification getOnlyWordNotification(Context context,String channelId,Bitmap bitmap,String title, String desc) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_contentonlyword);
        addClickPendingIntent(context, contentView, AppActivity.class, 1,R.id.notify_item_boost1);
        contentView.setTextViewText(R.id.textView,title);
        contentView.setTextViewText(R.id.textView2,desc);
        if (bitmap != null) contentView.setImageViewBitmap(R.id.imageView2,bitmap);
        return new NotificationCompat.Builder(context,channelId)
                .setSmallIcon(R.drawable.logo2)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setOngoing(true)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomHeadsUpContentView(contentView)
                .setCustomContentView(contentView)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
    }

    /**
     * Follows the same download steps as getOnlyWordImage, then posts getNotification's layout
     * with the bitmap, or with the layout's own image on any failure.
     */
    public static void getURLimage(final String url ,final Context context,final String channelId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL u = new URL(url);
                    HttpURLConnection conn  = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                NotificationManager notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(null, NoticeId, getNotification(context,channelId,bitmap));
            }
        }).start();

    }
}
