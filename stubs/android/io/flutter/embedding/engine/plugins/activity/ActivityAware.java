// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.activity.ActivityAware: a plug-in told
// when the host activity comes and goes.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
