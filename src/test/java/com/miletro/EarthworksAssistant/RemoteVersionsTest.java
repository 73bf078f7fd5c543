/*
 * Tests listing, downloading and opening documentation versions held in a Bucket through the S3
 * TransferUtility. The bucket starts once for the class with languages 1.0 en-us, 2.0 en-us and
 * 2.0 de-de, plus the common content of 2.0. Each test gets a freshly created
 * ForegroundDownloadService whose binder answers bindService, and the screens' requests to start
 * it are delivered by hand through startRequestedService. Transfers and the bucket work off the
 * main thread, so tests poll with waitFor, which idles the main looper between checks. The @After
 * hook deletes every download transfer record and clears the scanner frame property, so no state
 * carries over into the next test.
 */
package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.Utility.AwsUtil;
import com.miletro.EarthworksAssistant.Utility.DownloadProgressManager;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteVersionsTest {
    /**
     * Shared by all tests, so a key added in one test stays for later tests unless that test
     * removes it.
     */
    private static Bucket bucket;
    /**
     * Created but not started by the system; tests call onStartCommand on it themselves.
     */
    private ServiceController<ForegroundDownloadService> service;

    @BeforeClass
    public static void startBucket() throws Exception {
        bucket = Bucket.start();
        bucket.putLanguage("1.0", "en-us");
        bucket.putLanguage("2.0", "en-us");
        bucket.putLanguage("2.0", "de-de");
        bucket.putContent("2.0");
    }

    @AfterClass
    public static void stopBucket() throws Exception {
        bucket.stop();
    }

    /** The system's part: the download service that the screens bind to and start. */
    @Before
    public void provideDownloadService() {
        service = Robolectric.buildService(ForegroundDownloadService.class).create();
        // Screens that bind to ForegroundDownloadService receive this instance's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), ForegroundDownloadService.class), service.get().onBind(null));
    }

    @After
    public void forgetTransfers() {
        // The QR tests in this class set this property through QrScanTest.showCamera.
        System.clearProperty(com.budiyev.android.codescanner.CodeScanner.FRAME_PROPERTY);
        TransferUtility transfers = AwsUtil.getTransferUtility(context());
        // Transfer records outlive a test; a leftover unfinished one would make the next
        // VersionActivity hand over to a Resume download, as
        // aTransferLeftIncompleteIsResumedAtTheNextStart shows.
        for (TransferObserver observer : transfers.getTransfersWithType(TransferType.DOWNLOAD)) {
            transfers.deleteTransferRecord(observer.getId());
        }
    }

    @Test
    public void bucketVersionsFollowTheLocalOnesForDownload() {
        VersionActivity versions = open(VersionActivity.class);
        Spinner spinner = versions.findViewById(R.id.spinner);
        // The bucket listing arrives asynchronously; two entries means local 1.0 plus remote 2.0.
        waitFor(() -> labels(spinner).size() == 2);

        // Version 1.0 is also in the bucket but is listed once, as local; a version that exists
        // only remotely gets the Download suffix.
        assertEquals(List.of("Version 1.0", "Version 2.0 (Download)"), labels(spinner));
        // The no-connection notice stays hidden while the bucket answers.
        assertEquals(android.view.View.GONE, versions.findViewById(R.id.internetConnectionTextView).getVisibility());
        select(spinner, 1);
        assertEquals("Download", ((Button) versions.findViewById(R.id.button_enter)).getText().toString());
    }

    @Test
    public void leavingWhileTheBucketIsAskedStillListsItsVersionsOnReturn() throws Exception {
        DownloadProgressManager.reset();
        bucket.hold();
        // The screen is paused and stopped between hold and release, so the bucket's answer lands
        // while it is in the background; the list must still be filled after restart.
        ActivityController<VersionActivity> controller = Robolectric.buildActivity(VersionActivity.class).setup();

        controller.pause().stop();
        bucket.release();
        controller.restart().resume();

        Spinner spinner = controller.get().findViewById(R.id.spinner);
        waitFor(() -> labels(spinner).size() == 2);
        assertEquals("Version 2.0 (Download)", labels(spinner).get(1));
    }

    @Test
    public void downloadedVersionIsUnzippedAndBrowsedFromTheFilesDir() {
        VersionActivity versions = open(VersionActivity.class);
        Spinner spinner = versions.findViewById(R.id.spinner);
        waitFor(() -> labels(spinner).size() == 2);
        select(spinner, 1);
        versions.findViewById(R.id.button_enter).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download documentation version 2.0?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming makes the screen start DownloadActivity, and idling lets that start be
        // recorded.
        idle();

        Intent request = next(versions);
        // Nothing of 2.0 is local, so a Full transfer fetches both the language zip and the common
        // Content zip.
        assertEquals("Full", request.getStringExtra("TransferType"));
        DownloadActivity download = open(request);
        assertEquals("Downloading version 2.0", text(download, R.id.downloadingTextView));
        // The download screen asked for the service to start; the request is delivered here as the
        // system would.
        startRequestedService();
        waitFor(() -> Boolean.TRUE.equals(DownloadProgressManager.getDownloadCompleted().getValue()));
        // Extra looper time after completion, before the progress text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The leading space is part of the displayed text.
        assertEquals(" 100%", text(download, R.id.progressTextView));
        assertEquals("Download complete", text(download, R.id.downloadingTextView));
        // After further time the screen finishes by itself and returns the final progress of 100
        // as its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(download.isFinishing());
        assertEquals(100, shadowOf(download).getResultIntent().getIntExtra("DOWNLOAD_PROGRESS", 0));

        File version = new File(context().getFilesDir(), "2.0");
        // Both zips were unpacked into files/2.0 (language under en-us, common images under
        // Content) and then deleted, and the transfer records are gone.
        assertTrue(new File(version, "en-us/manifest.json").isFile());
        assertTrue(new File(version, "Content/Images/machine.png").isFile());
        assertFalse(new File(context().getFilesDir(), "en-us.zip").exists());
        assertFalse(new File(context().getFilesDir(), "Content.zip").exists());
        assertTrue(AwsUtil.getTransferUtility(context()).getTransfersWithType(TransferType.DOWNLOAD).isEmpty());

        // Hands the download screen's result back to the versions screen, as happens when the user
        // returns to it.
        shadowOf(versions).receiveResult(request, Activity.RESULT_OK, shadowOf(download).getResultIntent());
        // The downloaded 2.0 now comes first without a suffix, ahead of 1.0.
        waitFor(() -> labels(spinner).equals(List.of("Version 2.0", "Version 1.0")));
        select(spinner, 0);
        versions.findViewById(R.id.button_enter).performClick();
        // Entering a downloaded version records internal storage as the place its files live.
        assertEquals(Location.INTERNAL_STORAGE, SharedPrefUtil.getVersionLocation(versions));
        ChooseMachineActivity machines = openNext(versions);
        // The downloaded content feeds both the machine list and search: three machines, and three
        // hits for the query "bucket".
        assertEquals(3, ((RecyclerView) machines.findViewById(R.id.choose_machine_recycler)).getAdapter().getItemCount());
        SearchActivity search = open(SearchActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("bucket", true);
        assertEquals(3, ((RecyclerView) search.findViewById(R.id.searchRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void secondLanguageOfADownloadedVersionFetchesItsLanguageAlone() {
        // Makes 2.0 look as if it were downloaded in English only: the common images folder and
        // en-us exist, de-de does not.
        File version = new File(context().getFilesDir(), "2.0");
        assertTrue(new File(version, "Content/Images").mkdirs());
        assertTrue(new File(version, "en-us").mkdirs());
        VersionActivity versions = open(VersionActivity.class);
        Spinner spinner = versions.findViewById(R.id.spinner);
        waitFor(() -> labels(spinner).size() == 3);
        // On a German device the English-only entries are marked (English), and 2.0 is offered
        // again because its de-de language is in the bucket.
        assertEquals(List.of("Version 2.0 (English)", "Version 1.0 (English)", "Version 2.0 (Download)"), labels(spinner));

        select(spinner, 2);
        versions.findViewById(R.id.button_enter).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent request = next(versions);
        // Only the de-de zip is requested; the common content already on disk is not fetched
        // again.
        assertEquals("LanguageOnly", request.getStringExtra("TransferType"));
        assertEquals("2.0/de-de.zip", request.getStringExtra("VersionPathExtra"));
        open(request);
        startRequestedService();
        // The service runs in the foreground with a notification while it downloads, and the check
        // below shows no notification is left once it is done.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        waitFor(() -> Boolean.TRUE.equals(DownloadProgressManager.getDownloadCompleted().getValue()));
        assertTrue(new File(version, "de-de/manifest.json").isFile());
        assertTrue(shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void cancelDropsTheTransfersAndGoesBack() {
        // Opened straight from a built request, without going through the versions screen.
        DownloadActivity download = open(downloadRequest("2.0"));
        startRequestedService();

        download.findViewById(R.id.cancelButton).performClick();

        assertTrue(download.isFinishing());
        // A result progress below 100 tells the caller the download did not complete.
        assertTrue(shadowOf(download).getResultIntent().getIntExtra("DOWNLOAD_PROGRESS", 0) < 100);
        assertTrue(AwsUtil.getTransferUtility(context()).getTransfersWithType(TransferType.DOWNLOAD).isEmpty());
    }

    @Test
    public void aTransferLeftIncompleteIsResumedAtTheNextStart() throws Exception {
        TransferUtility transfers = AwsUtil.getTransferUtility(context());
        // Version 3.0 is not in the bucket yet, so this transfer fails and its record stays behind
        // as FAILED.
        TransferObserver left = transfers.download("3.0/en-us.zip", new File(context().getFilesDir(), "en-us.zip"));
        waitFor(() -> transfers.getTransferById(left.getId()).getState() == TransferState.FAILED);
        // Now the key exists, so resuming the transfer can succeed.
        bucket.putLanguage("3.0", "en-us");

        VersionActivity versions = open(VersionActivity.class);

        // Instead of listing versions, the screen finishes at once and hands over to a Resume
        // download of 3.0.
        assertTrue(versions.isFinishing());
        Intent resume = next(versions);
        assertEquals("Resume", resume.getStringExtra("TransferType"));
        assertEquals("3.0", resume.getStringExtra("VersionNameExtra"));
        open(resume);
        startRequestedService();
        waitFor(() -> new File(context().getFilesDir(), "3.0/en-us/manifest.json").isFile());
        // Removing the key restores the shared bucket to the state the class set up.
        bucket.remove("3.0/en-us.zip");
    }

    @Test
    public void progressCountsTheBytesOfEveryTransfer() {
        // A single start with two keys makes the service track two transfers; listener builds
        // listeners for indexes 0 and 1 by hand.
        service.get().onStartCommand(startOf("9.0/a.zip", "9.0/b.zip"), 0, 1);
        DownloadProgressManager.setDownloadProgress(0);
        ForegroundDownloadService.DownloadListener first = listener(0);
        ForegroundDownloadService.DownloadListener second = listener(1);

        first.onProgressChanged(1, 50, 100);
        // Progress is total bytes over total size once every size is known; with only 50 of 100
        // known it stays 0.
        assertEquals(0, (int) DownloadProgressManager.getDownloadProgress().getValue()); // the second size is not known yet
        second.onProgressChanged(2, 150, 300);
        // (50 + 150) / (100 + 300) = 200 / 400 = 50%.
        assertEquals(50, (int) DownloadProgressManager.getDownloadProgress().getValue());
        second.onProgressChanged(2, 300, 300);
        // (50 + 300) / 400 = 87.5%, truncated to 87.
        assertEquals(87, (int) DownloadProgressManager.getDownloadProgress().getValue());
    }

    @Test
    public void aFailureOfAnEarlierStartsTransferLeavesTheNewOnesAlone() {
        // The three keys under 9.0 are not in the bucket, while 2.0/de-de.zip is.
        service.get().onStartCommand(startOf("9.0/a.zip", "9.0/b.zip", "9.0/c.zip"), 0, 1);
        service.get().onStartCommand(startOf("2.0/de-de.zip"), 0, 2);
        // Reset after both starts, so the completion flag that is polled next is set only after
        // this point.
        DownloadProgressManager.reset();

        waitFor(() -> Boolean.TRUE.equals(DownloadProgressManager.getDownloadCompleted().getValue()));
        TransferUtility transfers = AwsUtil.getTransferUtility(context());
        // Exactly three transfers fail, so the second start's transfer is not dragged into the
        // earlier start's failures.
        waitFor(() -> transfers.getTransfersWithTypeAndState(TransferType.DOWNLOAD, TransferState.FAILED).size() == 3);
    }

    @Test
    public void qrCodeOfARemoteVersionDownloadsItThenOpensThePage() throws Exception {
        useShippedVersion("Operator");
        // The stored list marks 2.0 as remote, so the scan asks to download it instead of opening
        // the page.
        SharedPrefUtil.setVersionsList(context(), List.of(new Version("1.0", "en-us", Location.ASSET),
                new Version("2.0", "en-us", Location.REMOTE)));
        QrScanTest.showCamera("https://docs.example.com/?oem=tml&version=2.0&file=excavator_dig.htm");
        ScanQrCodeActivity scanner = QrScanTest.openScanner();

        assertEquals("Download documentation version 2.0?", message());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = next(scanner);
        DownloadActivity download = open(request);
        startRequestedService();
        waitFor(() -> Boolean.TRUE.equals(DownloadProgressManager.getDownloadCompleted().getValue()));
        // Gives the download screen the looper time it needs to finish after completion, as in the
        // full download test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Handing the result back lets the scanner open the page from the new version in the files
        // dir.
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, shadowOf(download).getResultIntent());

        PageViewActivity page = openNext(scanner);
        assertEquals("file:///" + context().getFilesDir() + "/2.0/en-us/Content/Lang/excavator_dig.htm",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void qrCodeOfAnUnknownVersionIsLookedUpInTheBucket() throws Exception {
        // No versions list is stored, so version 2.0 can only be found by asking the bucket.
        useShippedVersion("Operator");
        QrScanTest.showCamera("https://docs.example.com/?oem=tml&version=2.0&file=excavator_dig.htm");
        QrScanTest.openScanner();
        // The bucket lookup is asynchronous, so the dialog appears only after some polling.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Download documentation version 2.0?", message());

        // The 7.3 code is put in front of the camera before No is pressed, so the next frame
        // decodes it; 7.3 is not in the bucket, which leads to the unavailable alert.
        QrScanTest.showCamera("https://docs.example.com/?oem=tml&version=7.3&file=excavator_dig.htm");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        QrScanTest.nextFrame();
        waitFor(() -> message().startsWith("The documentation version"));
    }

    /** Delivers the start of the download service that a screen asked for, as the system does. */
    private void startRequestedService() {
        // Takes the oldest service start recorded by the application and passes it on with startId
        // 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.get().onStartCommand(start, 0, 1);
    }

    private static Intent startOf(String... keys) {
        // Builds the same kind of start intent the screens send, asking the service to download
        // the given bucket keys.
        return new Intent(context(), ForegroundDownloadService.class)
                .putExtra("DOWNLOAD_ACTION", "START_DOWNLOADS")
                .putStringArrayListExtra("DOWNLOAD_ARRAY_LIST", new ArrayList<>(List.of(keys)));
    }

    private ForegroundDownloadService.DownloadListener listener(int index) {
        // An inner-class instance bound to this test's service; index picks which transfer's bytes
        // it reports.
        ForegroundDownloadService.DownloadListener listener = service.get().new DownloadListener();
        listener.index = index;
        return listener;
    }

    private static Intent downloadRequest(String version) {
        return new Intent(context(), DownloadActivity.class)
                .putExtra("VersionNameExtra", version)
                .putExtra("VersionPathExtra", version + "/en-us.zip")
                .putExtra("VersionCommonPathExtra", version + "/Content.zip")
                .putExtra("TransferType", "Full");
    }

    private static List<String> labels(Spinner spinner) {
        List<String> labels = new ArrayList<>();
        // Reads the adapter, not the views, so the labels are available without any layout.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            labels.add((String) spinner.getAdapter().getItem(i));
        }
        return labels;
    }

    /** Picks a spinner entry as a person does: the selection, then the spinner's callback. */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // Returns an empty string instead of throwing when there is no dialog or no message view,
        // so waitFor can poll before the dialog appears.
        return message == null ? "" : message.getText().toString();
    }
}
