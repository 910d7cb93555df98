/*
 * Registers a native video view factory with the Flutter engine once both the engine and a host
 * activity are attached, and forwards that activity's resume, pause and stop to the factory. The
 * engine binding is stored on attach so that onAttachedToActivity can reach its messenger and view
 * registry. The lifecycle callbacks are registered on the application, so they fire for every
 * activity of the app and are filtered down to the attached one.
 */
package com.example.fz_video_player_plugin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * 插件入口：向 Flutter 注册原生视频画布 "plugins/fz_video_player"，并把宿主页面的暂停/恢复交给 FzVideoPlayerFactory
 */
class FzVideoPlayerPlugin : FlutterPlugin, ActivityAware {
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var activity: Activity? = null
    private var factory: FzVideoPlayerFactory? = null

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {
            // Identity comparison keeps other activities of the same app from resuming, pausing or
            // stopping the videos.
            if (a === activity) factory?.onResume()
        }

        override fun onActivityPaused(a: Activity) {
            if (a === activity) factory?.onPause()
        }

        override fun onActivityStopped(a: Activity) {
            if (a === activity) factory?.onStop()
        }

        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {}
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // If the engine is not attached yet, no factory is created or registered and no callbacks
        // are added.
        val engine = pluginBinding ?: return
        activity = binding.activity
        factory = FzVideoPlayerFactory(engine.binaryMessenger, binding.activity).also {
            engine.platformViewRegistry.registerViewFactory(VIEW_TYPE, it)
        }
        binding.activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * A configuration change is handled as a full detach, so the callbacks are unregistered before
     * onReattachedToActivityForConfigChanges attaches and registers them again.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        activity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        activity = null
        factory = null
    }

    companion object {
        const val VIEW_TYPE = "plugins/fz_video_player"
    }
}
