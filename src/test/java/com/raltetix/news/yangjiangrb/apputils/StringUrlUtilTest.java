/*
 * Plain JUnit checks, with no Android runtime, of StringUrlUtil's path joining, version numbers
 * and mobile-number test.
 */
package com.raltetix.news.yangjiangrb.apputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUrlUtilTest {
    @Test
    public void listSchemePathsAreJoinedWithOneSeparator() {
        String jsonUrl = "/subjects/1273/index.json";
        // The leading slash is dropped; getFilePath then keeps what lies before the last slash,
        // and getFileName what lies after it.
        assertEquals("subjects/1273/index.json", StringUrlUtil.checkSeparator(jsonUrl));
        assertEquals("subjects/1273", StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)));
        assertEquals("index.json", StringUrlUtil.getFileName(jsonUrl));
        // del_list.json sits in the folder above the list's folder
        assertEquals("subjects", StringUrlUtil.getUpFilePath("subjects/1273"));
        assertEquals("subjects", StringUrlUtil.getUpFilePath("subjects/1273", "1273"));
        // The join has exactly one slash whether the slash is on the base or on the path.
        assertEquals("http://s.example/a/b.png", StringUrlUtil.ResUrl("http://s.example/", "/a/b.png"));
        assertEquals("http://s.example/a/b.png", StringUrlUtil.ResUrl("http://s.example", "a/b.png"));
        assertEquals("http://s.example", StringUrlUtil.checkSeparatorEnd("http://s.example/"));
    }

    @Test
    public void versionsCompareByTheirDottedParts() {
        // Parts compare as numbers, not text: 10 beats 9 in the second part, although "1.10" sorts
        // below "1.9" as a string.
        assertTrue(StringUrlUtil.strNoToInt("1.10.0") > StringUrlUtil.strNoToInt("1.9.9"));
        assertTrue(StringUrlUtil.strNoToInt("2.0") > StringUrlUtil.strNoToInt("1.9.9"));
        // A missing trailing part counts as 0, and an empty string gives 0.
        assertEquals(StringUrlUtil.strNoToInt("1.2"), StringUrlUtil.strNoToInt("1.2.0"));
        assertEquals(0, StringUrlUtil.strNoToInt(""));
        assertTrue(StringUrlUtil.isMobileNo("13812345678"));
        // Ten digits are refused, and so is a number starting with 2.
        assertFalse(StringUrlUtil.isMobileNo("1381234567"));
        assertFalse(StringUrlUtil.isMobileNo("23812345678"));
    }
}
