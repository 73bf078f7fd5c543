package com.miletro.EarthworksAssistant.Model;

/**
 * A section of a manual, listed with its subsections below it while they are visible.
 */
public class Section extends Entity {
    private String name;
    private Subsection[] subsections = new Subsection[0];
    private transient boolean subsectionsVisible;

    public Section() {
        setIsSection(true);
    }

    public String getName() {
        return name;
    }

    public Subsection[] getSubsections() {
        return subsections;
    }

    public void setSubsectionsVisible(boolean visible) {
        subsectionsVisible = visible;
    }

    public boolean subsectionAreVisible() {
        return subsectionsVisible;
    }
}
