/*
 * Holds one category of a machine: its name, its image, and either the manual file it opens or the
 * list of subcategories it leads to.
 */
package com.miletro.EarthworksAssistant.Model;

/**
 * A machine's category. Without subcategories, file names the manual that it opens.
 */
public class Category {
    private String name;
    private String file;
    private String image;
    /**
     * The field is public and is also read through hasSubcategories(). Java allows a field and a
     * method to share a name.
     */
    public boolean hasSubcategories;
    /**
     * Starts as an empty array, so a category with no subcategories gives a zero-length array.
     */
    private Subcategory[] subcategories = new Subcategory[0];

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean hasSubcategories() {
        return hasSubcategories;
    }

    public Subcategory[] getSubcategories() {
        return subcategories;
    }
}
