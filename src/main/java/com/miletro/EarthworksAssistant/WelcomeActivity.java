/*
 * Shows the welcome screen with two choices. Take the tour opens machine selection. Get started
 * opens the EULA screen unless the stored accepted version matches the current one, and otherwise
 * opens version selection with a shared logo animation.
 */
package com.miletro.EarthworksAssistant;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.miletro.EarthworksAssistant.Tour.TourMachineSelectionActivity;
import com.miletro.darkshadows.R;

public class WelcomeActivity extends BaseActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_welcome);
      initUI();
   }

   private void initUI() {
      TextView textViewWelcome = findViewById(R.id.textViewWelcomeMessage);
      // The welcome text is a format string filled with the app name.
      textViewWelcome.setText(getString(R.string.Welcome_Description_Message, getString(R.string.grade_control_app_name)));

      Button buttonTakeTour = findViewById(R.id.button_take_tour);
      buttonTakeTour.setOnClickListener(view -> WelcomeActivity.this.tourButtonPressed());

      Button buttonGetStarted = findViewById(R.id.button_get_started);
      buttonGetStarted.setOnClickListener(view -> WelcomeActivity.this.getStartedButtonPressed());
   }

   private void tourButtonPressed() {
      startActivity(new Intent(this, TourMachineSelectionActivity.class));
   }

   private void getStartedButtonPressed() {

      // A missing key reads as an empty string, which never equals the current version, so a user
      // who has never accepted sees the EULA first.
      SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
      String eulaAcceptedVersion = sharedPreferences.getString("EULA.AcceptedVersion", "");
      String currentVersion = "1.2.412";

      if (!eulaAcceptedVersion.equals(currentVersion)) {
         startActivity(new Intent(this, EulaActivity.class));
      }
      else {
         Intent intent = new Intent(this, VersionActivity.class);
         ImageView bigLogo = findViewById(R.id.imageViewBigLogo);
         ImageView smallLogo = findViewById(R.id.logo);
         // Each logo is paired with its own transition name, so VersionActivity can animate views
         // with matching names from these positions.
         Bundle options = ActivityOptions.makeSceneTransitionAnimation(this,
                 Pair.create(bigLogo, ViewCompat.getTransitionName(bigLogo)),
                 Pair.create(smallLogo, ViewCompat.getTransitionName(smallLogo))).toBundle();
         startActivity(intent, options);
      }
   }
}
