/*
 * Binds a list of arbitrary items to news cards in a RecyclerView. Each item is converted to a
 * fastjson JSONObject, and the card's title, cover image, author or source tag, avatar, video icon
 * and like state are read from it by key. Like state comes from SPUtils counters keyed by item id,
 * plus the user id when logged in. DianZhanInstance handles like taps on the card. Tapping a card
 * opens the detail screen with the whole list, and tapping the avatar opens a profile screen.
 * setDataList must supply the items before the RecyclerView asks for rows.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.AssertFileController;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.BottomRoundAngleLinearLayout;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.DianZhanInstance;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.fragment.PaikeListFragment;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.raltetix.news.yangjiangrb.zhuye.ZhuYeActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter type with generic items; nothing depends on T's class, because every item is read
 * through its JSON form.
 */
public class PaikeAdapter<T> extends RecyclerView.Adapter {
    /**
     * Replaced by reference in setDataList, so the caller's list is shared; getItemCount tolerates
     * it being set to null.
     */
    public List<T> list = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;
    /**
     * Set by setDefSelect, which also redraws every row.
     */
    public int defItem;
    /**
     * Null when built with the one-argument constructor; when set, it receives the detail screen's
     * result.
     */
    public PaikeListFragment fragment;
    /**
     * Forwarded unchanged as the "sid" extra; the one-argument setDataList resets it to empty.
     */
    public String sid = "";

    public PaikeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    public PaikeAdapter(Context context, PaikeListFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("bug","size:"+list.size());
        View view = inflater.inflate(R.layout.lyitem_paike_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // setDataList(null) is allowed and yields zero rows instead of a NullPointerException.
        if(list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Round-trips the item through JSON so fields are read by key whatever T is; for example,
        // a bean with getTitle() becomes an object with key "title".
        final JSONObject jsonObject = JSON.parseObject(JSON.toJSON(list.get(position)).toString());
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.linearLayout.setId(String.valueOf(position));
        // A tap sends the whole list as JSON, the tapped position as a string and the current sid.
        // The result code is 1001 for the fragment. With the one-argument constructor, fragment is
        // null and the context starts the detail without a result.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("bug","jsonObject.toJSONString()="+jsonObject.toJSONString());
                 Intent intent = new Intent(context, PaiKeDetailsActivityNew.class);
                 // The whole list is serialized, not just the tapped item, so the detail screen
                 // can start at "index" and move through the others.
                 intent.putExtra("dataListStr",JSON.toJSONString(list));
                 intent.putExtra("index", String.valueOf(position));
                 intent.putExtra("sid",sid);
                 intent.putExtra("addSuffix","");
                 if (fragment!=null){
                     // Request code 1001 comes back to the fragment's onActivityResult.
                     fragment.startActivityForResult(intent,1001);
                 } else {
                     context.startActivity(intent);
                 }
            }
        });
        viewHolder.title.setText(jsonObject.getString("title"));
        //设置图片
        String originStrpic =jsonObject.getString("headImage");
        String picPath = originStrpic;
        if (originStrpic==null||originStrpic.equals("")) {
            JSONArray images = jsonObject.getJSONArray("images");
            if (images != null && images.size() > 0) {
                // The break means only images[0] is ever taken; for example, ["a.jpg","b.jpg"]
                // gives "a.jpg".
                for (int i = 0; i < images.size(); i++) {
                    picPath = (String) images.get(i);
                    break;
                }
            } else if (images == null) {
                if (jsonObject.getString("image") == null) {
                    picPath = "";
                } else {
                    picPath = jsonObject.getString("image");
                }
            }
        }else{
             picPath=originStrpic;
        }

        // The picked path is normalised with checkSeparator and joined to the app's static
        // resource base before loading.
        String resUrl = UrlUtil.getResStaticUrl(context);
        picPath = StringUrlUtil.ResUrl(resUrl, StringUrlUtil.checkSeparator(picPath));

        // The same default image serves as placeholder and error image, so a missing or failed
        // cover looks like a card still loading.
        GlideApp
                .with(context)
                .load(picPath)
                .placeholder(R.mipmap.zwh_default)
                .error(R.mipmap.zwh_default)
                .into(viewHolder.imageView);
        //设置标签
        shezhi(jsonObject, viewHolder.tag, viewHolder.touxiang);

