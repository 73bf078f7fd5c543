/*
 * Runs file downloads through the AWS S3 TransferUtility inside a foreground service, showing
 * combined percent progress in one ongoing notification and publishing it to
 * DownloadProgressManager. A start command either begins new downloads from a list of object keys
 * or reattaches to and resumes the download transfers the utility already holds. Each transfer
 * gets a DownloadListener whose index points into four parallel lists of sizes, received bytes,
 * states and listeners, and the listener callbacks update those lists. A completed download is
 * unzipped into a folder named after its key's first path segment, and its transfer record and zip
 * file are then removed. Completion is flagged only when the combined percentage reaches 100, and
 * bound clients can call cancelDownload, stopService and the progress methods directly.
 */
package com.miletro.EarthworksAssistant;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.miletro.EarthworksAssistant.Enum.DownloadState;
import com.miletro.EarthworksAssistant.Utility.AwsUtil;
import com.miletro.EarthworksAssistant.Utility.DownloadProgressManager;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.darkshadows.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForegroundDownloadService extends Service
{
    /**
     * Extra key whose string value, START_DOWNLOADS or RESUME_DOWNLOADS, selects the branch taken
     * in onStartCommand.
     */
    public static final String DOWNLOAD_ACTION = "DOWNLOAD_ACTION";
    public static final String START_DOWNLOADS = "START_DOWNLOADS";
    public static final String RESUME_DOWNLOADS = "RESUME_DOWNLOADS";
    /**
     * Extra key for the ArrayList of object keys read when the action is START_DOWNLOADS; each key
     * must contain a '/'.
     */
    public static final String DOWNLOAD_ARRAY_LIST = "DOWNLOAD_ARRAY_LIST";

    public static final String CHANNEL_ID = "DownloadServiceChannel";

    public static final String TAG = ForegroundDownloadService.class.getSimpleName();

    /**
     * Minimum gap between notification redraws: with the last redraw at 10,000 ms elapsed time,
     * progress at 10,150 ms is skipped and progress at 10,201 ms is drawn.
     */
    private final static int NOTIFICATION_UPDATE_RATE = 200; // in millis
    private final static int MAX_PROGRESS = 100; // in percent
    /**
     * Elapsed-realtime stamp of the last redraw; it starts at 0, so the first update is drawn once
     * more than 200 ms have passed since boot.
     */
    private long lastNotificationUpdateTime;

    /*
        Binder given to clients.
     */
    IBinder mBinder = new LocalBinder();

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private TransferUtility transferUtility;
    /**
     * Entry i of these four lists belongs to the transfer whose listener has index i; they grow
     * only together, in startTransfer and resumeTransfer, so their sizes stay equal.
     */
    private List<Integer> totalBytes = new ArrayList<>();
    private List<Integer> partialBytes = new ArrayList<>();
    private List<DownloadState> downloadStates = new ArrayList<>();
    private List<DownloadListener> downloadListeners = new ArrayList<>();

    /*
        Class used for the client Binder. This has the Service name so the clients can use the
        service object. The service's public methods are callable.
     */
    public class LocalBinder extends Binder
    {
        /**
         * Returns the running service itself, so a bound client in the same process calls its
         * public methods directly.
         */
        public ForegroundDownloadService getServiceInstance()
        {
            return ForegroundDownloadService.this;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Kept for checkForTransfers, resumeTransfer, cancelDownload and the listener's record
        // deletion; other methods fetch the utility again through AwsUtil.
        transferUtility = AwsUtil.getTransferUtility(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The channel and builder must exist before startForeground, and updateNotification later
        // reuses this same builder.
        createNotificationChannel();
        createNotification();
        // Id 1 is the notification that updateNotification() redraws and stopForeground() removes.
        startForeground(1, notificationBuilder.build());
        Log.i(TAG, "Starting service.");

        // Reset the lists that track the transfers controlled by this service
        totalBytes = new ArrayList<>();
        // The lists are replaced on every start command, so a listener from an earlier command
        // whose index is past the new sizes is ignored by isIndexValid instead of writing out of
        // range.
        partialBytes = new ArrayList<>();
        downloadStates = new ArrayList<>();
        downloadListeners = new ArrayList<>();

        // Check for null intent or extras
        if (null == intent || null == intent.getExtras())
        {
            Log.e(TAG, "Intent lacking extras.");
            // START_NOT_STICKY means the system does not recreate the service with a null intent
            // after killing it.
            return START_NOT_STICKY;
        }

        final String action = intent.getExtras().getString(DOWNLOAD_ACTION);

        switch (action)
        {
            case START_DOWNLOADS:
                ArrayList<String> arrFileNames =
                        intent.getStringArrayListExtra(DOWNLOAD_ARRAY_LIST);
                startDownloads(arrFileNames);
                break;

            case RESUME_DOWNLOADS:
                // checkForTransfers only requests a stop when nothing is paused or in progress;
                // stopSelf does not return from here, so resumeDownloads still runs over the
                // utility's download records.
                checkForTransfers();
                resumeDownloads();
                break;
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.i(TAG, "Stopping service.");

        /* pause current downloads */
        TransferUtility util = AwsUtil.getTransferUtility(this);
        // Pausing rather than cancelling keeps the transfer records, so a later RESUME_DOWNLOADS
        // command can continue them.
        util.pauseAllWithType(TransferType.DOWNLOAD);

        // removes listeners to avoid memory leak
        List<TransferObserver> observers = util.getTransfersWithType(TransferType.DOWNLOAD);
        // The listeners are inner-class instances holding this service, so they are detached from
        // every download observer as the service goes away.
        for (int i = 0; i < observers.size(); i++)
        {
            TransferObserver observer = observers.get(i);
            observer.cleanTransferListener();
        }

        // Stop the service from running further
        stopSelf();
    }

    private void checkForTransfers()
    {
        final List<TransferObserver> pauseObservers = transferUtility.getTransfersWithTypeAndState(TransferType.DOWNLOAD,
                TransferState.PAUSED);

        final List<TransferObserver> inProgressObservers = transferUtility.getTransfersWithTypeAndState(TransferType.DOWNLOAD,
                TransferState.IN_PROGRESS);

        if (0 == pauseObservers.size() && 0 == inProgressObservers.size()) {
            this.stopSelf();
        }
    }

    private void startDownloads(ArrayList<String> arrFileNames)
    {
        for (int index = 0; index < arrFileNames.size(); index++)
        {
            // Element 1 of the split is the local file name, so "manuals/pack.zip" is saved as
            // "pack.zip" in the files directory; the key's position in the list becomes its
            // tracking index.
            String fileName = arrFileNames.get(index).split("/")[1];
            startTransfer(arrFileNames.get(index), fileName, index);
        }
    }

    private void resumeDownloads()
    {
        TransferUtility transferUtility = AwsUtil.getTransferUtility(this);
        // Every download record is taken regardless of state, and loop position i becomes the
        // listener index, which matches list positions because the lists were just reset and
        // resumeTransfer appends in this order.
        List<TransferObserver> observers = transferUtility.getTransfersWithType(TransferType.DOWNLOAD);

        for (int i = 0; i < observers.size(); i++)
        {
            resumeTransfer(observers.get(i), i);
        }
    }

    public void updateProgress()
    {
        // Progress is recomputed from every tracked transfer, not just the one that reported.
        int progress = calculatePercentageDone();

        if (canUpdateNotification(progress))
        {
            updateNotification(progress);
        }

        // The value is published on every call, even when the notification redraw is throttled.
        DownloadProgressManager.setDownloadProgress(progress);

        Log.d(TAG, "Progress: " + progress);
    }

    private int calculatePercentageDone()
    {
        int currentVal = 0;
        int total = 0;

        // sum current byte count
        //noinspection Java8ListForEach
        for (Integer partial : partialBytes)
        {
            currentVal += partial;
        }

        // sum total byte count
        //noinspection Java8ListForEach
        for (Integer totalBytes : totalBytes)
        {
            total += totalBytes;
        }

        // The ratio is taken in float, then scaled and truncated: 50 and 150 received of totals
        // 100 and 300 give 200/400 = 0.5, shown as 50. In this file it is reached only after
        // allDownloadSizesKnown() holds inside a listener with a valid index, so the lists are
        // non-empty and every total is positive.
        return (int) (((float) currentVal / total) * 100);
    }

    private void updateNotification(int progress)
    {
        // The stamp is taken first; canUpdateNotification measures the 200 ms gap from it.
        lastNotificationUpdateTime = SystemClock.elapsedRealtime();

        notificationBuilder.setProgress(MAX_PROGRESS, progress, false);
        notificationBuilder.setContentTitle(getResources().getString(R.string.Generic_Message_Downloading) + " - " + progress + "%");
        // Reusing id 1, the id given to startForeground, replaces the foreground notification
        // rather than adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    private boolean canUpdateNotification(int progress)
    {
        // Reaching 100 percent bypasses the throttle so the final value is drawn; below that,
        // redraws are spaced more than 200 ms apart.
        if (progress >= MAX_PROGRESS || SystemClock.elapsedRealtime() > lastNotificationUpdateTime + NOTIFICATION_UPDATE_RATE)
        {
            return true;
        }

        return false;
    }

    private void createNotificationChannel()
    {
        // Channels exist only from API 26; below that the builder is created without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // Only available in api 26+
        {
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID,
                                                                         "(" + getResources().getString(R.string.Generic_Button_Download) + ")",
                                                                         NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private void createNotification()
    {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // Only available in api 26+
        {
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        }
        else
        {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        // Ongoing keeps the notification from being swiped away, OnlyAlertOnce keeps each progress
        // redraw silent, and the bar is determinate from 0 to 100.
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                           .setContentTitle(getResources().getString(R.string.Generic_Message_Downloading))
                           .setCategory(Notification.CATEGORY_SERVICE)
                           .setOnlyAlertOnce(true)
                           .setOngoing(true)
                           .setAutoCancel(true)
                           .setProgress(MAX_PROGRESS, 0, false);

        // keeps notification visible (even on locked screen)
        // possible values are VISIBILITY_PRIVATE, VISIBILITY_PUBLIC, and VISIBILITY_SECRET (hidden on locked screen)
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /**
     * dbName is the remote object key and fileName the local name in the files directory.
     */
    private void startTransfer(String dbName, String fileName, int index)
    {
        TransferUtility transferUtility = AwsUtil.getTransferUtility(this);

        Log.d(TAG, "Starting Download: " + dbName);

        DownloadListener listener = new DownloadListener();
        listener.fileName = fileName;
        listener.key = dbName;
        listener.index = index;

        // The listener is registered as the transfer starts, so that no early event is missed.
        TransferObserver observer = transferUtility.download(dbName,
                                                             new File(getApplicationContext().getFilesDir(), fileName),
                                                             listener);

        downloadListeners.add(listener);
        partialBytes.add(0);
        // A new observer's total can still be 0 or negative, which allDownloadSizesKnown treats as
        // unknown until onProgressChanged reports the real size; sizes are held as int, so only
        // byte counts up to Integer.MAX_VALUE are kept exactly.
        totalBytes.add((int) observer.getBytesTotal());
        downloadStates.add(DownloadState.DOWNLOADING);
    }

    private void resumeTransfer(TransferObserver observer, int index)
    {
        String dbName = observer.getKey();
        String fileName = dbName.split("/")[1];

        DownloadListener listener = new DownloadListener();
        listener.fileName = fileName;
        listener.key = dbName;
        listener.index = index;

        // Replaces any listener attached earlier, then asks the utility to resume the transfer by
        // its id.
        observer.setTransferListener(listener);
        transferUtility.resume(observer.getId());

        downloadListeners.add(listener);
        partialBytes.add(0);
        totalBytes.add((int) observer.getBytesTotal());
        downloadStates.add(DownloadState.DOWNLOADING);
    }

    public void cancelDownload()
    {
        Log.w(TAG, "Download cancelled.");

        // Cancels every download the utility has recorded, not only those tracked by this
        // instance, and deletes each record so a later resume finds nothing.
        List<TransferObserver> observers = transferUtility.getTransfersWithType(TransferType.DOWNLOAD);
        int referenceId;

        for (int i = 0; i < observers.size(); i++)
        {
            referenceId = observers.get(i).getId();
            transferUtility.cancel(referenceId);
            transferUtility.deleteTransferRecord(referenceId);
        }
    }

    public void stopService()
    {
        // Removes notification id 1, then leaves the foreground and stops.
        notificationManager.cancel(1);
        this.stopForeground(true);
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    /**
     * Identify if the file size of every download is known.
     */
    public boolean allDownloadSizesKnown()
    {
        // Returns true on an empty list, since no size is unknown; a size of 0 or less marks a
        // transfer whose total has not been reported yet.
        for (Integer rawBytes : totalBytes)
        {
            if (rawBytes <= 0)
            {
                return false;
            }
        }

        return true;
	}

	public class DownloadListener implements TransferListener, Serializable
	{
        /**
         * Local file name of the download; key is the remote object key and index this transfer's
         * position in the service's tracking lists.
         */
        String fileName;
        public String key;
        public int index;

        // Simply updates the UI list when notified.
        @Override
        public void onError(int id, Exception e)
        {
            Log.e(TAG, "onError: " + id, e);

            if (!isIndexValid())
            {
                Log.w(TAG, "onError: download listener index is no longer valid.");
                return;
            }

            // Only the state is marked; the byte lists are left as they are, so a failed
            // transfer's bytes still count toward the percentage.
            downloadStates.set(index, DownloadState.FAILED);
        }

        // Updates the list each time there is a state change for a given transfer
        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
        {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
            		id, bytesTotal, bytesCurrent));

            if (!isIndexValid())
            {
                Log.w(TAG, "onProgressChanged: download listener index is no longer valid.");
                return;
            }

            // The size is rewritten on each callback because the total becomes known only after
            // the transfer has started.
            totalBytes.set(index, (int) bytesTotal);
            partialBytes.set(index, (int) bytesCurrent);

            if (allDownloadSizesKnown())
            {
            	// ensures that the percent finished displayed is valid
                updateProgress();
            }
        }

        // Simply updates the list when notified.
        @Override
        public void onStateChanged(int id, TransferState state)
        {
            Log.d(TAG, "onStateChanged: " + id + ", " + state);

            if (!isIndexValid())
            {
                Log.w(TAG, "onStateChanged: download listener index is no longer valid.");
                return;
            }

            if (TransferState.COMPLETED == state)
            {
                Log.d(TAG, "Downloaded - " + fileName);

                // The state runs UNZIPPING, then CLEANUP, then FINISHED, or FAILED if the zip
                // can't be deleted; an unzip IOException sets FAILED directly.
                downloadStates.set(index, DownloadState.UNZIPPING);

                String filePath = getFilesDir().getAbsolutePath() + "/" + fileName;
                // The destination folder is the key's first segment: key "manuals/pack.zip" unzips
                // files/pack.zip into files/manuals.
                String destPath = getFilesDir().getAbsolutePath() + "/" + key.split("/")[0];

                try
                {
                    MiscUtil.unzip(new File(filePath), new File(destPath));

                    Log.d(TAG, "Unzip complete - " + fileName);
                    // A finished transfer is no longer one to resume.
                    transferUtility.deleteTransferRecord(id);
                    downloadStates.set(index, DownloadState.CLEANUP);

                    File zipFile = new File(filePath);

                    if (zipFile.delete())
                    {
                        downloadStates.set(index, DownloadState.FINISHED);
                        Log.d(TAG, "Delete successful - " + fileName);
                    }
                    else
                    {
                        downloadStates.set(index, DownloadState.FAILED);
                        Log.d(TAG, "Delete failed - " + fileName);
                        ForegroundDownloadService.this.stopForeground(true);
                    }

                    // set complete only when 100%
                    if (allDownloadSizesKnown())
                    {
                        // Completion is flagged only when the combined percentage over all tracked
                        // transfers reaches 100, so one finished file among several does not mark
                        // the batch complete.
                        if (calculatePercentageDone() >= MAX_PROGRESS)
                        {
                            DownloadProgressManager.setDownloadCompleted(true);
                        }
                    }

                    // stopForeground(true) removes the notification but leaves the service
                    // running.
                    ForegroundDownloadService.this.stopForeground(true);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Log.d(TAG, "Unzip failed - " + fileName);
                    downloadStates.set(index, DownloadState.FAILED);

                    DownloadProgressManager.setDownloadCompleted(false);
                    ForegroundDownloadService.this.stopForeground(true);
                }
            }
        }

        /**
         * For protection against index arriving late from listeners
         *
         * @return whether the index still fits all tracking lists
         */
        private boolean isIndexValid()
        {
            // A negative index, or one past any list's size as after a new start command replaces
            // the lists, makes the callbacks ignore the event.
            if (index < 0)
            {
               return false;
            }

            return totalBytes != null && index < totalBytes.size() &&
                   partialBytes != null && index < partialBytes.size() &&
                   downloadStates != null && index < downloadStates.size();
        }
    }
}
