/*
 * Shows the bundled open-source license page from the app's assets in a zoomable WebView under a
 * toolbar with a back arrow. onCreate and every onResume both rebuild the toolbar and reload the
 * page, so each return to the foreground starts from a fresh load. The options menu hides the
 * search group and the licenses group of the overflow submenu.
 */
package com.miletro.EarthworksAssistant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.miletro.darkshadows.R;

import java.util.Objects;

public class SoftwareLicensesActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page_view);

        initUI();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.setGroupVisible(R.id.search_btn_group, false);
        // Relies on super.onCreateOptionsMenu having filled the menu, since the overflow item and
        // its submenu are looked up by id.
        menu.findItem(R.id.overflow_menu_btn).getSubMenu().setGroupVisible(R.id.menu_open_src_licenses_group, false);

        return true;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onResume() {
        super.onResume();

        initUI();
        initData();
    }

    private void initUI() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setHorizontalScrollBarEnabled(false);

        // Init tool bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);

        // Initialize toolbar click listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.License_Title_OpenSourceLicenses));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // JavaScript stays off for the local license file.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDefaultFontSize(1);
        // Starts at 50 percent scale; together with overview mode and the wide viewport below, the
        // page is fitted to the screen width.
        webView.setInitialScale(50);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new CustomWebViewClient());
        webView.loadUrl("file:///" + "android_asset/helpHtml/en-us/z_OpenSrc_Android.htm");
    }
}
