/*
 * Shows a fixed list of machine items as tour cards, giving the first card a highlight colour and
 * every other card a disabled-style colour. Both colour drawables are built on the first
 * onCreateViewHolder call from the parent's context and then reused. onBindViewHolder depends on
 * that, and RecyclerView always creates a holder before binding it. Binding copies each item's
 * tag, name, image and index into the holder.
 */
package com.miletro.EarthworksAssistant.Tour;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItem;
import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItemHolder;
import com.miletro.darkshadows.R;

import java.util.List;

class TourMachineAdapter extends RecyclerView.Adapter<TourMachineAdapter.MachineViewItemHolder> {

    /**
     * Adds access to the background of the card_frame view on top of the shared item holder, so
     * the adapter can recolour a card.
     */
    static class MachineViewItemHolder extends RecyclerViewItemHolder {

        private final View cardView;

        MachineViewItemHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_frame);
        }

        public Drawable getBackground() {
            return cardView.getBackground();
        }

        public void setBackground(Drawable background) {
            cardView.setBackground(background);
        }
    }

    private final List<RecyclerViewItem> itemList;
    /**
     * Both stay null until the first view holder is created; after that the same two drawables are
     * used for every card.
     */
    private Drawable highlightedCardBackground;
    private Drawable commonCardBackground;

    public TourMachineAdapter(List<RecyclerViewItem> itemList){
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public MachineViewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.machine_view_item, parent, false);

        if (highlightedCardBackground == null)
            highlightedCardBackground = new ColorDrawable(context.getColor(R.color.colorSpinners));
        if (commonCardBackground == null)
            commonCardBackground = new ColorDrawable(context.getColor(R.color.colorCardDisabled));

        return new MachineViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MachineViewItemHolder holder, int position) {
        RecyclerViewItem item =  itemList.get(position);
        // A null item leaves the recycled holder showing its previous card, background included.
        if (item == null)
            return;

        holder.setID(item.getTag());
        holder.getTitleText().setText(item.getName());
        holder.getImageView().setImageResource(item.getImageID());
        holder.setImageID(item.getImageID());
        holder.setIndex(item.getIndex());
        // The background is set on every bind, not only for the first card, so a recycled holder
        // that was the highlighted card goes back to the common colour. For example, position 0
        // gets the highlight and position 4 gets the common colour.
        holder.setBackground(getCardBackground(position));
    }

    @Override
    public int getItemCount() {
        // No null check is made here, so the list passed to the constructor must be non-null.
        return itemList.size();
    }

    private Drawable getCardBackground(int position) {
        return position == 0 ? highlightedCardBackground : commonCardBackground;
    }
}
