/*
 * Shows a splash layout, then after a fixed delay opens the welcome screen with a shared-element
 * transition of two corner images. The delayed task is posted on a Handler created in onCreate and
 * cancelled in onDestroy, so the handler must exist before onDestroy runs.
 */
package com.miletro.EarthworksAssistant;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.miletro.darkshadows.R;

public class MainActivity extends BaseActivity {

    /**
     * Time in milliseconds before the welcome screen opens: 2000 ms, i.e. two seconds after
     * onCreate.
     */
    private static final int SPLASH_DELAY_MILLIS = 2000;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initAnimation();
    }

    private void initAnimation() {
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // go to new activity
                Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);

                // set up scene transition
                ImageView imageView1 = findViewById(R.id.imageViewLogoCorner);
                ImageView imageView2 = findViewById(R.id.imageViewCornerHuge);
                // Each pair ties a view here to its transition name, so views in the next screen
                // with the same names animate from these positions.
                final Pair<View, String> p1 = Pair.create(imageView1, ViewCompat.getTransitionName(imageView1));
                final Pair<View, String> p2 = Pair.create(imageView2, ViewCompat.getTransitionName(imageView2));
                ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, p1, p2);
                startActivity(intent, transitionActivityOptions.toBundle());
            }
        }, SPLASH_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Left during the splash: the welcome screen is not opened from a closed one.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
