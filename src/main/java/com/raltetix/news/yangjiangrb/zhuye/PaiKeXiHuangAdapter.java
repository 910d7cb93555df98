/*
 * Binds a list of photo-story items into RecyclerView rows and wires each row's actions. Each item
 * is turned into a fastjson JSONObject at bind time, and fields are read from it by key to fill
 * the title, the cover image, an author or source line with an avatar or source icon, the like
 * state and counts, and a video badge. Callers supply data through setDataList (optionally with an
 * sid) and setSuffix. Taps open a detail screen through the fragment, open the comment screen, or
 * show a share sheet. The share path runs setWeb, then sharePlatform, then shareStory. Like state
 * is read from and written to SPUtils under keys built from "good_like" and the item id.
 */
package com.raltetix.news.yangjiangrb.zhuye;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.WindowUtil;
import com.raltetix.news.widget.BottomRoundAngleLinearLayout;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.DianZhanInstance;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsCommentActivity;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.PaiKeDetailsActivityNew;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obsalor.ExampleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of type T can be any object fastjson can serialize, because onBindViewHolder re-serializes
 * each one to JSON rather than casting it to a known class.
 */
public class PaiKeXiHuangAdapter<T> extends RecyclerView.Adapter {
    /**
     * Set only through setDefSelect, which also forces a full rebind.
     */
    private int defItem;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives. setDataList
     * replaces this reference; it does not copy the list.
     */
    private List<T> list = new ArrayList<>();
    /**
     * Passed unchanged to the detail screen. It is the empty string when the one-argument
     * setDataList is used.
     */
    private String sid = "";
    private String addSuffix = "";
    /**
     * Success and error both log the same "Forward" analytics event, so a failed share is counted
     * the same way as a completed one. Start and cancel record nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
            MobclickAgent.onEvent(context, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MobclickAgent.onEvent(context, "Forward");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /**
     * Set only by the two-argument constructor. The row click opens the detail screen only through
     * this fragment, so with the one-argument constructor a row tap does nothing.
     */
    private PaiKeListXiHuangFragment fragment;