        //设置工具
        //先判断是否有点赞记录
        if (BaseApp.isLogin() == false) {
            // Logged out, the key is "good_like" plus the item id; for example, id "42" reads
            // "good_like42". Any stored count above zero marks the heart selected.
            int index=
                    (Integer) SPUtils.get(context, "good_like" + jsonObject.getString("id"), 0);

            if (index > 0) {
                viewHolder.dianzan.setSelected(true);
            } else {
                viewHolder.dianzan.setSelected(false);
            }
        } else {
            //取userId
            String user_id = (String) SPUtils.get(context, "user_id", "000");
            // Logged in, the user id sits between prefix and item id; user "7" and item "42" read
            // "good_like742". If no user id is stored, "000" is used.
            int index =
                    (Integer) SPUtils.get(context, "good_like" + user_id + jsonObject.getString("id"), 0);

            if (index > 0) {
                viewHolder.dianzan.setSelected(true);
            } else {
                viewHolder.dianzan.setSelected(false);
            }
        }
        // DianZhanInstance wires the like tap and count. Both callbacks put back the "点赞" label
        // whenever the count text ends up empty, so the count slot is never blank.
        new  DianZhanInstance(context).setToolKit(jsonObject,viewHolder.dianzan,viewHolder.dianzanshu,null,
                null,null,viewHolder.dianzanLy,new DianZhanInstance.HttpCallback() {
                    @Override
                    public void chuli() {

                        if(viewHolder.dianzanshu.getText().toString().isEmpty()){
                            viewHolder.dianzanshu.setText("点赞");
                        }
                    }

                    @Override
                    public void quxiaoDianZhan() {
                        if(viewHolder.dianzanshu.getText().toString().isEmpty()){
                            viewHolder.dianzanshu.setText("点赞");
                        }
                    }
                });

        //设置视频icon
        String  videoUrl = jsonObject.getString("videoUrl");
        // Rows are recycled, so both branches must set visibility; otherwise a video icon would
        // stay on a later non-video row.
        if(videoUrl!=null&&!videoUrl.equals("")){
            viewHolder.shipinicon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.shipinicon.setVisibility(View.GONE);

        }

