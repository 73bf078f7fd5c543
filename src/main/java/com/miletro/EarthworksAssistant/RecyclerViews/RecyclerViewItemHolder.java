/*
 * Base view holder that finds the title text and image views in the card layout. It carries a row
 * ID, image resource id and index that subclasses and click handlers read.
 */
package com.miletro.EarthworksAssistant.RecyclerViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.darkshadows.R;

public class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView titleText;
    private String id;
    private int imageID;
    private int index;

    public RecyclerViewItemHolder(View itemView)
    {
        super(itemView);

        titleText = itemView.findViewById(R.id.card_view_title);
        imageView = itemView.findViewById(R.id.card_view_image);
    }

    /**
     * Returns the text as displayed, which may be translated, unlike getID.
     */
    public String getText() {
        return titleText.getText().toString();
    }
    public String getID() {
        return id;
    }
    public int getImageID() {
        return imageID;
    }
    public ImageView getImageView() {
        return this.imageView;
    }

    public int getIndex() {
        return index;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setID(String id) {
        this.id = id;
    }
    /**
     * imageID and index are only stored; setting them does not change the ImageView, so callers
     * set the image separately.
     */
    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
    public void setIndex(int index) {
        this.index = index;
    }

}
