/*
 * Displays one manual page as local HTML in a WebView and records a page-view analytics event. The
 * page's relative path, title and Version arrive as intent extras, and if any is missing the
 * activity finishes before building its UI. The Version's location picks the base URL, either the
 * bundled assets or the internal files directory, followed by the version name and language
 * folders.
 */
package com.miletro.EarthworksAssistant;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.miletro.EarthworksAssistant.Analytics.Events.ManualPageViewEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import java.util.Objects;

public class PageViewActivity extends BaseActivity
{
    private static final String TAG = "PageViewActivity";

	private WebView webView;

    private String filePath;
    private String title;
    private Version version;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_view);

		// Checked before initUI and initData, which read title, version and filePath.
		boolean success = retrieveIntentParameters();

		if (!success)
        {
            Log.e(TAG, "Failed to retrieve intent parameters");
            this.finish();
            return;
        }

		initUI();
		initData();

        // Sent once per creation, with the version name, the stored machine model and the page
        // title.
        final IAnalyticsService analytics = ServiceLocator.findService(IAnalyticsService.class);
        String machineModel = SharedPrefUtil.getMachine(this);
        analytics.sendEvent(new ManualPageViewEvent(version.getName(), machineModel, title));
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // hide search buttons
        menu.setGroupVisible(R.id.search_btn_group, false);

        // Returning true shows the menu built by the base class, with the search group hidden.
        return true;
    }

    @Override
    public void onResume() {

        super.onResume();

		// onResume also runs right after onCreate, so the page is loaded again on every return to
		// the foreground, including the first display.
		initUI();
        initData();
    }

    private boolean retrieveIntentParameters()
    {
        Bundle b = getIntent().getExtras();

        if (null == b)
        {
            Log.e(TAG, "Extras bundle is null");
            return false;
        }

        // Extras are read by fixed keys; an empty path or title counts as missing, and the first
        // missing value ends the check with false.
        filePath = b.getString("FILE_PATH");
        title = b.getString("TITLE");
        version = (Version) b.getSerializable("VERSION_OBJECT");

        if (null == filePath || filePath.isEmpty())
        {
            Log.e(TAG, "File path not provided.");
            return false;
        }

        if (null == title || title.isEmpty())
        {
            Log.e(TAG, "Title not provided.");
            return false;
        }

        if (null == version)
        {
            Log.e(TAG, "Version not provided.");
            return false;
        }

        return true;
    }

	private void initUI()
	{
		webView = findViewById(R.id.webView);

		webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
		toolbar.setNavigationOnClickListener((view) ->
		{
            onBackPressed();
		});

        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
	}

	private void initData()
	{
        // Keep JavaScript on the webpage disabled
        webView.getSettings().setJavaScriptEnabled(false);

        // Sets the webview font size to ultrasmall
        webView.getSettings().setDefaultFontSize(1);

        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        if (version.getLocation() == Location.ASSET)
        {
            webView.loadUrl("file:///android_asset/" + version.getName() + "/" + version.getLanguage() + "/" + filePath);
        }
        else if (version.getLocation() == Location.INTERNAL_STORAGE)
        {
            String url = "file:///" + getFilesDir() + "/" + version.getName() + "/" + version.getLanguage() + "/" + filePath;
            webView.loadUrl(url);
        }
        else
        {
            // Any other location leaves the WebView empty and shows a toast.
            Log.e(TAG, "Version location not set.");
            Toast.makeText(this, "Failed to find the document", Toast.LENGTH_LONG).show();
        }
	}
}
