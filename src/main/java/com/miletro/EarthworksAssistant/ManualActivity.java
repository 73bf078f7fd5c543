/*
 * Shows a manual as a scrolling list: the toolbar title is the stored category, translated for
 * display, and the list content is the manual whose name is stored in shared preferences, rendered
 * by ManualAdapter for the current version.
 */
package com.miletro.EarthworksAssistant;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Model.Manual;
import com.miletro.EarthworksAssistant.RecyclerViews.Manual.ManualAdapter;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.EarthworksAssistant.Utility.TranslationUtil;
import com.miletro.darkshadows.R;

import java.util.Objects;

public class ManualActivity extends BaseActivity
{
	RecyclerView recycler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual_frame);

		// initUI must run first because it assigns recycler, which initData then configures.
		initUI();
		initData();
	}

	private void initUI()
	{
		recycler = findViewById(R.id.manual_recycler);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_arrow_left);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		String category = SharedPrefUtil
			.getCategory(this);
		category = TranslationUtil
			.getTranslatedCategory(this, category);

		// requireNonNull throws at once if no action bar was installed, rather than failing later.
		Objects.requireNonNull(getSupportActionBar()).setTitle(category);
	}

	private void initData()
	{
		Manual manual = DataAccessUtil
			.loadManual(this, SharedPrefUtil.getManual(this));

		recycler.setLayoutManager(new LinearLayoutManager(this));

		recycler.setAdapter(
			new ManualAdapter(recycler, manual, SharedPrefUtil.getCurrentVersion(this)));
	}
}