        // Only the first cameraman is used, and nothing happens when the array is missing or
        // empty.
        viewHolder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray cameramans = jsonObject.getJSONArray("cameramans");
                if (cameramans != null && cameramans.size() > 0) {
                    String   id=JSON.parseObject(cameramans.get(0).toString()).getString("id");
                    if (BaseApp.isLogin() == true) {
                        // The stored "TB_login" JSON is parsed on every tap. When its userinfo id
                        // equals the cameraman's id, the user's own profile opens with isUser true
                        // and empty name and image.
                        if(id.equals(JSON.parseObject((String) SPUtils.get(context,"TB_login",""), UserDataBean.class).userinfo.id)){
                            Intent intent=new Intent(context,ZhuYeActivity.class);
                            intent.putExtra("isUser",true);
                            intent.putExtra("name","");
                            intent.putExtra("imageUrl","");
                            intent.putExtra("id",JSON.parseObject(cameramans.get(0).toString()).getString("id"));
                            context.startActivity(intent);
                        }else{
                            // Other users' avatars follow
                            // "asset/user/<getPath(id)>/<id>/avter.jpg"; the same pattern is
                            // rebuilt in shezhi.
                            String path= "asset/user/"+CommentPathUtil.getPath(JSON.parseObject(cameramans.get(0).toString()).getString("id"))+"/"+JSON.parseObject(cameramans.get(0).toString()).getString("id")+"/avter.jpg";
                            Intent intent=new Intent(context,ZhuYeActivity.class);
                            intent.putExtra("isUser",false);
                            intent.putExtra("name",JSON.parseObject(cameramans.get(0).toString()).getString("name"));
                            intent.putExtra("imageUrl",path);
                            intent.putExtra("id",JSON.parseObject(cameramans.get(0).toString()).getString("id"));
                            context.startActivity(intent);
                        }
                    }else{
                        String path= "asset/user/"+CommentPathUtil.getPath(JSON.parseObject(cameramans.get(0).toString()).getString("id"))+"/"+JSON.parseObject(cameramans.get(0).toString()).getString("id")+"/avter.jpg";
                        Intent intent=new Intent(context,ZhuYeActivity.class);
                        intent.putExtra("isUser",false);
                        intent.putExtra("name",JSON.parseObject(cameramans.get(0).toString()).getString("name"));
                        intent.putExtra("imageUrl",path);
                        intent.putExtra("id",JSON.parseObject(cameramans.get(0).toString()).getString("id"));
                        context.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Convenience form that clears sid to "".
     */
    public void setDataList(List<T> data) {
        setDataList(data, "");
    }

    /**
     * Only swaps the data; no notify call is made here, so the caller must refresh the
     * RecyclerView for new rows to appear.
     */
    public void setDataList(List<T> data, String sid) {
        this.list = data;
        this.sid = sid;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not just the old and new selections.
     */
    public void setDefSelect(int id) {
        this.defItem = id;
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views once per inflated row so binding avoids repeated findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView menu_name;
        ImageView touxiang;
        BottomRoundAngleLinearLayout linearLayout;
        ImageView imageView;
        TextView title;
        TextView dianzanshu;
        TextView tag;
        ImageView dianzan;
        LinearLayout dianzanLy;
        ImageView shipinicon;
        public ViewHolder(View itemView) {
            super(itemView);
            tag=itemView.findViewById(R.id.news_tag1);
            touxiang=itemView.findViewById(R.id.image);
            title=itemView.findViewById(R.id.title);
            imageView=itemView.findViewById(R.id.zimge);
            linearLayout=itemView.findViewById(R.id.bottomRoundAngleLinearLayout);
            dianzanshu=itemView.findViewById(R.id.dianzanshu);
            dianzan=itemView.findViewById(R.id.dianzan);
            dianzanLy=itemView.findViewById(R.id.dianzanLy);
            shipinicon=itemView.findViewById(R.id.shipinicon);
        }
    }

    /**
     * 点赞
     */
    void setToolKit(final JSONObject jsonObject,
                    final ImageView dianzhan,
                    final TextView dianzhanshu, ImageView
                            pinglun, TextView pinglunshu, ImageView fenxiang,
                    LinearLayout toolLayout) {

        //工具栏点击事件
        toolLayout.setOnClickListener(new View.OnClickListener() {
            // The choice depends only on the heart's current selected state, and both login
            // branches call the same methods. With no network, only a toast is shown.
            @Override
            public void onClick(View v) {
                //先判断网络连接
                if (NetWorkUtil.isNetworkAvailable(context) == true) {
                    //判断登陆
                    if (BaseApp.isLogin() == true) {
                        if (dianzhan.isSelected()) {
                            //取消点赞
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);

                        } else {
                            //请求添加点赞
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);

                        }
                    } else {
                        final int index =
                                (int)(Integer) SPUtils.get(context, "good_like" + jsonObject.getString("id"), 0);

                        if (dianzhan.isSelected()) {
                            //取消点赞
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);

                        } else {
                            //请求添加点赞
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);

                        }
                    }
                } else {
                    ToastUtils.showShort(context, context.getResources().getString(R.string.no_net));
                }
            }
        });
        //获取评论的数量，点赞的数量
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), pinglunshu, dianzhanshu, null);
    }


    /**
     * 点赞
     */
    private void addGoodNews(JSONObject jsonObject,
                             final ImageView like_good,
                             final TextView like_count) {
        // The token is read before the id check; with no usable id, no request is sent.
        GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        if (jsonObject == null || jsonObject.getString("id") == null || jsonObject.getString("id").equals("")) {
            return;
        }
        model.story_id = jsonObject.getString("id");
        Commrequest.addGoodNews(context, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean errResponse, String message) {
                // The server's "already liked" message is treated like success: the heart is
                // selected and the count goes up by one.
                if (message.equals("不能重复点赞!")) {
                    like_good.setSelected(true);
                    final String count = like_count.getText().toString();

                    if (count == null || count.equals("")) {
                        like_count.setText("1");

                    } else {
                        // Empty text counts as zero, so it becomes "1"; otherwise the text must
                        // parse as an integer, for example "5" becomes "6".
                        int co = Integer.parseInt(count);
                        like_count.setText(String.valueOf(co + 1));
                    }
                }
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                // Toggles rather than sets, so the result depends on the heart's state when the
                // response arrives.
                like_good.setSelected(!like_good.isSelected());
                String count = like_count.getText().toString();
                if (count == null || count.equals("")) {
                    like_count.setText("1");
                } else {
                    int co = Integer.parseInt(count);
                    like_count.setText(String.valueOf(co + 1));
                }
                //把点赞状态存入SP中
                int index =
                        (int)(Integer) SPUtils.get(context, "good_like" + model.story_id, 0);
                if (index > 0) {
                    SPUtils.put(context, "good_like" + model.story_id, ++index);
                } else {
                    SPUtils.put(context, "good_like" + model.story_id, ++index);
                }
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelGoodNews(JSONObject jsonObject, final ImageView like_good,
                                final TextView like_count) {
        GoodNewsModel model = new GoodNewsModel();
        model.token = BaseApp.getToken();
        // Same guard as addGoodNews: a missing or empty id sends no request.
        if (jsonObject == null || jsonObject.getString("id") == null || jsonObject.getString("id").equals("")) {
            return;
        }
        model.story_id = jsonObject.getString("id");
        Commrequest.cancelGoodNews(context, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean errResponse, String message) {
                // The server's message is shown as-is; the heart and count stay unchanged.
                ToastUtils.showShort(context, message);
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                like_good.setSelected(!like_good.isSelected());
                //点赞--
                String count = like_count.getText().toString();
                // Zero is shown as empty text: "3" becomes "2" and "1" becomes "". Text of "0" is
                // left as it is.
                if (count == null || count.equals("")) {
                    like_count.setText("");
                } else {
                    int co = Integer.parseInt(count);
                    if (co >= 1) {
                        co = co - 1;
                        if (co == 0) {
                            like_count.setText("");
                        } else {
                            like_count.setText(String.valueOf(co));
                        }

                    }
                }
            }
        });
    }

    /**
     * 获取点赞，评论，数量
     */

    private void getNewsInfoCountData(final String sourceID, final String storyId, final TextView commentCount, final TextView goodCount,
                                      final TextView collectCount) {
        // No source id means no lookup at all, and the views keep their current text.
        if (sourceID == null || sourceID.equals("")) return;
        if (NetWorkUtil.isNetworkAvailable(context) == false) {
            //从本地读取。
            String data = (String) SPUtils.get(context, storyId, "");
            if (data != null && !data.equals("")) {
                BaseJsonBean json = JSON.parseObject(data, BaseJsonBean.class);
                JSONObject jsonObject = JSON.parseObject(json.object);
                if (commentCount != null) {
                    // Counts are compared as strings, and "0" is shown as blank. commentCount and
                    // collectCount may be null and are then skipped, but goodCount must be a real
                    // view.
                    if (jsonObject.getString("commentCount").equals("0")) {
                        commentCount.setText("");
                    } else {
                        commentCount.setText(jsonObject.getString("commentCount"));
                    }
                }

                if (jsonObject.getString("goodCount").equals("0")) {
                    goodCount.setText("");
                } else {
                    goodCount.setText(jsonObject.getString("goodCount"));
                }
                if (collectCount != null) {
                    if (jsonObject.getString("collectionCount").equals("0")) {
                        collectCount.setText("");
                    } else {
                        collectCount.setText(jsonObject.getString("collectionCount"));
                    }
                }
            }
        } else {

            // Failures are ignored, so the views keep whatever text they had.
            Commrequest.getGOOdCommentCount(context, sourceID, storyId, new ResponseListener() {
                @Override
                public void onFailure(BaseJsonBean errResponse, String message) {

                }

                @Override
                public void onResponse(BaseJsonBean response, int id) {
                    System.out.println(response.object);
                    String data = response.object;
                    // An empty body leaves all three views unchanged.
                    if (data == null || data.equals("")) {

                    } else {
                        JSONObject jsonObject = JSON.parseObject(response.object);

                        if (commentCount != null) {
                            if (jsonObject.getString("commentCount").equals("0")) {
                                commentCount.setText("");
                            } else {
                                commentCount.setText(jsonObject.getString("commentCount"));
                            }
                        }

                        if (jsonObject.getString("goodCount").equals("0")) {
                            goodCount.setText("");
                        } else {
                            goodCount.setText(jsonObject.getString("goodCount"));
                        }
                        if (collectCount != null) {
                            if (jsonObject.getString("collectionCount").equals("0")) {
                                collectCount.setText("");
                            } else {
                                collectCount.setText(jsonObject.getString("collectionCount"));
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * 设置和适配新闻摄影师和新闻来源
     */
    void shezhi(final JSONObject jsonObject,
                final TextView tag,
                final ImageView imageView) {
        JSONArray cameramans = jsonObject.getJSONArray("cameramans");
        // Reset on every bind because a recycled row may have had the tag hidden.
        tag.setVisibility(View.VISIBLE);
        //如果图说数组不为空就显示作者
        if(cameramans==null||cameramans.size()==0){
            //显示新闻源
            String source= jsonObject.getString("source");
            if(source==null||source.equals("")){
                if(jsonObject.getString("publishTime")==null||jsonObject.getString("publishTime").equals("")){
                    tag.setVisibility(View.GONE);
                }else{
                    tag.setTextColor(context.getResources().getColor(R.color.black));
                    tag.setText("时间："+jsonObject.getString("publishTime"));
                }
            }else{
                tag.setTextColor(context.getResources().getColor(R.color.black));
                tag.setText(source);
            }
            //设置头像
            int radius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            JSONObject sourceIconjsonObjects = null;
            // The source-to-icon map comes from SPUtils. When nothing is stored, the bundled
            // sourceIconConfig.json is the fallback, read on every bind.
            String sourceIconjson = (String) SPUtils.get(context, "sourceIconConfig", AssertFileController.getAssetsData("sourceIconConfig.json", context));
            sourceIconjsonObjects = JSON.parseObject(sourceIconjson);
            String iconName = "";
            // Unknown sources, including a null source, use the "其它" entry's icon name.
            if(sourceIconjsonObjects.containsKey(source)){
                iconName=sourceIconjsonObjects.getString(source);
            }else{
                iconName=sourceIconjsonObjects.getString("其它");
            }
            String path = "/public_resource/source/icon/" + iconName + ".png";
            String url = UrlUtil.getStaticUrl(context);
            String resUrl = StringUrlUtil.ResUrl(url, path);
            Log.d("bug", "urlicon=" + resUrl);
            // The icon is decoded at the 40dp square size in RGB_565 to save memory. A failed load
            // shows paike_defalut instead of the placeholder.
            GlideApp
                    .with(context)
                    .load(resUrl)
                    .centerCrop()
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(radius, height))
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.paike_defalut)
                    .into(imageView);
        }else{
            Log.d("bug","cameramans="+cameramans);
            tag.setTextColor(context.getResources().getColor(R.color.black));
            // At most two author names are shown, joined by a space; with three or more
            // cameramans, only the first two appear.
            if(cameramans.size()>1){
                tag.setText("作者："+JSON.parseObject( cameramans.get(0).toString()).getString("name")+" "+JSON.parseObject( cameramans.get(1).toString()).getString("name"));
            }else{
                tag.setText("作者："+JSON.parseObject( cameramans.get(0).toString()).getString("name"));
            }

            //头像地址
            int radius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            // Same avatar layout as the avatar click handler, built from the first cameraman's id.
            String path= "asset/user/"+CommentPathUtil.getPath(JSON.parseObject(cameramans.get(0).toString()).getString("id"))+"/"+JSON.parseObject(cameramans.get(0).toString()).getString("id")+"/avter.jpg";
            Log.d("bug","path="+path);
            String url = UrlUtil.getStaticUrl(context);
            if (path!= null) {
                String separatedPath = StringUrlUtil.checkSeparator(path);
                String url1;
                if (path.startsWith("http")) {
                    url1 = path;
                } else {
                    // The static base and the separator-checked path are joined directly, without
                    // StringUrlUtil.ResUrl.
                    url1 = url + separatedPath;
                }
                // DiskCacheStrategy.NONE keeps avatars off the disk cache, so a new picture at the
                // same path is fetched again rather than read from disk.
                GlideApp
                        .with(context)
                        .load(url1)
                        .centerCrop()
                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(radius, height))
                        .placeholder(R.mipmap.zwh_default)
                        .error(R.mipmap.paike_defalut)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            }
        }

    }
}
