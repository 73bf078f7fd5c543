package com.miletro.EarthworksAssistant.RecyclerViews.Machine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItem;
import com.miletro.darkshadows.R;

import java.util.List;

/**
 * Adapter for instances of the Machine View Item Holder class to be displayed in the recycler view.
 */
public class MachineAdapter extends RecyclerView.Adapter<MachineViewItemHolder> {

    // A pair of vars to hold the list and on click listener interface
    private final List<RecyclerViewItem> itemList;
    /**
     * May be null; holders built with a null listener ignore clicks.
     */
    private final OnItemClickedListener onItemClickListener;

    /**
     * Public constructor. Creates an instance using the given list and on click listener
     * @param itemList the list of recycler view items to back the instance
     * @param onItemClickListener the on click listener to perform actions when an item is clicked
     */
    public MachineAdapter(List<RecyclerViewItem> itemList, @Nullable OnItemClickedListener onItemClickListener) {
        // The list is kept by reference, so later changes to it show only after the adapter is
        // notified.
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MachineViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a view in the context of the parent ViewGroup
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Create and return a machine view item holder
        View view = inflater.inflate(R.layout.machine_view_item, parent, false);
        return new MachineViewItemHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MachineViewItemHolder viewHolder, int position) {
        // A null list is treated as empty, which matches getItemCount returning 0.
        if (itemList == null)
            return;

        RecyclerViewItem item = itemList.get(position);
        // A null entry is skipped, so the reused holder keeps whatever it showed before.
        if (item == null)
            return;

        viewHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        if (itemList != null)
            return itemList.size();
        return 0;
    }

    /**
     * Interface to be implemented when using this recycler view.
     * Required method onClick should take in the item and view that was clicked.
     */
    public interface OnItemClickedListener{
        /**
         * view is the clicked row's root view, not a child inside it.
         */
        void onClick(RecyclerViewItem item, View view);
    }
}
