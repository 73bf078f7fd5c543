/*
 * Checks the screens around the documentation: the welcome screen, the EULA flow, locale folder
 * mapping, the OEM code check, the toolbar menu with its help pages, and the three-page tour. Each
 * test opens an activity, clicks views, and then checks the next started intent, the URL loaded
 * into a WebView, menu item visibility, or whether a screen is finishing. Menu checks go through
 * menu(), which idles first so the toolbar menu has been built before it is read.
 */
package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Tour.TourMachineSelectionActivity;
import com.miletro.EarthworksAssistant.Tour.TourManualSelectActivity;
import com.miletro.EarthworksAssistant.Tour.TourSearchActivity;
import com.miletro.EarthworksAssistant.Utility.ApplicationVariant;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.darkshadows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelpAndTourTest {

    /**
     * Help pages load from helpHtml/<locale>/. en-us is expected both here and in the fallback
     * test.
     */
    private static final String EULA_PAGE = "file:///android_asset/helpHtml/en-us/z_EULA_Trimble.htm";

    @Test
    public void getStartedShowsTheEulaUntilItIsAccepted() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        welcome.findViewById(R.id.button_get_started).performClick();
        EulaActivity eula = openNext(welcome);
        assertEquals(EULA_PAGE, shadowOf((WebView) eula.findViewById(R.id.eula_web_view)).getLastLoadedUrl());

        View accept = eula.findViewById(R.id.accept_btn);
        // Accept does nothing while the box is unchecked, including after it has been checked and
        // then unchecked again.
        accept.performClick();
        assertNull(shadowOf(eula).getNextStartedActivity());
        CheckBox box = eula.findViewById(R.id.check_agree);
        box.performClick();
        box.performClick();
        accept.performClick();
        assertNull(shadowOf(eula).getNextStartedActivity());

        // Tapping the label text also toggles the box.
        eula.findViewById(R.id.checkbox_text).performClick();
        assertTrue(box.isChecked());
        accept.performClick();
        assertEquals(VersionActivity.class.getName(), next(eula).getComponent().getClassName());
        // The EULA screen finishes itself after starting the version screen.
        assertTrue(eula.isFinishing());

        // Once the EULA is accepted, Get started skips it and goes straight to the version screen.
        welcome.findViewById(R.id.button_get_started).performClick();
        assertEquals(VersionActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    @Test
    public void declineClosesTheEulaAndStoresNothing() {
        EulaActivity eula = open(EulaActivity.class);
        eula.findViewById(R.id.decline_btn).performClick();
        assertTrue(eula.isFinishing());
        // The default shared preferences file stays empty, so declining records nothing.
        assertTrue(context().getSharedPreferences(context().getPackageName() + "_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /**
     * Runs under a German locale, which has no EULA page of its own in the assets.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void eulaFallsBackToEnglishWithoutAPageForTheLocale() {
        assertEquals("de-de", MiscUtil.getLocaleString());
        assertFalse(MiscUtil.assetsFolderContainsFile(context(), "helpHtml/de-de", "z_EULA_Trimble.htm"));
        EulaViewActivity eula = open(EulaViewActivity.class);
        // Because the de-de folder lacks the page, the viewer loads the en-us page instead.
        assertEquals(EULA_PAGE, shadowOf((WebView) eula.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void localeStringMapsLanguagesToTheirFolders() {
        // pt-PT maps to the pt-br folder. An unsupported language such as Finnish maps to en-us.
        RuntimeEnvironment.setQualifiers("pt-rPT");
        assertEquals("pt-br", MiscUtil.getLocaleString());
        RuntimeEnvironment.setQualifiers("fi-rFI");
        assertEquals("en-us", MiscUtil.getLocaleString());
    }

    @Test
    public void onlyThisBuildsOemCodeIsValid() {
        // Only this build's code passes; another code and null both fail.
        assertTrue(ApplicationVariant.validateOem("TML"));
        assertFalse(ApplicationVariant.validateOem("cat"));
        assertFalse(ApplicationVariant.validateOem(null));
    }

    @Test
    public void menuOpensSearchAndTheHelpPages() {
        useShippedVersion("Operator");
        ChooseMachineActivity screen = open(ChooseMachineActivity.class);
        Menu menu = menu(screen);
        Menu overflow = menu.findItem(R.id.overflow_menu_btn).getSubMenu();
        // The privacy policy and support site entries are hidden in this screen's overflow menu.
        assertFalse(overflow.findItem(R.id.menu_item_privacy_policy).isVisible());
        assertFalse(overflow.findItem(R.id.menu_item_visit_support_website).isVisible());

        // performIdentifierAction runs the item's action as if it had been tapped.
        menu.performIdentifierAction(R.id.search_btn, 0);
        assertEquals(SearchActivity.class.getName(), next(screen).getComponent().getClassName());

        overflow.performIdentifierAction(R.id.menu_item_dealer_locator, 0);
        Intent browser = next(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The dealer locator opens the configured URI in a browser through ACTION_VIEW.
        assertEquals(screen.getString(R.string.dealer_locator_uri), browser.getDataString());

        overflow.performIdentifierAction(R.id.menu_item_eula, 0);
        EulaViewActivity eula = openNext(screen);
        assertEquals(EULA_PAGE, shadowOf((WebView) eula.findViewById(R.id.webView)).getLastLoadedUrl());
        // Each help page hides search and its own overflow entry.
        assertHidden(eula, R.id.menu_item_eula);

        overflow.performIdentifierAction(R.id.menu_item_open_src_licenses, 0);
        SoftwareLicensesActivity licenses = openNext(screen);
        assertEquals("file:///android_asset/helpHtml/en-us/z_OpenSrc_Android.htm",
                shadowOf((WebView) licenses.findViewById(R.id.webView)).getLastLoadedUrl());
        assertHidden(licenses, R.id.menu_item_open_src_licenses);
    }

    @Test
    public void privacyPolicyShowsItsPageWithoutItsOwnEntry() {
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class);
        assertEquals("file:///android_asset/helpHtml/en-us/z_PrivacyPolicy_Cat.htm",
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        assertHidden(policy, R.id.menu_item_privacy_policy);
    }

    @Test
    public void tourShowsThreePagesAndDoneEndsIt() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        welcome.findViewById(R.id.button_take_tour).performClick();

        TourMachineSelectionActivity machines = openNext(welcome);
        RecyclerView grid = machines.findViewById(R.id.choose_machine_recycler);
        // The tour grid has 6 tiles. Only the first uses the enabled card color; the next one uses
        // the disabled color.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(machines.getColor(R.color.colorSpinners), cardColor(item(grid, 0)));
        assertEquals(machines.getColor(R.color.colorCardDisabled), cardColor(item(grid, 1)));
        assertEquals("1/3", bubbleText(machines, R.id.tourPageNumberIndicator));
        // Search is disabled on the tour pages.
        assertFalse(menu(machines).findItem(R.id.search_btn).isEnabled());

        machines.findViewById(R.id.tourNextButton).performClick();
        TourManualSelectActivity manual = openNext(machines);
        RecyclerView sections = manual.findViewById(R.id.manual_recycler);
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("Getting Started", texts(item(sections, 0)).get(0));
        assertEquals("2/3", bubbleText(manual, R.id.tourPageNumberIndicator));

        manual.findViewById(R.id.tourNextButton).performClick();
        TourSearchActivity search = openNext(manual);
        assertEquals("3/3", bubbleText(search, R.id.tourPageNumberIndicator));
        assertEquals("Done", bubbleText(search, R.id.tourNextButton));
        // Done finishes the last tour page but leaves the welcome screen open.
        search.findViewById(R.id.tourNextButton).performClick();
        assertTrue(search.isFinishing());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void cancelEndsTheTourFromAnyPage() {
        for (Class<? extends Activity> page : java.util.List.of(
                TourMachineSelectionActivity.class, TourManualSelectActivity.class, TourSearchActivity.class)) {
            Activity tour = open(page);
            tour.findViewById(R.id.tourCancelButton).performClick();
            // The page's class name is the assertion message, so a failure names the page that
            // stayed open.
            assertTrue(page.getSimpleName(), tour.isFinishing());
        }
    }

    private static Menu menu(Activity activity) {
        // Idles before reading the menu so the toolbar menu has been built.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static void assertHidden(Activity page, int itemId) {
        Menu menu = menu(page);
        assertFalse(menu.findItem(R.id.search_btn).isVisible());
        assertFalse(menu.findItem(R.id.overflow_menu_btn).getSubMenu().findItem(itemId).isVisible());
    }

    private static int cardColor(View tile) {
        // The cast assumes the card frame's background is a plain ColorDrawable.
        return ((ColorDrawable) tile.findViewById(R.id.card_frame).getBackground()).getColor();
    }

    private static String bubbleText(Activity page, int id) {
        // Looks up the id inside the speech bubble, so the match comes from the bubble and not
        // from another view that shares the id.
        return ((TextView) page.findViewById(R.id.tourSpeechBubble).findViewById(id)).getText().toString();
    }
}
