/*
 * Builds a row of up to five tappable slots, each with an icon and a label, from a list of
 * ZWHChildButtonBean items, and returns it as a View. setView inflates a fixed five-slot layout
 * and hides the slots and spacer views past the list length. It then binds item i to slot i+1: an
 * icon loaded through GlideUtils, a name label, text and background colors for style "0" items,
 * and a click listener that opens the item's url through WebServiceActivity. The widget fields are
 * overwritten on every setView call, so they always refer to the most recently inflated row. Only
 * lists of one to five items get any binding; any other size returns the layout untouched.
 */
package com.raltetix.news.yangjiangrb.zwh.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebServiceActivity;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHChildButtonBean;

import java.util.List;

/**
 * Holds the Context and the widget references of the last inflated row and nothing else, so one
 * instance can build several rows in turn. Each call inflates a new view whose listeners capture
 * their own beans, independent of later calls.
 */
public class ZWHButtonControl {

    /**
     * Image slots 1 to 5; the item at list index i loads its icon into but(i+1), so for example
     * childArray.get(2) always goes into but3.
     */
    private ImageView but1;
    private ImageView but2;
    private ImageView but3;
    private ImageView but4;
    private ImageView but5;

    /**
     * Labels paired with the image slots by number; each shows the item's name, and for style "0"
     * items it also takes the item's fontColor and backColor.
     */
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;

    /**
     * Four spacer views; for a list of n items only padding1 through padding(n-1) are left
     * untouched, so for n = 3 padding1 and padding2 keep their layout visibility while padding3
     * and padding4 are set to GONE, one fewer spacer than slots.
     */
    private TextView padding1;
    private TextView padding2;
    private TextView padding3;
    private TextView padding4;

    /**
     * Per-slot containers; they receive the click listener rather than the image or label, and
     * slots beyond the list length are hidden by setting these containers to GONE.
     */
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout5;
    /**
     * Used to inflate the layout, to resolve the static URL, to load every image and, at click
     * time, to open the web window; the anonymous listeners reach it through the enclosing
     * instance, so each bound row keeps this instance and its Context reachable.
     */
    private Context context;

    /**
     * Only stores the context; nothing is inflated and all widget fields stay null until setView
     * is called.
     */
    public ZWHButtonControl(Context context){
        this.context = context;
    }

    /**
     * Preconditions: childArray is non-null, and every bound item has non-null style and icon,
     * since equals and startsWith are called on them directly. For style "0" items fontColor and
     * backColor must be strings Color.parseColor accepts, otherwise it throws
     * IllegalArgumentException and no view is returned. A size of 0 or above 5 matches no branch,
     * so nothing is hidden, bound or made clickable.
     */
    public View setView(List<ZWHChildButtonBean> childArray) {
        // Inflated with a null root, so the view has no parent and the root element's layout_
        // attributes are not turned into LayoutParams until the caller adds it to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.zwh_detail_four_button_layout, null);
        // Prefix resolved once per call and prepended to every icon that does not start with
        // "http".
        String staticUrl = UrlUtil.getStaticUrl(context);

        // These lookups must run on the freshly inflated view before any branch below, because
        // every branch writes through these fields; they reassign the fields on each call.
        but1 = (ImageView) view.findViewById(R.id.but1);
        but2 = (ImageView) view.findViewById(R.id.but2);
        but3 = (ImageView) view.findViewById(R.id.but3);
        but4 = (ImageView) view.findViewById(R.id.but4);
        but5 = (ImageView) view.findViewById(R.id.but5);

        // Label lookups, one per image slot, with matching numbers.
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);

        // There are four spacers but five slots; spacers are only ever hidden, never shown, by the
        // branches below.
        padding1 = (TextView) view.findViewById(R.id.padding1);
        padding2 = (TextView) view.findViewById(R.id.padding2);
        padding3 = (TextView) view.findViewById(R.id.padding3);
        padding4 = (TextView) view.findViewById(R.id.padding4);

