/*
 * Maps ten full-width Chinese punctuation marks in a string to their ASCII equivalents.
 */
package com.raltetix.news.yangjiangrb.homenews.textJustify.util;

public class CBAlignTextViewUtil {

    /**
     * Each replace returns a new string, so content is reassigned after every step; characters
     * other than the ten listed pass through unchanged.
     */
    public static String replacePunctuation(String content){
        content = content.replace('，', ',');
        content = content.replace('。', '.');
        content = content.replace('【', '[');
        content = content.replace('】', ']');
        content = content.replace('？', '?');
        content = content.replace('！', '!');
        content = content.replace('（', '(');
        content = content.replace('）', ')');
        content = content.replace('“', '"');
        content = content.replace('”', '"');
        return content;
    }

}
