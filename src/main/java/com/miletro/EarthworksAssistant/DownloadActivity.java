/*
 * Shows progress of a version download run by ForegroundDownloadService and hands the final
 * percentage back to the activity that started it. onCreate reads the transfer type from the
 * intent extras and prepares the download screen. It then starts the service with either a list of
 * keys to fetch or a resume action, and observes the shared progress value from
 * DownloadProgressManager. Each progress update goes through updateProgress, which animates the
 * bar and, at 100, shows the completion view, then stops the service and finishes. The service is
 * also bound between onStart and onStop so the cancel button and completion step can call it
 * directly.
 */
package com.miletro.EarthworksAssistant;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.miletro.EarthworksAssistant.Utility.DownloadProgressManager;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.Objects;

/* Version Download Activity */
public class DownloadActivity extends BaseActivity {
    private static final String TAG = "DownloadActivity";
    private TextView progressTextView;
    private TextView downloadingTextView;
    private ImageView tickImageView;
    private ProgressBar progressBar;
    private ProgressBar progressBarComplete;
    private Button backButton;
    private Button cancelButton;
    /**
     * Static, so the last reported percentage is shared by every instance of this activity and
     * outlives a recreated one; returnResult sends whatever value it holds.
     */
    static private int percentDownloaded;
    private ForegroundDownloadService mForegroundDownloadService;
    /**
     * Set from the return value of bindService and cleared on disconnect or after unbinding; it
     * decides whether onStop calls unbindService.
     */
    private boolean mBounded;
    private Intent serviceIntent;
    /**
     * Time the completion view stays on screen before the result is returned; the finishing step
     * waits this plus the 600 ms delay before that view appears, 3600 ms in total.
     */
    private static final int SUCCESS_DELAY_MILLIS = 3000;

