/*
 * Drives the browsing screens under Robolectric, from choosing the shipped documentation version
 * down through machines, categories, subcategories, manual sections, pages and videos. Each test
 * stores preferences through useShippedVersion or the SharedPrefUtil setters, opens one activity
 * and clicks its views. It then checks what was stored, which activity was started next, which
 * analytics events were recorded, and the titles the lists show. The test class starts no Bucket,
 * so any remote lookup in these tests gets no answer.
 */
package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Robolectric supplies the Android framework on the JVM, so activities, views and shared
 * preferences run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    @Test
    public void enteringTheShippedVersionStoresItAndOpensItsMachines() {
        VersionActivity versions = open(VersionActivity.class);
        Spinner spinner = versions.findViewById(R.id.spinner);
        // The spinner starts on the version shipped in the assets, shown with a "Version " prefix.
        assertEquals("Version 1.0", spinner.getSelectedItem());

        ((Button) versions.findViewById(R.id.button_enter)).performClick();

        assertEquals("1.0", SharedPrefUtil.getVersion(versions));
        assertEquals("en-us", SharedPrefUtil.getLanguageCode(versions));
        assertEquals(Location.ASSET, SharedPrefUtil.getVersionLocation(versions));
        // Only the shipped version is known, so the stored list has exactly one entry.
        assertEquals(1, SharedPrefUtil.getVersionsList(versions).size());
        assertTrue(analytics().contains("version_selected {group=user_interaction_event, name=version_selected, version=1.0}"));
        ChooseMachineActivity machines = openNext(versions);
        // The QR scanner tile comes first, ahead of the machines.
        assertEquals(List.of("QR Code Scanner", "Excavator", "Dozer"), tileTitles(machines.findViewById(R.id.choose_machine_recycler)));
    }

    @Test
    public void withoutTheBucketTheNoticeShowsAndLocalVersionsStayUsable() {
        VersionActivity unreachable = open(VersionActivity.class);
        // Nothing answers at the bucket endpoint, and the notice appears only after that lookup
        // fails, so the test waits for it instead of checking at once. Enter still works with the
        // local version.
        waitFor(() -> unreachable.findViewById(R.id.internetConnectionTextView).getVisibility() == View.VISIBLE);
        unreachable.findViewById(R.id.button_enter).performClick();
        assertEquals(ChooseMachineActivity.class.getName(), next(unreachable).getComponent().getClassName());

        // With the default network marked inactive, the notice is already visible when the screen
        // opens, and the shipped version is still offered.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        VersionActivity offline = open(VersionActivity.class);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.internetConnectionTextView).getVisibility());
        assertEquals("Version 1.0", ((Spinner) offline.findViewById(R.id.spinner)).getSelectedItem());
    }

    @Test
    public void machineTapStoresItAndOpensItsCategories() {
        useShippedVersion("Operator");
        ChooseMachineActivity machines = open(ChooseMachineActivity.class);
        RecyclerView grid = machines.findViewById(R.id.choose_machine_recycler);
        // Index 2 is Dozer, because index 0 is the QR tile and index 1 is Excavator.
        ImageView image = item(grid, 2).findViewById(R.id.card_view_image);
        // getCreatedFromResId reports which drawable resource the ImageView was loaded from.
        assertEquals(R.drawable.ic_styled_bench_elevation_ttt, shadowOf(image.getDrawable()).getCreatedFromResId());

        item(grid, 2).performClick();

        assertEquals("Dozer", SharedPrefUtil.getMachine(machines));
        // The drawable id is stored together with the machine name.
        assertEquals(R.drawable.ic_styled_bench_elevation_ttt, SharedPrefUtil.getMachineImage(machines));
        assertTrue(analytics().contains("machine_selected {group=user_interaction_event, machineName=Dozer, name=machine_selected}"));
        ChooseCategoryActivity categories = openNext(machines);
        assertEquals("Dozer", categories.getSupportActionBar().getTitle());
        // These are the texts of the first category tile, in view order; the last one names the
        // machine.
        assertEquals(List.of("Operator's Manual", "Operator's Manual", "Machine Docs Assistant for Dozer"),
                texts(item(categories.findViewById(R.id.choose_category_recycler), 0)));
    }

    @Test
    public void qrTileOpensTheScanner() {
        useShippedVersion("Operator");
        ChooseMachineActivity machines = open(ChooseMachineActivity.class);
        item(machines.findViewById(R.id.choose_machine_recycler), 0).performClick();
        // Index 0 is the QR tile, and tapping it starts the scanner.
        assertEquals(ScanQrCodeActivity.class.getName(), next(machines).getComponent().getClassName());
    }

    @Test
    public void categoryTapOpensTheManualOrTheSubcategories() {
        useShippedVersion("Operator");
        SharedPrefUtil.setMachine(context(), "Excavator");
        ChooseCategoryActivity categories = open(ChooseCategoryActivity.class);
        RecyclerView grid = categories.findViewById(R.id.choose_category_recycler);

        // Operator's Manual has no subcategories, so the tap stores its manual file and starts
        // ManualActivity directly.
        item(grid, 0).performClick();
        assertEquals("Operator's Manual", SharedPrefUtil.getCategory(categories));
        assertEquals("excavator_operators_manual.json", SharedPrefUtil.getManual(categories));
        assertTrue(analytics().contains("category_selected_event {category=Operator's Manual, group=user_interaction_event, "
                + "machineName=Machine Docs Assistant for Excavator, name=category_selected_event}"));
        assertEquals(ManualActivity.class.getName(), next(categories).getComponent().getClassName());

        // Index 2, Guides, has subcategories, so the tap opens the subcategory screen instead.
        item(grid, 2).performClick();
        assertEquals("Guides", SharedPrefUtil.getCategory(categories));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // as the system does
        ChooseSubcategoryActivity subcategories = openNext(categories);
        // The heading follows the subcategory type: "Select a manual" here, and "Select a video"
        // in the video test.
        assertEquals("Select a manual", ((TextView) subcategories.findViewById(R.id.textViewSelectSubcategory)).getText().toString());
        item(subcategories.findViewById(R.id.choose_subcategory_recycler), 0).performClick();
        assertEquals("excavator_calibration_guide.json", SharedPrefUtil.getManual(subcategories));
        ManualActivity manual = openNext(subcategories);
        // The calibration guide has a single section, Sensors.
        assertEquals(List.of("Sensors"), tileTitles(manual.findViewById(R.id.manual_recycler)));
    }

    @Test
    public void videoCategoryNeedsTheNetwork() {
        useShippedVersion("Operator");
        SharedPrefUtil.setMachine(context(), "Excavator");
        ChooseCategoryActivity categories = open(ChooseCategoryActivity.class);
        // The network is turned off after the screen is open, so only the tap sees it as offline.
        shadowOf((ConnectivityManager) categories.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);

        // Index 1 is the video category.
        item(categories.findViewById(R.id.choose_category_recycler), 1).performClick();

        assertEquals("An internet connection is required to watch videos.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(categories).getNextStartedActivity());
        // A refused tap records no analytics event.
        assertTrue(analytics().isEmpty());
    }

    @Test
    public void videoSubcategoryOpensItsEmbedPage() {
        useShippedVersion("Operator");
        SharedPrefUtil.setMachine(context(), "Excavator");
        SharedPrefUtil.setCategory(context(), "Video Tutorials");
        // The system starts the content providers of the manifest; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        ChooseSubcategoryActivity subcategories = open(ChooseSubcategoryActivity.class);
        assertEquals("Select a video", ((TextView) subcategories.findViewById(R.id.textViewSelectSubcategory)).getText().toString());

        // Index 1 is the second video. Its file, the video id, goes into the embed URL checked
        // below.
        item(subcategories.findViewById(R.id.choose_subcategory_recycler), 1).performClick();

        VideoViewActivity video = openNext(subcategories);
        assertEquals("Digging to Grade", video.getSupportActionBar().getTitle());
        // The video is not a URL load: the activity loads HTML through loadDataWithBaseURL, and
        // that HTML holds an iframe for the id.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.videoView)).getLastLoadDataWithBaseURL().data
                .contains("src=\"https://www.youtube.com/embed/diggingGrade02?fs=0\""));
        assertTrue(analytics().contains("video_selected_event {group=user_interaction_event, name=video_selected_event, videoName=Digging to Grade}"));
    }

    @Test
    public void manualSectionsExpandCollapseAndOpenTheirPages() {
        useShippedVersion("Operator");
        SharedPrefUtil.setMachine(context(), "Excavator");
        SharedPrefUtil.setCategory(context(), "Operator's Manual");
        SharedPrefUtil.setManual(context(), "excavator_operators_manual.json");
        ManualActivity manual = open(ManualActivity.class);
        RecyclerView list = manual.findViewById(R.id.manual_recycler);
        assertEquals("Operator's Manual", manual.getSupportActionBar().getTitle());

        // Tapping a section inserts its subsections into the list directly below it.
        item(list, 0).performClick();
        // Getting Started now shows its two subsections; Digging and Notes are still collapsed
        // sections.
        assertEquals(List.of("Getting Started", "Starting the System", "Working Safely", "Digging", "Notes"), tileTitles(list));
        // Index 4 is Notes, a section with no subsections, so the list stays at 5 rows.
        item(list, 4).performClick();
        assertEquals(5, list.getAdapter().getItemCount());
        // This is the row for Starting the System. Collapsing Getting Started removes it, and a
        // tap on the stale view must start nothing.
        View leaving = item(list, 1);
        item(list, 0).performClick();
        leaving.performClick(); // tapped before the list lays out again: its row is already gone
        assertNull(shadowOf(manual).getNextStartedActivity());
        assertEquals(List.of("Getting Started", "Digging", "Notes"), tileTitles(list));

        // Expanding Digging at index 1 puts its pages after it, so index 2 is its first page,
        // Digging to Grade.
        item(list, 1).performClick();
        item(list, 2).performClick();
        PageViewActivity page = openNext(manual);
        assertEquals("Digging to Grade", page.getSupportActionBar().getTitle());
        // The URL joins the asset root, version 1.0, language en-us, and the manual's path before
        // the subsection's file.
        assertEquals("file:///android_asset/1.0/en-us/Content/Lang/excavator_dig.htm",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(analytics().contains("manual_page_view_event {group=user_interaction_event, machineName=Excavator, "
                + "name=manual_page_view_event, pageTitle=Digging to Grade, version=1.0}"));
    }

    @Test
    public void pageWithoutItsExtrasCloses() {
        // Only TITLE is supplied, and without its other extras the page finishes during create.
        PageViewActivity page = Robolectric.buildActivity(PageViewActivity.class,
                new Intent(context(), PageViewActivity.class).putExtra("TITLE", "A page")).create().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void userTypeChoosesWhoseMachinesAreShown() {
        useShippedVersion("Operator");
        UserTypeActivity userType = open(UserTypeActivity.class);

        // The technician button changes which user's machines the grid lists: Grader and Compactor
        // instead of the Operator's.
        userType.findViewById(R.id.button_technician).performClick();

        ChooseMachineActivity machines = openNext(userType);
        assertEquals(List.of("QR Code Scanner", "Grader", "Compactor"), tileTitles(machines.findViewById(R.id.choose_machine_recycler)));
        userType.findViewById(R.id.back_button).performClick();
        // The back button finishes the user type screen.
        assertTrue(userType.isFinishing());
    }

    /** The first text of each item of a list, in order. */
    private static List<String> tileTitles(RecyclerView recyclerView) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // Only the first text of each tile, its title, is kept.
            titles.add(texts(item(recyclerView, i)).get(0));
        }
        return titles;
    }
}
