/*
 * Creates the Firebase-backed analytics service when the application starts, initializes it with
 * the application context, and registers it in ServiceLocator under IAnalyticsService, where
 * ChooseMachineActivity later looks it up.
 */
package com.miletro.EarthworksAssistant;

import android.app.Application;

import com.miletro.EarthworksAssistant.Analytics.FirebaseAnalyticsService;
import com.miletro.EarthworksAssistant.Analytics.IAnalyticsService;

public class CustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        IAnalyticsService analytics = new FirebaseAnalyticsService();
        analytics.init(getApplicationContext());

        // Register services with ServiceLocator
        ServiceLocator.addService(IAnalyticsService.class, analytics);
    }
}
