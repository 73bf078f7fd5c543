package com.miletro.EarthworksAssistant.RecyclerViews.Machine;

import android.view.View;

import androidx.annotation.Nullable;

import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItem;
import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItemHolder;

/**
 * Child of the RecyclerItemHolder class that performs specific actions that are unique to
 * individual machine view items.
 */
class MachineViewItemHolder extends RecyclerViewItemHolder {
    // Var for holding the associated list item and on click listener
    private RecyclerViewItem item;
    /**
     * Null means clicks on this row do nothing.
     */
    private final MachineAdapter.OnItemClickedListener onItemClickedListener;

    /**
     * Public constructor. Sets on click listener to the holder and sets the on click listener.
     * @param view the view to be bound
     * @param onItemClickedListener the on click listener to be bound to the view
     */
    MachineViewItemHolder(View view, @Nullable MachineAdapter.OnItemClickedListener onItemClickedListener) {
        super(view);
        // Init the on click listener
        this.onItemClickedListener = onItemClickedListener;
        // Set this ViewHolder to listen for user selection events
        view.setOnClickListener(this::onItemClicked);
    }

    /**
     * This replaces the item that clicks report, and item must not be null. The image resource is
     * drawn and also recorded on the holder.
     */
    public void bind(RecyclerViewItem item) {
        // Set the item
        this.item = item;
        // Set the view item's attributes corresponding to the underlying recycler view item
        setID(item.getTag());
        getTitleText().setText(item.getName());
        getImageView().setImageResource(item.getImageID());
        setImageID(item.getImageID());
        setIndex(item.getIndex());
    }

    /**
     * Action to be performed on item clicks
     * @param view the view object
     */
    private void onItemClicked(View view) {
        // Perform the required on click function if listener and recycler view item exist
        if(onItemClickedListener != null && item != null)
            onItemClickedListener.onClick(item, this.itemView);
    }
}
