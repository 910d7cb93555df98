/*
 * Adds one extra row type to the inherited list adapter: type 8, which shows a video item; the
 * parent binds every other type. getItemViewType steps over an optional header at position 0,
 * converts each list item to JSON, and maps its listType to a view type, also using
 * noArticleListType for list types 9 and 10. For type 8 rows, onBindViewHolder reads the same JSON
 * to set the title, either a still image with a play button or an inline player, an ad-volume
 * flag, the tag and share controls, and several click handlers. Touching the player's start button
 * records the row in the parent's currentPos.
 */
package com.raltetix.news.yangjiangrb.homenews.adapter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.widget.TextViewWithImage;
import com.raltetix.news.widget.VideoPlayView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommSetWidget;
import com.raltetix.news.yangjiangrb.apputils.JiaoHuUtils;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.apputils.ZengJiaReDu;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.Target;

public class WeiShiListAdapter<T> extends YangJiangHaoListAdapter
{

    public WeiShiListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getItemViewType(int position)
    {
        // With a header, adapter position 0 is the header and item n sits at adapter position n+1,
        // hence the shift below.
        if (position == 0 && mHeaderView != null)
        {
            return 0;
        }
        if (mHeaderView != null)
        {
            position = position - 1;
        }
        // Items have no fixed type here, so each is serialized to JSON and parsed back to read its
        // fields by name. listType must be present, because a switch on a null String throws
        // NullPointerException.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(position)).toString());
        switch (jsonObject.getString("listType"))
        {
            case "1":
                return 1;
            // listType 5 maps to view type 105, not 5.
            case "5":
                return 105;
            case "7":
                return 7;
            case "2":
                return 2;
            case "4":
                return 4;
            case "3":
                return 3;
            case "6":
                return 6;
            case "8":
                return 8;
            case "9":
            case "10":
            {
                // A missing noArticleListType makes the row type 2.
                if (jsonObject.getString("noArticleListType") == null)
                {
                    return 2;
                } else
                {
                    switch (jsonObject.getString("noArticleListType"))
                    {
                        case "1":
                            return 1;
                        case "2":
                            return 2;
                        case "3":
                            return 3;
                        case "4":
                            return 4;
                    }
                }
                // any other noArticleListType falls through to 100
            }
            case "100":
            {
                return 100;
            }
            case "101":
            {
                return 101;
            }
        }
        // Any listType not named above gives type 1.
        return 1;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // Index into dataList from the parent's getRealPosition; the type-8 branch uses it instead
        // of the position argument, which only the parent branch receives.
        final int pos = getRealPosition(holder);
        if (holder.getItemViewType() == 8)
        {
            final JSONObject jsonObject = JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString());
            // The marker is appended to the short title only; flag 1, 2 or 3 picks one of three
            // bracketed markers, and any other flag leaves it empty.
            String iscontain = "";
            if (jsonObject.getString("flag") != null)
            {
                if (jsonObject.getString("flag").equals("1"))
                {
                    iscontain = "[热]";
                } else if (jsonObject.getString("flag").equals("2"))
                {
                    iscontain = "[火]";
                } else if (jsonObject.getString("flag").equals("3"))
                {
                    iscontain = "[荐]";
                }
            }
            float titleSize = 0;
            // The font size is 16 plus half of titleFontSize: "4" gives 16 + 2 = 18, while a
            // missing value or "0" leaves 16. If parsing throws, titleSize keeps the value
            // getTextSize returned on the line before, and that value is added to 16.
            if (jsonObject.getString("titleFontSize") != null && !jsonObject.getString("titleFontSize").equals("0"))
            {
                try
                {
                    titleSize = holder.title.getTextSize();
                    titleSize = Float.valueOf(jsonObject.getString("titleFontSize")) * 0.5f;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            ((TextViewWithImage) holder.title).setTextSize(16f + titleSize);
            ((TextViewWithImage) holder.title).setText(
                    jsonObject.getString("shortTitle") != null && !jsonObject.getString("shortTitle").equals("") ? jsonObject.getString("shortTitle") + iscontain : jsonObject.getString("title"),
                    jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1")
            );
            // Only rows whose view type is 8 reach this cast to the parent's type-8 holder.
            MyViewHolder8 holder2 = (MyViewHolder8) holder;
            ((VideoPlayView) holder2.videoplayer).setReWriteListener(this);
            ((VideoPlayView) holder2.videoplayer).setReWriteInterface(this);
            // A relative image path gets the static resource base from UrlUtil as a prefix. A null
            // image skips the whole picture block, but the visibility block after it still runs.
            String url = jsonObject.getString("image");
            if (url != null)
            {
                if (!url.startsWith("http"))
                {
                    url = UrlUtil.getResStaticUrl(mContext) + StringUrlUtil.checkSeparator(url);
                }
                // In no-picture mode only the default image is set here; the player gets no
                // thumbnail and is not set up in this block.
                if (ReadNoPicMode.isReadNoPicMode(mContext))
                {
                    holder.image.setImageResource(R.mipmap.default_small_image);
                } else
                {
                    // Video types 0 and 3 show a still image with a play button that opens the
                    // item through setClickEvent; other types show the inline player, and its
                    // thumbnail gets the picture.
                    if ("0".equals(jsonObject.getString("videoType")) || "3".equals(jsonObject.getString("videoType")))
                    {
                        holder2.videoplayer.setVisibility(View.GONE);
                        holder2.image.setVisibility(View.VISIBLE);
                        holder2.bofangImage.setVisibility(View.VISIBLE);
                        // SIZE_ORIGINAL asks Glide to load the picture at its source size rather
                        // than at the view's size.
                        GlideApp.with(mContext).load(url).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder2.image);
                        final int finalPos = pos;
                        holder2.bofangImage.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The item is converted to TouTiaoListBean by a JSON round trip
                                // before it is passed to setClickEvent.
                                setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos)).toString(), TouTiaoListBean.class));
                            }
                        });
                    } else
                    {
                        holder2.videoplayer.setVisibility(View.VISIBLE);
                        holder2.image.setVisibility(View.GONE);
                        holder2.bofangImage.setVisibility(View.GONE);
                        GlideApp.with(mContext).load(url).placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder2.videoplayer.thumbImageView); //Glide加载图片。
                        String url2 = jsonObject.getString("videoUrl");
                        // An empty or missing videoUrl leaves the player without a source.
                        if (url2 != null && !url2.equals(""))
                        {
                            holder2.videoplayer.setUp(url2, 0, "");

                        }
                    }
                }
            }
            // Repeats the visibility choice outside the image checks, so a row whose image is
            // null, or a row in no-picture mode, still shows the matching views and gets its video
            // set up. Here a null videoType selects the player.
            if (jsonObject.getString("videoType") != null && (jsonObject.getString("videoType").equals("0") || jsonObject.getString("videoType").equals("3")))
            {
                holder2.videoplayer.setVisibility(View.GONE);
                holder2.image.setVisibility(View.VISIBLE);
                holder2.bofangImage.setVisibility(View.VISIBLE);
                final int finalPos = pos;
                holder2.bofangImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(finalPos)).toString(), TouTiaoListBean.class));
                    }
                });
            } else
            {
                holder2.videoplayer.setVisibility(View.VISIBLE);
                holder2.image.setVisibility(View.GONE);
                holder2.bofangImage.setVisibility(View.GONE);
                String url2 = jsonObject.getString("videoUrl");
                if (url2 != null && !url2.equals(""))
                {
                    holder2.videoplayer.setUp(url2, 0, "");
                }
            }
            // Ad rows switch the player's ad-volume setting on and every other row switches it
            // off, so a recycled holder never keeps the previous row's value.
            String isAd = jsonObject.getString("isAd");
            if (isAd != null && isAd.equals("1"))
            {
                ((VideoPlayView) holder2.videoplayer).setAdVolume(true);
            } else
            {
                ((VideoPlayView) holder2.videoplayer).setAdVolume(false);
            }

            holder.title.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // addRedu runs only for an ad with a non-blank linkUrl; setClickEvent runs for
                    // every row.
                    if (jsonObject.getString("isAd") != null && jsonObject.getString("isAd").equals("1"))
                    {
                        String url = jsonObject.getString("linkUrl");

                        if (url != null && !url.equals("") && !url.trim().equals(""))
                        {
                            //广告增加热度
                            ZengJiaReDu.addRedu(mContext, jsonObject.getString("id"));
                        }
                    }
                    setClickEvent(JSON.parseObject(JSON.toJSON(dataList.get(pos)).toString(), TouTiaoListBean.class));
                    Log.d("bug", "json=" + JSON.toJSON(dataList.get(pos)).toString());
                }
            });
            CommSetWidget.shezhiSourceOrAuthorOrTime(jsonObject, holder.tag, holder.touxiang, mContext);
            JiaoHuUtils jiaoHuUtils = new JiaoHuUtils(mContext);
            jiaoHuUtils.setToolKit(jsonObject, null, null, holder.fenxiang, null, null,
                    null, holder.redu);
            // Runs after setToolKit, so these two views end hidden on this row type whatever
            // setToolKit set.
            holder.redu.setVisibility(View.GONE);
            holder.reduImage.setVisibility(View.GONE);
            // A non-null reWriteInterface from the parent replaces the adapter that was set on the
            // player earlier in this bind.
            if (reWriteInterface != null)
            {
                ((VideoPlayView) holder2.videoplayer).setReWriteInterface(reWriteInterface);
            }
            final int finalPos2 = pos;
            holder2.videoplayer.startButton.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    Log.d("bug", "触摸");
                    // Records this row as current before the button handles the touch; returning
                    // false leaves the touch unconsumed, so the button's own click still fires.
                    currentPos = finalPos2;
                    return false;
                }
            });
            ((VideoPlayView) holder2.videoplayer).addClickStartButtonListener(new VideoPlayView.ClickStartButtonListener()
            {
                @Override
                public void onClick()
                {
                    // Each press of the start button calls addRedu with the item's id.
                    ZengJiaReDu.addRedu(mContext, jsonObject.getString("id"));
                }
            });
            ((VideoPlayView) holder2.videoplayer).thumbImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Log.d("bug", "触摸");
                }
            });
            holder.fenxiang_text.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The share text forwards its tap to the share icon, so both run the same
                    // handler.
                    holder.fenxiang.performClick();
                }
            });
        } else
        {
            // The parent binds every view type other than 8, the header included, using the raw
            // adapter position.
            super.onBindViewHolder(holder, position);
        }

    }
}
