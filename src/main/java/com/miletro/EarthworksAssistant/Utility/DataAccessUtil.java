/*
 * Loads JSON content for the selected version and language, either from bundled assets or from the
 * app's internal storage, and parses it with Gson into manifest and manual models. The manifest is
 * walked level by level, from users to machines to categories to subcategories, using the current
 * choices stored through SharedPrefUtil. Each level calls the level above it, so every call
 * re-reads and re-parses the manifest. It also lists the versions found in assets, in internal
 * storage and in a remote file list, and merges them so that internal copies win over bundled
 * ones.
 */
package com.miletro.EarthworksAssistant.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Enum.SubcategoryType;
import com.miletro.EarthworksAssistant.Model.Category;
import com.miletro.EarthworksAssistant.Model.Machine;
import com.miletro.EarthworksAssistant.Model.Manifest;
import com.miletro.EarthworksAssistant.Model.Manual;
import com.miletro.EarthworksAssistant.Model.Subcategory;
import com.miletro.EarthworksAssistant.Model.User;
import com.miletro.EarthworksAssistant.Model.Version;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/*
Provides utility for shared data between the application and visible throughout the app
 */
public class DataAccessUtil
{
    /**
     * Path inside a version directory in internal storage; commonFilesForVersionExists treats it
     * being a directory as the shared content being present.
     */
    private static final String COMMON_DIR = "Content/Images";

    private final static String TAG = "DataAccessUtil";

    /**
     * Reads the whole asset into one buffer and decodes it as UTF-8. Returns null on IOException,
     * and Gson's fromJson turns a null string into a null model, so callers receive null rather
     * than an exception.
     */
    private static String getAssetJsonData(Context context, String filename)
    {
        String json;
        
        try
        {
            InputStream is = context.getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);

        }
        catch (IOException ex)
        {
            ex.printStackTrace();

            return null;
        }

