package com.raltetix.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltetix.news.server.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of running the app under Robolectric, as the system would do it for a user: starts the
 * stand-in server, launches the launcher activity, starts the activities the app asks for, finishes the ones
 * it finishes, hands touches, keys and permission answers to the top window. Used by StartApp and the tests.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final String serverUrl;
    private final List<Entry> stack = new ArrayList<>();
    private final Map<Intent, Integer> forResult = new IdentityHashMap<>();
    private final PrintStream out;
    private final File screens;
    private int shownToasts = ShadowToast.shownToastCount();
    private ShadowActivity.PermissionsRequest answered;
    private int screenNo;

    private static final class Entry {
        final ActivityController<? extends Activity> ctrl;
        final Activity caller;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> ctrl, Activity caller, int requestCode) {
            this.ctrl = ctrl;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** out: where screens, toasts and outside intents are printed (null: quiet); screens: PNG folder (null: none). */
    public AppHost(PrintStream out, File screens) {
        this.out = out;
        this.screens = screens;
        serverUrl = NewsServer.shared().url();
        System.setProperty("news.server", serverUrl);
        // the host's media: every MediaPlayer source prepares at once and lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Quiet host for tests. */
    public AppHost() {
        this(null, null);
    }

    /** Taps the app's icon: the manifest's MAIN/LAUNCHER activity in a new task. */
    public AppHost launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        start(launch, null, -1);
        settle();
        return this;
    }

    /** Starts a screen in a new task, as its caller's intent names it, and lets it settle. */
    public AppHost start(Intent intent) {
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        return this;
    }

    /** The user closes the app and taps its icon again: every activity ends, the launcher starts anew (same sandbox). */
    public AppHost restart() {
        return closeAll().launch();
    }

    /**
     * A tap on a push notification: the push service's broadcast, with the extras its receiver reads ({"code":CODE}),
     * goes to the receiver the manifest declares for it.
     */
    public AppHost push(String code) {
        Intent i = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName()).setPackage(app.getPackageName());
        List<ResolveInfo> r = app.getPackageManager().queryBroadcastReceivers(i, 0);
        if (r.isEmpty()) throw new AssertionError("no receiver of the app takes " + i.getAction());
        i.setClassName(app, r.get(0).activityInfo.name);
        i.putExtra("cn.jpush.android.EXTRA", JSON.toJSONString(Collections.singletonMap("code", code)));
        app.sendBroadcast(i);
        idle();
        settle();
        return this;
    }

    /** Opens a link from outside the app (a VIEW intent, as a browser hands it on). */
    public AppHost open(String uri) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!start(i, null, -1)) throw new AssertionError("no activity of the app opens " + uri);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).ctrl.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity a = top();
        if (!cls.isInstance(a)) throw new AssertionError("top screen is " + (a == null ? "none" : a.getClass().getName()));
        return (T) a;
    }

    /** The top activity's window, then the windows (dialogs, popups) shown above it. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> res = new ArrayList<>();
        Activity a = top();
        if (a == null) return res;
        View decor = a.getWindow().getDecorView();
        res.add(decor);
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Object g = c.getMethod("getInstance").invoke(null);
            Field f = c.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(g))) {   // windows of the activity, in the order added
                if (v != decor && owner(v.getContext()) == a && v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) res.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return res;
    }

    private static Activity owner(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public View topWindow() {
        List<View> w = windows();
        return w.isEmpty() ? null : w.get(w.size() - 1);
    }

    /** Texts of every shown window of the top screen, bottom first. */
    public List<String> texts() {
        List<String> t = new ArrayList<>();
        for (View w : windows()) t.addAll(ViewDump.visibleTexts(w));
        return t;
    }

    // ------------------------------------------------------------------ the step words

    /**
     * One step line: tap TEXT | type IDNAME TEXT | enter | back | allow | deny | wait SECONDS | screen |
     * swipe up|down|left|right | open URI | restart | push CODE.
     */
    public void step(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] p = line.split("\\s+", 2);
        String arg = p.length > 1 ? p[1].trim() : "";
        if (out != null) out.println("> " + line);
        switch (p[0]) {
            case "tap": tap(arg); break;
            case "type": {
                String[] q = arg.split("\\s+", 2);
                type(q[0], q.length > 1 ? q[1] : "");
                break;
            }
            case "enter": enter(); break;
            case "back": back(); break;
            case "allow": answerPermissions(true); break;
            case "deny": answerPermissions(false); break;
            case "wait": waitFor(Double.parseDouble(arg)); break;
            case "screen": screen(); break;
            case "swipe": swipe(arg); break;
            case "open": open(arg); break;
            case "restart": restart(); break;
            case "push": push(arg); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A finger tap on the middle of the shown view whose text (or id name) is text, in the top window. */
    public AppHost tap(String text) {
        View w = topWindow();
        View v = ViewDump.find(w, text);
        if (v == null) throw new AssertionError("nothing shown reads \"" + text + "\"; shown: " + texts());
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(r)) throw new AssertionError("\"" + text + "\" is off the screen");
        float x = r.exactCenterX(), y = r.exactCenterY();           // root (window) coordinates
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        return this;
    }

    /** Types into the shown text field of that id name (a pager's other pages hold their own), else the first one. */
    public AppHost type(String idName, String text) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = ViewDump.find(topWindow(), idName);
        if (!(v instanceof EditText) && id != 0) v = topWindow().findViewById(id);
        if (!(v instanceof EditText)) throw new AssertionError("no text field " + idName + " on the top window");
        v.requestFocus();
        ((EditText) v).setText(text);
        idle();
        settle();
        return this;
    }

    /** The keyboard's action key (search, send, done …) on the focused text field: its IME action. */
    public AppHost enter() {
        View f = null;
        for (View w : windows()) f = w.findFocus() instanceof TextView ? w.findFocus() : f;
        if (f == null) throw new AssertionError("no text field has the focus");
        ((TextView) f).onEditorAction(((TextView) f).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        idle();
        settle();
        return this;
    }

    /** The back key, pressed and released on the top window. */
    public AppHost back() {
        View w = topWindow();
        long t = SystemClock.uptimeMillis();
        w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        w.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        idle();
        settle();
        return this;
    }

    /** Answers the permission request of the top screen, as the system dialog does. */
    public AppHost answerPermissions(boolean grant) {
        Activity a = top();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null || r == answered) {
            if (out != null) out.println("  (the screen asked for nothing)");
            return this;
        }
        answered = r;
        int[] grantResults = new int[r.requestedPermissions.length];
        if (grant) shadowOf(app).grantPermissions(r.requestedPermissions);
        else shadowOf(app).denyPermissions(r.requestedPermissions);
        java.util.Arrays.fill(grantResults, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, grantResults);
        idle();
        settle();
        return this;
    }

    /**
     * A finger drag over the middle of the top window: "down" pulls the content down (refresh), "up" scrolls
     * on (next page), "left" turns to the next page of a pager, "right" back.
     */
    public AppHost swipe(String dir) {
        View w = topWindow();
        ViewDump.drawOnce(w);                                       // a frame first: pagers settle where they are turned
        float x0 = w.getWidth() / 2f, y0 = w.getHeight() / 2f, x1 = x0, y1 = y0;
        switch (dir) {
            case "down": y0 = w.getHeight() * 0.3f; y1 = w.getHeight() * 0.85f; break;
            case "up": y0 = w.getHeight() * 0.8f; y1 = w.getHeight() * 0.15f; break;
            case "left": x0 = w.getWidth() * 0.85f; x1 = w.getWidth() * 0.1f; break;
            case "right": x0 = w.getWidth() * 0.15f; x1 = w.getWidth() * 0.9f; break;
            default: throw new IllegalArgumentException("swipe up|down|left|right: " + dir);
        }
        long t0 = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        int n = 12;
        for (int i = 1; i <= n; i++) {
            w.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n, 0));
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + (n + 1) * 16, MotionEvent.ACTION_UP, x1, y1, 0));
        waitFor(1);
        return this;
    }

    /** The system ends the app's task (as after a swipe from the recent apps): every activity is finished. */
    public AppHost closeAll() {
        for (int k = stack.size() - 1; k >= 0; k--) stack.get(k).ctrl.get().finish();
        settle();
        return this;
    }

    /** Lets seconds pass: the main looper's clock and the background threads (network) run side by side. */
    public AppHost waitFor(double seconds) {
        long slices = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < slices; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        return this;
    }

    /** Waits (up to timeoutSeconds) until text is shown on the top screen. */
    public AppHost waitForText(String text, double timeoutSeconds) {
        for (double t = 0; t < timeoutSeconds; t += 0.1) {
            if (top() != null && ViewDump.find(topWindow(), text) != null) return this;
            waitFor(0.1);
        }
        throw new AssertionError("\"" + text + "\" not shown within " + timeoutSeconds + " s; top: "
                + (top() == null ? "none" : top().getClass().getSimpleName()) + " " + texts());
    }

    /** Prints the top screen: its activity, its visible texts, and a PNG of it. */
    public void screen() throws Exception {
        Activity a = top();
        if (out == null) return;
        screenNo++;
        if (a == null) {
            out.println("== screen " + screenNo + ": (no screen: the app has closed)");
            return;
        }
        List<View> ws = windows();
        out.println("== screen " + screenNo + ": " + a.getClass().getName() + (ws.size() > 1 ? " + " + (ws.size() - 1) + " dialog(s)" : ""));
        for (int i = 0; i < ws.size(); i++) {
            if (i > 0) out.println("  -- dialog --");
            for (String t : ViewDump.visibleTexts(ws.get(i))) out.println("  " + t.replace("\n", " / "));
        }
        if (screens != null) {
            File png = ViewDump.savePng(ws, new File(screens, String.format("screen-%02d-%s.png", screenNo, a.getClass().getSimpleName())));
            out.println("  [png] " + png.getPath());
        }
    }

    /** What identifies the screen for the follow mode: activity and number of windows. */
    public String screenKey() {
        Activity a = top();
        return a == null ? "none" : a.getClass().getName() + "#" + System.identityHashCode(a) + "/" + windows().size();
    }

    // ------------------------------------------------------------------ the system's part

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts what the app asked to start, finishes what it finished, until nothing changes. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            idle();
            reportToasts();
            Activity top = top();
            List<Intent> started = new ArrayList<>();
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) started.add(i);
            if (top != null) {
                ShadowActivity.IntentForResult r;
                while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) forResult.put(r.intent, r.requestCode);
            }
            Collections.reverse(started);                       // the shadow hands them out last first
            boolean changed = false;
            for (Intent s : started) {
                Integer rc = forResult.remove(s);
                changed |= start(s, top, rc == null ? -1 : rc);
            }
            for (int k = stack.size() - 1; k >= 0; k--) {
                Entry e = stack.get(k);
                if (e.ctrl.get().isFinishing() || e.ctrl.get().isDestroyed()) {
                    finish(k);
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private boolean start(Intent intent, Activity caller, int requestCode) {
        ActivityInfo info = resolve(intent);
        if (info == null) {
            if (out != null) out.println("  [outside the app] " + intent);
            return false;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(info.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            if (out != null) out.println("  [not in the build] " + info.name + " for " + intent);
            return false;
        }
        boolean reuse = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        for (int k = stack.size() - 1; reuse && k >= 0; k--) {
            if (stack.get(k).ctrl.get().getClass() == cls && !stack.get(k).ctrl.get().isFinishing()) {
                for (int j = stack.size() - 1; j > k; j--) stack.get(j).ctrl.get().finish();
                settle();
                stack.get(k).ctrl.newIntent(intent);
                idle();
                return true;
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : stack) e.ctrl.get().finish();
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) below.ctrl.pause();
        intent.setClassName(app.getPackageName(), info.name);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Entry(c, caller, requestCode));
        if (below != null && !below.stopped) {
            below.ctrl.stop();
            below.stopped = true;
        }
        idle();
        return true;
    }

    private void finish(int k) {
        Entry e = stack.remove(k);
        boolean wasTop = k == stack.size();
        Activity a = e.ctrl.get();
        if (!a.isDestroyed()) {
            if (!e.stopped) e.ctrl.pause().stop();
            e.ctrl.destroy();
        }
        if (e.requestCode >= 0 && e.caller != null && !e.caller.isDestroyed()) {
            shadowOf(e.caller).callOnActivityResult(e.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Entry t = stack.get(stack.size() - 1);
            if (!t.ctrl.get().isFinishing() && t.stopped) {
                t.ctrl.restart().resume();
                t.stopped = false;
            }
        }
        idle();
    }

    private ActivityInfo resolve(Intent intent) {
        PackageManager pm = app.getPackageManager();
        try {
            if (intent.getComponent() != null) return pm.getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) return null;
        return ri.activityInfo;
    }

    private void reportToasts() {
        int n = ShadowToast.shownToastCount();
        if (n != shownToasts) {
            shownToasts = n;
            if (out != null) out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }
}
