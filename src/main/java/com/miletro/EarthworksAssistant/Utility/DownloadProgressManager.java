/*
 * Holds process-wide LiveData for download progress and completion, which screens can observe.
 * Each value is created lazily by its getter. The setters use setValue on the main thread and
 * postValue on other threads, because LiveData only allows setValue on the main thread.
 */
package com.miletro.EarthworksAssistant.Utility;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Provides a convenient interface to handle state related to document download progress
 * It is a simple static global class
 *
 */
public class DownloadProgressManager
{
    public static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";

    private static MutableLiveData<Integer> downloadProgress;
    private static MutableLiveData<Boolean> downloadCompleted;

    public static void reset()
    {
        setDownloadProgress(0);

        setDownloadCompleted(false);
    }

    /**
     * On a background thread, postValue delivers the value later on the main thread, so a read
     * made right after the call can still see the old value.
     */
    public static void setDownloadProgress(int newValue)
    {
        if (isMainThread())
        {
            getDownloadProgress().setValue(newValue);
        }
        else
        {
            getDownloadProgress().postValue(newValue);
        }
    }

    public static MutableLiveData<Integer> getDownloadProgress()
    {
        if (downloadProgress == null)
        {
            downloadProgress = new MutableLiveData<>(0);
        }

        return downloadProgress;
    }

    public static void setDownloadCompleted(boolean downloadCompleted)
    {
        if (isMainThread())
        {
            getDownloadCompleted().setValue(downloadCompleted);
        }
        else
        {
            getDownloadCompleted().postValue(downloadCompleted);
        }
    }

    public static MutableLiveData<Boolean> getDownloadCompleted()
    {
        if(downloadCompleted == null)
        {
            downloadCompleted = new MutableLiveData<>(false);
        }

        return downloadCompleted;
    }

    /**
     * Threads without a Looper have a null myLooper(), so they count as background threads.
     */
    private static boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
