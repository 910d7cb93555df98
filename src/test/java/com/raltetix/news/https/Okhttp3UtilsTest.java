/*
 * Tests Okhttp3Utils against a JDK HttpServer that the test starts on a free local port. The
 * server logs each request in seen as "METHOD path If-Modified-Since body". It answers /list/
 * paths with a JSON body and a Last-Modified date, or with 304 when the client sends that date
 * back. The guest login is decided by the password in the form body, and every other path gets
 * 500. Each call goes through run, which idles the main looper until the listener sets done. The
 * news.server property is cleared before and after each test because the utility sends requests to
 * that server whenever it is set.
 */
package com.raltetix.news.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltetix.news.TestSupport;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.BaseModel;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.utils.SPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class Okhttp3UtilsTest {
    /**
     * Sent as Last-Modified and compared with If-Modified-Since; the cache test expects this exact
     * string back in the bean and in preferences.
     */
    private static final String LAST_MODIFIED = "Mon, 01 Jan 2024 00:00:00 GMT";
    private HttpServer server;
    private String base;
    /**
     * Filled by the server's handler and read by the tests after a call completes; index 0 is a
     * test's first request.
     */
    private final List<String> seen = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a listener got: taskFlag (or -1 for a failure), the bean and the failure text. */
    private static class Result implements ResponseListener {
        /**
         * Tests compare this with 200 or 304, so the taskFlag given to onResponse carries the
         * response status.
         */
        int flag;
        BaseJsonBean bean;
        String info;
        /**
         * Set last in both callbacks; run polls it to know the call has finished.
         */
        boolean done;

        @Override
        public void onResponse(BaseJsonBean result, int taskFlag) {
            flag = taskFlag;
            bean = result;
            done = true;
        }

        @Override
        public void onFailure(BaseJsonBean result, String info) {
            flag = -1;
            bean = result;
            this.info = info;
            done = true;
        }
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer that no body follows, which a 304 needs. Other statuses
        // send the UTF-8 byte count rather than the character count: "密码错误" is 4 characters but 12
        // bytes.
        ex.sendResponseHeaders(status, status == 304 ? -1 : b.length);
        if (status != 304) {
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        }
        // Closing the exchange finishes it, including a 304 whose body stream was never opened.
        ex.close();
    }

    @Before
    public void startServer() throws Exception {
        System.clearProperty("news.server"); // other tests point the app at the stand-in server
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().toString();
            String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
            // The "\A" delimiter makes the whole body one token; an empty body has no token, so ""
            // is used.
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            // since is null when the header is absent, so such entries read "GET /path null ".
            seen.add(ex.getRequestMethod() + " " + path + " " + since + " " + body);
            if (path.startsWith("/list/")) {
                if (LAST_MODIFIED.equals(since)) {
                    answer(ex, 304, "");
                } else {
                    ex.getResponseHeaders().add("Last-Modified", LAST_MODIFIED);
                    answer(ex, 200, "{\"page_data\":[{\"id\":\"1\"}]}");
                }
            } else if (path.equals("/mobile/api/guest/login")) {
                // Login succeeds only if the form body contains password=right; the refusal still
                // answers HTTP 200, with code "error" and a msg.
                boolean ok = body.contains("password=right");
                answer(ex, 200, ok ? "{\"code\":\"success\",\"data\":{\"token\":\"t1\"}}"
                        : "{\"code\":\"error\",\"msg\":\"密码错误\"}");
            } else {
                answer(ex, 500, "");
            }
        });
        server.start();
        // base ends in "/", so each urlEnd is given without a leading slash.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        System.clearProperty("news.server");
        server.stop(0);
    }

    private static BaseModel model(String prefix, String end) {
        BaseModel m = new BaseModel();
        m.urlPrefix = prefix;
        m.urlEnd = end;
        return m;
    }

    /**
     * The call only starts the request. Callbacks come on the main looper, so it is idled until
     * done is set or 10 000 ms pass.
     */
    private static Result run(java.util.function.Consumer<Result> call) throws InterruptedException {
        Result r = new Result();
        call.accept(r);
        TestSupport.idleMainUntil(() -> r.done, 10_000);
        return r;
    }

    @Test
    public void aCachedFileIsKeptUnderItsKeyAndServedAgainOn304OrFailure() throws Exception {
        Okhttp3Utils http = Okhttp3Utils.getInstance();
        Result first = run(r -> http.fromShareGet(context, model(base, "list/index.json"), true, false, "listKey", r));
        assertEquals(200, first.flag);
        assertEquals("{\"page_data\":[{\"id\":\"1\"}]}", first.bean.object);
        assertEquals(LAST_MODIFIED, first.bean.timestemp);
        // The saved value under listKey holds the Last-Modified date next to the body, which is
        // what lets the second call send it.
        assertTrue(((String) SPUtils.get(context, "listKey", "")).contains(LAST_MODIFIED));

        Result second = run(r -> http.fromShareGet(context, model(base, "list/index.json"), true, false, "listKey", r));
        // The second request carries the saved date as If-Modified-Since and has an empty body.
        // The server answers 304, and the listener still gets the saved body.
        assertEquals("GET /list/index.json " + LAST_MODIFIED + " ", seen.get(1));
        assertEquals(304, second.flag);
        assertEquals(first.bean.object, second.bean.object);

        // a server error, then no server at all: the failure carries the saved copy, or null without one
        Result error = run(r -> http.fromShareGet(context, model(base, "missing.json"), true, false, "listKey", r));
        // missing.json gets a 500, yet the failure hands on the copy saved under listKey.
        assertEquals(-1, error.flag);
        assertEquals(first.bean.object, error.bean.object);
        server.stop(0);
        // With the server stopped and no cache key given, the connection fails and the bean is
        // null.
        Result down = run(r -> http.get(context, model(base, "list/index.json"), false, false, r));
        assertEquals(-1, down.flag);
        assertNull(down.bean);
    }

    /** A deletion list answered with an error is a failed call: the listener gets the saved list. */
    @Test
    public void aDeleteListErrorHandsOnTheSavedList() throws Exception {
        // The deletion list is pre-saved under the preferences key for code "zwh". The server
        // answers del_id_list.json with 500 because the path does not start with /list/.
        SPUtils.put(context, "zwhDetailDelistzwh", "{\"timestemp\":\"x\",\"del_list\":[3,5]}");
        System.setProperty("news.server", base);
        java.util.concurrent.atomic.AtomicReference<List<Integer>> got = new java.util.concurrent.atomic.AtomicReference<>();
        com.raltetix.news.yangjiangrb.apputils.GetPageInfoUtil.delListData("zwh/del_id_list.json", context, "zwh", got::set);
        TestSupport.idleMainUntil(() -> got.get() != null, 10_000);
        assertEquals(java.util.Arrays.asList(3, 5), got.get());
    }

    @Test
    public void postsSendTheModelAsAFormAndHandOnTheAnswersDataOrItsMsg() throws Exception {
        LoginModel login = new LoginModel();
        login.code = "13800000000";
        login.password = "right";
        login.urlPrefix = base;
        login.urlEnd = "mobile/api/guest/login";
        Result ok = run(r -> Okhttp3Utils.getInstance().post(context, login, false, true, r, false));
        assertEquals(200, ok.flag);
        assertEquals("t1", com.alibaba.fastjson.JSON.parseObject(ok.bean.object).getString("token"));
        // The first logged request must be a POST whose form body carries the model's code field.
        assertTrue(seen.get(0), seen.get(0).contains("code=13800000000") && seen.get(0).startsWith("POST"));

        login.password = "wrong";
        Result refused = run(r -> Okhttp3Utils.getInstance().post(context, login, false, true, r, false));
        // A 200 answer whose code is "error" still goes to onFailure, with the answer's msg as the
        // info text.
        assertEquals(-1, refused.flag);
        assertEquals("密码错误", refused.info);
    }

    @Test
    public void theNewsServerSettingSendsEveryRequestToThatServer() throws Exception {
        System.setProperty("news.server", base);
        Result result = run(r -> Okhttp3Utils.getInstance().get(context,
                model("https://app.news-portal.example/", "list/a.json?x=1"), false, false, r));
        assertEquals(200, result.flag);
        // The absolute host in the model is replaced by news.server, while path and query are
        // kept; no date header and an empty body are logged.
        assertEquals("GET /list/a.json?x=1 null ", seen.get(0));
    }
}
