/*
 * Binds a list of CategoryViewItem entries to inflated category cards in a RecyclerView. Each bind
 * copies the item's name, translated title, image, subcategory flag, file and titles into a
 * CategoryViewItemHolder, which handles the tap. A null list or a null entry shows as no rows or a
 * blank row, not a crash.
 */
package com.miletro.EarthworksAssistant.RecyclerViews.Category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Utility.TranslationUtil;
import com.miletro.darkshadows.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewItemHolder> {
    private List<CategoryViewItem> itemList;

    private Context context;

    public CategoryAdapter(List<CategoryViewItem> itemList)
    {
        this.itemList = itemList;
    }

    @Override
    public CategoryViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here and reused in onBindViewHolder for translation.
        // RecyclerView creates a holder before binding it, so the context is set before it is
        // used.
        this.context = parent.getContext();
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_view_item, parent, false);
        return new CategoryViewItemHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(CategoryViewItemHolder holder, int position) {
        if(this.itemList != null) {
            CategoryViewItem categoryViewItem = itemList.get(position);
            if(categoryViewItem != null) {
                // The untranslated name becomes the holder's ID, which the click handler saves as
                // the selected category; only the translated form is shown on screen.
                holder.setID(categoryViewItem.getName());
                holder.getTitleText().setText(TranslationUtil.getTranslatedCategory(context, categoryViewItem.getName()));
                holder.getImageView().setImageResource(categoryViewItem.getImageId());
                holder.setHasSubcategories(categoryViewItem.hasSubcategories());
                holder.setFileName(categoryViewItem.getFile());
                holder.setTitleHeader(categoryViewItem.getTitleHeader());
                holder.setTitle(categoryViewItem.getTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked for a position.
        if(this.itemList != null) {
            return this.itemList.size();
        }

        return 0;
    }
}
