/*
 * Sends events to Firebase Analytics: init obtains the analytics instance and must run before
 * sendEvent. sendEvent turns the event's public fields into a bundle and logs it under the event's
 * name.
 */
package com.miletro.EarthworksAssistant.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.miletro.EarthworksAssistant.Analytics.Events.BaseEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;

public class FirebaseAnalyticsService implements IAnalyticsService {

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void sendEvent(BaseEvent event) {
        Bundle bundle = getBundleFromEvent(event);
        firebaseAnalytics.logEvent(event.name, bundle);
    }

    private Bundle getBundleFromEvent(BaseEvent event) {
        Bundle bundle = new Bundle();
        String json = new Gson().toJson(event);
        // Round-tripping through JSON gives a map from field name to value that includes the
        // inherited name and group; Gson omits null fields, so they add no key.
        Map<String, String> map = new Gson().fromJson(json, Map.class);

        Set<String> keys = map.keySet();
        for (String key : keys) {
            bundle.putString(key, map.get(key));
        }
        return bundle;
    }
}
