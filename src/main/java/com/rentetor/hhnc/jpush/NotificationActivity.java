/*
 * A short-lived popup with two images: tapping the game image opens SplashActivity, and tapping
 * the hide image or waiting five seconds closes it. It only shows as the root of its task, so a
 * launch into an already running task closes at once.
 */
package com.rentetor.hhnc.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.rentetor.hhnc.R;
import com.rentetor.hhnc.SplashActivity;

import java.util.Random;

public class NotificationActivity extends Activity {
    private Handler mHandler;

    private void hideActivity() {
        finish();
    }

    private void openGame() {
        // Finishing after the start keeps back navigation from the game from coming back to this
        // popup.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here skips setContentView and leaves mHandler null, which is why onDestroy
        // checks it.
        if(!isTaskRoot()){
            Log.d("NotificationActivity", "!isTaskRoot");
            finish();
            return;
        }
        setContentView(R.layout.activity_notification);
        ImageView imageViewGame = findViewById(R.id.imageViewGame);
        // Draws of 1 to 50 out of 100 (about half) swap in notification2; otherwise the layout's
        // own image stays.
        int randomValue = new Random().nextInt(100) + 1;  //  1~ 100
        if(randomValue<=50){
            imageViewGame.setImageResource(R.drawable.notification2);
        }
        ImageView imageViewHide = findViewById(R.id.imageViewHide);
        imageViewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGame();
            }
        });
        imageViewHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideActivity();
            }
        });

        // One per activity. onDestroy clears its pending callbacks, so the auto-hide never runs
        // after the activity is gone.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideActivity();
            }
        }, 5000);
        Log.d("NotificationActivity", "onCreate");
    }

    @Override
    protected void onDestroy() {
        Log.d("NotificationActivity", "onDestroy");
        super.onDestroy();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
