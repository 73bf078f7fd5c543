/*
 * Shows the license agreement from a bundled HTML asset and lets the user accept it only after
 * ticking the agreement checkbox. The file name depends on the app variant and the folder on the
 * current locale, with en-us as fallback. Accepting stores a fixed version string in shared
 * preferences and moves on to VersionActivity; declining just closes the screen.
 */
package com.miletro.EarthworksAssistant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletro.EarthworksAssistant.Utility.ApplicationVariant;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.darkshadows.R;

/* EulaActivity - "End User License Agreement" is used to get user acceptance of licensing agreement */
public class EulaActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eula);

    final CheckBox checkBox = findViewById(R.id.check_agree);
    final LinearLayout acceptButton = findViewById(R.id.accept_btn);
    LinearLayout declineButton = findViewById(R.id.decline_btn);
    TextView checkboxTextView = findViewById(R.id.checkbox_text);
    WebView eulaView = findViewById(R.id.eula_web_view);
    eulaView.setHorizontalScrollBarEnabled(false);

    eulaView.setWebViewClient(new CustomWebViewClient());
    /* change language as per locale */
    String locale = MiscUtil.getLocaleString();
    // The variant picks the file name and the locale picks the folder; if helpHtml/<locale> lacks
    // that file, the en-us copy is loaded, so a locale without a translation still shows a
    // license.
    if (ApplicationVariant.isCatVariant()) {
      String filePath = MiscUtil.assetsFolderContainsFile(this, "helpHtml/" + locale, "z_EULA_Cat.htm") ?
              "file:///android_asset/helpHtml/" + locale + "/z_EULA_Cat.htm" :
              "file:///android_asset/helpHtml/en-us/z_EULA_Cat.htm";  // for en-us if any of the file is not found
      eulaView.loadUrl(filePath);
    } else {
      String filePath = MiscUtil.assetsFolderContainsFile(this, "helpHtml/" + locale, "z_EULA_Trimble.htm") ?
              "file:///android_asset/helpHtml/" + locale + "/z_EULA_Trimble.htm" :
              "file:///android_asset/helpHtml/en-us/z_EULA_Trimble.htm";  // for en-us if any of the file is not found
      eulaView.loadUrl(filePath);
    }

    /* Store the accepted EULA version in shared preferences */
    final View.OnClickListener acceptButtonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        /* Storing the last accepted version in shared preference */
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        // The fixed string records which license text was accepted; apply writes it in the
        // background without blocking the click.
        sharedPreferencesEditor.putString("EULA.AcceptedVersion", "1.2.412");
        sharedPreferencesEditor.apply();
        /* Goto version activity on acceptance */
        Intent gotoMainActivityIntent = new Intent(EulaActivity.this, VersionActivity.class);
        startActivity(gotoMainActivityIntent);
        // Finishing removes the agreement screen from the back stack, so going back from
        // VersionActivity does not return here.
        finish();
      }
    };

    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clickable state, listener and tint change together so the button looks and acts enabled
        // only while the box is checked.
        if (checkBox.isChecked()) {
          acceptButton.setClickable(true);
          acceptButton.setOnClickListener(acceptButtonClickListener);
          acceptButton.setBackgroundTintList(
              ColorStateList.valueOf(getResources().getColor(R.color.colorButtonsSecondary)));
        } else {
          acceptButton.setClickable(false);
          acceptButton.setOnClickListener(null);
          acceptButton.setBackgroundTintList(
              ColorStateList.valueOf(getResources().getColor(R.color.colorEulaButtonAgreeDisabled)));
        }
      }
    });

    /* Add listener to the "I Do Not Agree" button that ends activity */
    declineButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Declining stores no acceptance and only closes this screen.
        finish();
      }
    });
    checkboxTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // setChecked alone does not fire the OnClickListener, so callOnClick runs it to keep the
        // accept button in step with the new state.
        checkBox.setChecked(!checkBox.isChecked());
        checkBox.callOnClick();
      }
    });
  }
}
