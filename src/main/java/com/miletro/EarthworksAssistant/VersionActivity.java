/*
 * Lets the user pick a content version from a spinner that lists locally known versions first and
 * then adds versions found in the S3 bucket, then either enters a local one or downloads a remote
 * one. onCreate reads the bucket name and may hand off to DownloadActivity to resume unfinished
 * transfers; initData then loads local versions and starts a cancellable background listing whose
 * callback merges the remote entries. The selected version survives recreation through the saved
 * state and is reapplied after both the local and the remote load. A finished download, signalled
 * through DownloadProgressManager or an activity result, and changed version data after machine
 * selection both rerun initData.
 */
package com.miletro.EarthworksAssistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.miletro.EarthworksAssistant.Analytics.Events.VersionSelectedEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Model.User;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.Utility.AwsUtil;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.DownloadProgressManager;
import com.miletro.EarthworksAssistant.Utility.ListExtensions;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.EarthworksAssistant.Utility.TaskFactory;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.List;

public class VersionActivity extends BaseActivity {
    private final static String TAG = "VersionActivity";
    /**
     * Bundle key under which onSaveInstanceState stores the chosen Version.
     */
    public final static String SELECTED_VERSION_KEY = "SELECTED_VERSION_KEY";
    /**
     * Request codes that let onActivityResult tell a returning download apart from a returning
     * machine selection.
     */
    public final static int DOWNLOAD_REQUEST_CODE = 1;
    public final static int SELECT_MACHINE_CODE = 2;

    private AmazonS3Client s3;
    private Version selectedVersion;
    private Spinner versionSpinner;
    private Button enterButton;
    private Button backButton;
    private TextView internetConnectionTextView;

