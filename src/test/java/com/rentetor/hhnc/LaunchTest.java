/*
 * Robolectric tests of the start path. consent() builds SplashActivity and takes the dialog it
 * showed. Tests then click its confirm button and both links, whose ClickableSpans open bundled
 * HTML pages in a WebView inside the dialog, which wb_confirm closes. The NotificationActivity
 * tests expect its game image to start SplashActivity, its hide image only to finish, and the
 * activity to finish itself 5 seconds after setup. When it is not the task root, it is expected to
 * finish during create before setting any layout.
 */
package com.rentetor.hhnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentetor.hhnc.jpush.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launch: the consent dialog, and the notification prompt that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private SplashActivity splash;

    private Dialog consent() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getLatestDialog is the dialog SplashActivity showed during setup, since nothing else
        // shows one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void consentAcceptedStartsTheGame() {
        Dialog dialog = consent();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Confirming both starts AppActivity and finishes the splash, so Back does not return to
        // consent.
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachLinkShowsItsDocumentUntilClosed() {
        Dialog dialog = consent();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The loop relies on the spans coming back in text order: "用户协议" (user agreement) first,
        // then "隐私政策" (privacy policy).
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Stored in pairs, label at 2i and page URL at 2i+1; for example, i = 1 checks "隐私政策"
        // against privacy.html.
        String[] documents = {"用户协议", "file:///android_res/raw/useragree.html", "隐私政策", "file:///android_res/raw/privacy.html"};
        assertEquals(2, links.length);
        for (int i = 0; i < links.length; i++) {
            assertEquals(documents[2 * i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.webViewparent).getVisibility());
            // android_res URLs load files from res/raw, so each link shows a page bundled in the
            // app.
            assertEquals(documents[2 * i + 1], shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
            // The close button hides the page again, so the next link starts from the same state.
            dialog.findViewById(R.id.wb_confirm).performClick();
            assertEquals(View.GONE, dialog.findViewById(R.id.webViewparent).getVisibility());
        }
    }

    @Test
    public void notificationPromptOpensTheGameHidesOrTimesOut() {
        NotificationActivity game = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        game.findViewById(R.id.imageViewGame).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        NotificationActivity hide = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        hide.findViewById(R.id.imageViewHide).performClick();
        assertTrue(hide.isFinishing());
        assertNull(shadowOf(hide).getNextStartedActivity());

        NotificationActivity timeout = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // At 4900 ms the prompt is still open; 100 ms more reaches 5000 ms, when it has finished.
        shadowOf(timeout.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(timeout.isFinishing());
        shadowOf(timeout.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(timeout.isFinishing());
    }

    @Test
    public void notificationPromptInAnExistingTaskFinishesAtOnce() {
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class);
        // Must be set before create, because the task-root check happens in onCreate.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        // A missing image view shows that no layout was ever set.
        assertNull(controller.get().findViewById(R.id.imageViewGame));
    }
}
