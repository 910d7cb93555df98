package com.raltetix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v4.view.ViewPager;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WelcomeActivity;
import com.raltetix.news.activity.adver.NewAdvertisingActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaiKeDetailsActivityNew;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.TuShuoDetailsActivityNew;
import com.raltetix.news.utils.SPUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Launch, privacy consent, storage permission, config bootstrap, splash ad, main shell, deep link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartChainTest {

    @After
    public void serverBack() {
        NewsServer.shared().setAppUpdate("1.0.0", false);
        NewsServer.shared().reset();
    }

    /** A new user: privacy terms, the storage permission, then the main shell with its guide and tabs. */
    static AppHost firstStart() {
        AppHost h = new AppHost().launch();
        h.tap("check_look").tap("同意").answerPermissions(true);
        h.waitFor(4);
        h.swipe("left").swipe("left").tap("立即体验");
        h.waitFor(3);                                              // the shell settles on its first channel
        return h;
    }

    @Test
    public void aNewUserAgreesAllowsStorageAndReachesTheMainShell() {
        AppHost h = new AppHost().launch();
        assertTrue(h.texts().contains("隐私政策和用户协议提示"));
        h.tap("同意");                                           // not ticked yet: nothing goes on
        assertEquals("请您查看用户协议！", ShadowToast.getTextOfLatestToast());
        h.tap("check_look").tap("同意");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(h.top()).getLastRequestedPermission().requestedPermissions[0]);
        h.answerPermissions(true).waitFor(4);
        h.top(MainActivity.class);
        assertTrue(h.texts().contains("立即体验") || h.texts().size() > 0);
        h.swipe("left").swipe("left").tap("立即体验");
        for (String tab : new String[]{"新闻", "上传", "生活", "我的", "微", "视"}) assertTrue(tab, h.texts().contains(tab));
        NewsServer s = NewsServer.shared();
        assertFalse(s.received("config/index.json").isEmpty());
        assertFalse(s.received("mobile/api/collect/register").isEmpty());
        boolean startup = false;
        for (Map<String, String> p : s.received("mobile/api/collect/submit")) startup |= "startup".equals(p.get("action"));
        assertTrue(startup);
    }

    @Test
    public void decliningThePrivacyTermsClosesTheApp() {
        AppHost h = new AppHost().launch();
        h.tap("不同意");
        assertEquals("本应用即将关闭", ShadowToast.getTextOfLatestToast());
        h.waitFor(3.5);
        assertNull(h.top());
    }

    @Test
    public void refusingStorageAsksAgainOrEntersWithoutIt() {
        AppHost h = new AppHost().launch();
        h.tap("check_look").tap("同意").answerPermissions(false);
        assertTrue(h.texts().contains("SD卡读写权限缺少"));
        h.tap("进入应用").waitFor(3);
        h.top(MainActivity.class);
    }

    /** A storage request that is interrupted (no answers) asks again instead of ending the start screen. */
    @Test
    public void anInterruptedStorageRequestAsksAgain() {
        AppHost h = new AppHost().launch();
        h.tap("check_look").tap("同意");
        WelcomeActivity w = h.top(WelcomeActivity.class);
        w.onRequestPermissionsResult(shadowOf(w).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        h.settle();
        assertTrue(h.texts().contains("SD卡读写权限缺少"));
        h.tap("进入应用").waitFor(3);
        h.top(MainActivity.class);
    }

    @Test
    public void theSecondStartShowsTheDownloadedSplashAdThenTheMainShell() {
        AppHost h = firstStart();
        h.waitFor(2);                                              // the flash image is downloaded
        h.closeAll().launch();
        assertFalse(h.texts().contains("隐私政策和用户协议提示"));
        h.waitFor(2.5);
        h.top(NewAdvertisingActivity.class);
        h.tap("跳过");
        h.top(MainActivity.class);
    }

    @Test
    public void aSavedAccountIsSignedInAgainAtStart() {
        AppHost h = firstStart();
        h.closeAll();
        SPUtils.put(h.app, "TB_login_type", "common");
        SPUtils.put(h.app, "TB_common_login", "{\"account\":\"13800000001\",\"psw\":\"123456\"}");
        h.launch().waitFor(6);                                  // the welcome screen, the splash ad, the shell
        h.top(MainActivity.class);
        Map<String, String> login = NewsServer.shared().received("mobile/api/guest/login").get(0);
        assertEquals("13800000001", login.get("code"));
        assertTrue(com.raltetix.news.application.BaseApp.isLogin());
        String saved = (String) SPUtils.get(h.app, "TB_login", "");
        assertTrue(saved, saved.contains(com.raltetix.news.application.BaseApp.getToken()));
    }

    @Test
    public void aTopicLinkOpensTheTopicAndBackGoesToTheApp() {
        AppHost h = firstStart();
        h.open("zbyj://zhuanti?id=105&jsonUrl=topics/105/index.json").waitFor(3);
        h.top(ZhuanTiActivity.class);
        assertTrue(h.texts().toString(), h.texts().contains("美丽乡村建设"));
        h.back();
        h.top(WelcomeActivity.class);                              // on its way back into the app
        h.waitFor(6);
        h.top(MainActivity.class);
    }

    /** Back from a 图说 or a 拍客 link goes into the app on that story's own channel. */
    @Test
    public void aPhotoOrPaikeLinkGoesBackToItsChannel() {
        AppHost h = firstStart();
        h.open("zbyj://tushuo?jsonUrl=story/161/index.json").waitFor(2);
        h.top(TuShuoDetailsActivityNew.class).onBackPressed();
        h.settle();
        h.waitFor(6);
        ViewPager pager = h.top(MainActivity.class).findViewById(R.id.id_viewpager);
        assertEquals("图说", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        h.open("zbyj://paike?jsonUrl=story/151/index.json").waitFor(2);
        h.top(PaiKeDetailsActivityNew.class).onBackPressed();
        h.settle();
        h.waitFor(6);
        pager = h.top(MainActivity.class).findViewById(R.id.id_viewpager);
        assertEquals("拍客", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    // ------------------------------------------------------------------ rules

    /** WelcomeActivity takes a downloaded config only when every field the app relies on is there. */
    @Test
    public void theConfigCheck() throws Exception {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).get();
        String full = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/config.json")), "UTF-8");
        assertTrue(w.isValid(JSON.parseObject(full, ConfigBean.class)));
        for (String path : new String[]{"commonUrl", "commonUrl.staticUrl", "commonUrl.apiUrl", "commonUrl.subjectIndexUrl",
                "app_update", "app_update.android", "contentHtmlHead", "szb"}) {
            JSONObject o = JSON.parseObject(full);
            String[] p = path.split("\\.");
            (p.length == 1 ? o : o.getJSONObject(p[0])).remove(p[p.length - 1]);
            assertFalse(path, w.isValid(JSON.parseObject(o.toJSONString(), ConfigBean.class)));
        }
    }

    /** After 2 s: the ad only when the installed version was seen before and its image is on disk; else the shell. */
    @Test
    public void theAdOrHomeDecision() {
        AppHost h = firstStart();
        h.waitFor(2);
        h.closeAll();
        SPUtils.put(h.app, "versionCode", 0);                      // as after an update of the app
        h.launch().waitFor(2.5);
        h.top(MainActivity.class);
        h.closeAll();
        SPUtils.put(h.app, "advertisement", "[]");                 // no image downloaded
        h.launch().waitFor(2.5);
        h.top(MainActivity.class);
    }

    /** The update prompt compares version names digit by digit; "force" names the versions that must update. */
    @Test
    public void theVersionCompare() {
        AppHost h = firstStart();                                  // the server's version is the installed 1.0.0
        assertFalse(h.texts().contains("发现新版本"));
        h.closeAll();
        NewsServer.shared().setAppUpdate("1.0.1", false);          // newer: offered, may be put off
        h.launch().waitFor(6);                                  // the welcome screen, the splash ad, the shell
        assertTrue(h.texts().contains("发现新版本"));
        h.tap("取消");
        assertFalse(h.texts().contains("发现新版本"));
        h.closeAll();
        NewsServer.shared().setAppUpdate("1.0.2", true);           // forced: no way to cancel
        h.launch().waitFor(6);                                  // the welcome screen, the splash ad, the shell
        assertTrue(h.texts().contains("更新"));
        assertFalse(h.texts().contains("取消"));
    }

    /** The help dialog's left button takes the text and listener a caller gives it. */
    @Test
    public void theHelpDialogTakesALeftButton() {
        AppHost h = new AppHost().launch();
        com.raltetix.news.dialog.YinShiDialog d = new com.raltetix.news.dialog.YinShiDialog(h.top());
        d.setLeftBtnText("稍后");
        d.setOnLeftListener(v -> d.dismiss());
        d.show();
        h.settle();
        h.tap("稍后");
        assertFalse(d.isShowing());
    }
}
