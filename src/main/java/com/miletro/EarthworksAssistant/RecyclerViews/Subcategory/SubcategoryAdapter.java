/*
 * Binds a list of subcategory items into cards and picks the thumbnail source by item type: video
 * items get a remote preview image loaded with Picasso from a URL built from the item's file
 * string, and manual items get a local drawable resource. During binding the holder also receives
 * the item's type and file name, which its click listener reads later, so a card acts on whatever
 * was last bound to it. A null list gives zero rows and binding then does nothing.
 */
package com.miletro.EarthworksAssistant.RecyclerViews.Subcategory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.darkshadows.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryViewItemHolder> {

    /**
     * The item's file string fills the single %s slot, so a video item's file value goes straight
     * into the thumbnail path.
     */
    private static final String YOUTUBE_URL = "https://img.youtube.com/vi/%s/0.jpg";

    private List<SubcategoryViewItem> itemList;

    public SubcategoryAdapter(List<SubcategoryViewItem> itemList){
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public SubcategoryViewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_view_item, parent, false);
        return new SubcategoryViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubcategoryViewItemHolder holder, int position) {
        // getItemCount reports 0 for a null list, so this only guards against calls made outside
        // RecyclerView's normal flow.
        if(null == itemList){
            return;
        }

        SubcategoryViewItem item = itemList.get(position);
        // A null item leaves the recycled holder showing the text, image and file name of its
        // previous binding.
        if(null == item){
            return;
        }

        holder.getTitleText().setText(item.getName());
        holder.setSubcategoryType(item.getType());
        ImageView imageView = holder.getImageView();

        // The type was just copied from the item, so this reads the current binding. A type
        // matching neither case leaves the image and file name as they were.
        switch (holder.getSubcategoryType()){
            case VIDEO:
                // Picasso needs resize before centerCrop; the image is scaled to fill 450x400 and
                // the overflow is cropped.
                Picasso.get().load(String.format(YOUTUBE_URL, item.getFile()))
                        .resize(450, 400)
                        .centerCrop()
                        .into(imageView);
                holder.setFileName(item.getFile());
                break;
            case MANUAL:
                holder.setFileName(item.getFile());
                // A thumbnail still loading for the video this holder showed before must not land here.
                Picasso.get().cancelRequest(imageView);
                holder.getImageView().setImageResource(item.getImage());
                break;
        }
    }

    @Override
    public int getItemCount(){
        return null == itemList
                ? 0
                : itemList.size();
    }
}
