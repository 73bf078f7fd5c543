package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;

import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Enum.SubcategoryType;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
        assertEquals("[2.9en-us, 2.10en-us, 10.1en-us]", versions.toString());
        assertEquals(0, new Version("2.9", "en-us", Location.ASSET).compareTo(new Version("2.9", "de-de", Location.REMOTE)));
    }

    @Test
    public void versionLabelsNameRemoteAndEnglishFallback() {
        assertEquals("Version 2.0", new Version("2.0", "en-us", Location.ASSET).toString(context(), "en-us"));
        assertEquals("Version 2.0 (Download)", new Version("2.0", "en-us", Location.REMOTE).toString(context(), "en-us"));
        assertEquals("Version 2.0 (English) (Download)", new Version("2.0", "en-us", Location.REMOTE).toString(context(), "de-de"));
        assertEquals("Version 2.0", new Version("2.0", "de-de", Location.INTERNAL_STORAGE).toString(context(), "de-de"));
    }

    @Test
    public void versionsAreEqualByNameAndLanguageAlone() {
        Version asset = new Version("2.0", "en-us", Location.ASSET);
        assertEquals(asset, new Version("2.0", "en-us", Location.REMOTE));
        assertEquals(asset.hashCode(), new Version("2.0", "en-us", Location.REMOTE).hashCode());
        assertNotEquals(asset, new Version("2.0", "de-de", Location.ASSET));
        assertFalse(asset.isSameVersionLanguageAndLocation(new Version("2.0", "en-us", Location.REMOTE)));
    }

    @Test
    public void aFilesDirCopyOfAVersionReplacesTheShippedOne() {
        File downloaded = new File(context().getFilesDir(), "1.0");
        assertTrue(new File(downloaded, "Content").mkdirs());
        assertTrue(new File(downloaded, "en-us").mkdirs());
        assertTrue(new File(context().getFilesDir(), "0.9/en-us").mkdirs()); // no Content: not a version

        List<Version> versions = DataAccessUtil.loadVersions(context(), "en-us");

        assertEquals(1, versions.size());
        assertEquals(Location.INTERNAL_STORAGE, versions.get(0).getLocation());
    }

    @Test
    public void anotherLanguageFallsBackToTheShippedEnglishVersion() {
        List<Version> versions = DataAccessUtil.loadVersions(context(), "de-de");
        assertEquals(List.of(new Version("1.0", "en-us", Location.ASSET)), versions);
    }

    @Test
    public void missingOrUnknownStoredChoicesGiveEmptyLists() {
        useShippedVersion("Operator");
        SharedPrefUtil.setMachine(context(), "Excavator");
        SharedPrefUtil.setCategory(context(), "Video Tutorials");
        assertEquals(SubcategoryType.VIDEO, DataAccessUtil.getSubcategoryType(context()));

        SharedPrefUtil.setCategory(context(), "Operator's Manual");
        assertEquals(SubcategoryType.UNKNOWN, DataAccessUtil.getSubcategoryType(context()));
        SharedPrefUtil.setCategory(context(), "Brochures");
        assertTrue(DataAccessUtil.loadSubcategories(context()).isEmpty());

        SharedPrefUtil.setMachine(context(), "Grader"); // a technician's machine
        assertTrue(DataAccessUtil.loadCategories(context()).isEmpty());

        SharedPrefUtil.setUser(context(), new com.miletro.EarthworksAssistant.Model.User("Visitor"));
        assertTrue(DataAccessUtil.loadMachines(context()).isEmpty());
    }
}
