/*
 * Second tour page: it loads the bundled excavator operator's manual for the current locale from
 * assets and lists its sections in a non-scrolling list, with the bubble marked as page 2. A
 * missing file or any load error falls back to an empty Manual, so the page still opens. initUI
 * must find the recycler before initData sets its layout manager and adapter; both run in onCreate
 * and again in onResume. Next opens the search page; cancel calls finishAffinity to end the tour.
 */
package com.miletro.EarthworksAssistant.Tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.BaseActivity;
import com.miletro.EarthworksAssistant.Model.Manual;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.darkshadows.R;

import java.util.Objects;

public class TourManualSelectActivity extends BaseActivity {

    private RecyclerView manualRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_manual_select);
        initUI();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initUI();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // As on the first tour page, the menu stays visible but each item is disabled.
        for (int i = 0; i < menu.size(); ++i)
            menu.getItem(i).setEnabled(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initUI() {
        manualRecyclerView = findViewById(R.id.manual_recycler);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.Title_OperatorsManual));

        TourSpeechBubble tourSpeechBubble = initTourBubble();
        tourSpeechBubble.getCancelButton().setOnClickListener(this::onTourCancelClicked);
        tourSpeechBubble.getNextButton().setOnClickListener(this::onTourNextClicked);
    }

    private TourSpeechBubble initTourBubble() {
        TourSpeechBubble tourSpeechBubble = new TourSpeechBubble(findViewById(R.id.tourSpeechBubble));
        tourSpeechBubble.setTitle(getString(R.string.Tour_ManualSelect_Title));
        tourSpeechBubble.setMessage(getString(R.string.Tour_ManualSelect_Message));
        // Shown as 2/3 by TourSpeechBubble.
        tourSpeechBubble.setPageNumber(2);
        return tourSpeechBubble;
    }

    private void onTourNextClicked(View view) {
        Intent intent = new Intent(this, TourSearchActivity.class);
        startActivity(intent);
    }

    private void onTourCancelClicked(View view) {
        finishAffinity();
    }

    private Manual loadTourManual() {
        try {
            // The folder depends on the locale. If getLocaleString returned de, the file would be
            // read from TourDocs/de/excavator_operators_manual.json.
            String tourDocsPath = "TourDocs/" + MiscUtil.getLocaleString();
            // Checking first means a locale without this file falls back to an empty manual rather
            // than failing to open the asset.
            if (!MiscUtil.assetsFolderContainsFile(this, tourDocsPath, "excavator_operators_manual.json")) {
                return new Manual();
            }

            String assetPath = tourDocsPath + "/excavator_operators_manual.json";
            return DataAccessUtil.loadManualFromAsset(this, assetPath);
        }
        catch (Exception e) {
            Log.e("LoadTourManual", e.toString());
            return new Manual();
        }
    }

    /**
     * Turns off vertical scrolling so the section list stays fixed; sections that do not fit on
     * screen cannot be reached.
     */
    private static class NoScrollLinearLayoutManager extends LinearLayoutManager {

        public NoScrollLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    private void initData() {
        // Load up the excavator operators manual
        final Manual manual = loadTourManual();
        // The layout manager is set here rather than in initUI, so it is in place before the
        // adapter is attached.
        manualRecyclerView.setLayoutManager(new NoScrollLinearLayoutManager(this));
        TourManualAdapter adapter = new TourManualAdapter(manual);
        manualRecyclerView.setAdapter(adapter);
    }
}
