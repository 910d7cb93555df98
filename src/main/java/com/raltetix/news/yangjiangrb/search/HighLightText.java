/*
 * Colors every literal occurrence of the given keywords in a string and puts the result on a
 * TextView. Each keyword is tried only in all-lowercase and all-uppercase form, so for keyword
 * "java" a mixed-case "Java" in the text stays uncolored.
 */
package com.raltetix.news.yangjiangrb.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.raltetix.news.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对TextView中的关键字高亮显示
 */
public class HighLightText
{
    private static int defaultColor = Color.parseColor("#4cb050");// 默认颜色

    /**
     * 高亮显示关键字，颜色为0时使用默认高亮色
     * @param mTextView
     * @param mString
     * @param mKeywords
     * @param mColorId
     */
    public static void highlight(TextView mTextView, String mString, List<String> mKeywords, int mColorId)
    {
        // With empty text, a null list or no keywords, the TextView is left as it was.
        if (!StringUtils.isEmpty(mString) && mKeywords != null && mKeywords.size() != 0)
        {
            List<String> OrgKeywords = new ArrayList<>();
            for (String s : mKeywords)
            {
                OrgKeywords.add(s.toLowerCase().toString());
                OrgKeywords.add(s.toUpperCase().toString());
            }
            SpannableStringBuilder mBuilder = new SpannableStringBuilder(mString);
            // mColorId is used as an ARGB color value for ForegroundColorSpan, not a resource id;
            // 0 selects defaultColor.
            if (mColorId == 0)
            {
                mColorId = defaultColor;// 默认颜色
            } for (String keyword : OrgKeywords) //获取所有关键字
            {
                if (!StringUtils.isEmpty(keyword))
                {
                    // Pattern.quote makes regex characters in a keyword match literally, and
                    // repeated find gives every occurrence its own span; spans from the lower and
                    // upper forms may overlap.
                    Pattern pattern = Pattern.compile(Pattern.quote(keyword));
                    Matcher matcher = pattern.matcher(mString);
                    while (matcher.find())
                    {
                        mBuilder.setSpan(new ForegroundColorSpan(mColorId), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                else
                {
                    return;
                }
            }
            mTextView.setText(mBuilder);
        }
    }
}
