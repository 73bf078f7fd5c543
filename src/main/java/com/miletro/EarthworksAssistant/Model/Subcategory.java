package com.miletro.EarthworksAssistant.Model;

import com.miletro.EarthworksAssistant.Enum.SubcategoryType;

/**
 * A manual or a video of a category. For a video, file is its video id.
 */
public class Subcategory {
    private String name;
    private String file;
    private String image;
    private String description;
    private SubcategoryType type;

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public SubcategoryType getType() {
        return type;
    }
}
