/*
 * Holds the views and document data for one row of the search results. Whatever binds the row
 * fills the three TextViews through the getters and stores file, subtype, type and name through
 * the setters. The click listener reads those fields only when the row is tapped, so the setters
 * must run before the row can be used. A tap sends a click-through analytics event with the name
 * and subtype. It then opens the document in the version stored in shared preferences.
 */
package com.miletro.EarthworksAssistant.RecyclerViews.Search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Analytics.Events.SearchClickThroughEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.ServiceLocator;
import com.miletro.EarthworksAssistant.Utility.NavigationUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

/**
 * A search result. A tap opens its document in the current version.
 */
class SearchViewItemHolder extends RecyclerView.ViewHolder {
    private final TextView titleText;
    private final TextView subtitleText;
    private final TextView contentText;
    private String file;
    private String subtype;
    private String type;
    private String name;

    SearchViewItemHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.textViewTitle);
        subtitleText = itemView.findViewById(R.id.textViewSubtitle);
        contentText = itemView.findViewById(R.id.textViewContent);
        // The listener is attached once per holder. When a holder is recycled, a tap opens
        // whatever values were set on it last.
        itemView.setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View view) {
        // The context comes from the tapped view and is used both for the preference lookup and
        // for navigation.
        Context context = view.getContext();
        ((IAnalyticsService) ServiceLocator.findService(IAnalyticsService.class))
                .sendEvent(new SearchClickThroughEvent(name, subtype));
        // The subtype is the kind of document (VIDEO or a page) that navigation switches on.
        NavigationUtil.navigateToDocument(context, SharedPrefUtil.getCurrentVersion(context), name, subtype, file);
    }

    TextView getTitleText() {
        return titleText;
    }

    TextView getSubtitleText() {
        return subtitleText;
    }

    TextView getContentText() {
        return contentText;
    }

    void setFile(String file) {
        this.file = file;
    }

    void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    void setType(String type) {
        this.type = type;
    }

    void setName(String name) {
        this.name = name;
    }
}
