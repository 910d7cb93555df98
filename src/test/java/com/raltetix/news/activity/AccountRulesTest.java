/*
 * Checks the input rules of the account screens: each bad phone number or password shows its toast
 * and sends nothing to NewsServer, the code screens refuse a registered number on register and an
 * unknown one on forgot password, and Settings reports and clears the cache size. Config and
 * accounts come straight from the server through the AccountJobsTest helpers.
 */
package com.raltetix.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.raltetix.news.AppHost;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.mine.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The rules the account jobs rest on: phone and password checks, the verification-code flow, the cache size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountRulesTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Reset so the received() and code checks below see only this test's traffic.
        NewsServer.shared().reset();
        host = new AppHost();
        AccountJobsTest.configFromServer(host);
    }

    private void open(Intent i) {
        host.start(i);
    }

    private void waitToast(String text) {
        // Up to 100 waits of 0.1 s, about 10 s, for the latest toast to equal text.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) host.waitFor(0.1);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** 11 digits starting with 1; anything else is refused before a code or a login is asked for. */
    @Test
    public void phoneChecks() {
        open(new Intent(host.app, UserRegisterActivity.class));
        // Too short, starting with 2, and 11 digits starting with 1 yet still refused, so the
        // check looks at more than length and first digit.
        for (String bad : new String[]{"1390000001", "23900000011", "12900000011"}) {
            // Without the reset, the same toast left by the previous number would satisfy
            // waitToast at once.
            ShadowToast.reset();
            host.type("phone_edt", bad).tap("获取验证码");
            waitToast("请输入正确的手机号");
        }
        assertTrue(NewsServer.shared().received("mobile/api/guest/send_valification_code").isEmpty());
        open(new Intent(host.app, UserLoginActivity.class));
        host.type("phone_edt", "1390000abcd").type("psw_edt", "abc12345").tap("登录");
        // The login check is synchronous, so the toast is there without waiting.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(NewsServer.shared().received("mobile/api/guest/login").isEmpty());
    }

    /** 8 to 16 characters, typed twice alike; otherwise nothing is registered. */
    @Test
    public void passwordChecks() {
        // Opened straight with the phone and code extras the register screen would pass on.
        open(new Intent(host.app, UserSetPswActivity.class).putExtra("phone", "13900000031").putExtra("verifycode", "123456"));
        // 7 characters, then 17 below: both just outside the 8 to 16 range.
        host.type("new_psw", "abc1234").type("check_new_psw", "abc1234").tap("完成注册");
        assertEquals("请设置8-16位密码", ShadowToast.getTextOfLatestToast());
        host.type("new_psw", "abcdefgh123456789").type("check_new_psw", "abcdefgh123456789").tap("完成注册");
        assertEquals("请设置8-16位密码", ShadowToast.getTextOfLatestToast());
        host.type("new_psw", "abc12345").type("check_new_psw", "abc12346").tap("完成注册");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(NewsServer.shared().received("mobile/api/guest/register").isEmpty());
    }

    /** A registered number gets no code; a wrong code does not pass; forgot password needs a registered number. */
    @Test
    public void verificationCodeFlow() throws Exception {
        AccountJobsTest.registered(host, "13900000032", "abc12345");
        open(new Intent(host.app, UserRegisterActivity.class));
        host.type("phone_edt", "13900000032").tap("获取验证码");
        waitToast("该手机号已注册");
        // Still one: the refused request never reached the server.
        assertEquals(1, NewsServer.shared().received("mobile/api/guest/send_valification_code").size()); // the one of registered()

        host.type("phone_edt", "13900000033").tap("获取验证码");
        waitToast("验证码获取成功");
        // Picks whichever of the two codes differs from the one issued, so the entry is surely
        // wrong.
        host.type("code_edt", "000000".equals(NewsServer.shared().lastVerificationCode("13900000033")) ? "111111" : "000000").tap("我已阅读并同意").tap("下一步");
        waitToast("验证码错误");
        host.top(UserRegisterActivity.class);

        open(new Intent(host.app, UserForgotPswActivity.class));
        host.type("phone_edt", "13900000034").tap("获取验证码");
        // About 3 s for the request to be handled; no code may be issued for an unregistered
        // number.
        for (int i = 0; i < 30; i++) host.waitFor(0.1);
        assertEquals(null, NewsServer.shared().lastVerificationCode("13900000034"));
    }

    /** Settings shows the size of the cache folders; clearing empties them. */
    @Test
    public void cacheSize() throws Exception {
        try (FileOutputStream o = new FileOutputStream(new File(host.app.getCacheDir(), "img.cache"))) {
            // 3 * 1024 = 3072 bytes, shown as "3.00KB".
            o.write(new byte[3 * 1024]);
        }
        open(new Intent(host.app, SettingsActivity.class));
        TextView size = host.top(SettingsActivity.class).findViewById(R.id.cache_size);
        assertEquals("3.00KB", size.getText().toString());
        host.tap("清除缓存");
        assertFalse(new File(host.app.getCacheDir(), "img.cache").exists());
        // Settings is opened again so the size is read afresh, now "0B".
        host.back();
        open(new Intent(host.app, SettingsActivity.class));
        assertEquals("0B", ((TextView) host.top(SettingsActivity.class).findViewById(R.id.cache_size)).getText().toString());
    }
}
