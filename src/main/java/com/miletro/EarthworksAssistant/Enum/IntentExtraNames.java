/*
 * String keys for Intent extras, kept in one class so the sending and receiving screens use
 * identical spellings.
 */
package com.miletro.EarthworksAssistant.Enum;

public class IntentExtraNames {
    public static final String TITLE = "TITLE";
    public static final String FILE_PATH = "FILE_PATH";

    /**
     * Constant names and their string values differ here, e.g. VERSION_PATH_EXTRA is
     * "VersionPathExtra", so the sender and the receiver must both use the constant.
     */
    public static final String VERSION_PATH_EXTRA = "VersionPathExtra";
    public static final String VERSION_COMMON_PATH_EXTRA = "VersionCommonPathExtra";
    public static final String VERSION_NAME_EXTRA = "VersionNameExtra";
    public static final String LANGUAGE_ONLY = "LanguageOnly";
    public static final String FULL = "Full";

    public static final String TRANSFER_TYPE = "TransferType";
    public static final String RESUME = "Resume";

    public static final String VERSION_OBJECT = "VERSION_OBJECT";
}