    /**
     * Token for the running remote listing; beforeClose cancels it so its callback does not touch
     * the views of a closed screen.
     */
    private TaskFactory.CancellationToken remoteVersionCancellationToken;
    /**
     * Index-aligned with versionLabels and the spinner rows: spinner position n is
     * versionList.get(n), so both lists must always be appended together.
     */
    private List<Version> versionList;
    private String language;
    /**
     * Bucket name read from the S3TransferUtility section of the AWS configuration.
     */
    private String bucket;
    private ArrayList<String> versionLabels;
    private ArrayAdapter<String> spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_version);

        TextView versionQuestion = findViewById(R.id.textViewVersion);
        Resources res = getResources();
        versionQuestion.setText(res.getString(R.string.Generic_Message_WhatVersion, res.getString(R.string.grade_control_app_name_short)));

        // Routes system back through goBack so the remote listing is cancelled before the screen
        // finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });

        bucket = AwsUtil.getAWSConfiguration(this).optJsonObject("S3TransferUtility").optString("Bucket");
        s3 = AwsUtil.getS3Client(this);

        initUI();

        // Incomplete downloads are checked only on a fresh start (no saved state), so recreation
        // does not launch the resume flow again.
        if (MiscUtil.isOnline(this)) {
            if (savedInstanceState == null) {
                checkForIncompleteDownloads();
            }
        } else {
            // Offline only shows the banner; local versions still load below.
            internetConnectionTextView.setVisibility(View.VISIBLE);
       }

        Version savedSelectedVersion = null;
        if (savedInstanceState != null) {
            savedSelectedVersion = getSelectedVersionFromState(savedInstanceState);
        }

        // Runs even when checkForIncompleteDownloads has called finish, because finish does not
        // stop onCreate.
        initData(savedSelectedVersion);

        DownloadProgressManager
                .getDownloadCompleted()
                .observe(this, hasDownloadCompleted -> {
                    if (hasDownloadCompleted) {
                        Log.d(TAG, "Download Process Completed");
                        afterDownload();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored without a selection, so getSelectedVersionFromState then returns null.
        if (selectedVersion != null) {
            outState.putSerializable(SELECTED_VERSION_KEY, selectedVersion);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the remote fetch so its callback does not update views after the activity is
        // destroyed. A screen that is only stopped still gets the list when it returns.
        beforeClose();
        super.onDestroy();
    }

    public void goBack() {
        beforeClose();
        finish();
    }

    private Version getSelectedVersionFromState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(SELECTED_VERSION_KEY)) {
            return (Version)savedInstanceState.getSerializable(SELECTED_VERSION_KEY);
        }

        return null;
    }

    private void setSelectedVersion(Version version) {
        // Matches with isSameVersionAndLanguage rather than by reference; a version not in the
        // list (index -1) leaves the spinner and selectedVersion unchanged.
        int index = ListExtensions.findIndex(versionList, v -> {
            return v.isSameVersionAndLanguage(version);
        });

        if (index < 0) {
            return;
        }

        // Passing false skips the selection animation; selectedVersion is taken from the list so
        // it refers to the listed entry, not the passed-in copy.
        versionSpinner.setSelection(index, false);
        selectedVersion = versionList.get(index);
    }

    private void checkForIncompleteDownloads() {
        TransferUtility transferUtility = AwsUtil.getTransferUtility(VersionActivity.this);
        // Any pending download transfer is taken as an interrupted download to resume.
        if(transferUtility.getTransfersWithType(TransferType.DOWNLOAD).size() > 0){
            Log.i(TAG, "Continuing incomplete transfers.");
            Intent i = new Intent(VersionActivity.this, DownloadActivity.class);

            Bundle intentExtras = new Bundle();
            TransferObserver firstTransferObserver = transferUtility.getTransfersWithType(TransferType.DOWNLOAD).get(0);
            // The version name is the first path segment of the S3 key, e.g. key "V2/en/data.zip"
            // gives "V2"; only the first transfer is inspected.
            String versionName =  firstTransferObserver.getKey().split("/")[0];
            intentExtras.putString("VersionNameExtra", versionName);
            intentExtras.putString("TransferType", "Resume");
            i.putExtras(intentExtras);

            startActivity(i);

            // This screen is closed after the hand-off, so it is no longer on the back stack
            // behind DownloadActivity.
            finish();
        }
    }

    private void initUI() {
        versionSpinner = findViewById(R.id.spinner);
        enterButton = findViewById(R.id.button_enter);
        backButton = findViewById(R.id.back_button_version);
        internetConnectionTextView = findViewById(R.id.internetConnectionTextView);

        // Disabled until populateSpinnerLocalVersions or the remote update has entries to offer.
        setSpinnerAndButtonEnabled(false);

        // Initialize enter button click listener.
        enterButton.setOnClickListener((v) -> onEnterClicked());

        // Initialize back button click listener.
        backButton.setOnClickListener((v) -> onBackPressed());

        // Offset the spinner's dropdown by 8% of the screen's pixel height
        setSpinnerDropdownHeight(versionSpinner);

        versionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes versionList, which is kept in step with the adapter's labels.
                selectedVersion = versionList.get(position);

                // Remote versions turn the button into a download action; onEnterClicked branches
                // on the same location.
                if(selectedVersion.getLocation() == Location.REMOTE) {
                     enterButton.setText(getResources().getString(R.string.Generic_Button_Download));
                } else {
                     enterButton.setText(getResources().getString(R.string.Generic_Button_Enter));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                selectedVersion = null;
            }
        });
    }

    private void initData(Version savedSelectedVersion) {
        // The empty name is used only for the log lines.
        String savedVersionName = "";
        if (savedSelectedVersion != null) {
            savedVersionName = savedSelectedVersion.getName();
        }

        Log.d(TAG, "Init data with selected version: " + savedVersionName);

        // The locale string decides which local versions load and how every label is written.
        language = MiscUtil.getLocaleString();
        versionList = DataAccessUtil.loadVersions(this, language);

        populateSpinnerLocalVersions();

        // Applied now for local entries and again in the callback, because a saved remote version
        // is only in the list after the remote merge.
        if (savedSelectedVersion != null) {
            setSelectedVersion(savedSelectedVersion);
        }

        // Each call creates a fresh token, which beforeClose later cancels.
        remoteVersionCancellationToken = new TaskFactory.CancellationToken();

        // The lambda needs an effectively final copy, since savedVersionName is reassigned above.
        String outerScopeSavedVersionName = savedVersionName;
        TaskFactory
                .newTask(this::getRemoteVersions)
                .withCallback((s3ObjectSummaries) -> {
                    Log.d(TAG, "Received remote versions, selected version: " + outerScopeSavedVersionName);
                    // getRemoteVersions yields null on any listing failure, which
                    // processRemoteVersions treats as offline.
                    processRemoteVersions(s3ObjectSummaries);

                    if (savedSelectedVersion != null) {
                        setSelectedVersion(savedSelectedVersion);
                    }
                })
                .withCancellationToken(remoteVersionCancellationToken)
                .run();
    }

    private void beforeClose() {
        // Reads the field once so the null check and the cancel act on the same token.
        TaskFactory.CancellationToken cancellationToken = remoteVersionCancellationToken;
        if (cancellationToken != null) {
            cancellationToken.cancel();
        }
    }

    private void onEnterClicked() {
        if(selectedVersion == null) {
            Log.e(TAG, "No version selected!");
            return;
        }

        // Remote entries need a connection and a confirmed download; local ones go straight to
        // machine selection.
        if(selectedVersion.getLocation() == Location.REMOTE) {
            if(!MiscUtil.isOnline(VersionActivity.this)) {
                Context context = getApplicationContext();
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.Message_InternetAccessRequired2), Toast.LENGTH_LONG);
                toast.show();

                return;
            }

            new AlertDialog.Builder(VersionActivity.this)
                    .setTitle(R.string.Title_ConfirmDownload)
                    .setMessage(getResources().getString(R.string.Message_ConfirmDownload, selectedVersion.getName()))
                    .setPositiveButton(R.string.Generic_Label_Yes, (dialog, which) -> {
                        Intent i = new Intent(VersionActivity.this, DownloadActivity.class);

                        // Send needed info to Download Activity
                        Bundle dl_extras = new Bundle();
                        dl_extras.putString("VersionNameExtra", selectedVersion.getName());
                        // The archive path is the version path plus ".zip", e.g. path "V2/en"
                        // becomes "V2/en.zip".
                        dl_extras.putString("VersionPathExtra", selectedVersion.getPath() + ".zip");
                        // When the version's common files are not on the device, the common
                        // archive is requested too ("Full"); otherwise only the version archive
                        // ("LanguageOnly").
                        if (!DataAccessUtil.commonFilesForVersionExists(this, selectedVersion.getName())){
                            dl_extras.putString("VersionCommonPathExtra", selectedVersion.getCommonsPath() + ".zip");
                            dl_extras.putString("TransferType", "Full");
                        } else {
                            dl_extras.putString("TransferType", "LanguageOnly");
                        }
                        i.putExtras(dl_extras);
                        startActivityForResult(i, DOWNLOAD_REQUEST_CODE);
                    })
                    .setNegativeButton(R.string.Generic_Label_No, (dialog, which) -> {
                    })
                    .show();

        } else {
                // Persists the choice before analytics and navigation; the stored version list is
                // what hasVersionDataChanged compares against later.
                setSharedPreferences(selectedVersion);

                // use this version to send a version analytic record
                VersionSelectedEvent versionSelectedEvent = new VersionSelectedEvent(selectedVersion.getName());
                IAnalyticsService analytics = ServiceLocator.findService(IAnalyticsService.class);
                analytics.sendEvent(versionSelectedEvent);

                loadSelectMachineTypeActivity();
        }
    }

    // Offset the spinner's dropdown by 8% of the screen's pixel height
    private void setSpinnerDropdownHeight(Spinner spinner) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        double heightPercentage = 0.08;
        // Example: a 2000 px tall screen gives round(2000 × 0.08) = 160 px of offset.
        int heightPx = (int) Math.round((displayMetrics.heightPixels * heightPercentage));

        spinner.setDropDownVerticalOffset(heightPx);
    }

    // Store version preferences
    private void setSharedPreferences(Version selectedVersion) {
            SharedPrefUtil.setVersion(VersionActivity.this, selectedVersion);
            SharedPrefUtil.setVersionLocation(VersionActivity.this, selectedVersion);
            SharedPrefUtil.setLanguageCode(VersionActivity.this, selectedVersion.getLanguage());
            SharedPrefUtil.setVersionsList(this, versionList);
    }

    private void loadSelectMachineTypeActivity() {
        // A fixed User built from "Operator" is stored before machine selection opens.
        User user = new User("Operator");
        SharedPrefUtil.setUser(this, user);

        Intent intent = new Intent(VersionActivity.this, ChooseMachineActivity.class);
        startActivityForResult(intent, SELECT_MACHINE_CODE);

       overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void populateSpinnerLocalVersions() {
        versionLabels = new ArrayList<>();
        for (Version version : versionList) {
            versionLabels.add(version.toString(this, language));
        }

        // Controls stay disabled while no local version exists; the remote update enables them
        // later.
        if (!versionLabels.isEmpty()) {
            setSpinnerAndButtonEnabled(true);
        }

        spinnerAdapter = new ArrayAdapter<>(
                VersionActivity.this,
                R.layout.spinner_item,
                versionLabels);
        // Closed rows and dropdown rows use different layouts.
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_selected);
        versionSpinner.setAdapter(spinnerAdapter);
    }

    private void setSpinnerAndButtonEnabled(boolean enabled) {
        // Disabled controls are drawn at half opacity.
        float alpha = enabled ? 1.0f : 0.5f;

        enterButton.setEnabled(enabled);
        versionSpinner.setEnabled(enabled);
        enterButton.setAlpha(alpha);
        versionSpinner.setAlpha(alpha);
    }

    private void updateSpinnerRemoteVersions(List<String> folders) {
        // Turns bucket keys into versions for the current language.
        List<Version> rvs = DataAccessUtil.listRemoteVersions(folders, language);

        for (Version rv : rvs) {
            // Skips any remote version for which containsPreferableVersion reports an existing
            // entry; the rest are appended to both lists in step.
            if (MiscUtil.containsPreferableVersion(versionList, rv)) {
                continue;
            }

            versionList.add(rv);
            versionLabels.add(rv.toString(this, language));
        }

        // Enables the controls in every case here, including after a failed listing.
        setSpinnerAndButtonEnabled(true);
        spinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

         if(requestCode == DOWNLOAD_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                // Reloads only when DownloadActivity reports at least 100 in DOWNLOAD_PROGRESS; a
                // missing extra counts as 0.
                if(data.getIntExtra("DOWNLOAD_PROGRESS", 0) >= 100){
                    afterDownload();
                }
            }
        }
        else if (requestCode == SELECT_MACHINE_CODE) {
            // Rebuilds the list only when the stored snapshot differs, keeping the current
            // selection.
            if (hasVersionDataChanged()) {
                initData(selectedVersion);
            }
        }
    }

    private void afterDownload() {
        // Reached from both the LiveData observer and onActivityResult; with no selection nothing
        // is reloaded.
        Version savedVersion = selectedVersion;
        if (savedVersion == null) {
            return;
        }

        initData(savedVersion);
    }

    private boolean hasVersionDataChanged() {
        List<Version> savedVersions = SharedPrefUtil.getVersionsList(this);

        // Different counts mean a change; with equal counts, any current entry without a saved
        // match on version, language and location also counts as one.
        if (savedVersions.size() != versionList.size()) {
            return true;
        }

        for (Version version : versionList) {
            boolean hasVersion = ListExtensions.any(savedVersions, sv -> sv.isSameVersionLanguageAndLocation(version));

            if (!hasVersion) {
                return true;
            }
        }

        return false;
    }

    private int getSelectedIndex() {
        if (versionSpinner == null) {
            return -1;
        }

        return versionSpinner.getSelectedItemPosition();
    }

    private List<S3ObjectSummary> getRemoteVersions() {
        try {
            // Lists the bucket; any exception, such as no connection, is collapsed into null.
            return s3.listObjects(bucket).getObjectSummaries();
        } catch (Exception ex) {
            return null;
        }
    }

    private void processRemoteVersions(List<S3ObjectSummary> s3ObjectSummaries) {
        List<String> paths = new ArrayList<>();

        // Null means the listing failed, so the banner appears and an empty path list still
        // reaches updateSpinnerRemoteVersions.
        if (s3ObjectSummaries == null) {
            internetConnectionTextView.setVisibility(View.VISIBLE);
        } else {
            for (S3ObjectSummary summary : s3ObjectSummaries) {
                paths.add(summary.getKey());
            }
        }

        updateSpinnerRemoteVersions(paths);
    }
}
