/*
 * Card view holder for one category. The adapter fills in its ID, titles, file name and
 * subcategory flag, and the click listener saves the selection and opens the next screen. A VIDEO
 * subcategory type while offline shows a toast and goes nowhere. Otherwise an analytics event is
 * sent, then a card with subcategories opens ChooseSubcategoryActivity, and one without stores its
 * manual file and opens ManualActivity with a shared-element transition on the card frame.
 */
package com.miletro.EarthworksAssistant.RecyclerViews.Category;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.miletro.EarthworksAssistant.Analytics.Events.CategorySelectedEvent;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;
import com.miletro.EarthworksAssistant.ChooseSubcategoryActivity;
import com.miletro.EarthworksAssistant.Enum.SubcategoryType;
import com.miletro.EarthworksAssistant.ManualActivity;
import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItemHolder;
import com.miletro.EarthworksAssistant.ServiceLocator;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.MiscUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

class CategoryViewItemHolder extends RecyclerViewItemHolder {
    private TextView titleHeaderTextView;
    private TextView titleTextView;

    /**
     * Set on each bind and read at click time, so a recycled holder acts on the item it was last
     * bound to.
     */
    private boolean hasSubcategories;
    private String fileName;

    CategoryViewItemHolder(View itemView) {
        super(itemView);
        titleHeaderTextView = itemView.findViewById(R.id.card_view_top_title);
        titleTextView = itemView.findViewById(R.id.card_view_machine_text);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();

                // The category and image are saved before the connectivity check, so they are
                // stored even when the toast then blocks navigation.
                SharedPrefUtil.setCategory(context, getID());
                SharedPrefUtil.setCategoryImage(context, getImageID());

                if (DataAccessUtil.getSubcategoryType(context) == SubcategoryType.VIDEO && !MiscUtil.isOnline(context)) {
                    Toast.makeText(context, context.getResources().getString(R.string.Message_InternetAccessRequiredForVideos), Toast.LENGTH_LONG).show();
                }
                else {
                    sendCategorySelectedEvent();

                    if (hasSubcategories) {
                        Intent subcategoryIntent = new Intent(context, ChooseSubcategoryActivity.class);
                        context.startActivity(subcategoryIntent);
                    } else {
                        Intent manualIntent = new Intent(context, ManualActivity.class);

                        FrameLayout frameLayout = itemView.findViewById(R.id.card_frame);
                        // The manual file travels through shared preferences; the Intent itself
                        // carries no extras.
                        SharedPrefUtil.setManual(context, fileName);

                        Pair[] pairs = new Pair[1];
                        // The frame's transition name pairs it with a matching view in
                        // ManualActivity for the scene animation.
                        pairs[0] = Pair.create(frameLayout, ViewCompat.getTransitionName(frameLayout));

                        // The cast needs the view's context to be an Activity; any other context
                        // throws ClassCastException here.
                        context.startActivity(manualIntent, ActivityOptions.makeSceneTransitionAnimation((Activity) context, pairs).toBundle());
                    }
                }
            }
        });
    }

    void setTitleHeader(String titleHeader) {
        this.titleHeaderTextView.setText(titleHeader);
    }

    void setTitle(String title) {
        this.titleTextView.setText(title);
    }

    private void sendCategorySelectedEvent() {
        // The event pairs the displayed title text with the untranslated category name held as the
        // ID.
        String title = this.titleTextView.getText().toString();
        String id = this.getID();
        ((IAnalyticsService) ServiceLocator.findService(IAnalyticsService.class)).sendEvent(new CategorySelectedEvent(title, id));
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void setHasSubcategories(boolean hasSubcategories) {
        this.hasSubcategories = hasSubcategories;
    }
}
