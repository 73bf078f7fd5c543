/*
 * Identifies content by version name, language and location, builds its relative storage paths and
 * display label, and orders versions by their numeric major.minor name. Equality and hashing use
 * only name and language, so two instances that differ only in location are equal.
 * isSameVersionLanguageAndLocation is the check that also compares location.
 */
package com.miletro.EarthworksAssistant.Model;

import android.content.Context;

import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.darkshadows.R;

import java.io.Serializable;

public class Version implements Comparable<Version>, Serializable {
    private String name;
    private String language;
    private Location location;

    /**
     * Example: name "3.1" and language "en-us" give "3.1/en-us", while getCommonsPath gives
     * "3.1/Content" whatever the language.
     */
    public String getPath() {
        return name + "/" + language;
    }
    public String getCommonsPath() {
        return name + "/Content";
    }

    public Version(String name, String language, Location location)
    {
        this.name = name;
        this.language = language;
        this.location = location;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Version.
        if (obj == null || obj.getClass() != this.getClass())
            return false;

        Version version = (Version) obj;

        // Compares the name-plus-language string from toString(), so location is ignored, which
        // matches hashCode.
        return this.toString().equals(version.toString());
    }

    @Override
    public int hashCode() {
        return (name + language).hashCode();
    }


    /**
     * currentLanguage must be non-null. Example: name "3.1", language "en-us", UI language
     * "de-de", REMOTE gives the localized prefix, "3.1", then the localized English and Download
     * markers in parentheses.
     */
    public String toString(Context context, String currentLanguage) {
        String printName = context.getResources().getString(R.string.MachineSummary_Label_ECMVersion) + " ";
        String suffixLocalized = " (" + context.getResources().getString(R.string.Generic_Button_Download) + ")";

        String languageSuffixLocalized = "";
        if (!currentLanguage.equals("en-us") && language.equals("en-us")) {
            languageSuffixLocalized = " (" + context.getResources().getString(R.string.Name_English) + ")";
        }

        if (location == Location.REMOTE) {
            return printName + name + languageSuffixLocalized + suffixLocalized;
        } else {
            return printName + name + languageSuffixLocalized;
        }
    }

    @Override
    public String toString() {
        return name + language;
    }

    @Override
    public int compareTo(Version otherVersion) {
        // name must have at least two dot-separated integer parts, or parseInt or the array index
        // throws. Later parts are ignored, so "2.10.5" against "2.9" compares 10 with 9 and
        // returns 1.
        int major = Integer.parseInt(this.name.split("\\.")[0]);
        int minor = Integer.parseInt(this.name.split("\\.")[1]);

        int otherMajor = Integer.parseInt(otherVersion.name.split("\\.")[0]);
        int otherMinor = Integer.parseInt(otherVersion.name.split("\\.")[1]);

        if (major == otherMajor && minor == otherMinor) {
            return 0;
        }
        else if (major <= otherMajor && (major != otherMajor || minor <= otherMinor)){
            return -1;
        }
        else {
            return 1;
        }
    }

    public boolean isSameVersionAndLanguage(Version otherVersion) {
        return this.name.equals(otherVersion.name) && this.language.equals(otherVersion.language);
    }

    public boolean isSameVersionLanguageAndLocation(Version otherVersion) {
        return isSameVersionAndLanguage(otherVersion) && this.location == otherVersion.location;
    }

    public String getLanguage()
    {
        return language;
    }

    public Location getLocation()
    {
        return location;
    }

    public String getName()
    {
        return name;
    }

    /**
     * These setters change fields used by equals, hashCode and compareTo, so a Version must not be
     * changed while it sits in a hashed set or a sorted list.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }
}
