package com.raltetix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {
    @Test
    public void theManifestsApplicationStartsWithTheAppsResources() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        assertEquals(app, BaseApp.getInstance());
        assertEquals("阳江日报", app.getString(R.string.app_name));
    }

    @Test
    public void aSavedLoginIsRestoredWithItsToken() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        SPUtils.put(app, "TB_login", "{\"token\":\"t-42\",\"userinfo\":{\"userId\":7}}");
        app.onCreate();
        assertTrue(BaseApp.isLogin());
        assertEquals("t-42", BaseApp.getToken());
    }
}
