/*
 * Contract for an analytics backend: init with a context before sending any events.
 */
package com.miletro.EarthworksAssistant.Analytics;

import android.content.Context;

import com.miletro.EarthworksAssistant.Analytics.Events.BaseEvent;

public interface IAnalyticsService {

    void init(Context context);

    void sendEvent(BaseEvent event);
}
