/*
 * Key strings for SharedPreferences entries, gathered in one place so code that writes and code
 * that reads the same entry agree.
 */
package com.miletro.EarthworksAssistant.Enum;

public class SharedPreferenceNames {
    public static final String PREFS = "PREFS";

    /**
     * The stored key is "VERSION_NUMBER", not the constant's name, so data saved under it survives
     * a rename of the constant but not a change of its value.
     */
    public static final String VERSION = "VERSION_NUMBER";
    public static final String VERSION_LOCATION = "VERSION_LOCATION";
    public static final String VERSION_LIST = "VERSION_LIST";
    public static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    public static final String MACHINE_TYPE = "MACHINE_TYPE";
    public static final String CATEGORY_TYPE = "CATEGORY_TYPE";
    public static final String MACHINE_IMAGE = "MACHINE_IMAGE";
    public static final String CATEGORY_IMAGE = "CATEGORY_IMAGE";
    public static final String MANUAL = "MANUAL";
    public static final String VIDEO = "VIDEO";
    public static final String ACTIVITY = "ACTIVITY";
    public static final String VIDEO_NAME = "VIDEO_NAME";
    public static final String USER_TYPE = "USER_TYPE";
}
