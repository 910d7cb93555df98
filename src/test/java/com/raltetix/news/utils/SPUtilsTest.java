package com.raltetix.news.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {
    @Test
    public void valuesComeBackAsTheTypeOfTheirDefault() {
        Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "s", "text");
        SPUtils.put(c, "i", 3);
        SPUtils.put(c, "l", 1700000000000L);
        SPUtils.put(c, "b", true);
        SPUtils.put(c, "json", JSON.parseObject("{\"a\":1}"));
        assertEquals("text", SPUtils.get(c, "s", ""));
        assertEquals(3, SPUtils.get(c, "i", 0));
        assertEquals(1700000000000L, SPUtils.get(c, "l", 0L));
        assertEquals(true, SPUtils.get(c, "b", false));
        assertEquals("{\"a\":1}", SPUtils.get(c, "json", ""));
        assertEquals(7, SPUtils.get(c, "absent", 7));
        SPUtils.remove(c, "s");
        assertEquals("", SPUtils.get(c, "s", ""));
    }
}
