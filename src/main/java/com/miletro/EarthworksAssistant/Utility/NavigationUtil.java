/*
 * Builds the Intent that opens a document and starts it, either plainly or for a result with a
 * request code. Videos open VideoViewActivity, which receives its title and URL through
 * SharedPrefUtil instead of extras. Every other file type opens PageViewActivity with the path,
 * the title and the Version passed as extras.
 */
package com.miletro.EarthworksAssistant.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.PageViewActivity;
import com.miletro.EarthworksAssistant.VideoViewActivity;

/**
 * A Simple utility class to contain helper methods for navigation from one activity to another.
 */

public class NavigationUtil
{
    public static void navigateToDocument(Context context,
                                          Version version,
                                          String fileTitle,
                                          String fileType,
                                          String resourceUrl)
    {
        Intent intent = getNavigationIntent(context, version, fileTitle, fileType, resourceUrl);

        context.startActivity(intent);
    }

    public static void navigateToDocumentForResult(Activity activity,
                                                   Version version,
                                                   int requestCode,
                                                   String fileTitle,
                                                   String fileType,
                                                   String resourceUrl)
    {
        Intent intent = getNavigationIntent(activity, version, fileTitle, fileType, resourceUrl);

        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent getNavigationIntent(Context context,
                                              Version version,
                                              String fileTitle,
                                              String fileType,
                                              String resourceUrl)
    {
        Intent resourceIntent;

        // The check ignores case, and any type other than "VIDEO", including unknown ones, opens
        // the page view.
        if (fileType.equalsIgnoreCase("VIDEO"))
        {
            // These values are written before the activity is started, because the video screen
            // reads them from shared preferences and not from the Intent.
            SharedPrefUtil.setVideoName(context, fileTitle);

            SharedPrefUtil.setVideo(context, resourceUrl);

            resourceIntent = new Intent(context, VideoViewActivity.class);
        }
        else
        {
            resourceIntent = new Intent(context, PageViewActivity.class);

            resourceIntent.putExtra("FILE_PATH", resourceUrl);

            resourceIntent.putExtra("TITLE", fileTitle);

            // This putExtra call needs Version to be Serializable or Parcelable. Videos do not
            // receive the version.
            resourceIntent.putExtra("VERSION_OBJECT", version);
        }

        return resourceIntent;
    }
}
