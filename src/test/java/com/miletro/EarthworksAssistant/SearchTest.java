/*
 * Exercises the search screen and the search database helper under Robolectric. Submitting a query
 * fills the results list and logs an analytics event, and tapping a result opens either a page
 * screen or a video screen. When the database is missing or cannot be opened, the screen shows a
 * toast and finishes after a delay. The screen tests choose the version through shared preferences
 * before opening the activity, while the helper tests pass a Version straight to
 * SearchDatabaseHelper and close it themselves.
 */
package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Database.SearchDatabaseHelper;
import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Exceptions.DatabaseNotFoundException;
import com.miletro.EarthworksAssistant.Model.SearchResult;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void submittedQueryListsTheMatchingPages() {
        useShippedVersion("Operator");
        SearchActivity search = open(SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("bucket", true);

        // The expected text has the layout FirebaseAnalytics.logEvent writes: the event name, then
        // the parameters from a TreeMap, so the keys appear sorted as group, name, searchTerm.
        assertTrue(analytics().contains("search_event {group=user_interaction_event, name=search_event, searchTerm=bucket}"));
        // The count comes from the adapter, so it reflects the rows bound to the list rather than
        // the views laid out on screen.
        assertEquals(3, results.getAdapter().getItemCount());
        // A row's texts come in order: the page title, its subtitle, then a snippet that starts
        // with "..." and contains the matched words.
        List<String> first = texts(item(results, 0));
        assertEquals("Digging to Grade", first.get(0));
        assertEquals("Operator's Manual", first.get(1));
        // The snippet is passed as the failure message, so a failing check shows its actual text.
        assertTrue(first.get(2), first.get(2).startsWith("...") && first.get(2).contains("bucket edge"));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("volcano", true);
        // The same RecyclerView is reused, so a term with no matches must replace the earlier
        // three rows rather than append to them.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void tappingAResultOpensItsPageOrVideo() {
        useShippedVersion("Operator");
        SearchActivity search = open(SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("calibrate", true);

        item(results, 0).performClick();

        // The keys are sorted here too, which puts searchResultSubtitle before searchResultTitle.
        assertTrue(analytics().contains("search_click_through_event {group=user_interaction_event, name=search_click_through_event, "
                + "searchResultSubtitle=Operator's Manual, searchResultTitle=Calibrating the Sensors}"));
        PageViewActivity page = openNext(search);
        // The page is loaded from the assets of version 1.0, language en-us, under the page's
        // Content/Lang path.
        assertEquals("file:///android_asset/1.0/en-us/Content/Lang/calibration_sensors.htm",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("tutorial", true);
        // The first "tutorial" result is a video, so the click starts the video screen instead of
        // the page screen.
        item(results, 0).performClick();
        VideoViewActivity video = openNext(search);
        assertEquals("Digging to Grade Video", video.getSupportActionBar().getTitle());
        // The chosen video reaches the video screen through shared preferences.
        assertEquals("diggingGrade02", SharedPrefUtil.getVideo(video));
    }

    @Test
    public void withoutADatabaseTheScreenTellsAndCloses() {
        // No database file is created for version 3.0, so the screen has nothing to load.
        SharedPrefUtil.setVersion(context(), new Version("3.0", "en-us", Location.INTERNAL_STORAGE));
        SharedPrefUtil.setLanguageCode(context(), "en-us");
        SearchActivity search = open(SearchActivity.class);

        assertEquals("Unable to load the search database.", ShadowToast.getTextOfLatestToast());
        // The toast appears at once, but the close is posted for later.
        assertFalse(search.isFinishing());
        // Advancing the main looper by 3.5 s runs the delayed finish, so the delay must be no
        // longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aDatabaseThatWillNotOpenIsToldLikeAMissingOne() throws Exception {
        // The file is placed under the databases folder beside the files folder, named for version
        // 4.0 and language en-us.
        File broken = new File(context().getFilesDir().getParentFile(), "databases/4.0-en-us-search.db");
        // mkdirs returns false when the folder already exists, so either result is accepted.
        assertTrue(broken.getParentFile().mkdirs() || broken.getParentFile().isDirectory());
        // 300 copies of a 15-character line give 4500 bytes that are not SQLite, so opening the
        // file fails instead of finding it empty.
        Files.write(broken.toPath(), "not a database\n".repeat(300).getBytes());
        SharedPrefUtil.setVersion(context(), new Version("4.0", "en-us", Location.INTERNAL_STORAGE));
        SharedPrefUtil.setLanguageCode(context(), "en-us");

        SearchActivity search = open(SearchActivity.class);

        assertEquals("Unable to load the search database.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(search.isFinishing());
    }

    @Test
    public void phraseQueriesRankTheWholePhraseFirst() throws Exception {
        // Location.ASSET reads the database shipped in the assets, the same 1.0/en-us/search.db
        // that a later test copies.
        SearchDatabaseHelper helper = new SearchDatabaseHelper(context(), new Version("1.0", "en-us", Location.ASSET));

        // Spaces before, between and after the words must not change the two-word phrase being
        // searched.
        List<SearchResult> results = helper.search("  blade   grade ");

        // The page containing the whole phrase comes first, and pages that match only some of the
        // words still follow it.
        assertEquals("Dozer Controls", results.get(0).name);
        assertTrue(results.size() > 1);
        // A result's content must not contain two spaces in a row.
        assertFalse(results.get(0).content, results.get(0).content.contains("  "));
        assertTrue(helper.search("calib").isEmpty()); // one word is matched whole
        assertEquals("Calibrating the Sensors", helper.search("each sens").get(0).name); // a phrase's last word is a prefix
        helper.closeDatabase();
    }

    @Test
    public void findDocumentTakesABarePageNameOrItsPath() throws Exception {
        SearchDatabaseHelper helper = new SearchDatabaseHelper(context(), new Version("1.0", "en-us", Location.ASSET));

        // A bare file name and the path under Content/Lang find the same page.
        assertEquals("Working Safely", helper.findDocument("excavator_safety.htm").name);
        assertEquals("Working Safely", helper.findDocument("Content/Lang/excavator_safety.htm").name);
        // A video's id, which has no file extension, finds a document whose subtype is VIDEO.
        assertEquals("VIDEO", helper.findDocument("diggingGrade02").subtype);
        // An unknown name gives null instead of throwing.
        assertNull(helper.findDocument("missing.htm"));
        helper.closeDatabase();
    }

    @Test
    public void aDownloadedDatabaseMovesToTheDatabasesFolder() throws Exception {
        // The shipped database is copied to where a downloaded version 2.0 en-us keeps it, inside
        // filesDir.
        File copy = new File(context().getFilesDir(), "2.0/en-us/search.db");
        assertTrue(copy.getParentFile().mkdirs());
        try (InputStream in = context().getAssets().open("1.0/en-us/search.db")) {
            Files.copy(in, copy.toPath());
        }
        Version downloaded = new Version("2.0", "en-us", Location.INTERNAL_STORAGE);

        SearchDatabaseHelper helper = new SearchDatabaseHelper(context(), downloaded);

        // Building the helper moves the downloaded file, so it no longer exists at the old path.
        assertFalse(copy.exists());
        assertEquals("Working Safely", helper.findDocument("excavator_safety.htm").name);
        helper.closeDatabase();
        // A second helper for the same version still opens, so it finds the moved file.
        new SearchDatabaseHelper(context(), downloaded).closeDatabase();
        // Version 2.0 in de-de has neither a downloaded nor a moved database, so the constructor
        // throws.
        assertThrows(DatabaseNotFoundException.class,
                () -> new SearchDatabaseHelper(context(), new Version("2.0", "de-de", Location.INTERNAL_STORAGE)));
    }
}
