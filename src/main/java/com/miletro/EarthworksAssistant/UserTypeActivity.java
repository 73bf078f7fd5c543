/*
 * Lets the user pick a role, stores it through SharedPrefUtil and then opens machine selection
 * with a right-to-left slide. The two role buttons take the same path and differ only in the role
 * string. The back button leaves as the system back key would.
 */
package com.miletro.EarthworksAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miletro.EarthworksAssistant.Model.User;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

public class UserTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type);
        initUI();
    }

    private void initUI() {
        Button operatorButton = findViewById(R.id.button_operator);
        Button technicianButton = findViewById(R.id.button_technician);
        Button backButton = findViewById(R.id.back_button);

        operatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified call reaches the enclosing activity's method; the technician
                // listener below makes the same call without the qualifier.
                UserTypeActivity.this.operatorButtonPressed();
            }
        });

        technicianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                technicianButtonPressed();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTypeActivity.this.onBackPressed();
            }
        });
    }

    private void operatorButtonPressed() {
        User user = new User("Operator");
        // The role is stored before the next screen is started, and the role string is the only
        // value the new User gets here.
        SharedPrefUtil.setUser(this, user);
        Intent intent = new Intent(this, ChooseMachineActivity.class);
        startActivity(intent);
        // This must follow startActivity to replace the default animation: the new screen slides
        // in from the right while this one slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void technicianButtonPressed() {
        User user = new User("Technician");
        SharedPrefUtil.setUser(this, user);
        Intent intent = new Intent(this, ChooseMachineActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