        // Container lookups; these are what get hidden for unused slots and what receive clicks
        // for used ones.
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        linearLayout4 = (LinearLayout) view.findViewById(R.id.linearLayout4);
        linearLayout5 = (LinearLayout) view.findViewById(R.id.linearLayout5);

        // Shared by every item: for each bean it is set to checkSeparator(icon) before the style
        // check, and it is read only when that icon does not start with "http".
        String str;
        // Branches on the exact list size; each branch hides what it does not use and then repeats
        // the same per-item binding for indices 0 to size-1.
        if (childArray.size() == 1) {
            // With one item every spacer and slots 2 to 5 are set to GONE, leaving only
            // linearLayout1 among the containers.
            padding1.setVisibility(View.GONE);
            padding2.setVisibility(View.GONE);
            padding3.setVisibility(View.GONE);
            padding4.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);

            //第一个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean = childArray.get(0);
            // The conversion runs before the absolute-or-relative check below, so it is applied to
            // every icon even when the result is not used.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean.icon);

            // Style "0" is the only case that applies custom colors; any other value, such as "1"
            // or an empty string, loads the same icon and name but leaves text1's colors as the
            // layout defines them.
            if (ZWHChildButtonBean.style.equals("0")) {
                // startsWith("http") also matches values beginning with "https", and those are
                // passed to the loader unchanged; a value like "img/a.png" instead becomes
                // staticUrl followed by checkSeparator("img/a.png").
                if (ZWHChildButtonBean.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean.icon,but1, R.mipmap.default_small_image);
                } else {
                    // Relative icon joined to the static prefix; default_small_image is passed as
                    // the last argument here, the same resource used by every image load in this
                    // method.
                    GlideUtils.loadImage(context,staticUrl + str,but1,R.mipmap.default_small_image);
                }

