package com.miletro.EarthworksAssistant.RecyclerViews.Search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Model.SearchResult;
import com.miletro.darkshadows.R;

import java.util.List;

/**
 * Adapter class for search results displayed in a recycler view.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchViewItemHolder> {

    // Var to hold list of items
    private List<SearchResult> itemList;

    /**
     * Public constructor. Create an instance using the given list
     * @param itemList the list of recycler view items to back the instance
     */
    public SearchAdapter(List<SearchResult> itemList) {
        // The list is kept by reference. Null is allowed and is treated as empty.
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public SearchViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a view in the context of the parent ViewGroup
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Create and return a search view item holder
        View view = inflater.inflate(R.layout.search_view_item, parent, false);
        return new SearchViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewItemHolder viewHolder, int position) {
        if (itemList == null)
            return;

        SearchResult item = itemList.get(position);
        // A null entry is skipped, so the reused holder keeps the previous result's content.
        if (item == null)
            return;

        // Set search result fields
        viewHolder.getTitleText().setText(item.name);
        // subtype is shown as the subtitle and is also stored on the holder below.
        viewHolder.getSubtitleText().setText(item.subtype);
        viewHolder.getContentText().setText(item.content);
        // Besides the visible text, the holder stores the result's file, subtype, type and name.
        viewHolder.setFile(item.file); // file path of the result
        viewHolder.setSubtype(item.subtype);
        viewHolder.setType(item.type);
        viewHolder.setName(item.name);
    }

    @Override
    public int getItemCount() {
        if (itemList != null)
            return itemList.size();
        return 0;
    }
}
