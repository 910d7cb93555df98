/*
 * Drives the account screens in Robolectric against NewsServer: AppHost types into fields and taps
 * buttons, then each test checks what the server received, what SPUtils keeps under TB_login and
 * TB_login_type, and BaseApp's login flag. Every test starts from a reset server, a config fetched
 * from it and saved the way the start screen saves it, and a signed-out BaseApp. The static
 * helpers reach the server directly with a new OkHttpClient, so accounts can be set up without any
 * screen; AccountRulesTest reuses them.
 */
package com.raltetix.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppHost;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.mine.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Register, login (phone and third-party), forgot password, change phone, settings (text size, log out, destroy), feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
    /**
     * Made fresh in setUp for each test; every start, type and tap goes through it.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Reset before anything else, so received() lists and issued codes from an earlier test
        // cannot satisfy checks such as isEmpty() or get(0) here.
        NewsServer.shared().reset();
        host = new AppHost();
        // Stored before any screen is started, so the config is already in SPUtils when a screen
        // opens.
        configFromServer(host);
        // Cleared each time, so a test starts signed out whatever an earlier test left in BaseApp.
        BaseApp.setLogin(false);
        BaseApp.setToken(null);
    }

    /** Opens a screen the way the Mine tab and Settings do: a plain intent. */
    private <T extends Activity> T open(Class<T> cls) {
        // Started with a plain intent; the new screen is then looked up as the top activity of
        // class cls.
        host.start(new Intent(host.app, cls));
        return host.top(cls);
    }

    private void waitUntil(java.util.function.BooleanSupplier done) {
        // At most 100 waits of 0.1 s, about 10 s of app time; the assert afterwards turns a
        // condition never met into a "timed out" failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) host.waitFor(0.1);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The config the start screen fetched and keeps (its URLs all name the stand-in server). */
    public static void configFromServer(AppHost host) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host.serverUrl + "config/index.json").build()).execute()) {
            JSONObject config = JSON.parseObject(r.body().string());
            // An empty string is stored when the response has no Last-Modified header.
            config.put("timestemp", r.header("Last-Modified", ""));     // as the start screen keeps it
            SPUtils.put(host.app, "config", config.toJSONString());
        }
    }

    /** A user that registered at the server beforehand (JSON posts, as the register screens send them). */
    public static void registered(AppHost host, String mobile, String password) throws Exception {
        post(host, "mobile/api/guest/send_valification_code", "mobile", mobile);
        // The code is read back from the server, so the register call sends the one it actually
        // issued.
        String code = NewsServer.shared().lastVerificationCode(mobile);
        post(host, "mobile/api/guest/register", "code", mobile, "password", password, "valification_code", code);
    }

    /** A registered user signed in, kept the way the login screen keeps it. */
    public static JSONObject registeredLogin(AppHost host, String mobile, String password) throws Exception {
        registered(host, mobile, password);
        // The login reply's "data" object holds the token and userinfo; token and flag are set on
        // BaseApp so the app treats the user as signed in without a screen.
        JSONObject data = post(host, "mobile/api/guest/login", "code", mobile, "password", password).getJSONObject("data");
        SPUtils.put(host.app, "TB_login", data.toJSONString());
        BaseApp.setToken(data.getString("token"));
        BaseApp.setLogin(true);
        return data;
    }

    public static JSONObject post(AppHost host, String path, String... kv) throws Exception {
        JSONObject o = new JSONObject();
        // kv alternates key and value: ("code", "139…", "password", "x") gives
        // {"code":"139…","password":"x"}; an odd count throws on kv[i + 1], and a repeated key
        // keeps its last value.
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), o.toJSONString());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host.serverUrl + path).post(body).build()).execute()) {
            // The body is parsed whatever the HTTP status, so a refusal comes back as the server's
            // JSON with its code and msg.
            return JSON.parseObject(r.body().string());
        }
    }

    private void loginWith(String mobile, String password) {
        // A new login screen is opened on each call.
        open(UserLoginActivity.class);
        host.type("phone_edt", mobile).type("psw_edt", password).tap("登录");
    }

    @Test
    public void registerWithIssuedCodeLogsIn() {
        open(UserLoginActivity.class);
        host.tap("注册新用户").type("phone_edt", "13900000011").tap("获取验证码");
        // The code request runs in the background, so the test waits until the server has issued
        // it.
        waitUntil(() -> NewsServer.shared().lastVerificationCode("13900000011") != null);
        host.type("code_edt", NewsServer.shared().lastVerificationCode("13900000011")).tap("我已阅读并同意").tap("下一步");
        // A correct code and the ticked terms lead on to the password screen.
        waitUntil(() -> host.top() instanceof UserSetPswActivity);
        host.type("new_psw", "abc12345").type("check_new_psw", "abc12345").tap("完成注册");
        waitUntil(BaseApp::isLogin);
        JSONObject saved = JSON.parseObject((String) SPUtils.get(host.app, "TB_login", ""));
        assertEquals("13900000011", saved.getJSONObject("userinfo").getString("mobile"));
        // "common" is the login type for a phone-and-password account.
        assertEquals("common", SPUtils.get(host.app, "TB_login_type", ""));
    }

    @Test
    public void logoutThenLoginWithPassword() throws Exception {
        registered(host, "13900000012", "abc12345");
        loginWith("13900000012", "wrong999");
        // A wrong password leaves the user signed out and stays on the same screen, so the correct
        // one can be retyped there.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseApp.isLogin());
        host.type("psw_edt", "abc12345").tap("登录");
        waitUntil(BaseApp::isLogin);

        open(SettingsActivity.class);
        host.tap("退出");
        waitUntil(() -> !BaseApp.isLogin());
        // Logging out leaves TB_login as the empty string.
        assertEquals("", SPUtils.get(host.app, "TB_login", ""));
        loginWith("13900000012", "abc12345");
        waitUntil(BaseApp::isLogin);
    }

    /** Signing in with QQ: the Umeng sign-in stand-in hands over its QQ account, the server signs it in. */
    @Test
    public void thirdPartyLogin() {
        open(UserLoginActivity.class);
        host.tap("qq_login_btn");
        waitUntil(BaseApp::isLogin);
        java.util.Map<String, String> sent = NewsServer.shared().received("mobile/api/guest/third_login").get(0);
        assertEquals("qqId", sent.get("bindType"));
        assertEquals("qq_test_uid", sent.get("bindValue"));
        // The third-party login keeps "third" as its type, apart from the "common" of a phone
        // login.
        assertEquals("third", SPUtils.get(host.app, "TB_login_type", ""));
        assertEquals("QQ测试用户", JSON.parseObject((String) SPUtils.get(host.app, "TB_login", "")).getJSONObject("userinfo").getString("name"));
    }

    /** With the phone field empty the login button stays off; nothing is sent. */
    @Test
    public void emptyPhoneRefused() {
        loginWith("", "abc12345");
        // The button is disabled, so the tap sends nothing.
        assertFalse(host.top(UserLoginActivity.class).findViewById(R.id.login_btn).isEnabled());
        assertTrue(NewsServer.shared().received("mobile/api/guest/login").isEmpty());
    }

    @Test
    public void forgotPasswordResetsIt() throws Exception {
        registered(host, "13900000013", "abc12345");
        open(UserLoginActivity.class);
        host.tap("忘记密码？").type("phone_edt", "13900000013").tap("获取验证码");
        waitUntil(() -> NewsServer.shared().lastVerificationCode("13900000013") != null);
        host.type("code_edt", NewsServer.shared().lastVerificationCode("13900000013")).tap("下一步");
        waitUntil(() -> host.top() instanceof UserReSetPswActivity);
        // On the reset screen these two ids take the new password and its repeat, not a phone and
        // a code.
        host.type("phone_edt", "new12345").type("code_edt", "new12345").tap("完成");
        waitUntil(() -> !NewsServer.shared().received("mobile/api/guest/reset_psw").isEmpty());
        // The extra half second lets the app finish with the reset reply before a new login screen
        // opens.
        host.waitFor(0.5);
        loginWith("13900000013", "new12345");
        waitUntil(BaseApp::isLogin);
    }

    /** 更换手机号: the code sent to the new number binds it; the user signs in with it. */
    @Test
    public void changeMobileWithIssuedCode() throws Exception {
        registeredLogin(host, "13900000017", "abc12345");
        open(BindPhoneActivity.class);
        host.type("new_bind_phone", "13900000018").tap("获取验证码");
        // The toast is awaited first, so the code for the new number has been issued before it is
        // read.
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        host.type("verify_code", NewsServer.shared().lastVerificationCode("13900000018")).tap("保存");
        waitUntil(() -> !(host.top() instanceof BindPhoneActivity));
        assertEquals("13900000018", JSON.parseObject((String) SPUtils.get(host.app, "TB_login", "")).getJSONObject("userinfo").getString("mobile"));
        // The server signs in the new number with the old password, so the binding moved the
        // account rather than making another.
        assertEquals("success", post(host, "mobile/api/guest/login", "code", "13900000018", "password", "abc12345").getString("code"));
    }

    @Test
    public void textSizeChangesArticleText() {
        open(SettingsActivity.class);
        host.tap("字体大小").tap("大号");
        // 17 is the size when none is saved; "大号" stores 20.
        assertEquals(20, SPUtils.get(host.app, "textSize", 17));
        host.back();
        assertEquals("大号", ((TextView) host.top(SettingsActivity.class).findViewById(R.id.text_size)).getText().toString());
        // Started from the application context, hence the new-task flag.
        host.app.startActivity(new Intent(host.app, YJNewsDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("jsonUrl", host.serverUrl + "story/101/index.json").putExtra("endJsonUrl", "story/101/index.json").putExtra("id", "101"));
        host.settle();
        WebView article = host.top(YJNewsDetailActivity.class).findViewById(R.id.news_web);
        // textZoom is size * 100 / 17 in integer arithmetic: 20 * 100 / 17 = 2000 / 17 = 117.
        assertEquals(20 * 100 / 17, article.getSettings().getTextZoom());
    }

    @Test
    public void feedbackReachesServer() {
        open(SettingsActivity.class);
        host.tap("意见反馈").type("feedback_content", "希望增加夜间模式").type("feedback_phone", "13900000015").tap("提交");
        waitUntil(() -> !NewsServer.shared().received("mobile/api/user/feedback").isEmpty());
        assertEquals("希望增加夜间模式", NewsServer.shared().received("mobile/api/user/feedback").get(0).get("content"));
    }

    @Test
    public void destroyAccountRemovesUser() throws Exception {
        registered(host, "13900000016", "abc12345");
        loginWith("13900000016", "abc12345");
        waitUntil(BaseApp::isLogin);
        open(SettingsActivity.class);
        // Destroying the account asks twice, so "确定" is tapped on two dialogs in turn.
        host.tap("注销账号").tap("确定").tap("确定");
        waitUntil(() -> !BaseApp.isLogin());
        assertEquals("该手机号未注册", post(host, "mobile/api/guest/login", "code", "13900000016", "password", "abc12345").getString("msg"));
    }
}
