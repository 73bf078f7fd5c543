/*
 * An immutable value for one tile of the subcategory grid. Every field is set once in the
 * constructor.
 */
package com.miletro.EarthworksAssistant.RecyclerViews.Subcategory;

import com.miletro.EarthworksAssistant.Enum.SubcategoryType;

/**
 * A subcategory tile: a manual's file or a video's id, with its drawable and position.
 */
public class SubcategoryViewItem {
    private final String file;
    /**
     * A drawable resource id, not an image name string.
     */
    private final int image;
    private final String name;
    private final String description;
    private final SubcategoryType type;
    private final int index;

    public SubcategoryViewItem(String file, int image, String name, String description, SubcategoryType type, int index) {
        this.file = file;
        this.image = image;
        this.name = name;
        this.description = description;
        this.type = type;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    /**
     * The type decides whether file is read as a manual's file or as a video id.
     */
    public SubcategoryType getType() {
        return type;
    }

    public String getFile() {
        return file;
    }

    public int getImage() {
        return image;
    }
}
