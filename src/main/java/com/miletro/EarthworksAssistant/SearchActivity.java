/*
 * Lets the user type a query, run it against the search database for the currently stored version,
 * and show the matches in a one-column list. onCreate builds the toolbar and list first, then
 * opens the database and wires the search box. Each submitted query sends an analytics event, asks
 * the helper for results and swaps a fresh adapter into the list. The hasLoadedDatabase flag gates
 * every search, so when the database cannot be opened the screen shows a message and closes itself
 * instead of querying. The helper is closed both on back and on destroy.
 */
package com.miletro.EarthworksAssistant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Analytics.Events.SearchEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.Database.SearchDatabaseHelper;
import com.miletro.EarthworksAssistant.Exceptions.DatabaseNotFoundException;
import com.miletro.EarthworksAssistant.Model.SearchResult;
import com.miletro.EarthworksAssistant.RecyclerViews.Search.SearchAdapter;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
   The SearchActivity class is used to filter a recycler view by
   search to find a specific choice/selection.
*/
public class SearchActivity extends BaseActivity {
    private final static String TAG = "SearchActivity";

    private RecyclerView recyclerView;
    /**
     * Set only after the helper is created; onResume and the submit listener check it before
     * calling search, because searchDatabaseHelper stays null when loading fails.
     */
    private boolean hasLoadedDatabase = false;
    private SearchView searchView;
    private SearchDatabaseHelper searchDatabaseHelper;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // initUI must run first, because initData sets an adapter on the recycler view that initUI
        // looks up.
        initUI();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.setGroupVisible(R.id.search_btn_group, false);

        return true;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onResume() {
        super.onResume();

        // Reruns the current query when the screen returns so the list is rebuilt from the
        // database; skipped when the box is empty or the database never loaded.
        if(searchView != null && searchView.getQuery() != null && !searchView.getQuery().toString().isEmpty() && hasLoadedDatabase) {
            search(searchView.getQuery().toString());
        }
    }

    private void initUI() {
        // Init recycler view
        this.recyclerView = findViewById(R.id.searchRecyclerView);

        // A span count of 1 makes the grid behave as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        // Init tool bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);

        // Must follow setSupportActionBar, since the title is set through the action bar that call
        // installs from the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(this.getResources().getString(R.string.Generic_Button_Search));

        // Initialize toolbar click listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @SuppressLint({"ShowToast", "NotifyDataSetChanged"})
    private void initData() {
        // Starts with an empty adapter so the list has one before any query has run.
        List<SearchResult> searchResults = new ArrayList<>();
        SearchAdapter adapter = new SearchAdapter(searchResults);
        recyclerView.setAdapter(adapter);
        Toast unableToLoadDbToast = null;

        // Load search database.
        try {
            // Opens the database for the version stored in shared preferences; a missing database
            // throws and leaves the helper null.
            searchDatabaseHelper = new SearchDatabaseHelper(this, SharedPrefUtil.getCurrentVersion(this));
            this.hasLoadedDatabase = true;
        } catch (DatabaseNotFoundException e) {
            Log.e(TAG, "Unable to load database.");

            unableToLoadDbToast = Toast.makeText(this, getResources().getString(R.string.Message_UnableToLoadDatabase), Toast.LENGTH_LONG);
            unableToLoadDbToast.setGravity(Gravity.CENTER, 0, 0);
            unableToLoadDbToast.show();

            // Give the user time to read the toast then
            // close the search view
            new Handler().postDelayed(new Runnable() {
                // Runs once after 3500 ms; until then the search box is still wired but does
                // nothing because hasLoadedDatabase is false.
                public void run() {
                    finish();
                }
            }, 3500);
        }

        // Init search view
        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting without a loaded database is ignored, since searchDatabaseHelper
                // would be null.
                if(hasLoadedDatabase) {
                    search(query);
                }

                // Returning false leaves the SearchView to its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search; results change only on submit.
                return false;
            }
        });
        searchView.setQueryHint(getResources().getString(R.string.Generic_Button_Search));
        // Keeps the search field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);
    }

    @Override
    protected void onDestroy() {
        // Also closed when the screen is left other than by back, or recreated.
        if (searchDatabaseHelper != null) {
            // The helper is null when the database failed to load, hence the check.
            searchDatabaseHelper.closeDatabase();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (searchDatabaseHelper != null) {
            searchDatabaseHelper.closeDatabase();
        }
        super.onBackPressed();
        // The slide-right exit animation is applied right after super.onBackPressed finishes the
        // screen.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // Perform a search and return the results via the adapter.
    @SuppressLint("NotifyDataSetChanged")
    private void search(String query) {
        // Looks up the analytics service registered in ServiceLocator under its interface type.
        IAnalyticsService service = ServiceLocator.findService(IAnalyticsService.class);
        service.sendEvent(new SearchEvent(query));
        List<SearchResult> results = this.searchDatabaseHelper.search(query);
        SearchAdapter adapter = new SearchAdapter(results);
        // Passing true recycles the old adapter's views instead of keeping them for the new
        // adapter.
        recyclerView.swapAdapter(adapter, true);
    }
}
