/*
 * Runs the whole start once and prints what happens instead of asserting. It resolves the
 * package's launch intent and builds SplashActivity, prints the consent text and each link, and
 * confirms. It then builds AppActivity from the intent the splash started, asks for the splash ad,
 * advances the clock 5 seconds and prints every logged line with its tag.
 */
package com.rentetor.hhnc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start, with Robolectric as Android: mvn test -Dtest=StartExample (mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rentetor.hhnc");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) consent.findViewById(R.id.tv_content)).getText();
        System.out.println("Consent: " + text);
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            System.out.println("Link: " + text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)));
        }
        consent.findViewById(R.id.tv_confirm).performClick();
        // Uses the intent the splash actually started, so AppActivity gets what the consent step
        // passed on.
        Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The game's script asks for the splash ad at its start.
        TopOnSDK.loadSplashAd();
        // Five seconds lets the splash ad's delayed tasks run before the logs are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
