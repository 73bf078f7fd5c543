/*
 * Checks the rules of Version and DataAccessUtil. Versions sort by the numbers in their names, are
 * equal by name and language alone, and label themselves with download and English markers.
 * loadVersions lets a filesDir folder that has Content replace the shipped copy, and falls back to
 * the shipped English version for another language. listRemoteVersions turns bucket keys into
 * versions for a language, and unzip refuses any entry that lands outside the target folder.
 * Stored choices that match nothing give UNKNOWN or empty lists.
 */
package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;

import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Enum.SubcategoryType;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionRulesTest {

    @Test
    public void versionsOrderByNumberNotText() {
        List<Version> versions = new ArrayList<>(List.of(
                new Version("2.10", "en-us", Location.REMOTE),
                new Version("10.1", "en-us", Location.REMOTE),
                new Version("2.9", "en-us", Location.ASSET)));
        Collections.sort(versions);
        // Compared as text, "10.1" would sort first. Compared by number, 2.9 comes before 2.10
        // because 9 < 10, and 10.1 comes last. toString joins the name and the language.
        assertEquals("[2.9en-us, 2.10en-us, 10.1en-us]", versions.toString());
        // compareTo looks at the name only, so a different language and location still give 0.
        assertEquals(0, new Version("2.9", "en-us", Location.ASSET).compareTo(new Version("2.9", "de-de", Location.REMOTE)));
    }

    @Test
    public void versionLabelsNameRemoteAndEnglishFallback() {
        // The second argument is the user's language: REMOTE adds "(Download)", and an en-us
        // version shown to a user in another language adds "(English)".
        assertEquals("Version 2.0", new Version("2.0", "en-us", Location.ASSET).toString(context(), "en-us"));
        assertEquals("Version 2.0 (Download)", new Version("2.0", "en-us", Location.REMOTE).toString(context(), "en-us"));
        assertEquals("Version 2.0 (English) (Download)", new Version("2.0", "en-us", Location.REMOTE).toString(context(), "de-de"));
        assertEquals("Version 2.0", new Version("2.0", "de-de", Location.INTERNAL_STORAGE).toString(context(), "de-de"));
    }

    @Test
    public void versionsAreEqualByNameAndLanguageAlone() {
        Version asset = new Version("2.0", "en-us", Location.ASSET);
        // Location takes no part in equals or hashCode, so lists and sets treat a shipped copy and
        // a remote copy of the same version as one.
        assertEquals(asset, new Version("2.0", "en-us", Location.REMOTE));
        assertEquals(asset.hashCode(), new Version("2.0", "en-us", Location.REMOTE).hashCode());
        assertNotEquals(asset, new Version("2.0", "de-de", Location.ASSET));
        // isSameVersionLanguageAndLocation also compares locations, so it tells these two apart.
        assertFalse(asset.isSameVersionLanguageAndLocation(new Version("2.0", "en-us", Location.REMOTE)));
    }

    @Test
    public void aFilesDirCopyOfAVersionReplacesTheShippedOne() {
        File downloaded = new File(context().getFilesDir(), "1.0");
        assertTrue(new File(downloaded, "Content").mkdirs());
        assertTrue(new File(downloaded, "en-us").mkdirs());
        assertTrue(new File(context().getFilesDir(), "0.9/en-us").mkdirs()); // no Content: not a version

        List<Version> versions = DataAccessUtil.loadVersions(context(), "en-us");

        // Only one version is listed: the filesDir 1.0 replaces the shipped 1.0 and takes its
        // location, and 0.9 is skipped because it has no Content folder.
        assertEquals(1, versions.size());
        assertEquals(Location.INTERNAL_STORAGE, versions.get(0).getLocation());
    }

    @Test
    public void anotherLanguageFallsBackToTheShippedEnglishVersion() {
        // No de-de version exists, so the list holds just the shipped English 1.0.
        List<Version> versions = DataAccessUtil.loadVersions(context(), "de-de");
        assertEquals(List.of(new Version("1.0", "en-us", Location.ASSET)), versions);
    }

    @Test
    public void bucketKeysGiveTheLanguagesVersionsElseTheEnglishOnes() {
        // The keys mix a folder marker, the shared Content.zip, zips for each language, and an
        // unrelated file.
        List<String> keys = List.of("2.0/", "2.0/Content.zip", "2.0/de-de.zip", "2.0/en-us.zip", "1.0/en-us.zip", "1.0/fr-fr.zip", "notes.txt");

        // 2.0 has a de-de zip, so it is listed in German; 1.0 has none, so its en-us zip is used
        // instead. Newer versions come first.
        assertEquals("[2.0de-de, 1.0en-us]", DataAccessUtil.listRemoteVersions(keys, "de-de").toString());
        assertEquals("[2.0en-us, 1.0en-us]", DataAccessUtil.listRemoteVersions(keys, "en-us").toString());
        // Versions built from bucket keys have the REMOTE location.
        assertEquals(Location.REMOTE, DataAccessUtil.listRemoteVersions(keys, "fr-fr").get(0).getLocation());
    }

    @Test
    public void commonFilesAreFoundInTheVersionsContentImagesFolder() {
        assertTrue(new File(context().getFilesDir(), "2.0/Content").mkdirs());
        // A Content folder alone is not enough; the check needs Content/Images inside it.
        assertFalse(DataAccessUtil.commonFilesForVersionExists(context(), "2.0"));
        assertTrue(new File(context().getFilesDir(), "2.0/Content/Images").mkdirs());
        assertTrue(DataAccessUtil.commonFilesForVersionExists(context(), "2.0"));
        assertFalse(DataAccessUtil.commonFilesForVersionExists(context(), "3.0"));
    }

    @Test
    public void unzipWritesTheEntriesAndRefusesOnesOutsideTheFolder() throws Exception {
        File zip = new File(context().getCacheDir(), "v.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("en-us/Content/Lang/page.htm"));
            out.write("<p>page</p>".getBytes());
            // The "../" resolves this entry to filesDir/en-us-evil, outside the target folder.
            out.putNextEntry(new ZipEntry("../en-us-evil/escape.htm"));
            out.write("escape".getBytes());
        }
        File target = new File(context().getFilesDir(), "2.0");

        // unzip throws a SecurityException when it reaches the escaping entry.
        assertThrows(SecurityException.class, () -> MiscUtil.unzip(zip, target));

        // The earlier entry is already written and stays in place after the throw.
        assertEquals("<p>page</p>", new String(java.nio.file.Files.readAllBytes(new File(target, "en-us/Content/Lang/page.htm").toPath())));
        // Nothing is written outside the target folder.
        assertFalse(new File(context().getFilesDir(), "en-us-evil").exists());
    }

    @Test
    public void missingOrUnknownStoredChoicesGiveEmptyLists() {
        useShippedVersion("Operator");
        SharedPrefUtil.setMachine(context(), "Excavator");
        SharedPrefUtil.setCategory(context(), "Video Tutorials");
        // For Excavator, the "Video Tutorials" category gives the VIDEO type.
        assertEquals(SubcategoryType.VIDEO, DataAccessUtil.getSubcategoryType(context()));

        SharedPrefUtil.setCategory(context(), "Operator's Manual");
        // "Operator's Manual" gives UNKNOWN rather than an error.
        assertEquals(SubcategoryType.UNKNOWN, DataAccessUtil.getSubcategoryType(context()));
        SharedPrefUtil.setCategory(context(), "Brochures");
        // A category that is not in the data gives no subcategories.
        assertTrue(DataAccessUtil.loadSubcategories(context()).isEmpty());

        SharedPrefUtil.setMachine(context(), "Grader"); // a technician's machine
        // A machine that does not belong to the stored user gives no categories.
        assertTrue(DataAccessUtil.loadCategories(context()).isEmpty());

        SharedPrefUtil.setUser(context(), new com.miletro.EarthworksAssistant.Model.User("Visitor"));
        // An unknown user gives no machines.
        assertTrue(DataAccessUtil.loadMachines(context()).isEmpty());
    }
}
