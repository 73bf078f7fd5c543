package com.miletro.EarthworksAssistant.Model;

/**
 * A page of a manual section; file is relative to the manual's path.
 */
public class Subsection extends Entity {
    private String name;
    private String file;

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }
}
