/*
 * Shows the bundled privacy policy page in a WebView under a back-arrow toolbar, with the search
 * buttons and the menu's own privacy policy entry hidden. The page is always the same English
 * asset file, loaded zoomed out to fit the screen.
 */
package com.miletro.EarthworksAssistant;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.miletro.darkshadows.R;

import java.util.Objects;

public class PrivacyPolicyActivity extends BaseActivity
{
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

      // hide search buttons
      menu.setGroupVisible(R.id.search_btn_group, false);

      // hide privacy policy menu
      MenuItem item = menu.findItem(R.id.overflow_menu_btn);
      // The overflow item must have a submenu; its privacy policy group is hidden because this
      // screen already shows the policy.
      SubMenu subMenu = item.getSubMenu();
      subMenu.setGroupVisible(R.id.menu_privacy_policy_group, false);

      return true;
   }

   @Override
   public void onResume() {

      super.onResume();

      // onResume also runs after onCreate, so the toolbar is rebuilt and the page reloaded each
      // time the activity returns to the foreground.
      initUI();
      initData();
   }

   private void initUI()
   {
      webView = findViewById(R.id.webView);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.setHorizontalScrollBarEnabled(false);

      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);

      toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
      toolbar.setNavigationOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            onBackPressed();
         }
      });

      Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.Title_PrivacyPolicy));
   }

   private void initData()
   {
      // Keep JavaScript on the webpage disabled
      webView.getSettings().setJavaScriptEnabled(false);

      // Sets the webview font size to ultrasmall
      webView.getSettings().setDefaultFontSize(1);

      // Set WebView Scale
      webView.setInitialScale(50);
      // Together with the 50 percent initial scale, overview mode and a wide viewport fit the page
      // width to the screen.
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setUseWideViewPort(true);

      webView.setWebViewClient(new CustomWebViewClient());

      String filePath = "z_PrivacyPolicy_Cat.htm";
      String language = "en-us";

      webView.loadUrl("file:///android_asset/helpHtml/" + language + "/" + filePath);
   }
}
