/*
 * First page of the guided tour: it shows a non-scrolling grid of machine cards with the first
 * card highlighted, plus a speech bubble that explains it, and lets the user go on or quit. The
 * column count comes from orientation and must be set before initUI builds the layout manager, and
 * initUI must find the recycler before initData attaches the adapter. onCreate and onResume both
 * run these three steps in that order, so returning to the page rebuilds the grid, toolbar and
 * bubble. Next opens the manual-selection page; cancel calls finishAffinity.
 */
package com.miletro.EarthworksAssistant.Tour;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.BaseActivity;
import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItem;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class TourMachineSelectionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * The initial 2 is always overwritten by setItemsPerRow before initUI reads it.
     */
    private int itemsPerRow = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_machine_selection);
        setItemsPerRow();
        initUI();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so orientation is read again and the views are
        // rebuilt each time the page comes to the foreground.
        setItemsPerRow();
        initUI();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Disables each menu item the base activity added, so the items still show but cannot be
        // chosen during the tour. Returning true keeps the menu displayed.
        for (int i = 0; i < menu.size(); ++i)
            menu.getItem(i).setEnabled(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the slide-in-left and slide-out-right transition for leaving the page by back,
        // including the toolbar arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setItemsPerRow() {
        int screenOrientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including square or undefined, gets three columns.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
            itemsPerRow = 2;
        else
            itemsPerRow = 3;
    }

    private void initUI() {
        recyclerView = findViewById(R.id.choose_machine_recycler);
        // The span count is the column count. With six items, portrait gives 3 rows of 2 and
        // landscape gives 2 rows of 3.
        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(this, itemsPerRow);
        recyclerView.setLayoutManager(gridLayoutManager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
        // setSupportActionBar has just installed the toolbar, so the action bar is expected here;
        // requireNonNull throws if it is missing.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        TourSpeechBubble tourSpeechBubble = initTourBubble();
        tourSpeechBubble.getCancelButton().setOnClickListener(this::onTourCancelClicked);
        tourSpeechBubble.getNextButton().setOnClickListener(this::onTourNextClicked);
    }

    private TourSpeechBubble initTourBubble() {
        TourSpeechBubble tourSpeechBubble = new TourSpeechBubble(findViewById(R.id.tourSpeechBubble));
        // The title matches the name of the first grid item, which is the card the adapter
        // highlights.
        tourSpeechBubble.setTitle(getString(R.string.QRCode_Label_QrCodeScanner));
        tourSpeechBubble.setMessage(getString(R.string.Tour_QRCode_Message, getString(R.string.grade_control_app_name)));
        // Shown as 1/3 by TourSpeechBubble.
        tourSpeechBubble.setPageNumber(1);
        return tourSpeechBubble;
    }

    private void onTourNextClicked(View view) {
        Intent intent = new Intent(this, TourManualSelectActivity.class);
        startActivity(intent);
    }

    private void onTourCancelClicked(View view) {
        // Finishes this activity and the activities directly below it in the task that share its
        // affinity, which ends the tour.
        finishAffinity();
    }

    /**
     * Turns off vertical scrolling, so rows that do not fit on screen cannot be reached by
     * scrolling.
     */
    private static class NoScrollGridLayoutManager extends GridLayoutManager {

        public NoScrollGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    private void initData() {
        // The third argument is the index, 0 to 5. Item 0 is the QR scanner, the card that gets
        // the highlight colour as position 0.
        List<RecyclerViewItem> items = new ArrayList<>(Arrays.asList(
                new RecyclerViewItem(getString(R.string.QRCode_Label_QrCodeScanner), R.drawable.qr_code_scanner, 0),
                new RecyclerViewItem(getString(R.string.MachineType_Label_Excavator), R.drawable.ic_styled_bench_elevation_hex, 1),
                new RecyclerViewItem(getString(R.string.MachineType_Label_Dozer), R.drawable.ic_styled_bench_elevation_ttt, 2),
                new RecyclerViewItem(getString(R.string.MachineType_Label_Grader), R.drawable.ic_styled_bench_elevation_mg, 3),
                new RecyclerViewItem(getString(R.string.MachineType_Label_CompactLoader), R.drawable.ic_styled_bench_elevation_cm, 4),
                new RecyclerViewItem(getString(R.string.MachineType_Label_Compactor), R.drawable.ic_styled_bench_elevation_com, 5)
        ));

        TourMachineAdapter adapter = new TourMachineAdapter(items);
        recyclerView.setAdapter(adapter);
    }
}
