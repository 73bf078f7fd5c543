package com.miletro.EarthworksAssistant.RecyclerViews;

/**
 * A tile of a grid: its title, drawable, position and an optional tag that names what it stands for.
 */
public class RecyclerViewItem {
    private final String name;
    private final int imageID;
    private final int index;
    private final String tag;

    public RecyclerViewItem(String name, int imageID, int index) {
        this(name, imageID, index, null);
    }

    public RecyclerViewItem(String name, int imageID, int index, String tag) {
        this.name = name;
        this.imageID = imageID;
        this.index = index;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public int getImageID() {
        return imageID;
    }

    public int getIndex() {
        return index;
    }

    public String getTag() {
        return tag;
    }
}
