/*
 * Shows a grid whose first tile opens the QR code scanner and whose other tiles are the machines
 * loaded by DataAccessUtil, each labeled with its translated name. onCreate and onResume both pick
 * the column count, set up the recycler and toolbar, and then rebuild the item list and adapter.
 * Taps reach onTileClicked through the adapter callback, which routes on the item's tag. The QR
 * tag opens ScanQrCodeActivity. Any other tag is treated as a machine name: it is saved to shared
 * preferences, reported to analytics, and followed by ChooseCategoryActivity. Both launches use a
 * shared-element transition on the tapped tile's card frame.
 */
package com.miletro.EarthworksAssistant;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Analytics.Events.MachineSelectedEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.Model.Machine;
import com.miletro.EarthworksAssistant.RecyclerViews.Machine.MachineAdapter;
import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItem;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.EarthworksAssistant.Utility.TranslationUtil;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChooseMachineActivity extends BaseActivity {
    /**
     * Tag that marks the scanner tile; onTileClicked compares each tapped item's tag against it.
     */
    private static final String QR_ID = "QR";
    private int itemsPerRow = 2;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_machine);
        setItemsPerRow();
        initUI();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setItemsPerRow();
        initUI();
        initData();
    }

    private void setItemsPerRow() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemsPerRow = 2;
        } else {
            itemsPerRow = 3;
        }
    }

    private void initUI() {
        recyclerView = findViewById(R.id.choose_machine_recycler);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, itemsPerRow);
        recyclerView.setLayoutManager(layoutManager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.app_name));

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
            }
        );

    }

    private void initData() {
        List<RecyclerViewItem> items = new ArrayList<>();

        List<Machine> machineData = DataAccessUtil.loadMachines(this);

        // The scanner tile is always first, with index 0, so machine indexes start at 1.
        items.add(new RecyclerViewItem(
                getString(R.string.QRCode_Label_QrCodeScanner),
                R.drawable.qr_code_scanner,
                0,
                QR_ID
        ));

        // The index follows the machine's position, also for machines without an image.
        int index = 1;

        for(Machine machine : machineData) {
            int imageID = getResources().getIdentifier(machine.getImage(), "drawable", getPackageName());

            // A missing drawable gives 0, which skips the tile. For example, machines A, B (no
            // image) and C give tiles QR 0, A 1 and C 3.
            if(imageID != 0) {
                // The tag holds the untranslated machine name, which showMachineCategories stores
                // as the selected machine, while the label shows the translated name.
                items.add(new RecyclerViewItem(
                        TranslationUtil.getTranslatedMachineName(this, machine.getName()),
                        imageID,
                        index,
                        machine.getName()
                ));
            }
            index++;
        }

        // The adapter calls onTileClicked with the tapped item and its view.
        MachineAdapter machineAdapter = new MachineAdapter(items, this::onTileClicked);
        recyclerView.setAdapter(machineAdapter);
    }

    private void onTileClicked(RecyclerViewItem item, View view) {
        // Calling equals on the constant means a null tag goes to the machine branch instead of
        // throwing.
        if (QR_ID.equals(item.getTag())) {
            showScanQrCodeScreen(item, view);
        } else {
            showMachineCategories(item, view);
        }
    }

    private void showScanQrCodeScreen(RecyclerViewItem item, View view) {
        Intent intent = new Intent(this, ScanQrCodeActivity.class);
        // The tapped tile's card_frame becomes the shared element, paired with its own transition
        // name.
        FrameLayout frame = view.findViewById(R.id.card_frame);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                this,
                Pair.create(frame, ViewCompat.getTransitionName(frame)))
                .toBundle());
    }

    private void showMachineCategories(RecyclerViewItem item, View view) {
        // The machine name and image ID are stored before ChooseCategoryActivity starts, because
        // that screen reads the stored machine for its title.
        SharedPrefUtil.setMachine(this, item.getTag());
        SharedPrefUtil.setMachineImage(this, item.getImageID());

        // Returns the analytics service that CustomApplication registers at startup.
        IAnalyticsService analytics = ServiceLocator.findService(IAnalyticsService.class);
        analytics.sendEvent(new MachineSelectedEvent(item.getTag()));

        Intent intent = new Intent(this, ChooseCategoryActivity.class);
        FrameLayout frame = view.findViewById(R.id.card_frame);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                this,
                Pair.create(frame, ViewCompat.getTransitionName(frame)))
                .toBundle());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed so that the slide animations replace the
        // default closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
