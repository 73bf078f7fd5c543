/*
 * Static helpers used across the app: mapping the device locale to a content language code,
 * extracting a zip archive into a directory, checking for an active network, deciding whether a
 * version list already holds a preferred copy, detecting URLs and looking up files in an asset
 * folder.
 */
package com.miletro.EarthworksAssistant.Utility;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.core.os.ConfigurationCompat;

import com.miletro.EarthworksAssistant.Model.Version;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MiscUtil
{
    /**
     * Takes the language of the first device locale, not an app-level override, and maps it to a
     * region-qualified content code. For example, pt-PT gives "pt" and then "pt-br". Languages not
     * in the map fall back to "en-us".
     */
    public static String getLocaleString()
    {
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

        Map<String, String> map = new HashMap<>();

        map.put("en", "en-us");
        map.put("de", "de-de");
        map.put("es", "es-es");
        map.put("fr", "fr-fr");
        map.put("pt", "pt-br");
        map.put("ja", "ja-jp");
        map.put("sv", "sv-se");
        map.put("da", "da-dk");
        map.put("nb", "nb-no");
        map.put("pl", "pl-pl");
        map.put("nl", "nl-nl");
        map.put("ru", "ru-ru");
        map.put("it", "it-it");
        map.put("ko", "ko-kr");
        map.put("zh", "zh-cn");

        String language = "en-us";

        if (map.containsKey(locale.getLanguage()))
        {
            language = map.get(locale.getLanguage());
        }

        return language;
    }

    /**
     * Streams the entries one at a time, checks that each resolved path stays inside
     * targetDirectory, creates the needed directories and overwrites any existing files.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException
    {
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile))))
        {
            ZipEntry ze;

            int count;

            byte[] buffer = new byte[8192];

            while ((ze = zis.getNextEntry()) != null)
            {
                File file = new File(targetDirectory, ze.getName());

                String targetPath = targetDirectory.getCanonicalPath();

                String filePath = file.getCanonicalPath();

                // Entries must stay inside the target directory itself, not a sibling sharing its prefix.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                {
                    throw new SecurityException("Invalid zip entry filename, path may contain path traversal characters (../).");
                }

                // For a file entry, the parent folder is created, because archives do not always
                // list directory entries before their files.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if (dir == null || !dir.isDirectory() && !dir.mkdirs())
                {
                    throw new FileNotFoundException("Directory does not exist. Cannot unzip.");
                }

                if (ze.isDirectory())
                {
                    continue;
                }

                // read returns -1 at the end of the current entry, not at the end of the archive,
                // so each file gets exactly its own bytes, copied in 8 KB chunks.
                try (FileOutputStream fout = new FileOutputStream(file))
                {
                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /**
     * Only checks that there is an active network; it does not check whether that network actually
     * reaches the internet.
     */
    public static boolean isOnline(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivityManager != null && connectivityManager.getActiveNetwork() != null;
    }

    /**
     * For an en-us version, any entry with the same name in any language counts as preferable. For
     * other languages, it relies on Version.equals through contains.
     */
    public static boolean containsPreferableVersion(List<Version> versions, Version version)
    {
        boolean isPreferable = false;

        if(version.getLanguage().equals("en-us"))
        {
            for (Version v : versions)
            {
                if (v.getName().equals(version.getName()))
                {
                    isPreferable = true;
                }
            }
        }
        else
        {
            isPreferable = versions.contains(version);
        }

        return isPreferable;
    }

    public static boolean isUrl(String resourcePath)
    {
        String path = resourcePath.toLowerCase();

        return path.startsWith("http://") || path.startsWith("https://");
    }

    /**
     * Lists only the direct children of the folder and compares exact names; an IOException gives
     * false.
     */
    public static boolean assetsFolderContainsFile(Context context, String folder, String file)
    {
        Resources resources = context.getResources();

        try
        {
            List<String> files = Arrays.asList(resources.getAssets().list(folder));

            return files.contains(file);
        }
        catch (IOException ex)
        {
            return false;
        }
    }
}
