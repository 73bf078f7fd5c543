/*
 * Holds a subcategory card's type and file name and opens the matching screen when the card is
 * tapped. A video tap stores the card's title text and file name through SharedPrefUtil and then
 * starts VideoViewActivity; a manual tap stores the file name and starts ManualActivity. The
 * intents carry no extras, so the target screens must read these stored values. The adapter calls
 * the setters during binding and the listener reads the fields at click time, so a recycled holder
 * always uses its latest binding.
 */
package com.miletro.EarthworksAssistant.RecyclerViews.Subcategory;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.miletro.EarthworksAssistant.Enum.SubcategoryType;
import com.miletro.EarthworksAssistant.ManualActivity;
import com.miletro.EarthworksAssistant.RecyclerViews.RecyclerViewItemHolder;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.EarthworksAssistant.VideoViewActivity;

class SubcategoryViewItemHolder extends RecyclerViewItemHolder {

    private SubcategoryType subcategoryType;
    private String fileName;

    SubcategoryViewItemHolder(View itemView){
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();

                // Reads the fields when the click happens, not when the holder is constructed,
                // because they are filled in later by onBindViewHolder.
                switch(subcategoryType){
                    case VIDEO:
                        // Both values are written before startActivity so they are in place when
                        // the new screen starts.
                        SharedPrefUtil.setVideoName(context, getText());
                        SharedPrefUtil.setVideo(context, fileName);

                        Intent videoIntent = new Intent(context, VideoViewActivity.class);
                        context.startActivity(videoIntent);
                        break;
                    case MANUAL:
                        Intent manualIntent = new Intent(context, ManualActivity.class);
                        // The intent is created first, but only the order of store and
                        // startActivity matters here: the manual name must be saved before the
                        // screen opens.
                        SharedPrefUtil.setManual(context, fileName);
                        context.startActivity(manualIntent);
                        break;
                }
            }
        });
    }

    SubcategoryType getSubcategoryType(){
        return this.subcategoryType;
    }
    void setFileName(String file){
        this.fileName = file;
    }
    void setSubcategoryType(SubcategoryType type) {this.subcategoryType = type;}
}
