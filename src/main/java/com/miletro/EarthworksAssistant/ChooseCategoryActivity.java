/*
 * Shows the categories for the stored machine as a grid of tiles and puts the machine's translated
 * name in the toolbar. Each time the screen is created or resumed, setItemsPerRow picks the column
 * count, initUI binds the recycler, toolbar and back arrow, and initData loads the categories
 * through DataAccessUtil, turns each into a CategoryViewItem and installs a new CategoryAdapter.
 * initData needs initUI to run first because it writes to the recyclerView field that initUI
 * assigns. Operator's manual entries get a fixed background image, a subtitle, and a title built
 * from the app name and the machine type.
 */
package com.miletro.EarthworksAssistant;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Model.Category;
import com.miletro.EarthworksAssistant.RecyclerViews.Category.CategoryAdapter;
import com.miletro.EarthworksAssistant.RecyclerViews.Category.CategoryViewItem;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.EarthworksAssistant.Utility.TranslationUtil;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChooseCategoryActivity extends BaseActivity {
    private int itemsPerRow = 2;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_category_frame);
        setItemsPerRow();
        initUI();
        initData();
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so the first launch builds the grid twice; each
        // resume reads the stored machine and the category data again.
        super.onResume();
        setItemsPerRow();
        initUI();
        initData();
    }

    /**
     * Portrait gives 2 columns; any other orientation value, including landscape, gives 3.
     */
    private void setItemsPerRow() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemsPerRow = 2;
        } else {
            itemsPerRow = 3;
        }
    }

    private void initUI() {
        recyclerView = findViewById(R.id.choose_category_recycler);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, itemsPerRow);
        recyclerView.setLayoutManager(layoutManager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);

        // Show the pretty machine name in the title bar.
        String machineName = TranslationUtil.getTranslatedMachineName(this, SharedPrefUtil.getMachine(this));
        // requireNonNull throws if there is no support action bar; setSupportActionBar above is
        // what provides one.
        Objects.requireNonNull(getSupportActionBar()).setTitle(machineName);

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
        List<CategoryViewItem> categoryViewItems = new ArrayList<>();
        List<Category> categories = DataAccessUtil.loadCategories(this);

        for(int i = 0; i < categories.size(); i++) {
            Category cat = categories.get(i);
            
            String subtitle = "";
            String manualTitle = "";

            // Only a category named exactly "Operator's Manual" is decorated. Its image is
            // replaced before the drawable lookup below, so that lookup uses operator_bg. For
            // example, excavator_operators_manual.json gives a title formatted from the grade
            // control app name and the excavator label, and a file not listed here leaves
            // manualTitle empty.
            if (cat.getName().equals("Operator's Manual")) {
                cat.setImage("operator_bg");
                subtitle = getString(R.string.Title_OperatorsManual);
                if (cat.getFile().equals("dozer_operators_manual.json")) {
                    manualTitle = getString(R.string.Title_AppNameForMachineType, getString(R.string.grade_control_app_name), getString(R.string.MachineType_Label_Dozer));
                }
                else if (cat.getFile().equals("excavator_operators_manual.json")) {
                    manualTitle = getString(R.string.Title_AppNameForMachineType, getString(R.string.grade_control_app_name), getString(R.string.MachineType_Label_Excavator));
                }
                else if (cat.getFile().equals("grader_operators_manual.json")) {
                    manualTitle = getString(R.string.Title_AppNameForMachineType, getString(R.string.grade_control_app_name), getString(R.string.MachineType_Label_Grader));
                }
                else if (cat.getFile().equals("compact_loader_operators_manual.json") ||
                         cat.getFile().equals("compact_track_loader_operators_manual.json")) {
                    manualTitle = getString(R.string.Title_AppNameForMachineType, getString(R.string.grade_control_app_name), getString(R.string.MachineType_Label_CompactLoader));
                }
                else if (cat.getFile().equals("compactor_operators_manual.json")) {
                    manualTitle = getString(R.string.Title_AppNameForMachineType, getString(R.string.grade_control_app_name), getString(R.string.MachineType_Label_Compactor));
                }
            }

            // getIdentifier returns 0 when no drawable has that name, and the item is still added
            // with image ID 0.
            int imageID = getResources().getIdentifier(cat.getImage(), "drawable", getPackageName());
            categoryViewItems.add(new CategoryViewItem(cat.getName(), imageID, cat.getFile(), cat.hasSubcategories, cat.getSubcategories(), subtitle, manualTitle));
        }

        CategoryAdapter categoryAdapter = new CategoryAdapter(categoryViewItems);
        recyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Go back to previous activity when back button is pressed.
     */
    @Override
    public void onBackPressed() {
        // The activity is finished first, and then the default back handling runs.
        this.finish();
        super.onBackPressed();
    }
}
