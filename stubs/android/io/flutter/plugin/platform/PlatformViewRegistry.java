// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewRegistry (where plug-ins register
// the factories of their native views, by view type).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
