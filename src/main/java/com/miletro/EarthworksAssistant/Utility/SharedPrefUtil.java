/*
 * Keeps the app's current selections (activity, user, machine, category, video, manual, language
 * and version) as single key-value entries that survive restarts, each written by one static
 * setter and read by a matching getter with a fixed default. The current version is spread over
 * three keys (name, language code and location ordinal), which getCurrentVersion joins back into a
 * Version. A separate key holds every known Version as one JSON string. moveVersionLocation reads
 * that list, changes one entry and writes the whole list back.
 */
package com.miletro.EarthworksAssistant.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Model.User;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.darkshadows.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * All values live in one private preferences file named "PREFS". Every setter
 * writes with commit(), which blocks the calling thread until the value is on disk.
 */
public class SharedPrefUtil {

	// Setters
	public static void setActivity(Context context, String activityName) {
		// Each method looks up the same named file, so a value committed by any setter is seen by
		// every getter.
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("ACTIVITY", activityName);
		editor.commit();
	}

	public static void setVersion(final Context context, final Version version) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		// Only the name is stored here, and the language and location go to other keys.
		// getCurrentVersion gives a full Version only after setVersion, setLanguageCode and
		// setVersionLocation have all been called.
		editor.putString("VERSION_NUMBER", version.getName());
		editor.commit();
	}

	public static void setVersionLocation(final Context context, final Version version) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		// Stores the enum's ordinal rather than its name, so getVersionLocation can only decode it
		// by comparing against the same constants' ordinals; reordering Location changes what old
		// stored values mean.
		editor.putInt("VERSION_LOCATION", version.getLocation().ordinal());
		editor.commit();
	}

	public static void setLanguageCode(final Context context, final String languageCode) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("LANGUAGE_CODE", languageCode);
		editor.commit();
	}

	public static void setVersionsList(final Context context, final List<Version> versions) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		final Gson gson = new Gson();
		// The whole list becomes one JSON string, so each call replaces the stored list rather
		// than adding to it.
		final String json = gson.toJson(versions);
		editor.putString("VERSION_LIST", json);
		editor.commit();
	}

	public static void setUser(final Context context, final User user) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		// Only the user's name is kept, and getUser hands back that string rather than a User.
		editor.putString("USER_TYPE", user.getName());
		editor.commit();
	}

	public static void setMachine(Context context, String machineName) {
		SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("MACHINE_TYPE", machineName);
		editor.commit();
	}

	public static void setMachineImage(Context context, int machineImage) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		// Holds a drawable resource id, matching getMachineImage, whose fallback is also a
		// drawable id.
		editor.putInt("MACHINE_IMAGE", machineImage);
		editor.commit();
	}

	public static void setCategory(Context context, String categoryName) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("CATEGORY_TYPE", categoryName);
		editor.commit();
	}

	public static void setCategoryImage(Context context, int categoryImage) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("CATEGORY_IMAGE", categoryImage);
		editor.commit();
	}

	public static void setVideo(Context context, String videoUrl) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("VIDEO", videoUrl);
		editor.commit();
	}

	public static void setVideoName(Context context, String videoName) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("VIDEO_NAME", videoName);
		editor.commit();
	}

	public static void setManual(Context context, String manualPath) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("MANUAL", manualPath);
		editor.commit();
	}

	// Getters
	static String getUser(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// Returns null when no user has been stored; unlike the other getters this one is
		// package-private.
		return sharedPref.getString("USER_TYPE", null);
	}

	public static String getMachine(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		return sharedPref.getString("MACHINE_TYPE", null);
	}

	public static String getCategory(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		return sharedPref.getString("CATEGORY_TYPE", null);
	}

	public static int getMachineImage(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// With no stored value, the fixed drawable is returned so callers always get an image id.
		return sharedPref.getInt("MACHINE_IMAGE", R.drawable.ic_styled_bench_elevation_hex);
	}

	public static int getCategoryImage(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

		return sharedPref.getInt("CATEGORY_IMAGE", R.drawable.operator_bg);
	}

	public static String getManual(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		return sharedPref.getString("MANUAL", null);
	}

	public static String getVideo(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		return sharedPref.getString("VIDEO", null);
	}

	public static String getVideoName(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		return sharedPref.getString("VIDEO_NAME", null);
	}

	public static Location getVersionLocation(final Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// The -1 fallback equals no ordinal, since ordinals start at 0. An unset key, or any
		// number that matches neither ASSET nor INTERNAL_STORAGE, falls through to REMOTE.
		if (sharedPref.getInt("VERSION_LOCATION", -1) == Location.ASSET.ordinal()) {
			return Location.ASSET;
		} else if (sharedPref.getInt("VERSION_LOCATION", -1) == Location.INTERNAL_STORAGE.ordinal()) {
			return Location.INTERNAL_STORAGE;
		}
		return Location.REMOTE;
	}

	public static String getVersion(final Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// Falls back to an empty string rather than null, so getCurrentVersion never builds a
		// Version with a null name; getLanguageCode does the same for the language.
		return sharedPref.getString("VERSION_NUMBER", "");
	}

	public static String getLanguageCode(final Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		return sharedPref.getString("LANGUAGE_CODE", "");
	}

	public static Version getCurrentVersion(final Context context) {
		// Built only from the three current-version keys; the stored version list is not
		// consulted.
		return new Version(getVersion(context), getLanguageCode(context), getVersionLocation(context));
	}

	public static List<Version> getVersionsList(final Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		final String json = sharedPref.getString("VERSION_LIST", null);
		// A missing or empty value yields a fresh empty list, so callers can iterate or add
		// without a null check.
		if (json == null || json.isEmpty()) {
			return new ArrayList<>();
		}

		final Gson gson = new Gson();

		// The anonymous TypeToken subclass keeps the generic type List<Version>, which a class
		// literal loses to erasure, so Gson builds Version elements rather than maps.
		final Type type = new TypeToken<List<Version>>() {
		}.getType();
		// Malformed JSON makes Gson throw a JsonSyntaxException, which this method does not catch.
		return gson.fromJson(json, type);
	}

	public static boolean moveVersionLocation(final Context context, final Version version, final Location location) {
		final List<Version> versions = getVersionsList(context);
		// Matches on version and language only, so an entry is found whatever its current
		// location.
		final Version found = ListExtensions.<Version>firstOrDefault(versions, v -> v.isSameVersionAndLanguage(version));
		if (found == null) {
			// Nothing is written when no stored entry matches.
			return false;
		}
		// The change is made on the object inside the freshly read list, so writing that same list
		// back on the next line is what persists it. The separate VERSION_LOCATION key for the
		// current version is left unchanged.
		found.setLocation(location);
		setVersionsList(context, versions);
		return true;
	}
}
