package com.miletro.EarthworksAssistant.Model;

public class SearchResult {
    public String name;
    public String file;
    public String content;
    public String type;
    public String subtype;

    /**
     * Arguments map by position: name, file, content, type, subtype.
     */
    public SearchResult(String n,String f, String c, String t, String s)
    {
        name = n;
        file = f;
        content = c;
        type = t;
        subtype = s;
    }
}
