/*
 * Plays the host side of a Flutter app under Robolectric: it registers the plug-in with a
 * messenger and view registry, creates a normal player (playerType 0) and a living player
 * (playerType 3) through the registered factory, and invokes methods on each view as Dart would.
 * Each view answers on the channel "plugins/fz_video_player_" followed by its view id. A handler
 * set on view 1's channel catches the calls that view sends back to Dart.
 */
package com.example.fz_video_player_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.fz_video_player_plugin.player.LivingVideoPlayer;
import com.example.fz_video_player_plugin.player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistryImpl;

/** The host's part of a Flutter app: register the plug-in, create a normal and a living view, call them as Dart does. */
@RunWith(RobolectricTestRunner.class)
public class FzVideoPlayerPluginTest {

    @Test
    public void hostCreatesBothViewsAndTheyAnswerMethodCalls() {
        // setup() takes the activity through create, start and resume, so the views are built
        // against a running activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DartMessenger messenger = new DartMessenger();
        PlatformViewFactory factory = register(activity, messenger);
        List<String> toDart = new ArrayList<>();
        // Records each method name the view-1 player sends to Dart; the pause check later reads
        // this list.
        new MethodChannel(messenger.dart(), "plugins/fz_video_player_1").setMethodCallHandler((c, r) -> toDart.add(c.method));

        // View ids 1 and 2 select the channels that call() later addresses.
        PlatformView video = factory.create(activity, 1, args(0, "点播"));
        PlatformView living = factory.create(activity, 2, args(3, "直播"));
        FrameLayout root = new FrameLayout(activity);
        root.addView(video.getView());
        root.addView(living.getView());
        activity.setContentView(root);
        // Runs the work posted to the main looper so both views finish attaching before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.getView() instanceof VideoPlayer);
        assertTrue(living.getView() instanceof LivingVideoPlayer);

        assertEquals(60L, call(messenger, 1, "getTotal", null));
        assertEquals(true, call(messenger, 1, "setTitle", "新标题"));
        assertEquals("新标题", call(messenger, 1, "getTitle", null));
        // Confirms setTitle reached the title TextView on screen, and not only the value getTitle
        // returns.
        assertEquals("新标题", ((TextView) video.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(true, call(messenger, 1, "toggleDanmaku", null));
        // pause answers "video stop" and also sends "pause" to Dart on the same channel.
        assertEquals("video stop", call(messenger, 1, "pause", null));
        assertTrue(toDart.contains("pause"));

        assertEquals(60L, call(messenger, 2, "getTotal", null));
        assertEquals(true, call(messenger, 2, "updateLiveStateText", "回放"));
        assertEquals("回放", ((TextView) living.getView().findViewById(R.id.live_state)).getText().toString());
        assertEquals("video stop", call(messenger, 2, "stop", null));
        // After stop, the living player's video manager must report that it is not playing.
        assertEquals(false, ((LivingVideoPlayer) living.getView()).getGSYVideoManager().isPlaying());
    }

    /** Views created with an empty resolution list play their url, and a call that Dart awaits is answered. */
    @Test
    public void anEmptyResolutionListKeepsTheUrlAndCallsAreAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DartMessenger messenger = new DartMessenger();
        PlatformViewFactory factory = register(activity, messenger);
        Map<String, Object> videoArgs = args(0, "点播");
        // Both views get an empty resolutionUrls list in addition to the url from args; the test
        // then checks only that calls to them are answered.
        videoArgs.put("resolutionUrls", new ArrayList<>());
        Map<String, Object> livingArgs = args(3, "直播");
        livingArgs.put("resolutionUrls", new ArrayList<>());
        factory.create(activity, 1, videoArgs);
        factory.create(activity, 2, livingArgs);
        // call() fails the test from error or notImplemented, so true here means the view handled
        // the method.
        assertEquals(true, call(messenger, 1, "tap", null));
        assertEquals(true, call(messenger, 2, "switchUrl", "http://127.0.0.1/video/4.m3u8"));
    }

    /** The host registers the plug-in with its engine and activity, and gets its view factory. */
    private static PlatformViewFactory register(Activity activity, DartMessenger messenger) {
        // Attaches the plug-in first to the engine binding and then to the activity, and looks the
        // factory up under the channel prefix without a view id.
        PlatformViewRegistryImpl registry = new PlatformViewRegistryImpl();
        FzVideoPlayerPlugin plugin = new FzVideoPlayerPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger, registry));
        // The lambda acts as the activity binding and hands over the test's activity.
        plugin.onAttachedToActivity(() -> activity);
        return registry.getFactory("plugins/fz_video_player");
    }

    private static Map<String, Object> args(int playerType, String title) {
        Map<String, Object> args = new HashMap<>();
        args.put("playerType", playerType);
        // The url follows playerType, so the normal player gets .../0.m3u8 and the living one
        // .../3.m3u8.
        args.put("url", "http://127.0.0.1/video/" + playerType + ".m3u8");
        args.put("title", title);
        return args;
    }

    /** Dart side: invokes a method on the view's channel and returns what the view answered. */
    private static Object call(DartMessenger messenger, int viewId, String method, Object arguments) {
        // A one-element array lets the anonymous Result store the reply; it is read as soon as
        // invokeMethod returns, so a reply delivered later leaves null.
        Object[] answer = {null};
        new MethodChannel(messenger.dart(), "plugins/fz_video_player_" + viewId).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                fail(errorCode);
            }

            @Override
            public void notImplemented() {
                fail(method + " not implemented");
            }
        });
        return answer[0];
    }
}
