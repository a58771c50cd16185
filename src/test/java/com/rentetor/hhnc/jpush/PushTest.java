/*
 * Robolectric tests of the push side. AppActivity's start creates two notification channels and
 * starts ProtectService. The service runs in the foreground with notification 2 on the
 * notice-board channel, and keeps a screen-off receiver until it is destroyed. A screen-off makes
 * it fetch a JSON config over https and post notification 2 on the important channel, as a picture
 * or, with onlyWord set, as title and desc. @BeforeClass replaces https for the whole JVM, so
 * servedConfig decides each test's answer.
 */
package com.rentetor.hhnc.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentetor.hhnc.AppActivity;
import com.rentetor.hhnc.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/** The push jobs, from the game's start to the notification that a screen-off posts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The config that the test serves as the push JSON; with none, no https host answers. */
    private static volatile String servedConfig;

    @BeforeClass
    public static void serveConfigFromTheTest() {
        // A URL stream handler factory can be set only once per JVM, hence @BeforeClass; returning
        // null for other protocols keeps their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws UnknownHostException {
                // Read once here, so a connection keeps the config that was current when it
                // opened.
                String config = servedConfig;
                // With no config, or a path not ending in .json, the fetch fails as if the host
                // were unknown.
                if (config == null || !url.getPath().endsWith(".json")) {
                    throw new UnknownHostException(url.getHost());
                }
                // The connection does no network work: connect and disconnect do nothing, and the
                // body is the config's UTF-8 bytes.
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private boolean listensForScreenOff() {
        // Scans the receivers registered on the application for one that filters
        // ACTION_SCREEN_OFF.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)) {
                return true;
            }
        }
        return false;
    }

    /** The notification that a screen-off posts on the important channel, once its threads are done. */
    private Notification screenOff() throws InterruptedException {
        // Arguments are flags 0 and start id 1; the service must be running for its receiver to
        // exist.
        Robolectric.buildService(ProtectService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the receiver on the main looper; the post happens later on other threads, hence the
        // polling below.
        shadowOf(Looper.getMainLooper()).idle();
        // 100 tries of 50 ms wait up to about 5 s for notification 2 to carry the important
        // channel in place of the foreground one.
        for (int i = 0; i < 100; i++) {
            Notification posted = shadowOf(notifications).getNotification(2);
            if (NativePushApi.ImportantChannelId.equals(posted.getChannelId())) {
                return posted;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no notification on the important channel");
    }

    @Test
    public void gameStartCreatesBothChannelsAndStartsProtectService() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(NativePushApi.ImportantChannelId).getImportance());
        assertEquals("通知栏消息", notifications.getNotificationChannel(NativePushApi.NoticeBoardChannelId).getName());
        assertEquals(ProtectService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void protectServiceRunsInTheForegroundAndListensUntilDestroyed() {
        ServiceController<ProtectService> service = Robolectric.buildService(ProtectService.class).create().startCommand(0, 1);
        // The foreground notification uses id 2, the same id the screen-off post replaces.
        assertEquals(2, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(NativePushApi.NoticeBoardChannelId, shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertTrue(listensForScreenOff());
        service.destroy();
        assertFalse(listensForScreenOff());
        // Destroying the service both unregisters the receiver and leaves the foreground state.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void screenOffWithNoConfigPostsThePicture() throws InterruptedException {
        // No served config means the fetch fails, and the notification falls back to the picture
        // layout.
        servedConfig = null;
        assertEquals(R.layout.notification_content, screenOff().contentView.getLayoutId());
    }

    @Test
    public void screenOffWithAWordsConfigPostsTheTitleAndDesc() throws InterruptedException {
        // onlyWord 1 selects the text-only layout with title and desc.
        servedConfig = "{\"onlyWord\":1,\"title\":\"今日福利\",\"desc\":\"回来领取奖励\"}";
        Notification posted = screenOff();
        assertEquals(R.layout.notification_contentonlyword, posted.contentView.getLayoutId());
        FrameLayout parent = new FrameLayout(app);
        // apply inflates the RemoteViews into a real view tree so that the text fields can be
        // read.
        parent.addView(posted.contentView.apply(app, parent));
        assertEquals("今日福利", ((TextView) parent.findViewById(R.id.textView)).getText().toString());
        assertEquals("回来领取奖励", ((TextView) parent.findViewById(R.id.textView2)).getText().toString());
    }
}
