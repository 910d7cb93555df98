/*
 * Checks that AdministratorSettings.isShowReDu follows the show_read_count flag in the JSON saved
 * under "config" in preferences.
 */
package com.raltetix.news.yangjiangrb.apputils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltetix.news.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdministratorSettingsTest {
    /** The count shows when the config's show_read_count is true, as UrlUtil.getReadCountStatu reads it. */
    @Test
    public void theCountShowsWhenTheConfigSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "config", "{\"show_read_count\":true}");
        assertTrue(AdministratorSettings.isShowReDu(app));
        // Overwriting the same key with false flips the answer, so the flag is read again on each
        // call and not kept from the first.
        SPUtils.put(app, "config", "{\"show_read_count\":false}");
        assertFalse(AdministratorSettings.isShowReDu(app));
    }
}
