/*
 * Lists a manual's sections by name on the tour's second page, highlighting the first row and
 * giving every other row the disabled-style colour. The section list is taken from the manual
 * once, at construction. The colour drawables are built on the first view-holder creation and
 * reused after that; binding sets both text and background on each call, so a recycled row never
 * keeps the wrong colour.
 */
package com.miletro.EarthworksAssistant.Tour;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Model.Manual;
import com.miletro.EarthworksAssistant.Model.Section;
import com.miletro.darkshadows.R;

import java.util.Arrays;
import java.util.List;

class TourManualAdapter extends RecyclerView.Adapter<TourManualAdapter.SectionViewHolder> {


    /**
     * Finds the text and background views of the list_item layout once, so binding only sets
     * values on them.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View parentBackground;

        SectionViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.parent_text);
            parentBackground = view.findViewById(R.id.parent_background);
        }

        public void setText(String text) {
            textView.setText(text);
        }

        public void setBackground(Drawable background) {
            parentBackground.setBackground(background);
        }
    }

    private final List<Section> sections;
    /**
     * Package-private and null until the first onCreateViewHolder call.
     */
    Drawable highlightedCardBackground;
    Drawable commonCardBackground;

    public TourManualAdapter(final Manual manual) {
        // Arrays.asList wraps the manual's array as a fixed-size list backed by it and throws if
        // getSections returns null. An empty array gives zero rows.
        sections = Arrays.asList(manual.getSections());
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        if (highlightedCardBackground == null)
            highlightedCardBackground = new ColorDrawable(context.getColor(R.color.colorSpinners));
        if (commonCardBackground == null)
            commonCardBackground = new ColorDrawable(context.getColor(R.color.colorCardDisabled));

        final View view = inflater.inflate(R.layout.list_item, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        // Position 0 gets the highlight colour and every later position gets the common colour.
        holder.setText(sections.get(position).getName());
        holder.setBackground(getCardBackground(position));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    private Drawable getCardBackground(int position) {
        return position == 0 ? highlightedCardBackground : commonCardBackground;
    }
}
