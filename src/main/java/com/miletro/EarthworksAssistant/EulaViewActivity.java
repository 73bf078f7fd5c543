package com.miletro.EarthworksAssistant;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.miletro.EarthworksAssistant.Utility.ApplicationVariant;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.darkshadows.R;

import java.util.Objects;

/* EulaViewActivity - View for EULA is separated for view outside the first launch license agreement view */
public class EulaViewActivity extends BaseActivity {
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

    // The search group and the EULA menu group are hidden because this screen already shows the
    // EULA.
    menu.setGroupVisible(R.id.search_btn_group, false);
    Menu overflowMenu = menu.findItem(R.id.overflow_menu_btn).getSubMenu();
    overflowMenu.setGroupVisible(R.id.menu_eula_group, false);

    return true;
  }
  @Override
  public void onResume() {
    super.onResume();
    // Also runs after onCreate(), so on first display the toolbar and page are set up twice. The
    // page reloads whenever the activity returns to the foreground.
    initUI();
    initData();
  }

  /* support actionbar  */
  private void initUI() {
    webView = findViewById(R.id.webView);
    /* zoomable */
    webView.getSettings().setBuiltInZoomControls(true);
    /* hide horizontal scroll bar */
    webView.setHorizontalScrollBarEnabled(false);

    /* initialize and add Support actionbar */
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
    /* onClickListener for actionbar back button */
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    // The action bar was set just above, so this throws only if setSupportActionBar() left it
    // null.
    Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.Eula_Title));
  }

  private void initData() {
    WebSettings setting = webView.getSettings();
    // The page is static local asset HTML, so JavaScript stays off.
    setting.setJavaScriptEnabled(false);
    setting.setDefaultFontSize(1); /* range: 1 (Smallest) - 72 (Largest) */
    webView.setWebViewClient(new CustomWebViewClient());
    /* change language as per locale */
    String locale = MiscUtil.getLocaleString();
    if (ApplicationVariant.isCatVariant()) {
      // Same locale lookup as the first-launch EULA screen: a missing localized file falls back to
      // en-us.
      String filePath = MiscUtil.assetsFolderContainsFile(this, "helpHtml/" + locale, "z_EULA_Cat.htm") ?
              "file:///android_asset/helpHtml/" + locale + "/z_EULA_Cat.htm" :
              "file:///android_asset/helpHtml/en-us/z_EULA_Cat.htm";  // for en-us if any of the file is not found
      webView.loadUrl(filePath);
    } else {
      String filePath = MiscUtil.assetsFolderContainsFile(this, "helpHtml/" + locale, "z_EULA_Trimble.htm") ?
              "file:///android_asset/helpHtml/" + locale + "/z_EULA_Trimble.htm" :
              "file:///android_asset/helpHtml/en-us/z_EULA_Trimble.htm"; // for en-us if any of the file is not found
      webView.loadUrl(filePath);
    }
  }
}
