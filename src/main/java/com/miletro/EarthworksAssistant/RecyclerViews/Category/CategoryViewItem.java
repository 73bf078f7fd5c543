/*
 * Data for one category card: a name that is translated for display, a drawable id, a file, a
 * subcategory flag and header and title texts. CategoryAdapter reads these during binding. name
 * and file are public and also have setters.
 */
package com.miletro.EarthworksAssistant.RecyclerViews.Category;

import com.miletro.EarthworksAssistant.Model.Subcategory;

public class CategoryViewItem {
    private String titleHeader;
    private String title;
    public String name;
    private int imageId;
    private boolean hasSubcategories;
    public String file;
    private Subcategory[] subcategories;

    public CategoryViewItem(String name, int imageId, String file, boolean hasSubcategories, Subcategory[] subcategories, String titleHeader, String title)
    {
        this.name = name;
        this.imageId = imageId;
        this.file = file;
        // The flag is passed in separately rather than derived from the subcategories array, so
        // the caller must keep the two consistent.
        this.hasSubcategories = hasSubcategories;
        this.subcategories = subcategories;
        this.titleHeader = titleHeader;
        this.title = title;
    }

    public String getFile() {
        return this.file;
    }
    /**
     * These accessors are package-private, so only classes in this package, such as
     * CategoryAdapter, can read them.
     */
    int getImageId() {
        return this.imageId;
    }
    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHeader() {
        return titleHeader;
    }

    boolean hasSubcategories() {
        return this.hasSubcategories;
    }

    public void setFile(String file) {
        this.file = file;
    }
    public void setName(String name) {
        this.name = name;
    }

}
