/*
 * Event base: name is the logged event name, and both fields also become bundle parameters.
 */
package com.miletro.EarthworksAssistant.Analytics.Events;

public class BaseEvent {
    public String name;
    public String group;
}
