/*
 * Plays a how-to video by loading a small HTML page with an embedded YouTube player into a
 * WebView, using the video id and title stored in shared preferences. onCreate builds the toolbar
 * and page, then sends a VideoSelectedEvent carrying the stored video name. onResume rebuilds both
 * again, so the page reloads whenever the screen returns to the foreground. The options menu hides
 * the search group.
 */
package com.miletro.EarthworksAssistant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.miletro.EarthworksAssistant.Analytics.Events.VideoSelectedEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import java.util.Objects;

/*
   The VideoView class is used to display a how to video for the
   specific activity/screen the user is on.
*/
public class VideoViewActivity extends BaseActivity {
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "UTF-8";

    private WebView videoWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        this.initUI();
        this.initData();

        IAnalyticsService analytics = ServiceLocator.findService(IAnalyticsService.class);
        VideoSelectedEvent videoSelectedEvent = new VideoSelectedEvent(SharedPrefUtil.getVideoName(this));
        analytics.sendEvent(videoSelectedEvent);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onResume() {
       super.onResume();

       initUI();
       initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.setGroupVisible(R.id.search_btn_group, false);

        return true;
    }

    private void initUI() {
        this.videoWebView = findViewById(R.id.videoView);

        // Links followed inside the page load in this same WebView instead of leaving for another
        // app.
        videoWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The embedded player needs JavaScript and DOM storage to run.
        videoWebView.getSettings().setJavaScriptEnabled(true);
        videoWebView.getSettings().setDomStorageEnabled(true);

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

        Objects.requireNonNull(getSupportActionBar()).setTitle(SharedPrefUtil.getVideoName(this));
    }

    private void initData() {
        String videoId = SharedPrefUtil.getVideo(this);
        String html = getHTML(videoId);
        // The HTML string is the whole page, sent as text/html in UTF-8 with an empty base URL and
        // history URL.
        videoWebView.loadDataWithBaseURL("", html, MIME_TYPE, ENCODING, "");
    }

    public String getHTML(String videoId) {
        // The id is placed into the embed URL, e.g. id "abc123" gives a src ending in
        // "embed/abc123?fs=0"; the iframe fills the full width and 95% of the height on a black
        // background.
        return "<html>" +
                "<iframe class=\"youtube-player\" " +
                "allowtransparency=\"true\" " +
                "style=\"border: 0; " +
                "background: #000000; " +
                "width: 100%; " +
                "height: 95%; " +
                "padding:0px; " +
                "margin:0px\" " +
                "id=\"ytplayer\" " +
                "type=\"text/html\" " +
                "src=\"https://www.youtube.com/embed/" + videoId +
                "?fs=0\" " +
                "frameborder=\"0\">\n" +
                "</iframe>" +
                "</html>\n";
    }
}
