package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    @Test
    public void enteringTheShippedVersionOpensItsMachines() {
        VersionActivity versions = open(VersionActivity.class);
        Spinner spinner = versions.findViewById(R.id.spinner);
        assertEquals("Version 1.0", spinner.getSelectedItem());

        ((Button) versions.findViewById(R.id.button_enter)).performClick();

        assertEquals("1.0", SharedPrefUtil.getVersion(versions));
        assertEquals("en-us", SharedPrefUtil.getLanguageCode(versions));
        assertTrue(analytics().get(0), analytics().get(0).startsWith("version_selected "));
        ChooseMachineActivity machines = openNext(versions);
        RecyclerView grid = machines.findViewById(R.id.choose_machine_recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(texts(item(grid, 1)).contains("Excavator"));
    }
}
