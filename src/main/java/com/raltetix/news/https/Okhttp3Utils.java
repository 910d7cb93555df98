package com.raltetix.news.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.httpModel.BaseModel;
import com.raltetix.news.utils.SPUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client and its request forms. The URL is model.urlPrefix + urlEnd.
 * Results come as BaseJsonBean{object, timestemp} on the main thread, with the HTTP status (200,
 * or 304 for an unchanged cached file) as taskFlag:
 * - a GET without token returns the body as it is (static files, search services);
 * - a GET with token and every POST return the "data" of the answer {code, msg, data}; a code
 *   other than "success" goes to onFailure with the answer's msg.
 * Cached GETs keep {object, timestemp} in SPUtils (under the shareKey, or the URL) and ask with
 * If-Modified-Since = the saved Last-Modified; a 304, and a failure, hand on the saved copy.
 * When the system property news.server is set (e.g. http://127.0.0.1:43210/), every request of
 * this client goes to that server instead of its URL's own scheme, host and port.
 */
public class Okhttp3Utils {
    private static Okhttp3Utils instance;
    private static final String FAILED = "网络请求失败";

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Okhttp3Utils() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new NewsServerInterceptor())
                .addInterceptor(new LogInterceptor())
                .build();
    }

    public static synchronized Okhttp3Utils getInstance() {
        if (instance == null) {
            instance = new Okhttp3Utils();
        }
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return client;
    }

    /** Sends the request to the server named by the system property news.server, if set. */
    static class NewsServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty("news.server");
            HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
            if (target == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /** GET; with useCache the answer is kept under its URL and asked again conditionally. */
    public void get(Context context, BaseModel model, boolean useCache, boolean needToken, ResponseListener listener) {
        String url = model.toStringAllUrl();
        send(context, new Request.Builder().url(url), useCache ? url : null, needToken, listener);
    }

    /** GET kept under shareKey in SPUtils, where the screens read it too ({object, timestemp}). */
    public void fromShareGet(Context context, BaseModel model, boolean useCache, boolean needToken, String shareKey, ResponseListener listener) {
        send(context, new Request.Builder().url(model.toStringAllUrl()), useCache ? shareKey : null, needToken, listener);
    }

    /** The life tab's lists: the same cached GET as fromShareGet. */
    public void fromShareGetLife(Context context, BaseModel model, boolean useCache, boolean needToken, String shareKey, ResponseListener listener) {
        fromShareGet(context, model, useCache, needToken, shareKey, listener);
    }

    /** GET of a comment page {page_data:[...]}, handed on as BasePageJsonBean. */
    public void getJson(Context context, BaseModel model, boolean useCache, boolean needToken, final ResponsePageListener listener) {
        get(context, model, useCache, needToken, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int taskFlag) {
                listener.onResponse(toPage(result), taskFlag);
            }

            @Override
            public void onFailure(BaseJsonBean result, String info) {
                listener.onFailure(result == null ? null : toPage(result), info);
            }
        });
    }

    private static BasePageJsonBean toPage(BaseJsonBean bean) {
        BasePageJsonBean page = JSON.parseObject(bean.object, BasePageJsonBean.class);
        if (page == null) {
            page = new BasePageJsonBean();
        }
        page.timestemp = bean.timestemp;
        return page;
    }

    /**
     * POST of the model's public fields (not null, besides urlPrefix/urlEnd) as a form. The answer
     * is not cached; useCache, refreshCache and isFromPhoto leave the request the same.
     */
    public void post(Context context, BaseModel model, boolean useCache, boolean refreshCache, ResponseListener listener, boolean isFromPhoto) {
        FormBody.Builder form = new FormBody.Builder();
        for (Field field : model.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getDeclaringClass() == BaseModel.class) {
                continue;
            }
            try {
                Object value = field.get(model);
                if (value != null) {
                    form.add(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        send(context, new Request.Builder().url(model.toStringAllUrl()).post(form.build()), null, true, listener);
    }

    private void send(final Context context, Request.Builder builder, final String cacheKey, final boolean unwrapData, final ResponseListener listener) {
        final BaseJsonBean cached = cacheKey == null ? null : readCache(context, cacheKey);
        if (cached != null && !TextUtils.isEmpty(cached.timestemp)) {
            builder.header("If-Modified-Since", cached.timestemp);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(listener, cached, FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body() == null ? "" : response.body().string();
                if (code == 304 && cached != null) {
                    success(listener, cached, 304);
                    return;
                }
                if (code != 200) {
                    failure(listener, cached, FAILED);
                    return;
                }
                BaseJsonBean bean = new BaseJsonBean();
                bean.timestemp = response.header("Last-Modified", "");
                bean.object = body;
                if (unwrapData) {
                    JSONObject answer;
                    try {
                        answer = JSON.parseObject(body);
                    } catch (RuntimeException notJson) {
                        answer = null;
                    }
                    if (answer == null || !"success".equals(answer.getString("code"))) {
                        failure(listener, bean, answer == null ? FAILED : answer.getString("msg"));
                        return;
                    }
                    bean.object = answer.getString("data");
                }
                if (cacheKey != null) {
                    SPUtils.put(context, cacheKey, JSON.toJSONString(bean));
                }
                success(listener, bean, 200);
            }
        });
    }

    private static BaseJsonBean readCache(Context context, String key) {
        String saved = (String) SPUtils.get(context, key, "");
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        return JSON.parseObject(saved, BaseJsonBean.class);
    }

    private void success(final ResponseListener listener, final BaseJsonBean bean, final int taskFlag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(bean, taskFlag);
            }
        });
    }

    private void failure(final ResponseListener listener, final BaseJsonBean bean, final String info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(bean, info);
            }
        });
    }
}