    @Override
    protected void onStart() {
        super.onStart();
        Intent i = new Intent(this, ForegroundDownloadService.class);
        // BIND_AUTO_CREATE creates the service if needed; mForegroundDownloadService is only
        // filled in later by mConnection, so it can still be null right after this call.
        mBounded = bindService(i, mConnection, BIND_AUTO_CREATE);
    }

    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBounded = false;
            // Cleared so the cancel and completion paths skip calls into a service that is gone.
            mForegroundDownloadService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBounded = true;
            // The binder must be the service's LocalBinder, otherwise this cast throws
            // ClassCastException; the binder then hands over the service instance itself.
            ForegroundDownloadService.LocalBinder localBinder = (ForegroundDownloadService.LocalBinder)service;
            mForegroundDownloadService = localBinder.getServiceInstance();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initUI();
        // With no extras no download is started, but progress is still observed below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String transferType = bundle.getString("TransferType");
            ArrayList<String> downloadKeys = new ArrayList<>();
            // Runs before the switch, so the downloading view is shown for every transfer type,
            // including unknown ones.
            showDownloadUI(bundle.getString("VersionNameExtra"));
            // A missing TransferType extra throws NullPointerException here instead of falling to
            // the default case.
            switch (Objects.requireNonNull(transferType)) {
                case "Full":   /* download version and common file */
                    // Progress is reset only for fresh downloads; the Resume case does not reset
                    // it.
                    DownloadProgressManager.reset();
                    // Version file first, then common file, sent to the service as one list.
                    downloadKeys.add(bundle.getString("VersionPathExtra"));
                    downloadKeys.add(bundle.getString("VersionCommonPathExtra"));
                    /* Start Foreground service for downloads */
                    serviceIntent = new Intent(getApplicationContext(), ForegroundDownloadService.class);
                    serviceIntent.putExtra("DOWNLOAD_ACTION", "START_DOWNLOADS");
                    serviceIntent.putExtra("DOWNLOAD_ARRAY_LIST", downloadKeys);
                    startService(serviceIntent);
                    break;
                case "LanguageOnly":   /* download version only, common file is already in place */
                    DownloadProgressManager.reset();
                    downloadKeys.add(bundle.getString("VersionPathExtra"));
                    /* Start Foreground service for downloads */
                    serviceIntent = new Intent(getApplicationContext(), ForegroundDownloadService.class);
                    serviceIntent.putExtra("DOWNLOAD_ACTION", "START_DOWNLOADS");
                    serviceIntent.putExtra("DOWNLOAD_ARRAY_LIST", downloadKeys);
                    startService(serviceIntent);
                    break;
                // Resume sends no key list; the service gets only the RESUME_DOWNLOADS action.
                case "Resume":   /* resume interrupted downloads */
                    /* Call to Foreground service for downloads with RESUME_DOWNLOADS action */
                    serviceIntent = new Intent(getApplicationContext(), ForegroundDownloadService.class);
                    serviceIntent.putExtra("DOWNLOAD_ACTION", "RESUME_DOWNLOADS");
                    startService(serviceIntent);
                    break;
                default:
                    break;
            }
        }
        // Observed with this activity as lifecycle owner; each update is stored in the static
        // field first because updateProgress and returnResult read it from there.
        DownloadProgressManager.getDownloadProgress().observe(this, percent -> {
            percentDownloaded = percent;
            Log.d(TAG, "Update Download Process -  " + percentDownloaded + "%");
            updateProgress();
        });
    }

    private void initUI() {
        backButton = findViewById(R.id.back_button_version);
        cancelButton = findViewById(R.id.cancelButton);
        progressBar = findViewById(R.id.circularProgressbar);
        progressTextView = findViewById(R.id.progressTextView);
        downloadingTextView = findViewById(R.id.downloadingTextView);
        tickImageView = findViewById(R.id.tickImageView);
        progressBarComplete = findViewById(R.id.circularProgressbar2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The service is cancelled and stopped only if the binding has connected; either way the
        // activity then finishes with RESULT_OK and the last percentage.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForegroundDownloadService != null) {
                    mForegroundDownloadService.cancelDownload();
                    mForegroundDownloadService.stopService();
                }
                goBack();
            }
        });
        // The system back action also returns RESULT_OK with the current percentage instead of
        // simply finishing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() { returnResult(); }
        };
        getOnBackPressedDispatcher().addCallback(this , callback);
    }

    /* goback - return result back to version activity */
    public void goBack() {
        returnResult();
    }
    /* updateProgress - update download progress UI */
    public void updateProgress() {
        /* Update percent complete to text view */
        new Handler().postDelayed(new Runnable() {
            // Copied when the Runnable is created, so the text shows this update's percentage even
            // if a later update changes the static field before the 300 ms delay ends.
            private final int targetPercentDownloaded = percentDownloaded;
            public void run() {
                progressTextView.setText( " " + targetPercentDownloaded + "%");
            }
        }, 300);

        /* Update subtle progress bar with animation */
        final ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", percentDownloaded);
        animation.setDuration(300); // 0.3 second
        animation.start();

        /* Check if download is 100% */
        if (percentDownloaded == 100) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressBarComplete.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                    progressBarComplete.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressTextView.setVisibility(View.INVISIBLE);
                    tickImageView.setVisibility(View.VISIBLE);
                    downloadingTextView.setText(getResources().getString(R.string.BenchHeading_Message_CORSuccess));
                    cancelButton.setVisibility(View.INVISIBLE);
                }
            }, 600);
            new Handler().postDelayed(() -> {
                if (mForegroundDownloadService != null)  {
                    /* Stop Foreground services */
                    mForegroundDownloadService.stopService();
                }
                returnResult();
            }, SUCCESS_DELAY_MILLIS + 600);
        }
    }

    /**
     * Back, cancel and completion all end here with RESULT_OK and the static percentage in
     * DOWNLOAD_PROGRESS, so the caller can tell a finished download from an interrupted one only
     * by that value.
     */
    private void returnResult() {
        Intent resultIntent = new Intent();
        /* Add data in intent to return */
        resultIntent.putExtra("DOWNLOAD_PROGRESS", percentDownloaded);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mBounded is true once bindService() succeeded, even if the connection has not completed
        // yet, so such a binding is released too.
        if (mBounded) {
            unbindService(mConnection);
            mBounded = false;
        }
    }

    /**
     * Resets the bar to 0 with the highlight tint and shows the downloading views; updateProgress
     * hides some of them again at 100.
     */
    private void showDownloadUI(String versionName) {
        progressBar.setProgress(0);
        progressBar.setProgressTintList(ColorStateList.valueOf(getColor(R.color.dashboardTileHighlightColor)));
        progressTextView.setVisibility(View.VISIBLE);
        downloadingTextView.setVisibility(View.VISIBLE);
        downloadingTextView.setText(getResources().getString(R.string.Title_DownloadingVersion, versionName));
        downloadingTextView.setTextColor(ColorStateList.valueOf(getColor(R.color.startupTextPrimaryColor)));
        progressBar.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }
}
