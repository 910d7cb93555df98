// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewRegistryImpl: keeps each factory by
// its view type; the host looks a factory up when Dart asks for a view of that type.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistryImpl implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (viewFactories.containsKey(viewTypeId)) {
            return false;
        }
        viewFactories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return viewFactories.get(viewTypeId);
    }
}
