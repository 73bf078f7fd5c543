/*
 * Shows the search screen as page 3 of the tour, under a speech bubble, with the toolbar menu
 * still present. onCreate sets the layout before initUI, because initUI finds the toolbar and
 * bubble by id in that layout. The back button and the toolbar arrow return to the previous tour
 * page with a slide from the left.
 */
package com.miletro.EarthworksAssistant.Tour;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.miletro.EarthworksAssistant.BaseActivity;
import com.miletro.darkshadows.R;

import java.util.Objects;

/**
 * Last of the three tour pages: it shows the search screen. Done and Cancel both leave the tour.
 */
public class TourSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_search);
        initUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Each item is disabled rather than hidden, so the menu stays visible but cannot be used
        // during the tour.
        for (int i = 0; i < menu.size(); ++i)
            menu.getItem(i).setEnabled(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so that this animation replaces the default one for the finish that
        // super starts.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
        // The arrow goes through onBackPressed so it gets the same slide animation as the back
        // button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // requireNonNull fails at once if there is no action bar, instead of failing later with a
        // NullPointerException on setTitle.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.Generic_Button_Search));

        TourSpeechBubble tourSpeechBubble = new TourSpeechBubble(findViewById(R.id.tourSpeechBubble));
        tourSpeechBubble.setTitle(getString(R.string.Generic_Button_Search));
        tourSpeechBubble.setMessage(getString(R.string.Tour_Search_Message));
        tourSpeechBubble.setPageNumber(3);
        // There is no page after this one, so the next button is relabelled Done.
        tourSpeechBubble.getNextButton().setText(R.string.Generic_Button_Done);
        tourSpeechBubble.getCancelButton().setOnClickListener(this::onTourEndClicked);
        tourSpeechBubble.getNextButton().setOnClickListener(this::onTourEndClicked);
    }

    private void onTourEndClicked(View view) {
        // Finishes the three tour pages, which share a task affinity, and nothing below them.
        finishAffinity();
    }
}