    public PaiKeXiHuangAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public PaiKeXiHuangAdapter(Context context, PaiKeListXiHuangFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Stores the position and rebinds every visible row.
     */
    public void setDefSelect(int pos) {
        this.defItem = pos;
        notifyDataSetChanged();
    }

    /**
     * Same as the two-argument form with an empty sid.
     */
    public void setDataList(List<T> list) {
        setDataList(list, "");
    }

    @Override
    public int getItemCount() {
        // A null list, which setDataList can install, counts as zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Does not notify the adapter, so the caller must trigger a refresh for the new list to
     * appear.
     */
    public void setDataList(List<T> list, String sid) {
        this.list = list;
        this.sid = sid;
    }

    void setSuffix(String addSuffix) {
        this.addSuffix = addSuffix;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Round-tripping through JSON.toJSON and parseObject yields a JSONObject whatever T is.
        // This runs again on every bind, and the listeners below capture the resulting object.
        final JSONObject jsonObject = JSON.parseObject(JSON.toJSON(list.get(position)).toString());

        ((ViewHolder) holder).linearLayout.setId(String.valueOf(position));
        //展示数据  和  点击时间
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("bug", "jsonObject.toJSONString()=" + jsonObject.toJSONString());
                // The whole list is serialized into the intent, together with the tapped position
                // as a string, so the detail screen can rebuild the list and start at that item.
                // Its result returns to the fragment under request code 1001.
                Intent intent = new Intent(context, PaiKeDetailsActivityNew.class);
                intent.putExtra("addSuffix", addSuffix);
                intent.putExtra("dataListStr", JSON.toJSONString(list));
                intent.putExtra("index", String.valueOf(position));
                intent.putExtra("sid", sid);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 1001);
                }
            }
        });

        ((ViewHolder) holder).title.setText(jsonObject.getString("title"));

        // Cover image fallback: use headImage, else the first entry of images, else image when
        // there is no images array at all. If images exists but is empty, url keeps the null or
        // empty headImage value.
        String url = jsonObject.getString("headImage");
        if (url == null || url.equals("")) {
            JSONArray imgsArr = jsonObject.getJSONArray("images");
            if (imgsArr != null && imgsArr.size() > 0) {
                url = (String) imgsArr.get(0);
            } else if (imgsArr == null) {
                if (jsonObject.getString("image") == null) {
                    url = "";
                } else {
                    url = jsonObject.getString("image");
                }
            }
        }
        // The possibly relative path is joined onto the resource static base URL before Glide
        // loads it. The same default mipmap is shown while loading and on error.
        url = StringUrlUtil.ResUrl(UrlUtil.getResStaticUrl(context), StringUrlUtil.checkSeparator(url));
        GlideApp.with(context)
                .load(url)
                .placeholder(R.mipmap.zwh_default)
                .error(R.mipmap.zwh_default)
                .into(((ViewHolder) holder).imageView);
        //设置作者
        shezhi(jsonObject, ((ViewHolder) holder).tag, ((ViewHolder) holder).touxiang);


        // Guests read the key "good_like"+id, while logged-in users read "good_like"+userid+id,
        // with "000" as the fallback user. For example, user "7" and item "42" give
        // "good_like742". addGoodNews writes the guest-style key.
        if (!BaseApp.isLogin()) {
            int dianzan = (int) SPUtils.get(context, "good_like" + jsonObject.getString("id"), 0);
            if (dianzan > 0) {
                ((ViewHolder) holder).dianzan.setSelected(true);
            } else {
                ((ViewHolder) holder).dianzan.setSelected(false);
            }
        } else {
            String userid = (String) SPUtils.get(context, "user_id", "000");
            int dianzan = (int) SPUtils.get(context, "good_like" + userid + jsonObject.getString("id"), 0);
            if (dianzan > 0) {
                ((ViewHolder) holder).dianzan.setSelected(true);
            } else {
                ((ViewHolder) holder).dianzan.setSelected(false);
            }
        }

        //点赞 评论数  请求
        DianZhanInstance instance = new DianZhanInstance(context);
        // After DianZhanInstance fills in the counts, any label still empty gets its word
        // placeholder. Zero counts are written as empty text, so a row with no likes shows "点赞"
        // instead of a number.
        DianZhanInstance.HttpCallback httpCallback = new DianZhanInstance.HttpCallback() {
            @Override
            public void chuli() {
                if (((ViewHolder) holder).dianzanshu.getText().toString().isEmpty()) {
                    ((ViewHolder) holder).dianzanshu.setText("点赞");
                }
                if (((ViewHolder) holder).pinlunshu.getText().toString().isEmpty()) {
                    ((ViewHolder) holder).pinlunshu.setText("评论");
                }

            }

            @Override
            public void quxiaoDianZhan() {
                if (((ViewHolder) holder).dianzanshu.getText().toString().isEmpty()) {
                    ((ViewHolder) holder).dianzanshu.setText("点赞");
                }
            }
        };
        // Hands the row's like image, like count, comment count and like container to
        // DianZhanInstance together with httpCallback. The null arguments leave those slots of the
        // call empty.
        instance.setToolKit(jsonObject, ((ViewHolder) holder).dianzan, ((ViewHolder) holder).dianzanshu, null, ((ViewHolder) holder).pinlunshu, null, ((ViewHolder) holder).dianzanLy, httpCallback);

        //展示视频
        if (jsonObject.getString("videoUrl") != null && !jsonObject.getString("videoUrl").equals("")) {
            ((ViewHolder) holder).shipinicon.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).shipinicon.setVisibility(View.GONE);
        }

        //点击事件，编辑分享出去
        /**分享一下*/
        final ViewHolder viewHolder = ((ViewHolder) holder);
        // Opens the share sheet for this row's item. The listener is reattached on every bind, so
        // a recycled holder always shares its current item.
        viewHolder.moreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(jsonObject);
            }
        });
        //评论点击事件
        viewHolder.pinlunLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen identifies the story by both its id and its sourceId.
                Intent intent = new Intent(context, NewsCommentActivity.class);
                intent.putExtra("id", jsonObject.getString("id"));
                intent.putExtra("sourceId", jsonObject.getString("sourceId"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("bug", "size:" + list.size());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params come from it.
        View view = inflater.inflate(R.layout.lyitem_paikezuopin_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Makes the container toggle the like: with a network, a selected icon means the item is
     * already liked and the tap cancels it, otherwise it adds a like; without a network it only
     * shows a toast. It then loads the counts, writing the comment count into caishu. The cai and
     * share parameters are not read.
     */
    void setToolKit(final JSONObject jsonObject, final ImageView dianzhan, final TextView dianzhanshu, final ImageView cai, final TextView caishu, ImageView share, LinearLayout ll) {

        //点赞的监听、
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.isNetworkAvailable(context)) {
                    // Both login branches call the same add and cancel methods. Which key holds
                    // the like state is decided in addGoodNews and onBindViewHolder, not here.
                    if (BaseApp.isLogin()) {
                        if (dianzhan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);
                        }
                    } else {
                        int dianzan = (int) SPUtils.get(context, "good_like" + jsonObject.getString("id"), 0);
                        if (dianzhan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);
                        }
                    }

                } else {
                    ToastUtils.showShort(context, context.getResources().getString(R.string.no_net));
                }
            }
        });
         /*增加评论、点赞数*/
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"),
                caishu, dianzhanshu, null);
    }

    /**
     * Fills the byline and its 40dp round image. Items with cameramans show an author line and
     * that person's avatar; items without show the source or publish time, plus an icon for the
     * source.
     */
    void shezhi(JSONObject jsonObject, TextView tag, ImageView touxiang) {
        tag.setVisibility(View.VISIBLE);
        // Only the first two cameramans are shown. For example [{name:A},{name:B},{name:C}] gives
        // "作者：A B" and C is dropped; a single entry gives "作者：A".
        if (jsonObject.getJSONArray("cameramans") != null && jsonObject.getJSONArray("cameramans").size() != 0) {
            //摄影师
            Log.d("bug", "cameramans=" + jsonObject.getJSONArray("cameramans"));
            JSONArray cameramans = jsonObject.getJSONArray("cameramans");
            tag.setTextColor(context.getResources().getColor(R.color.black));
            if (cameramans.size() > 1) {
                //两个摄影师
                tag.setText("作者："+JSON.parseObject(cameramans.get(0).toString()).getString("name")+" "+JSON.parseObject(cameramans.get(1).toString()).getString("name"));
            } else {
                //一个摄影师
                tag.setText("作者："+JSON.parseObject(cameramans.get(0).toString()).getString("name"));
            }

            //头像
            int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40, context.getResources().getDisplayMetrics());
            // The width and height are both 40dp, converted to pixels for the current screen
            // density, and are used to override Glide's decode size.
            int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40, context.getResources().getDisplayMetrics());

            // The avatar path comes from the first cameraman's id: a folder segment from
            // CommentPathUtil.getPath(id), then the id, then avter.jpg.
            String picUrl = "asset/user/"+ CommentPathUtil.getPath(JSON.parseObject(cameramans.get(0).toString()).getString("id")) +"/" + JSON.parseObject(cameramans.get(0).toString()).getString("id") + "/avter.jpg";
            Log.d("bug","path="+picUrl);
            String staticUrl = UrlUtil.getStaticUrl(context);
            if (picUrl != null) {
                String imgPath = StringUrlUtil.checkSeparator(picUrl);
                String url1;
                // Paths already starting with "http" are used as they are; all others are prefixed
                // with the static base URL.
                if (!picUrl.startsWith("http")) {
                    url1 = staticUrl + imgPath;
                } else {
                    url1 = picUrl;
                }

                // The avatar is decoded as RGB_565 at 40dp and skips the disk cache, so each bind
                // fetches it again over the network. Load failures show paike_defalut.
                GlideApp.with(context)
                        .load(url1)
                        .centerCrop()
                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                                .encodeQuality(100).override(imageWidth, imageHeight))
                        .placeholder(R.mipmap.zwh_default)
                        .error(R.mipmap.paike_defalut)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(touxiang);
            }

        } else {
            //没有摄影师 判断时间 来源
            String string = jsonObject.getString("source");
            // Fallback order is source text, then "时间：" plus publishTime, then hiding the tag when
            // both are empty.
            if (string != null && !string.equals("")) {
                tag.setTextColor(context.getResources().getColor(R.color.black));
                tag.setText(string);
            } else if (jsonObject.getString("publishTime") != null && !jsonObject.getString("publishTime").equals("")) {
                tag.setTextColor(context.getResources().getColor(R.color.black));
                tag.setText("时间："+jsonObject.getString("publishTime"));
            } else {
                tag.setVisibility(View.GONE);
            }

            int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40, context.getResources().getDisplayMetrics());
            int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40, context.getResources().getDisplayMetrics());

            // The source-to-icon map comes from SPUtils under "sourceIconConfig", or from the
            // bundled sourceIconConfig.json asset when nothing is saved there. It maps a source
            // name to an icon file name.
            JSONObject sourceJson = JSON.parseObject((String) SPUtils.get(context,
                    "sourceIconConfig", AssertFileController.getAssetsData("sourceIconConfig.json", context)));

            String pathstr;
            // A source found in the map uses its own entry; any other source uses the "其它" entry.
            // For example, a map value "abc" produces "/public_resource/source/icon/abc.png".
            if (sourceJson.containsKey(string)) {
                String first = sourceJson.getString(string);
                pathstr = "/public_resource/source/icon/" + first + ".png";
            } else {
                String str = sourceJson.getString("其它");
                pathstr = "/public_resource/source/icon/" + str + ".png";
            }
            // Unlike the cover image, the icon path is joined onto the general static URL, not the
            // resource static URL.
            String urlicon = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), pathstr);
            Log.d("bug", "urlicon=" + urlicon);
            GlideApp.with(context).load(urlicon).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(100).override(imageWidth, imageHeight)).placeholder(R.mipmap.zwh_default).error(R.mipmap.paike_defalut).into(touxiang);
        }
    }

    /**
     * Sends nothing unless the item has a non-empty id. On success it flips the icon, adds 1 to
     * the shown count ("5" becomes "6", empty becomes "1"), and adds 1 to the SPUtils counter
     * "good_like"+id, which onBindViewHolder treats as liked when above 0.
     */
    private void addGoodNews(final JSONObject jsonObjects, final ImageView dianzhan, final TextView dianzhanshu) {

        GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (jsonObjects != null && jsonObjects.getString("id") != null && !jsonObjects.getString("id").equals("")) {
            model.story_id = jsonObjects.getString("id");
            Commrequest.addGoodNews(context, model, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean objects, int what) {
                    dianzhan.setSelected(!dianzhan.isSelected());
                    String value = dianzhanshu.getText().toString();
                    if (value != null && !value.equals("")) {
                        int number = Integer.parseInt(value);
                        number += 1;
                        dianzhanshu.setText(String.valueOf(number));
                    } else {
                        dianzhanshu.setText("1");
                    }
                    // Both branches below add 1 and save, so a first like stores 1 and each later
                    // success raises the stored value further.
                    int dianzan = (int) SPUtils.get(context, "good_like" + model.story_id, 0);
                    if (dianzan > 0) {
                        dianzan += 1;
                        SPUtils.put(context, "good_like" + model.story_id, dianzan);
                    } else {
                        dianzan += 1;
                        SPUtils.put(context, "good_like" + model.story_id, dianzan);
                    }

                }

                @Override
                public void onFailure(BaseJsonBean objects, String errmsg) {
                    // The server's duplicate-like message is taken as confirmation that the item
                    // is liked. The icon is forced to selected and the shown count still goes up
                    // by 1, but SPUtils is not updated.
                    if (errmsg.equals("不能重复点赞!")) {
                        dianzhan.setSelected(true);
                        String value = dianzhanshu.getText().toString();
                        if (value != null && !value.equals("")) {
                            int number = Integer.parseInt(value);
                            number += 1;
                            dianzhanshu.setText(String.valueOf(number));
                        } else {
                            dianzhanshu.setText("1");
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirrors addGoodNews for removing a like: nothing is sent without an id. On success the icon
     * flips and the count drops by 1, with 0 shown as empty text ("1" becomes ""). The SPUtils
     * like counter is left untouched.
     */
    private void cancelGoodNews(final JSONObject jsonObjects, final ImageView dianzhan, final TextView dianzhanshu) {

        GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (jsonObjects != null && jsonObjects.getString("id") != null && !jsonObjects.getString("id").equals("")) {
            model.story_id = jsonObjects.getString("id");

            Commrequest.cancelGoodNews(context, model, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean objects, int what) {
                    dianzhan.setSelected(!dianzhan.isSelected());
                    String value = dianzhanshu.getText().toString();
                    if (value != null && !value.equals("")) {
                        int number = Integer.parseInt(value);
                        // A count already at 0 or below is left as it is instead of going
                        // negative.
                        if (number >= 1) {
                            number -= 1;
                            if (number == 0) {
                                dianzhanshu.setText("");
                            } else {
                                dianzhanshu.setText(String.valueOf(number));
                            }

                        }
                    } else {
                        dianzhanshu.setText("");
                    }
                }

                @Override
                public void onFailure(BaseJsonBean objects, String errmsg) {
                    // Only the failure path shows the server's message to the user.
                    ToastUtils.showShort(context, errmsg);

                }
            });

        }

    }

    /**
     * 获取评论，点赞
     **/

    private void getNewsInfoCountData(String sourceId, String id, final TextView pinlunshu, final TextView dianzanshu, final TextView collectionCount) {
        // Without a sourceId no counts are loaded. Offline, it reads a cached response stored in
        // SPUtils under the bare item id, a BaseJsonBean whose object field holds the counts JSON;
        // if nothing is cached, it returns. pinlunshu and collectionCount may be null and are then
        // skipped, but dianzanshu must not be null.
        if (sourceId == null || sourceId.equals(""))
            return;
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            String sourceAllCount = (String) SPUtils.get(context, id, "");
            if (sourceAllCount == null || sourceAllCount.equals("")) {
                return;
            }
            BaseJsonBean jsonBean = JSON.parseObject(sourceAllCount, BaseJsonBean.class);
            JSONObject jsonObject = JSON.parseObject(jsonBean.object);

            if (pinlunshu != null) {
                // A "0" count becomes empty text so callers such as the bind callback can put a
                // word label in its place.
                if (jsonObject.getString("commentCount").equals("0")) {
                    pinlunshu.setText("");
                } else {
                    pinlunshu.setText(jsonObject.getString("commentCount"));
                }
            }
            if (jsonObject.getString("goodCount").equals("0")) {
                dianzanshu.setText("");
            } else {
                dianzanshu.setText(jsonObject.getString("goodCount"));
            }
            if (collectionCount != null) {
                if (jsonObject.getString("collectionCount").equals("0")) {
                    collectionCount.setText("");
                } else {
                    collectionCount.setText(jsonObject.getString("collectionCount"));
                }
            }
            return;
        }

        // When online, the counts are fetched from the server. A failure leaves the labels as they
        // are.
        Commrequest.getGOOdCommentCount(context, sourceId, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean objects, int what) {
                System.out.println(objects.object);
                // An empty or missing object in the response leaves every label unchanged.
                if (objects.object != null && !objects.object.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(objects.object);
                    if (pinlunshu != null) {
                        if (jsonObject.getString("commentCount").equals("0")) {
                            pinlunshu.setText("");
                        } else {
                            pinlunshu.setText(jsonObject.getString("commentCount"));
                        }
                    }
                    if (jsonObject.getString("goodCount").equals("0")) {
                        dianzanshu.setText("");
                    } else {
                        dianzanshu.setText(jsonObject.getString("goodCount"));
                    }
                    if (collectionCount != null) {
                        if (jsonObject.getString("collectionCount").equals("0")) {
                            collectionCount.setText("");
                        } else {
                            collectionCount.setText(jsonObject.getString("collectionCount"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean objects, String errmsg) {
            }
        });
    }

    /*点赞,评论数处理结束*/

    private class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once when the holder is built and reused on every rebind of the
         * recycled row.
         */
        TextView tag;
        ImageView touxiang;
        TextView title;
        TextView menu_name;
        ImageView imageView;
        BottomRoundAngleLinearLayout linearLayout;


        TextView dianzanshu;
        ImageView dianzan;
        LinearLayout dianzanLy;
        ImageView shipinicon;


        //分享
        View moreLy;
        //评论

        View pinlunLy;
        TextView pinlunshu;

        /**
         * The field ids must exist in lyitem_paikezuopin_item. menu_name is not assigned here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.news_tag1);
            touxiang = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.zimge);
            linearLayout = itemView.findViewById(R.id.bottomRoundAngleLinearLayout);

            dianzanshu = itemView.findViewById(R.id.dianzanshu);
            dianzan = itemView.findViewById(R.id.dianzan);
            dianzanLy = itemView.findViewById(R.id.dianzanLy);

            shipinicon = itemView.findViewById(R.id.shipinicon);
            //分享
            moreLy = itemView.findViewById(R.id.moreLy);

            //评论
            pinlunLy = itemView.findViewById(R.id.pinlunLy);
            pinlunshu = itemView.findViewById(R.id.pinlunshu);

        }
    }

    /**
     * Builds a bottom sheet with four platform buttons and a cancel button. Each platform button
     * closes the sheet, starts the share with codes 1 to 4, and reports it through shareStory
     * right away, so the report does not depend on how the share ends.
     */
    private void showShareDialog(final JSONObject jsonObject) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 1);
                shareStory(jsonObject);
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 2);
                shareStory(jsonObject);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 3);
                shareStory(jsonObject);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(jsonObject), 4);
                shareStory(jsonObject);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds the shared link from the API base URL plus the share_show path and the item id. The
     * thumbnail is headImage on the static URL, or the launcher icon when there is none, and the
     * title is the item title.
     */
    private UMWeb setWeb(JSONObject jsonObject) {
        String apiUrl = UrlUtil.getApiUrl(context);
        UMWeb shareWeb = new UMWeb(apiUrl + "mobile/view/share_show?source_type=news_detail&source_id=" + jsonObject.getString("id"));

        UMImage image;
        if (jsonObject.getString("headImage") != null && !jsonObject.getString("headImage").equals("")) {
            String headImage = jsonObject.getString("headImage");
            String staticUrl = UrlUtil.getStaticUrl(context);
            String url = staticUrl + StringUrlUtil.checkSeparator(headImage);
            image = new UMImage(context, url);
        } else {
            image = new UMImage(context, R.mipmap.ic_launcher);
        }
        shareWeb.setThumb(image);

        String description = jsonObject.getString("description");
        if (description != null && !description.equals("")) {
            // Descriptions of 50 characters or more are cut to their first 50; for example, an
            // 80-character text keeps 50. A null or empty description is not set.
            if (description.length() >= 50) {
                shareWeb.setDescription(description.substring(0, 50));
            } else {
                shareWeb.setDescription(description);
            }
        }
        shareWeb.setTitle(jsonObject.getString("title"));
        return shareWeb;
    }

    /**
     * Maps code 1 to WEIXIN, 2 to WEIXIN_CIRCLE, 3 to SINA and 4 to QQ; any other code shares
     * nothing.
     */
    private void sharePlatform(UMWeb shareWeb, int post) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (post == 1) {
            // ShareAction needs an Activity, so one is found from the adapter's context through
            // WindowUtil.
            new ShareAction(WindowUtil.findActivity(context)).withMedia(shareWeb).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (post == 2) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(shareWeb).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (post == 3) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(shareWeb).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (post == 4) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(shareWeb).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * Reports a single share of this item (action "share", share_type "0", count "1") along with
     * the device id. Logged-in users are identified by token; guests by the saved user_id, or an
     * empty one when none is saved. The server response is ignored.
     */
    private void shareStory(JSONObject jsonObject) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(context);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userid = (String) SPUtils.get(context, "user_id", "");
            if (userid != null && !userid.equals("")) {
                model.user_id = userid;
            } else {
                model.user_id = "";
            }
        }
        model.share_type = "0";
        model.data_id = jsonObject.getString("id");
        model.count = "1";
        Commrequest.collectAction(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean objects, int what) {


            }

            @Override
            public void onFailure(BaseJsonBean objects, String errmsg) {

            }
        });
    }
}
