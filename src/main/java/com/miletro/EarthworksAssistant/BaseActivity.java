package com.miletro.EarthworksAssistant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.miletro.EarthworksAssistant.Utility.ApplicationVariant;
import com.miletro.darkshadows.R;

/**
 * The purpose of this class is to provide one place that contains
 * common code that applies to multiple activities.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen is installed before super.onCreate so it takes effect before the
        // activity's theme and content are set up.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every variant inflates the same menu; non-Cat variants then hide the privacy policy and
        // support website groups inside the overflow submenu.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Optionally hide menu items.
        if (!ApplicationVariant.isCatVariant()) {
            // This assumes menu_main contains overflow_menu_btn with a submenu.
            final MenuItem overflowMenuButton = menu.findItem(R.id.overflow_menu_btn);
            final SubMenu overflowMenu = overflowMenuButton.getSubMenu();

            overflowMenu.setGroupVisible(R.id.menu_privacy_policy_group, false);
            overflowMenu.setGroupVisible(R.id.menu_item_visit_support_website_group, false);
        }

        // Returning true is what makes the menu show.
        return true;
    }


    /**
     * Display the End-User License Agreement.
     * @param item The menu item that was clicked.
     */
    public void showEula(MenuItem item) {
        Intent intent = new Intent(this, EulaViewActivity.class);
        // NO_HISTORY keeps the opened screen off the back stack, so leaving it and coming back
        // lands here, not on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }


    /**
     * Display the Open Source Software Licenses.
     * @param item The menu item that was clicked.
     */
    public void showSoftwareLicenses(MenuItem item) {
        Intent intent = new Intent(this, SoftwareLicensesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }


    /**
     * Display the application privacy policy.
     * @param item The menu item that was clicked.
     */
    public void showPrivacyPolicy(MenuItem item) {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }


    /**
     * Open the support website in the default web browser.
     * @param item The menu item that was clicked.
     */
    public void visitSupportWebsite(MenuItem item) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_website_uri)));
        startActivity(browserIntent);
    }

    /**
     * Open the dealer locator website in the default web browser.
     * @param item The menu item that was clicked.
     */
    public void locateDealer(MenuItem item) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dealer_locator_uri)));
        startActivity(intent);
    }


    /**
     * Open the search activity.
     */
    public void showSearch(MenuItem item) {
        startActivity(new Intent(this, SearchActivity.class));
    }

}
