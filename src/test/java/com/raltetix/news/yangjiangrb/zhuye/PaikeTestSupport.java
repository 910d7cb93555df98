package com.raltetix.news.yangjiangrb.zhuye;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppHost;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test setup for the 图说 / 拍客 / 爆料 jobs: a signed-in user (as the login screen leaves it) and pictures on the device. */
public final class PaikeTestSupport {
    private PaikeTestSupport() {
    }

    /** Starts the app from its icon, agrees to the terms, grants storage and pages through the first start's guide (as a user does). */
    public static void boot(AppHost host) {
        host.launch();
        for (int i = 0; i < 400 && !isMain(host); i++) {
            if (com.raltetix.news.ViewDump.find(host.topWindow(), "同意") != null) {
                host.tap("check_look").tap("同意");
            }
            host.answerPermissions(true);
            host.waitFor(0.1);
        }
        if (!isMain(host)) throw new AssertionError("main screen not reached: " + host.texts());
        for (int i = 0; i < 50 && com.raltetix.news.ViewDump.find(host.topWindow(), "ll_dots") == null; i++) host.waitFor(0.1);
        host.swipe("left").swipe("left").tap("立即体验");
    }

    /** Ends the test's screens once the app's requests in flight are answered, so that no answer reaches a later test. */
    public static void end(AppHost host) {
        quiet(host);
        host.closeAll();
    }

    /** Waits until the app's requests in flight are answered (and their answers shown). */
    public static void quiet(AppHost host) {
        okhttp3.Dispatcher d = com.raltetix.news.https.Okhttp3Utils.getInstance().getHttpClient().dispatcher();
        for (int i = 0; i < 100 && d.runningCallsCount() + d.queuedCallsCount() > 0; i++) host.waitFor(0.1);
        host.waitFor(0.2);
    }

    private static boolean isMain(AppHost host) {
        return host.top() instanceof MainActivity;
    }

    /** What the start screen keeps from the server: the config (with its Last-Modified as timestemp), the subject index and the photoweb index. */
    public static void startState(AppHost host) throws Exception {
        JSONObject config;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host.serverUrl + "config/index.json").build()).execute()) {
            config = JSON.parseObject(r.body().string());
            config.put("timestemp", r.header("Last-Modified", ""));
        }
        SPUtils.put(host.app, "config", config.toJSONString());
        JSONObject urls = config.getJSONObject("commonUrl");
        SPUtils.put(host.app, "subject_config", get(urls.getString("subjectIndexUrl")));
        SPUtils.put(host.app, "photowebSubjectIndex", get(urls.getString("photowebSubjectIndexUrl")));
    }

    /** Blanks the focus URL of every subject in the stored subject_config, so each has a list but no focus pictures. */
    public static void withoutFocusUrls(AppHost host) {
        JSONObject config = JSON.parseObject((String) SPUtils.get(host.app, "subject_config", ""));
        for (Object o : config.getJSONArray("list")) ((JSONObject) o).put("focusUrl", "");
        SPUtils.put(host.app, "subject_config", config.toJSONString());
    }

    /** Signs in at the stand-in server and keeps the answer the way UserLoginActivity does. */
    public static JSONObject login(AppHost host, String mobile) throws Exception {
        startState(host);
        JSONObject data = post(host, "mobile/api/guest/login", "code", mobile, "password", "123456").getJSONObject("data");
        SPUtils.put(host.app, "user_id", String.valueOf(data.getJSONObject("userinfo").getIntValue("userId")));
        SPUtils.put(host.app, "TB_login", data.toJSONString());
        BaseApp.setToken(data.getString("token"));
        BaseApp.setLogin(true);
        return data;
    }

    /** A GET from the stand-in server (the .example hosts of the config go to it as news.server says). */
    public static String get(String url) throws Exception {
        okhttp3.HttpUrl u = okhttp3.HttpUrl.get(url);
        okhttp3.HttpUrl s = okhttp3.HttpUrl.get(System.getProperty("news.server"));
        u = u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(u).build()).execute()) {
            return r.body().string();
        }
    }

    /** A form POST to the stand-in server, answer parsed. */
    public static JSONObject post(AppHost host, String path, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host.serverUrl + path).post(b.build()).build()).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** Puts n small JPEG images in the public Pictures folder, where the device's picker finds them. */
    public static List<String> pictures(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            File f = new File(dir, "IMG_000" + i + ".jpg");
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff000000 | 0x406080 * i);
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, o);
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    /** The first shown view, under root, of the given class. */
    public static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.isShown()) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = first(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The row of a shown list under root whose text is text (header rows included), or null. */
    public static View row(View root, String text) {
        for (View v = findText(root, text); v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) return v;
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
