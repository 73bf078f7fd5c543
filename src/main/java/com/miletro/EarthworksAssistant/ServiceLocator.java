/*
 * Keeps one process-wide map from a type key to a service instance; addService replaces any
 * earlier entry for the same key, and findService returns null for unknown keys.
 */
package com.miletro.EarthworksAssistant;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {
    private static Map<Type, Object> services = new HashMap<Type, Object>();

    public static void addService(Type serviceType, Object instance) {
        services.put(serviceType, instance);
    }

    public static <T> T findService(Type serviceType) {
        if (!services.containsKey(serviceType)) {
            return null;
        }

        return (T) services.get(serviceType);
    }
}