                text1.setText(ZWHChildButtonBean.name);
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of color names;
                // anything else throws, which aborts setView before this slot's listener is
                // attached.
                text1.setTextColor(Color.parseColor(ZWHChildButtonBean.fontColor));
                text1.setBackgroundColor(Color.parseColor(ZWHChildButtonBean.backColor));
            } else {
                if (ZWHChildButtonBean.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1,R.mipmap.default_small_image);
                }
                text1.setText(ZWHChildButtonBean.name);
            }
            // Clicks are taken on the whole slot container, not on the image or label alone.
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean reference is captured as final, so url and name are read when the
                    // tap happens, not when setView ran; changes made to this bean's fields
                    // afterwards are what the click sees.
                    final String url = ZWHChildButtonBean.url;
                    final String title = ZWHChildButtonBean.name;
                    // A null or empty url makes the tap a no-op, so an item can be shown without
                    // being navigable.
                    if (url != null && !url.equals("")) {
                        // The item's name doubles as the title passed along with the url.
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
        } else if (childArray.size() == 2) {
            // With two items, padding1 and slots 1 and 2 are left as laid out; padding2 to
            // padding4 and slots 3 to 5 are hidden.
            padding2.setVisibility(View.GONE);
            padding3.setVisibility(View.GONE);
            padding4.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);

            //第一个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean1 = childArray.get(0);
            // Same binding as the single-item case, for index 0 into but1, text1 and
            // linearLayout1; each later block follows this pattern with the index and slot number
            // advanced by one.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean1.icon);
            // Colors apply only when style is exactly "0".
            if (ZWHChildButtonBean1.style.equals("0")) {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1,R.mipmap.default_small_image);
                }
                text1.setText(ZWHChildButtonBean1.name);

                // Throws on a value parseColor does not recognise, as in the single-item branch.
                text1.setTextColor(Color.parseColor(ZWHChildButtonBean1.fontColor));
                text1.setBackgroundColor(Color.parseColor(ZWHChildButtonBean1.backColor));
            } else {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1,R.mipmap.default_small_image);
                }
                text1.setText(ZWHChildButtonBean1.name);
            }
            // Slot 1 opens childArray.get(0)'s url.
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean1.url;
                    final String title = ZWHChildButtonBean1.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });

            //第二个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean2 = childArray.get(1);
            // str is overwritten here for the second bean, so it is recomputed before each item's
            // image load and never carries over between items.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean2.icon);
            // Index 1 into but2 and text2, with the same style rule as above.
            if (ZWHChildButtonBean2.style.equals("0")) {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2,R.mipmap.default_small_image);
                }

                text2.setText(ZWHChildButtonBean2.name);
                text2.setTextColor(Color.parseColor(ZWHChildButtonBean2.fontColor));
                text2.setBackgroundColor(Color.parseColor(ZWHChildButtonBean2.backColor));
            } else {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2,R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2,R.mipmap.default_small_image);
                }
                text2.setText(ZWHChildButtonBean2.name);
            }
            // Each item gets its own listener and its own captured bean, so slot 2 opens
            // childArray.get(1)'s url, never slot 1's.
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean2.url;
                    final String title = ZWHChildButtonBean2.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
        } else if (childArray.size() == 3) {
            // Three items: padding1 and padding2 stay as laid out, while padding3, padding4,
            // linearLayout4 and linearLayout5 are hidden.
            padding3.setVisibility(View.GONE);
            padding4.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);

            //第一个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean1 = childArray.get(0);
            // Index 0 into slot 1, same rules as above.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean1.icon);
            if (ZWHChildButtonBean1.style.equals("0")) {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1, R.mipmap.default_small_image);
                }
                text1.setText(ZWHChildButtonBean1.name);
                text1.setTextColor(Color.parseColor(ZWHChildButtonBean1.fontColor));
                text1.setBackgroundColor(Color.parseColor(ZWHChildButtonBean1.backColor));
            } else {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1,R.mipmap.default_small_image);
                }
                text1.setText(ZWHChildButtonBean1.name);
            }
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean1.url;
                    final String title = ZWHChildButtonBean1.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
            //第二个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean2 = childArray.get(1);
            // Index 1 into slot 2.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean2.icon);
            if (ZWHChildButtonBean2.style.equals("0")) {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2,R.mipmap.default_small_image);
                }

                text2.setText(ZWHChildButtonBean2.name);
                text2.setTextColor(Color.parseColor(ZWHChildButtonBean2.fontColor));
                text2.setBackgroundColor(Color.parseColor(ZWHChildButtonBean2.backColor));
            } else {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2,R.mipmap.default_small_image);
                }
                text2.setText(ZWHChildButtonBean2.name);
            }
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean2.url;
                    final String title = ZWHChildButtonBean2.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
            //第三个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean3 = childArray.get(2);
            // Index 2 binds to but3, text3 and linearLayout3, the last slot this three-item branch
            // fills.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean3.icon);
            // Colors only for style "0".
            if (ZWHChildButtonBean3.style.equals("0")) {
                if (ZWHChildButtonBean3.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean3.icon,but3, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but3,R.mipmap.default_small_image);
                }

                text3.setText(ZWHChildButtonBean3.name);
                text3.setTextColor(Color.parseColor(ZWHChildButtonBean3.fontColor));
                text3.setBackgroundColor(Color.parseColor(ZWHChildButtonBean3.backColor));
            } else {
                if (ZWHChildButtonBean3.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean3.icon,but3,R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but3,R.mipmap.default_small_image);
                }
                text3.setText(ZWHChildButtonBean3.name);
            }
            // Slot 3 opens childArray.get(2)'s url.
            linearLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean3.url;
                    final String title = ZWHChildButtonBean3.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
        } else if (childArray.size() == 4) {
            // Four items: only padding4 and the fifth slot are hidden, leaving padding1 to
            // padding3 as laid out, one fewer than the four slots used.
            padding4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);

            //第一个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean1 = childArray.get(0);
            // Index 0 into slot 1.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean1.icon);
            if (ZWHChildButtonBean1.style.equals("0")) {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1,R.mipmap.default_small_image);
                }

                text1.setText(ZWHChildButtonBean1.name);
                text1.setTextColor(Color.parseColor(ZWHChildButtonBean1.fontColor));
                text1.setBackgroundColor(Color.parseColor(ZWHChildButtonBean1.backColor));
            } else {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1,R.mipmap.default_small_image);
                }
                text1.setText(ZWHChildButtonBean1.name);
            }
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean1.url;
                    final String title = ZWHChildButtonBean1.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
            //第二个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean2 = childArray.get(1);
            // Index 1 into slot 2.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean2.icon);
            if (ZWHChildButtonBean2.style.equals("0")) {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2, R.mipmap.default_small_image);
                }

                text2.setText(ZWHChildButtonBean2.name);
                text2.setTextColor(Color.parseColor(ZWHChildButtonBean2.fontColor));
                text2.setBackgroundColor(Color.parseColor(ZWHChildButtonBean2.backColor));
            } else {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2,R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2,R.mipmap.default_small_image);
                }
                text2.setText(ZWHChildButtonBean2.name);
            }
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean2.url;
                    final String title = ZWHChildButtonBean2.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
            //第三个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean3 = childArray.get(2);
            // Index 2 into slot 3.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean3.icon);
            if (ZWHChildButtonBean3.style.equals("0")) {
                if (ZWHChildButtonBean3.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean3.icon,but3, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but3, R.mipmap.default_small_image);
                }
                text3.setText(ZWHChildButtonBean3.name);
                text3.setTextColor(Color.parseColor(ZWHChildButtonBean3.fontColor));
                text3.setBackgroundColor(Color.parseColor(ZWHChildButtonBean3.backColor));
            } else {
                if (ZWHChildButtonBean3.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean3.icon,but3, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but3, R.mipmap.default_small_image);
                }
                text3.setText(ZWHChildButtonBean3.name);
            }
            linearLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean3.url;
                    final String title = ZWHChildButtonBean3.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
            //第四个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean4 = childArray.get(3);
            // Index 3 binds to but4, text4 and linearLayout4, the last slot this branch uses.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean4.icon);
            // Colors only for style "0"; other styles keep text4's layout colors.
            if (ZWHChildButtonBean4.style.equals("0")) {
                if (ZWHChildButtonBean4.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean4.icon,but4, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but4, R.mipmap.default_small_image);
                }
                text4.setText(ZWHChildButtonBean4.name);
                text4.setTextColor(Color.parseColor(ZWHChildButtonBean4.fontColor));
                text4.setBackgroundColor(Color.parseColor(ZWHChildButtonBean4.backColor));
            } else {
                if (ZWHChildButtonBean4.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean4.icon,but4, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but4, R.mipmap.default_small_image);
                }
                text4.setText(ZWHChildButtonBean4.name);
            }
            // Slot 4 opens childArray.get(3)'s url.
            linearLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean4.url;
                    final String title = ZWHChildButtonBean4.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
        } else if (childArray.size() == 5) {
            //第一个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean1 = childArray.get(0);
            // Five items fill every slot, so this branch hides nothing and every spacer keeps the
            // visibility the layout gives it; the blocks below bind indices 0 through 4 in order.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean1.icon);
            if (ZWHChildButtonBean1.style.equals("0")) {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1, R.mipmap.default_small_image);
                }

                text1.setText(ZWHChildButtonBean1.name);
                text1.setTextColor(Color.parseColor(ZWHChildButtonBean1.fontColor));
                text1.setBackgroundColor(Color.parseColor(ZWHChildButtonBean1.backColor));
            } else {
                if (ZWHChildButtonBean1.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean1.icon,but1, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but1, R.mipmap.default_small_image);
                }
                text1.setText(ZWHChildButtonBean1.name);
            }
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean1.url;
                    final String title = ZWHChildButtonBean1.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });

            //第二个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean2 = childArray.get(1);
            // Index 1 into slot 2.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean2.icon);
            if (ZWHChildButtonBean2.style.equals("0")) {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2, R.mipmap.default_small_image);
                }
                text2.setText(ZWHChildButtonBean2.name);
                text2.setTextColor(Color.parseColor(ZWHChildButtonBean2.fontColor));
                text2.setBackgroundColor(Color.parseColor(ZWHChildButtonBean2.backColor));
            } else {
                if (ZWHChildButtonBean2.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean2.icon,but2, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but2, R.mipmap.default_small_image);
                }
                text2.setText(ZWHChildButtonBean2.name);
            }
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean2.url;
                    final String title = ZWHChildButtonBean2.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
            //第三个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean3 = childArray.get(2);
            // Index 2 into slot 3.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean3.icon);
            if (ZWHChildButtonBean3.style.equals("0")) {
                if (ZWHChildButtonBean3.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean3.icon,but3, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but3, R.mipmap.default_small_image);
                }
                text3.setText(ZWHChildButtonBean3.name);
                text3.setTextColor(Color.parseColor(ZWHChildButtonBean3.fontColor));
                text3.setBackgroundColor(Color.parseColor(ZWHChildButtonBean3.backColor));
            } else {
                if (ZWHChildButtonBean3.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean3.icon,but3, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but3, R.mipmap.default_small_image);
                }
                text3.setText(ZWHChildButtonBean3.name);
            }
            linearLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean3.url;
                    final String title = ZWHChildButtonBean3.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });

            //第四个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean4 = childArray.get(3);
            // Index 3 into slot 4.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean4.icon);
            if (ZWHChildButtonBean4.style.equals("0")) {
                if (ZWHChildButtonBean4.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean4.icon,but4, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but4, R.mipmap.default_small_image);
                }

                text4.setText(ZWHChildButtonBean4.name);
                text4.setTextColor(Color.parseColor(ZWHChildButtonBean4.fontColor));
                text4.setBackgroundColor(Color.parseColor(ZWHChildButtonBean4.backColor));
            } else {
                if (ZWHChildButtonBean4.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean4.icon,but4, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but4, R.mipmap.default_small_image);
                }
                text4.setText(ZWHChildButtonBean4.name);
            }
            linearLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean4.url;
                    final String title = ZWHChildButtonBean4.name;
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });

            //第五个有效数据
            final ZWHChildButtonBean ZWHChildButtonBean5 = childArray.get(4);
            // Index 4 goes to but5, text5 and linearLayout5; only this branch ever touches the
            // fifth slot.
            str = StringUrlUtil.checkSeparator(ZWHChildButtonBean5.icon);
            // Same style rule: colors for "0" only.
            if (ZWHChildButtonBean5.style.equals("0")) {
                if (ZWHChildButtonBean5.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean5.icon,but5, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but5, R.mipmap.default_small_image);

                }

                // Name set for both styles; the color calls below it run only in this style "0"
                // branch.
                text5.setText(ZWHChildButtonBean5.name);
                text5.setTextColor(Color.parseColor(ZWHChildButtonBean5.fontColor));
                text5.setBackgroundColor(Color.parseColor(ZWHChildButtonBean5.backColor));
            } else {
                // Non-"0" style for the fifth item: icon and name only.
                if (ZWHChildButtonBean5.icon.startsWith("http")) {
                    GlideUtils.loadImage(context,ZWHChildButtonBean5.icon,but5, R.mipmap.default_small_image);
                } else {
                    GlideUtils.loadImage(context,staticUrl + str,but5, R.mipmap.default_small_image);

                }
                text5.setText(ZWHChildButtonBean5.name);
            }
            // The only listener ever set on linearLayout5.
            linearLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = ZWHChildButtonBean5.url;
                    final String title = ZWHChildButtonBean5.name;
                    // Same empty-url guard as every other slot.
                    if (url != null && !url.equals("")) {
                        WebServiceActivity.openWebWindowByContent(context, url, title);
                    }
                }
            });
        }
        // The same inflated view is returned for every size; for a size outside 1 to 5 it comes
        // back with no data bound and no listeners. It has no parent yet, so the caller attaches
        // it.
        return view;
    }
}