        return json;
    }

    /**
     * Reads a file under getFilesDir() line by line and joins the lines without the line breaks. A
     * missing or unreadable file is logged and yields null.
     */
    private static String getInternalStorageJsonData(Context context, String filename)
    {
        try
        {
            InputStream inputStream = new FileInputStream(new File(context.getFilesDir() + "/" + filename));

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            BufferedReader reader = new BufferedReader(inputStreamReader);

            StringBuilder stringBuilder = new StringBuilder();

            String receiveString;

            while((receiveString = reader.readLine()) != null )
            {
                stringBuilder.append(receiveString);
            }

            inputStream.close();

            return stringBuilder.toString();
        }
        catch (FileNotFoundException e)
        {
            Log.e(TAG, "File not found: " + e.toString());
        }
        catch (IOException e)
        {
            Log.e(TAG, "Can not read file: " + e.toString());
        }

        return null;
    }

    /**
     * Builds "<version>/<lang>/<filename>" from the PREFS entries, for example
     * "2.1/de-de/manifest.json" for version "2.1" and language "de-de". Only Location.ASSET reads
     * from assets; every other location reads from internal storage.
     */
    private static String loadJson(Context context, String filename)
    {
        SharedPreferences preferences = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        String langCode = preferences.getString("LANGUAGE_CODE", "");

        String version  = preferences.getString("VERSION_NUMBER", "");
        
        Location location = SharedPrefUtil.getVersionLocation(context);

        String path = version + "/" + langCode + "/" + filename;

        return location == Location.ASSET ? getAssetJsonData(context, path) : getInternalStorageJsonData(context, path);
    }

    /**
     * Uses find(), so the pattern can match anywhere in the name; "2.1/de-de.zip" matches for lang
     * "de-de".
     */
    private static boolean isValidRemoteVersion(String version, String lang)
    {
        Pattern check = Pattern.compile("\\d+.\\d+/" + lang);

        return check.matcher(version).find();
    }

    /**
     * Uses find(), so any name that contains digits, a dot and digits counts, such as "2.1" or
     * "v2.1-old".
     */
    private static boolean isVersionDirectory(String dir)
    {
        Pattern check = Pattern.compile("\\d+\\.\\d+");

        return check.matcher(dir).find();
    }

    private static Manifest loadManifest(Context context)
    {
        String json = loadJson(context, "manifest.json");

        Gson gson = new Gson();

        return gson.fromJson(json, Manifest.class);
    }

    /**
     * filepath is relative to the current version and language folder, and the current location
     * decides where it is read from.
     */
    public static Manual loadManual(Context context, String filepath)
    {
        String json = loadJson(context, filepath);

        Gson gson = new Gson();

        return gson.fromJson(json, Manual.class);
    }

    /**
     * filepath is a full asset path; the stored version, language and location are not used.
     */
    public static Manual loadManualFromAsset(Context context, String filepath)
    {
        String json = getAssetJsonData(context, filepath);

        Gson gson = new Gson();

        return gson.fromJson(json, Manual.class);
    }

    /**
     * Copies the machines of the first user whose name exactly equals the stored user. The list is
     * empty when no user is stored or none matches.
     */
    public static List<Machine> loadMachines(Context context)
    {
        List<Machine> machines = new ArrayList<>();

        Manifest manifest = loadManifest(context);

        User[] users = manifest.getUsers();

        String user = SharedPrefUtil.getUser(context);

        if (user == null)
        {
            Log.e(TAG, "Null User.");

            return machines;
        }

        for (User u : users)
        {
            if(u.getName().equals(user))
            {
                Machine[] mach = u.getMachines();
                Collections.addAll(machines, mach);
                break;
            }
        }

        return machines;
    }

    /**
     * Same lookup one level down: the categories of the machine whose name equals the stored
     * machine, or an empty list.
     */
    public static List<Category> loadCategories(Context context)
    {
        List<Category> categories = new ArrayList<>();

        List<Machine> machines = loadMachines(context);

        String machine = SharedPrefUtil.getMachine(context);

        if (machine == null)
        {
            Log.e(TAG, "Null Machine." + machine);

            return categories;
        }

        for(Machine m : machines)
        {
            if(m.getName().equals(machine))
            {
                Category[] cats = m.getCategories();
                Collections.addAll(categories, cats);
                return categories;
            }
        }

        Log.e(TAG, "Null Machine." + machine);

        return categories;
    }

    /**
     * A matching category without subcategories still returns an empty list, the same result as
     * when no category matches.
     */
    public static List<Subcategory> loadSubcategories(Context context)
    {
        List<Subcategory> subcategories = new ArrayList<>();

        List<Category> categories = loadCategories(context);

        String category = SharedPrefUtil.getCategory(context);

        if(category == null)
        {
            Log.e(TAG, "Null Category." + categories.size());

            return subcategories;
        }

        for(Category c : categories)
        {
            if(c.getName().equals(category))
            {
                if(c.hasSubcategories())
                {
                    Log.e(TAG, "Null Category." + categories.size());

                    Subcategory[] subcats = c.getSubcategories();

                    Collections.addAll(subcategories, subcats);
                }

                return subcategories;
            }
        }

        Log.e(TAG, "Null Category." + categories.size());

        return subcategories;
    }

    /**
     * The type of the first subcategory stands for the whole list; an empty list gives UNKNOWN.
     */
    public static SubcategoryType getSubcategoryType(Context context)
    {
        List<Subcategory> subcategories = loadSubcategories(context);

        if (subcategories.size() > 0)
        {
            return subcategories.get(0).getType();
        }
        else
        {
            return SubcategoryType.UNKNOWN;
        }
    }

    // Two versions with same name but one exists in internal storage.
    // Internal versions are preferable over built in versions to allow for updates.
    public static List<Version> loadVersions(Context context, String lang)
    {
        List<Version> assetVersions = listAssetVersions(context, lang);

        List<Version> internalVersions = listLocalVersions(context, lang);

        // A bundled version is added only if containsPreferableVersion finds no internal copy to
        // prefer. For an en-us asset, any internal version with the same name suppresses it.
        for(Version v : assetVersions)
        {
            if (!MiscUtil.containsPreferableVersion(internalVersions, v))
            {
                internalVersions.add(v);
            }
        }

        // Sorting and then reversing leaves the list in the reverse of Version's natural order.
        Collections.sort(internalVersions);

        Collections.reverse(internalVersions);

        return internalVersions;
    }

    /**
     * Scans the top-level asset directories. Each version folder gives an entry in lang if it has
     * that folder; otherwise it gives an en-us entry if en-us exists. For example, "2.0" holding
     * only "en-us" with lang "fr-fr" gives Version("2.0", "en-us", ASSET). On IOException the
     * entries collected so far are returned.
     */
    private static List<Version> listAssetVersions(Context context, String lang)
    {
        final List<Version> versions = new ArrayList<>();

        try
        {
            String[] dirs = context.getAssets().list("");

            for (String dir : dirs)
            {
                if(!isVersionDirectory(dir))
                {
                    continue;
                }

                List<String> list = Arrays.asList(context.getAssets().list(dir));

                if(list.contains(lang))
                {
                    versions.add(new Version(dir, lang, Location.ASSET));
                }
                if (!lang.equals("en-us"))
                {
                    if (list.contains("en-us") && !list.contains(lang))
                    {
                        versions.add(new Version(dir, "en-us", Location.ASSET));
                    }
                }
            }
        }
        catch (IOException exception)
        {
            Log.e(TAG, "onError: ", exception);
        }

        return versions;
    }

    /**
     * Matches any directory whose name contains the version string, and returns true at the first
     * one that has Content/Images as a directory.
     */
    public static boolean commonFilesForVersionExists(Context context, String version)
    {
        for(String directory : new File(context.getFilesDir(), "").list())
        {
            if(!directory.contains(version))
            {
                continue;
            }

            if (new File(new File(context.getFilesDir(), directory), DataAccessUtil.COMMON_DIR).isDirectory())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same language and en-us fallback rules as listAssetVersions, but a version folder also needs
     * a "Content" entry to be listed.
     */
    private static List<Version> listLocalVersions(Context context, String lang)
    {
        final List<Version> versions = new ArrayList<>();

        for(String dir : new File(context.getFilesDir(), "").list())
        {
            if (!isVersionDirectory(dir))
            {
                continue;
            }

            String[] sub = new File(context.getFilesDir(), dir).list();

            List<String> localVersionFiles = Arrays.asList(sub);

            if (localVersionFiles.contains("Content"))
            {
                if(localVersionFiles.contains(lang))
                {
                    Version v = new Version(dir, lang, Location.INTERNAL_STORAGE);
                    versions.add(v);
                }

                if (!lang.equals("en-us"))
                {
                    if (localVersionFiles.contains("en-us") && !localVersionFiles.contains(lang))
                    {
                        Version v = new Version(dir, "en-us", Location.INTERNAL_STORAGE);
                        versions.add(v);
                    }
                }
            }
        }

        Collections.sort(versions);

        return versions;
    }

    /**
     * Expects names such as "2.1/de-de.zip". The split regex cuts at "/" and at ".zip", so this
     * gives parts "2.1" and "de-de". The first pass adds the entries in the requested language.
     * The second pass adds an en-us entry only when the list does not already contain a Version
     * equal to (name, requested language, REMOTE). For example, with "2.1/de-de.zip",
     * "2.1/en-us.zip" and "2.0/en-us.zip" and language "de-de", the result is de-de 2.1, plus
     * en-us 2.0 as the fallback.
     */
    public static List<Version> listRemoteVersions(List<String> files, String language)
    {
        final List<Version> versions = new ArrayList<>();

        for(String filename : files)
        {
            if(!DataAccessUtil.isValidRemoteVersion(filename, language))
            {
                continue;
            }

            String[] parts = filename.split("/|.zip");

            Version v = new Version(parts[0], parts[1], Location.REMOTE);

            versions.add(v);
        }

        for(String filename : files)
        {
            if(!DataAccessUtil.isValidRemoteVersion(filename, "en-us"))
            {
                continue;
            }

            String[] parts = filename.split("/|.zip");

            Version v = new Version(parts[0], language, Location.REMOTE);

            if(!versions.contains(v))
            {
                v = new Version(parts[0], parts[1], Location.REMOTE);

                versions.add(v);
            }
        }

        Collections.sort(versions);

        Collections.reverse(versions);

        return versions;
    }
}
