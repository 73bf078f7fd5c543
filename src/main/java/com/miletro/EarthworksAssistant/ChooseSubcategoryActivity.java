/*
 * Lists the subcategories loaded by DataAccessUtil as a grid and shows the translated name of the
 * stored category in the toolbar. As in the other chooser screens, onCreate and onResume both set
 * the column count, run initUI, and then run initData. initUI must come first because it assigns
 * the recyclerView and headingTextView fields that initData writes to. The heading asks the user
 * to pick a video or a manual, depending on the subcategory type that DataAccessUtil reports.
 */
package com.miletro.EarthworksAssistant;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Model.Subcategory;
import com.miletro.EarthworksAssistant.RecyclerViews.Subcategory.SubcategoryAdapter;
import com.miletro.EarthworksAssistant.RecyclerViews.Subcategory.SubcategoryViewItem;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.EarthworksAssistant.Utility.TranslationUtil;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChooseSubcategoryActivity extends BaseActivity {
    private static final String TAG = ChooseSubcategoryActivity.class.getCanonicalName();

    private RecyclerView recyclerView;
    private TextView headingTextView;
    private int itemsPerRow = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_subcategory_frame);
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

    /**
     * Portrait gives 2 columns; any other orientation gives 3.
     */
    private void setItemsPerRow() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemsPerRow = 2;
        } else {
            itemsPerRow = 3;
        }
    }

    private void initData() {
        List<SubcategoryViewItem> subcategoryViewItems = new ArrayList<>();
        List<Subcategory> subcategories = DataAccessUtil.loadSubcategories(this);

        for(int i = 0; i < subcategories.size(); i++) {
            Subcategory subcategory = subcategories.get(i);
            // A drawable name that does not resolve gives image ID 0, and the item is still added.
            int imageID = getResources().getIdentifier(subcategories.get(i).getImage(),"drawable",getPackageName());
            // The last argument is the subcategory's position i in the loaded list.
            subcategoryViewItems.add(new SubcategoryViewItem(subcategory.getFile(),
                                                             imageID,
                                                             subcategory.getName(),
                                                             subcategory.getDescription(),
                                                             subcategory.getType(),
                                                             i));
        }

        // For UNKNOWN only an error is logged, and the heading keeps whatever text it already had.
        switch(DataAccessUtil.getSubcategoryType(this)) {
            case VIDEO:
                headingTextView.setText(getResources().getString(R.string.Message_SelectVideo));
                break;
            case MANUAL:
                headingTextView.setText(getResources().getString(R.string.Message_SelectManual));
                break;
            case UNKNOWN:
                Log.e(TAG, "SubcategoryType Unknown.");
                break;
        }

        SubcategoryAdapter subcategoryAdapter = new SubcategoryAdapter(subcategoryViewItems);
        recyclerView.setAdapter(subcategoryAdapter);
    }

    private void initUI() {
        recyclerView = findViewById(R.id.choose_subcategory_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, itemsPerRow);
        recyclerView.setLayoutManager(layoutManager);

        Toolbar toolbar = findViewById(R.id.toolbar_choose_subcategory);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);

        headingTextView = findViewById(R.id.textViewSelectSubcategory);

        // Show the pretty category name in the title bar.
        String category = TranslationUtil.getTranslatedCategory(this, SharedPrefUtil.getCategory(this));
        // requireNonNull throws if setSupportActionBar above did not provide an action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(category);

        // The back arrow runs the inherited onBackPressed, since this class does not override it.
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
    }
}
