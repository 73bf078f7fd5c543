/*
 * Holds one search hit as five public strings, set by the constructor without validation, so nulls
 * are accepted.
 */
package com.miletro.EarthworksAssistant.Model;

public class SearchResult {
    public String name;
    public String file;
    public String content;
    public String type;
    public String subtype;

    public SearchResult(String name, String file, String content, String type, String subtype)
    {
        this.name = name;
        this.file = file;
        this.content = content;
        this.type = type;
        this.subtype = subtype;
    }
}
