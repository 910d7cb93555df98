/*
 * Builds a row of up to four colored tag labels from a list of tag beans. setView inflates
 * news_tags_layout, binds its four TextView slots and fills slot i+1 from list element i, but only
 * for beans whose type is "0". setSourceBg then gives each filled label a rounded, bordered
 * background made from that bean's own font and background colors. The slot fields are overwritten
 * on every setView call, so they always refer to the most recently inflated row.
 */
package com.raltetix.news.yangjiangrb.homenews.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoTagBean;

import java.util.ArrayList;

public class NewsTagControl {
    /**
     * Reassigned by each setView call; between calls they point at the slots of the last row
     * returned.
     */
    private TextView news_from1, news_from2, news_from3, news_from4;
    private Context context;

    public NewsTagControl(Context context) {
        this.context = context;
    }

    /**
     * Styles one label in raw pixels: a 1 px border drawn in the font color, a 5 px corner radius,
     * and padding of 8 px on the left and right and 3 px on the top and bottom. Both strings go
     * through Color.parseColor, so each must be a color format it accepts, such as "#RRGGBB"; an
     * unparseable string makes it throw, and that aborts setView.
     */
    private void setSourceBg(TextView textView, String fontColor, String bgColor) {
        GradientDrawable myGrad = new GradientDrawable();
        int iFontColor = Color.parseColor(fontColor);
        int iStrokeColor = Color.parseColor(fontColor);
        int iBgColor = Color.parseColor(bgColor);
        //设置里面的颜色
        myGrad.setColor(iBgColor);
        myGrad.setStroke(1, iStrokeColor);
        myGrad.setCornerRadius(5);
        textView.setPadding(8, 3, 8, 3);
        textView.setBackgroundDrawable(myGrad);
        textView.setTextColor(iFontColor);
    }

    public View setView(ArrayList<TouTiaoTagBean> list) {
        // Inflated with no parent, so the row is not attached anywhere and the caller chooses
        // where to add it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.news_tags_layout, null);
        news_from1 = contentView.findViewById(R.id.news_from1);
        news_from2 = contentView.findViewById(R.id.news_from2);
        news_from3 = contentView.findViewById(R.id.news_from3);
        news_from4 = contentView.findViewById(R.id.news_from4);

        // Sizes 1 to 4 each have their own branch, and each maps element i to slot i+1. An empty
        // list, or one with more than four tags, matches no branch and comes back with no slot
        // touched. A bean whose type is not "0" leaves its slot as the layout defines it, and
        // later tags do not shift left: with types ["1","0"], the second tag lands in slot 2 and
        // slot 1 is untouched. getType() must not return null, because equals is called on it.
        if (list.size() == 1) {
            TouTiaoTagBean it0 = list.get(0);
            if (it0.getType().equals("0")) {
                news_from1.setVisibility(View.VISIBLE);
                news_from1.setText(it0.getName());
                setSourceBg(news_from1, it0.getFont_color(), it0.getBackground_color());
            }
        } else if (list.size() == 2) {
            TouTiaoTagBean it0 = list.get(0);
            if (it0.getType().equals("0")) {
                news_from1.setVisibility(View.VISIBLE);
                news_from1.setText(it0.getName());
                setSourceBg(news_from1, it0.getFont_color(), it0.getBackground_color());
            }
            TouTiaoTagBean it1 = list.get(1);
            if (it1.getType().equals("0")) {
                news_from2.setVisibility(View.VISIBLE);
                news_from2.setText(it1.getName());
                setSourceBg(news_from2, it1.getFont_color(), it1.getBackground_color());
            }
        } else if (list.size() == 3) {
            TouTiaoTagBean it0 = list.get(0);
            if (it0.getType().equals("0")) {
                news_from1.setVisibility(View.VISIBLE);
                news_from1.setText(it0.getName());
                setSourceBg(news_from1, it0.getFont_color(), it0.getBackground_color());
            }
            TouTiaoTagBean it1 = list.get(1);
            if (it1.getType().equals("0")) {
                news_from2.setVisibility(View.VISIBLE);
                news_from2.setText(it1.getName());
                setSourceBg(news_from2, it1.getFont_color(), it1.getBackground_color());
            }
            TouTiaoTagBean it2 = list.get(2);
            if (it2.getType().equals("0")) {
                news_from3.setVisibility(View.VISIBLE);
                news_from3.setText(it2.getName());
                setSourceBg(news_from3, it2.getFont_color(), it2.getBackground_color());
            }
        } else if (list.size() == 4) {
            TouTiaoTagBean it0 = list.get(0);
            if (it0.getType().equals("0")) {
                news_from1.setVisibility(View.VISIBLE);
                news_from1.setText(it0.getName());
                setSourceBg(news_from1, it0.getFont_color(), it0.getBackground_color());
            }
            TouTiaoTagBean it1 = list.get(1);
            if (it1.getType().equals("0")) {
                news_from2.setVisibility(View.VISIBLE);
                news_from2.setText(it1.getName());
                setSourceBg(news_from2, it1.getFont_color(), it1.getBackground_color());
            }
            TouTiaoTagBean it2 = list.get(2);
            if (it2.getType().equals("0")) {
                news_from3.setVisibility(View.VISIBLE);
                news_from3.setText(it2.getName());
                setSourceBg(news_from3, it2.getFont_color(), it2.getBackground_color());
            }
            TouTiaoTagBean it3 = list.get(3);
            if (it3.getType().equals("0")) {
                news_from4.setVisibility(View.VISIBLE);
                news_from4.setText(it3.getName());
                setSourceBg(news_from4, it3.getFont_color(), it3.getBackground_color());
            }
        }
        // The same view the slot fields now point at; it must be added to a container by the
        // caller to be seen.
        return contentView;
    }

}
