package com.miletro.EarthworksAssistant.Model;

/**
 * A machine of manifest.json; image is the name of a drawable.
 */
public class Machine {
    private String name;
    private String image;
    private Category[] categories = new Category[0];

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Category[] getCategories() {
        return categories;
    }
}
