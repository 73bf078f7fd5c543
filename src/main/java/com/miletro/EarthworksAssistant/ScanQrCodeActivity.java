/*
 * Scans QR codes with the camera, reads the oem, version and file query parameters from a scanned
 * URL, and opens the matching document for that version through NavigationUtil. When the scanned
 * version differs from the stored current one, the code looks it up in the saved versions list. A
 * remote version prompts a download through DownloadActivity. An unknown version starts an
 * asynchronous S3 listing when the device is online. The scan that led to a download is kept in
 * pendingQrCodeScan and replayed once DownloadActivity returns with full progress. The pending
 * scan, the version being downloaded and the open-document flag are saved in the instance state
 * bundle and restored in onCreate. Most failures send an analytics failure event and show an alert
 * whose dismissal restarts the camera preview.
 */
package com.miletro.EarthworksAssistant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;

import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.miletro.EarthworksAssistant.Analytics.Events.QRCodeScanFailureEvent;
import com.miletro.EarthworksAssistant.Analytics.Events.QRCodeScanSuccessEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.Database.SearchDatabaseHelper;
import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Model.SearchResult;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.Utility.ApplicationVariant;
import com.miletro.EarthworksAssistant.Utility.AwsUtil;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.DownloadProgressManager;
import com.miletro.EarthworksAssistant.Utility.ListExtensions;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.EarthworksAssistant.Utility.NavigationUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.EarthworksAssistant.Utility.TaskFactory;
import com.miletro.darkshadows.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ScanQrCodeActivity extends AppCompatActivity {
    /**
     * These request codes tell apart the camera permission request, the DownloadActivity result
     * and the document view result in the callbacks below.
     */
    private static final int CAMERA_REQUEST_CODE = 1001;
    private static final int DOWNLOAD_REQUEST_CODE = 1002;
    private static final int VIEW_REQUEST_CODE = 1003;
    private static final String DOWNLOAD_VERSION_KEY = "DOWNLOAD_VERSION_KEY";
    private static final String VIEW_REQUEST_PENDING_KEY = "VIEW_REQUEST_PENDING_KEY";
    private static final String TAG = "ScanQrCodeActivity";
    private static final String PENDING_QR_CODE_KEY = "PENDING_QR_CODE_KEY";
    private CodeScanner qrCodeScanner;
    /**
     * Name of the stored documentation version. A scanned version equal to it skips the lookup in
     * the versions list.
     */
    private String currentVersion;
    /**
     * Saved versions, each with a Location. The list is reloaded after a download so that the
     * downloaded version is found as local storage.
     */
    private List<Version> versions;
    /**
     * Set while an S3 version query runs, so that onStop and goBack can cancel it. The success
     * callback clears it.
     */
    private TaskFactory.CancellationToken versionQueryCancellationToken;
    /**
     * QR text that led to a download, kept so it can be replayed after the download completes.
     */
    private String pendingQrCodeScan;
    /**
     * Version handed to DownloadActivity. It stays non-null until updateDownloadedVersionState
     * records it as internal storage.
     */
    private Version downloadVersion;
    /**
     * True from opening a document until VIEW_REQUEST_CODE returns. onResume starts the preview
     * only while this flag is false.
     */
    private boolean isViewRequestPending;
    /**
     * The single alert being tracked. Each show method closes the previous one before assigning a
     * new one.
     */
    private AlertDialog currentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AndroidX requires the splash screen to be installed before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);

        currentVersion = SharedPrefUtil.getVersion(this);
        versions = SharedPrefUtil.getVersionsList(this);

        // On recreation, this restores the pending scan, the download version and the view flag
        // written by onSaveInstanceState.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Without permission, a request is made here and the scanner is created later in
        // onRequestPermissionsResult, so qrCodeScanner stays null until then.
        boolean havePermission = checkPermissions();
        initUI(havePermission);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });

        // The observer is bound to this lifecycle and acts only on a true completion while a
        // download started here is still outstanding. Unlike onActivityResult, it records the
        // version but does not replay the pending scan.
        DownloadProgressManager.getDownloadCompleted().observe(this, downloadComplete -> {
            if (!downloadComplete || downloadVersion == null) {
                return;
            }

            updateDownloadedVersionState();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // qrCodeScanner is null while camera permission has not been granted.
        if (qrCodeScanner != null && !isViewRequestPending) {
            qrCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (qrCodeScanner != null) {
            // The camera is released on every pause, and onResume starts the preview again.
            qrCodeScanner.releaseResources();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Cancels any running version query and closes the tracked alert, with its
        // preview-restarting listener removed.
        beforeClose();

        super.onStop();
    }

    /**
     * Shared by the back-press callback and the toolbar navigation button.
     */
    public void goBack() {
        beforeClose();
        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save pending QR code result
        if (pendingQrCodeScan != null && !pendingQrCodeScan.isEmpty()) {
            outState.putString(PENDING_QR_CODE_KEY, pendingQrCodeScan);
        }

        // Save download version
        if (downloadVersion != null) {
            outState.putSerializable(DOWNLOAD_VERSION_KEY, downloadVersion);
        }

        // Save view-open state
        outState.putBoolean(VIEW_REQUEST_PENDING_KEY, isViewRequestPending);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with a DOWNLOAD_PROGRESS of 100 or more counts as finished. A progress of
        // 60, or missing data (progress 0), returns with pendingQrCodeScan and downloadVersion
        // left unchanged.
        if (requestCode == DOWNLOAD_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                return;
            }

            int progress = 0;

            if (data != null) {
                progress = data.getIntExtra("DOWNLOAD_PROGRESS", 0);
            }

            if (progress < 100) {
                return;
            }

            // The version is recorded before the replay, so the reloaded list holds it as internal
            // storage and tryAlternativeVersionSearch searches it instead of offering the download
            // again.
            updateDownloadedVersionState();

            processPendingQrCodeScan();
        } else if (requestCode == VIEW_REQUEST_CODE) {
            // The document screen has closed, so onResume may start the preview again.
            isViewRequestPending = false;
        }
    }

    private void beforeClose() {
        cancelVersionQuery();
        closeCurrentDialog();
    }

    private void closeCurrentDialog() {
        if (currentDialog == null) {
            return;
        }

        // Closed by the code, not by the user: the dismiss listener, which for most alerts restarts
        // the preview, is dropped first, so a stopped screen keeps the camera off until onResume.
        currentDialog.setOnDismissListener(null);
        if (currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        currentDialog = null;
    }

    private void restoreState(Bundle b) {
        // Each key is read only if it is present, so a missing key leaves the field at its
        // default.
        if (b.containsKey(PENDING_QR_CODE_KEY)) {
            pendingQrCodeScan = b.getString(PENDING_QR_CODE_KEY);
        }

        if (b.containsKey(DOWNLOAD_VERSION_KEY)) {
            // onSaveInstanceState stored this with putSerializable, so the cast matches what was
            // written.
            downloadVersion = (Version) b.getSerializable(DOWNLOAD_VERSION_KEY);
        }

        if (b.containsKey(VIEW_REQUEST_PENDING_KEY)) {
            isViewRequestPending = b.getBoolean(VIEW_REQUEST_PENDING_KEY);
        }
    }

    private void initUI(boolean havePermission) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
        // setSupportActionBar was called just above, so an action bar is expected here.
        // requireNonNull fails fast if it is absent.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.QRCode_Label_QrCodeScanner));
        toolbar.setNavigationOnClickListener(view -> goBack());

        Button cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this::onCancelClicked);

        // Without permission, only the toolbar and cancel button are wired up, and scanner
        // creation waits for the permission result.
        if (!havePermission) {
            return;
        }

        setupQrCodeScanner();
    }

    private void setupQrCodeScanner() {
        CodeScannerView scannerView = findViewById(R.id.qr_code_scanner);
        qrCodeScanner = new CodeScanner(this, scannerView);
        // In single mode the scanner stops after one decode, which is why each outcome below leads
        // back to startPreview through resumeScanning or onResume.
        qrCodeScanner.setScanMode(ScanMode.SINGLE);
        qrCodeScanner.setFormats(List.of(BarcodeFormat.QR_CODE));
        qrCodeScanner.setDecodeCallback(this::onBarcodeDecoded);
        qrCodeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
    }

    private void onBarcodeDecoded(final Result result) {
        final String qrCode = result.getText();

        // The decode callback can run off the main thread. processQrCode shows dialogs and toasts,
        // so it is posted to the UI thread.
        runOnUiThread(() -> processQrCode(qrCode));
    }

    private void processQrCode(final String qrCode) {
        // The checks run in this order: URL form, required parameters, brand, then version. The
        // first failure ends processing with its own analytics message.
        if (!MiscUtil.isUrl(qrCode)) {
            recordQrCodeFailureAnalytics(qrCode, "Not a url");
            showInvalidQrCodeAlert();
            return;
        }

        QrCodeParameters p = parseUrlParameters(qrCode);

        // A URL with oem and version but no file parameter fails here with "Required parameters
        // missing", just as an empty value would.
        if (p.oem == null || p.oem.isEmpty() || p.version == null || p.version.isEmpty() || p.file == null || p.file.isEmpty()) {
            recordQrCodeFailureAnalytics(qrCode, "Required parameters missing");
            showInvalidQrCodeAlert();
            return;
        }

        if (!ApplicationVariant.validateOem(p.oem)) {
            recordQrCodeFailureAnalytics(qrCode, "Invalid brand: " + p.oem);
            showInvalidOemAlert();
            return;
        }

        // This is an exact, case-sensitive comparison. doDocumentSearch later compares names
        // ignoring case to decide whether to show its toast.
        if (!p.version.equals(currentVersion)) {
            tryAlternativeVersionSearch(qrCode, p.version, p.file);
            return;
        }

        // The match uses the current Version object from shared preferences, not an entry from the
        // versions list.
        doDocumentSearch(qrCode, SharedPrefUtil.getCurrentVersion(this), p.file);
    }

    private void updateDownloadedVersionState() {
        if (downloadVersion == null) {
            return;
        }

        // If moveVersionLocation returns false, the version is appended with INTERNAL_STORAGE and
        // the list is saved.
        if (!SharedPrefUtil.moveVersionLocation(this, downloadVersion, Location.INTERNAL_STORAGE)) {
            downloadVersion.setLocation(Location.INTERNAL_STORAGE);
            versions.add(downloadVersion);
            SharedPrefUtil.setVersionsList(this, versions);
        }

        // Reloading in either case makes versions match what shared preferences now hold.
        versions = SharedPrefUtil.getVersionsList(this);
        // Clearing the field makes later completion signals from the observer do nothing.
        downloadVersion = null;
    }

    private void processPendingQrCodeScan() {
        // Runs only after a completed download. A missing scan is logged as a failure under
        // "<Unknown>" and shows no alert.
        if (pendingQrCodeScan == null || pendingQrCodeScan.isEmpty()) {
            recordQrCodeFailureAnalytics("<Unknown>", "Missing pending QR Code scan parameters.");
            return;
        }

        processQrCode(pendingQrCodeScan);

        // Cleared after processing so that a later completion does not replay the same scan.
        pendingQrCodeScan = null;
    }

    /**
     * Opens a search database for the given version, looks up the file, and passes the match to
     * NavigationUtil. The finally block closes the helper on every path, including the not-found
     * return and exceptions.
     */
    private void doDocumentSearch(final String qrCode, final Version version, final String fileName) {
        SearchDatabaseHelper searchDatabaseHelper = null;

        try {
            searchDatabaseHelper = new SearchDatabaseHelper(ScanQrCodeActivity.this, version);

            SearchResult searchResult = searchDatabaseHelper.findDocument(fileName);

            if (searchResult == null) {
                recordQrCodeFailureAnalytics(qrCode, "File not found: " + fileName);
                showFileNotFoundAlert();
                return;
            }

            // The toast appears only when the opened version differs from the current one,
            // ignoring case.
            if (!version.getName().equalsIgnoreCase(currentVersion)) {
                Toast.makeText(ScanQrCodeActivity.this, getString(R.string.Generic_Message_DocumentationVersion, version.getName()), Toast.LENGTH_LONG).show();
            }

            recordAnalytics(searchResult, version.getName());

            NavigationUtil.navigateToDocumentForResult(this, version, VIEW_REQUEST_CODE, searchResult.name, searchResult.subtype, searchResult.file);

            // Set after navigation, so the preview stays off until the VIEW_REQUEST_CODE result
            // clears the flag.
            isViewRequestPending = true;
        } catch (Exception ex) {
            // Any exception, including one from the helper constructor, is reported with its
            // message and shown in an alert.
            recordQrCodeFailureAnalytics(qrCode, "Exception: " + ex.getMessage());

            showErrorAlert(ex.getMessage());
        } finally {
            if (searchDatabaseHelper != null) {
                searchDatabaseHelper.closeDatabase();
            }
        }
    }

    private void tryAlternativeVersionSearch(final String qrCode, final String versionName, final String fileName) {
        // Exact name match. If several entries share the name, the first one in list order wins.
        Version version = ListExtensions.firstOrDefault(versions, v -> v.getName().equals(versionName));

        if (version == null) {
            handleUnknownVersion(qrCode, versionName);
            return;
        }

        // A REMOTE version is listed but not stored locally, so it must be downloaded first. Any
        // other location is searched directly.
        if (version.getLocation() == Location.REMOTE) {
            showDownloadVersionAlert(qrCode, version);
            return;
        }

        doDocumentSearch(qrCode, version, fileName);
    }

    private void handleUnknownVersion(final String qrCode, String versionName) {
        if (!MiscUtil.isOnline(this)) {
            // User is offline.
            recordQrCodeFailureAnalytics(qrCode, "Invalid version: " + versionName);
            showInvalidVersionAlert();
        } else {
            // User is online, versions may be in the cloud
            doVersionQueryAsync(qrCode, versionName);
        }
    }

    private QrCodeParameters parseUrlParameters(String url) {
        // Unregistered parameters are allowed so that oem and version are parsed too. file is
        // registered with the URL-and-space-legal sanitizer so that its value may keep spaces. An
        // absent parameter yields null, which processQrCode rejects.
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.registerParameter("file", UrlQuerySanitizer.getUrlAndSpaceLegal());
        sanitizer.parseUrl(url);
        QrCodeParameters p = new QrCodeParameters();
        p.oem = sanitizer.getValue("oem");
        p.version = sanitizer.getValue("version");
        p.file = sanitizer.getValue("file");

        return p;
    }

    private void resumeScanning() {
        // The scanner is null while permission is still pending, so no preview is started.
        if (qrCodeScanner != null) {
            qrCodeScanner.startPreview();
        }
    }

    private void showInvalidQrCodeAlert() {
        // Each alert replaces the tracked one. Pressing OK and dismissing both restart the
        // preview.
        closeCurrentDialog();

        currentDialog = new AlertDialog.Builder(ScanQrCodeActivity.this)
                .setTitle(R.string.Generic_Title_Failed)
                .setMessage(R.string.QRCode_Error_QrCodeInvalid)
                .setPositiveButton(R.string.Generic_Button_Ok, (dialog, whichButton) -> resumeScanning())
                .setOnDismissListener(dialog -> resumeScanning())
                .show();
    }

    private void showInvalidOemAlert() {
        closeCurrentDialog();

        currentDialog = new AlertDialog.Builder(ScanQrCodeActivity.this)
                .setTitle(R.string.Generic_Title_Failed)
                .setMessage(R.string.QRCode_Error_InvalidApplication)
                .setPositiveButton(R.string.Generic_Button_Ok, (dialog, whichButton) -> resumeScanning())
                .setOnDismissListener(dialog -> resumeScanning())
                .show();
    }

    private void showFileNotFoundAlert() {
        closeCurrentDialog();

        currentDialog = new AlertDialog.Builder(ScanQrCodeActivity.this)
                .setTitle(R.string.Generic_Title_Failed)
                .setMessage(R.string.QRCode_Error_QrCodeNotFound)
                .setPositiveButton(R.string.Generic_Button_Ok, (dialog, whichButton) -> resumeScanning())
                .setOnDismissListener(dialog -> resumeScanning())
                .show();
    }

    private void showErrorAlert(final String errorMessage) {
        closeCurrentDialog();

        currentDialog = new AlertDialog.Builder(ScanQrCodeActivity.this)
                .setTitle(R.string.Generic_Title_Failed)
                .setMessage(getString(R.string.Generic_Title_Failed) + ": " + errorMessage)
                .setPositiveButton(R.string.Generic_Button_Ok, (dialog, whichButton) -> resumeScanning())
                .setOnDismissListener(dialog -> resumeScanning())
                .show();
    }

    private void showInvalidVersionAlert() {
        closeCurrentDialog();

        currentDialog = new AlertDialog.Builder(ScanQrCodeActivity.this)
                .setTitle(R.string.Generic_Title_Failed)
                .setMessage(R.string.QRCode_Error_InvalidVersion)
                .setPositiveButton(R.string.Generic_Button_Ok, (dialog, whichButton) -> resumeScanning())
                .setOnDismissListener(dialog -> resumeScanning())
                .show();
    }

    private void showDownloadVersionAlert(final String qrCode, final Version version) {
        // When offline, no dialog is shown. A toast explains why and scanning resumes at once.
        if (!MiscUtil.isOnline(this)) {
            recordQrCodeFailureAnalytics(qrCode, "No network");

            Toast.makeText(ScanQrCodeActivity.this, R.string.Message_InternetAccessRequired2, Toast.LENGTH_LONG).show();

            resumeScanning();

            return;
        }

        closeCurrentDialog();

        // The dialog is not cancelable and has no dismiss listener, so the user must choose. Yes
        // leaves the preview stopped while the download runs, and No resumes scanning.
        currentDialog = new AlertDialog.Builder(ScanQrCodeActivity.this)
                .setTitle(R.string.Title_ConfirmDownload)
                .setMessage(getString(R.string.Message_ConfirmDownload, version.getName()))
                .setCancelable(false)
                .setPositiveButton(R.string.Generic_Label_Yes, (dialog, whichButton) -> downloadDocumentationVersion(qrCode, version))
                .setNegativeButton(R.string.Generic_Label_No, (dialog, whichButton) -> {
                    recordQrCodeFailureAnalytics(qrCode, "Download rejected");

                    resumeScanning();
                })
                .show();
    }

    private void downloadDocumentationVersion(String qrCode, Version version) {
        // Stored before launch so that onActivityResult can replay the scan. Both fields also
        // survive recreation through the saved state.
        pendingQrCodeScan = qrCode;
        downloadVersion = version;

        Intent intent = new Intent(this, DownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("VersionNameExtra", downloadVersion.getName());
        // ".zip" is appended to each path, so a path p is sent as p.zip.
        bundle.putString("VersionPathExtra", downloadVersion.getPath() + ".zip");

        // When the common files for this version are not on the device, the commons archive is
        // requested as well ("Full"). Otherwise only the language part is transferred.
        if (!DataAccessUtil.commonFilesForVersionExists(this, version.getName())) {
            bundle.putString("VersionCommonPathExtra", downloadVersion.getCommonsPath() + ".zip");
            bundle.putString("TransferType", "Full");
        } else {
            bundle.putString("TransferType", "LanguageOnly");
        }

        intent.putExtras(bundle);

        startActivityForResult(intent, DOWNLOAD_REQUEST_CODE);
    }

    private void recordAnalytics(SearchResult searchResult, String versionName) {
        // The analytics service is looked up through ServiceLocator on each call.
        IAnalyticsService analyticsService = ServiceLocator.findService(IAnalyticsService.class);
        analyticsService.sendEvent(new QRCodeScanSuccessEvent(versionName, searchResult.name, searchResult.subtype));
    }

    private void recordQrCodeFailureAnalytics(String qrCode, String message) {
        IAnalyticsService analyticsService = ServiceLocator.findService(IAnalyticsService.class);
        analyticsService.sendEvent(new QRCodeScanFailureEvent(qrCode, message));
    }

    /**
     * Behaves the same as goBack.
     */
    private void onCancelClicked(View view) {
        beforeClose();
        finish();
    }

    private boolean checkPermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // When permission is not granted, the request is made and false tells initUI to skip
        // creating the scanner.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            makeCameraPermissionRequest();
            return false;
        }

        return true;
    }

    private void makeCameraPermissionRequest() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(this, permissions, CAMERA_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {
                // An empty grantResults is treated as a denial: a toast is shown and the screen
                // finishes.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.License_Title_CameraPermissionRequired), Toast.LENGTH_LONG).show();

                    finish();
                } else {
                    setupQrCodeScanner();
                }
            }
        }
    }

    private void setProgressBarVisibility(int visibility) {
        // The progress bar is looked up by the appcompat horizontal progress id.
        findViewById(androidx.appcompat.R.id.progress_horizontal).setVisibility(visibility);
    }

    private List<S3ObjectSummary> downloadVersionSummaries(String versionName) {
        // Runs on the background task. It lists objects whose keys start with versionName plus
        // "/", in the bucket named in the AWS configuration; for example, "v3" lists keys under
        // "v3/". Any exception is logged and null is returned, which processVersionSummaries
        // treats like an empty listing.
        try {
            String bucket = AwsUtil.getAWSConfiguration(this).optJsonObject("S3TransferUtility").optString("Bucket");

            return AwsUtil.getS3Client(this).listObjects(bucket, versionName + "/").getObjectSummaries();
        } catch (Exception ex) {
            String message = String.format("Error listing S3 objects for version: %s", versionName);
            Log.e(TAG, message, ex);
            return null;
        }
    }

    private void doVersionQueryAsync(final String qrCode, final String versionName) {
        // A new token replaces any previous one. The success callback hides the progress bar,
        // processes the listing, then clears the token. The error callback only hides the progress
        // bar.
        setProgressBarVisibility(View.VISIBLE);

        versionQueryCancellationToken = new TaskFactory.CancellationToken();

        TaskFactory.newTask(() -> downloadVersionSummaries(versionName))
                .withCallback((summaries) -> {
                    setProgressBarVisibility(View.INVISIBLE);

                    processVersionSummaries(qrCode, versionName, summaries);

                    versionQueryCancellationToken = null;
                })
                .withCancellationToken(versionQueryCancellationToken)
                .withErrorCallback((ignored) -> setProgressBarVisibility(View.INVISIBLE))
                .run();
    }

    private void cancelVersionQuery() {
        if (versionQueryCancellationToken != null) {
            versionQueryCancellationToken.cancel();
        }
    }

    private void processVersionSummaries(String qrCode, String versionName, List<S3ObjectSummary> summaries) {
        // No listing, or an empty one, ends in the invalid-version alert with its analytics event.
        if (summaries == null || summaries.size() == 0) {
            String message = String.format("No S3 objects returned for version: %s", versionName);
            Log.e(TAG, message);
            handleInvalidVersion(qrCode, versionName);
            return;
        }

        List<String> keys = new ArrayList<>();

        for (S3ObjectSummary versionItem : summaries) {
            keys.add(versionItem.getKey());
        }

        String languageCode = MiscUtil.getLocaleString();
        // The object keys and the device locale string are turned into remote Version records.
        List<Version> downloadVersionList = DataAccessUtil.listRemoteVersions(keys, languageCode);

        if (downloadVersionList.size() == 0) {
            String message = String.format("No version records found for version: %s", versionName);
            Log.e(TAG, message);
            handleInvalidVersion(qrCode, versionName);
            return;
        }

        // Only the first record returned is offered for download.
        showDownloadVersionAlert(qrCode, downloadVersionList.get(0));
    }

    private void handleInvalidVersion(final String qrCode, String versionName) {
        recordQrCodeFailureAnalytics(qrCode, "Invalid version: " + versionName);
        showInvalidVersionAlert();
    }

    /**
     * Holder for the three query values. A field is null when its parameter is absent from the
     * URL.
     */
    private static class QrCodeParameters {
        public String oem;
        public String version;
        public String file;
    }
}
