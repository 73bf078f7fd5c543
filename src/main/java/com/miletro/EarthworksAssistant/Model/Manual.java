package com.miletro.EarthworksAssistant.Model;

/**
 * A manual's sections; path is the folder of its pages, put before each subsection's file.
 */
public class Manual {
    private String path = "";
    private Section[] sections = new Section[0];

    public Section[] getSections() {
        return sections;
    }

    public String getPath() {
        return path;
    }
}
