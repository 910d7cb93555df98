/*
 * Binds a list of items of any type to feed cards in a RecyclerView. Each card shows a title, a
 * cover image, a source or author line with a small avatar, like and comment counts, and a video
 * marker. Each item is first turned into a fastjson JSONObject and read through fixed string keys.
 * Taps open a detail screen through the owning fragment, open a comment screen, or open a
 * bottom-sheet share dialog. That dialog shares through the Umeng social SDK and reports the share
 * to the server, and when isUser is set it also offers deletion, after which the fragment reloads.
 * Like state comes from SharedPreferences counters keyed by item id (plus user id when logged in),
 * and DianZhanInstance wires the like button and count labels.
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
import android.widget.Toast;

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

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * T can be any object that fastjson can serialize into a JSON object carrying keys such as id,
 * sourceId, title, headImage, images, image, videoUrl, source, publishTime, cameramans and
 * description.
 */
public class PaiKeZuoPinAdapter<T>  extends RecyclerView.Adapter
{
    /**
     * Null when built by the one-argument or the (Context, boolean) constructor; then card taps
     * open nothing and a delete does not reload the list.
     */
    private PaiKeListZuoPinFragment fragment;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced wholesale by setDataList, which stores the caller's reference rather than a copy.
     * It may become null, which getItemCount treats as zero items.
     */
    private List<T>    list = new ArrayList<>();
    private              int    defItem;
    /**
     * Sent with the detail intent as "sid"; it is reset to empty whenever the one-argument
     * setDataList is used.
     */
    private              String sid       = "";
    /**
     * Sent with the detail intent as "addSuffix"; the field is read at tap time, so a later
     * setSuffix call affects cards already on screen.
     */
    private              String addSuffix = "";
    /**
     * When true, the share sheet uses the alternate layout that carries a delete icon for the
     * item.
     */
    boolean isUser;

    public PaiKeZuoPinAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    /**
     * Only the constructors that take a fragment let a card tap open the detail screen and let a
     * delete trigger a reload.
     */
    public PaiKeZuoPinAdapter(Context context,PaiKeListZuoPinFragment fragment)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
    }
    public PaiKeZuoPinAdapter(Context context,boolean isUser)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.isUser = isUser;
    }
    public PaiKeZuoPinAdapter(Context context,PaiKeListZuoPinFragment fragment,boolean isUser)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
        this.isUser = isUser;
    }


    @Override
    public int getItemCount()
    {
        // Guards against setDataList(null); the adapter then shows an empty list instead of
        // throwing.
        if (list != null)
        {
            return list.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Log.d("bug","size:"+list.size());
        View view = inflater.inflate(R.layout.lyitem_paikezuopin_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // Serializing and re-parsing gives one JSONObject view whatever T is, so every lookup
        // below goes through string keys. A key missing from the item reads as null.
        final JSONObject jsonObject = JSON.parseObject(JSON.toJSON(list.get(position)).toString());

        ViewHolder holder1 = (ViewHolder) holder;
        holder1.linearLayout.setId(String.valueOf(position));

        // position is captured when the card is bound, but the list field is read at tap time. The
        // detail screen therefore receives the current list as a JSON string plus the bound index,
        // so it can page through neighbouring items.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("bug","jsonObject.toJSONString()="+jsonObject.toJSONString());

                    Intent intent = new Intent(context, PaiKeDetailsActivityNew.class);
                    intent.putExtra("addSuffix", addSuffix);
                    intent.putExtra("dataListStr",JSON.toJSONString(list));
                    intent.putExtra("index",String.valueOf(position));
                    intent.putExtra("sid",sid);

                    // The detail screen is started for result code 1001 through the fragment, so
                    // its result reaches the fragment's onActivityResult; with no fragment the tap
                    // does nothing.
                    if(null!=fragment){

                        fragment.startActivityForResult(intent,1001);

                    }

            }
        });

        holder1.title.setText(jsonObject.getString("title"));
        // The cover is chosen in order: headImage, then the first entry of images, then image. If
        // images exists but is empty, imageUrl keeps its original null or empty value; if images
        // is absent and image is null, it becomes "".
        String imageUrl = jsonObject.getString("headImage");
        if (imageUrl == null || imageUrl.equals(""))
        {
            JSONArray array = jsonObject.getJSONArray("images");
            if (array != null && array.size() > 0)
            {
                imageUrl = (String) array.get(0);
            } else if (array == null)
            {
                if (jsonObject.getString("image") == null)
                {
                    imageUrl = "";
                } else
                {
                    imageUrl = jsonObject.getString("image");
                }

            }
        }
        // The chosen path is normalized for separators and joined to the resource static base URL.
        // The default picture is shown while loading and on error.
        String imagevalue = StringUrlUtil.ResUrl(UrlUtil.getResStaticUrl(context), StringUrlUtil.checkSeparator(imageUrl));
        GlideApp.with(context)
                .load(imagevalue)
                .placeholder(R.mipmap.zwh_default)
                .error(R.mipmap.zwh_default)
                .into(holder1.imageView);

        // Fills the source or author line and its round avatar for this item.
        shezhi(jsonObject,
                holder1.tag,
                holder1.touxiang

                );
        // Guests use the counter key "good_like" plus the item id. Logged-in users use "good_like"
        // plus user id plus item id, with "000" when no user id is stored; for example, user 42
        // and item 7 give "good_like427". Any stored count above zero marks the like icon as
        // selected.
        if (!BaseApp.isLogin()) {
            if (((Integer) SPUtils.get(context,"good_like"+jsonObject.getString("id"), 0)) > 0) {
                holder1.dianzan.setSelected(true);
            } else {
                holder1.dianzan.setSelected(false);
            }
        }else{
            String user_id = (String) SPUtils.get(context, "user_id", "000");
            if (((Integer) SPUtils.get(context,"good_like"+user_id+jsonObject.getString("id"), 0)) > 0) {
                holder1.dianzan.setSelected(true);
            } else {
                holder1.dianzan.setSelected(false);
            }
        }
        // DianZhanInstance handles the like toggle and fills the like and comment counts. The
        // callbacks put fixed word labels into count views it leaves empty, so the card shows a
        // caption instead of a blank where there is no number.
        new DianZhanInstance(context)
                .setToolKit(jsonObject, holder1.dianzan,holder1.dianzanshu,null,holder1.pinlunshu,null,holder1.dianzanLy,new DianZhanInstance.HttpCallback() {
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
                });

        // The play marker appears only when videoUrl is a non-empty string; null and "" both hide
        // it.
        if(jsonObject.getString("videoUrl")==null||jsonObject.getString("videoUrl").equals("")){
            holder1.shipinicon.setVisibility(View.GONE);
        }else{
            holder1.shipinicon.setVisibility(View.VISIBLE);
        }


        //分享
        holder1.moreLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(jsonObject);
            }
        });
        //评论
        holder1.pinlunLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsCommentActivity.class);
                intent.putExtra("id", jsonObject.getString("id"));
                intent.putExtra("sourceId", jsonObject.getString("sourceId"));
                context.startActivity(intent);
            }
        });
    }

    public void setDataList(List<T> list)
    {
        // Passing "" clears any sid set by an earlier two-argument call.
        setDataList(list, "");
    }

    public void setDataList(List<T> list, String sid)
    {
        // Does not notify the RecyclerView, so callers must trigger a refresh after swapping data.
        this.list = list;
        this.sid = sid;
    }

    public void setDefSelect(int position)
    {
        // Stores the position and forces a full rebind of all visible cards.
        this.defItem = position;
        notifyDataSetChanged();

    }


    void setSuffix(String addSuffix)
    {
        this.addSuffix = addSuffix;
    }



    /**
     * Marks a story as liked on the server. The token is read first, then it returns silently when
     * the item or its id is null or empty. The like count text must be empty or numeric, because
     * it goes through Integer.parseInt.
     */
    private void addGoodNews(final JSONObject jsonObject, final ImageView like_good, final TextView like_count) {
        final GoodNewsModel newsModel = new GoodNewsModel();
        newsModel.token = BaseApp.getToken();
        if (jsonObject==null) {
            return;
        }
        if (jsonObject.getString("id") == null || jsonObject.getString("id").equals("")) {
            return;
        }
        newsModel.story_id = jsonObject.getString("id");

        Commrequest.addGoodNews(context, newsModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean obj, String errorMsg) {
                // Only this exact server error text is treated as "already liked": the icon is set
                // selected and the shown count rises by one. Any other error leaves the card
                // unchanged.
                if (errorMsg.equals("不能重复点赞!")) {
                    like_good.setSelected(true);
                    String goodCount = like_count.getText().toString();
                    if (goodCount == null || goodCount.equals("")) {
                        like_count.setText("1");

                    } else {
                        int countNum = Integer.parseInt(goodCount);
                        like_count.setText(String.valueOf(countNum + 1));
                    }
                }
            }

            @Override
            public void onResponse(BaseJsonBean obj, int id) {
                // On success the icon toggles and the count rises by one, with an empty count read
                // as zero; for example, "" becomes "1" and "12" becomes "13".
                like_good.setSelected(!like_good.isSelected());
                String goodCount = like_count.getText().toString();
                if (goodCount == null || goodCount.equals("")) {
                    like_count.setText("1");
                } else {
                    int countNum = Integer.parseInt(goodCount);
                    like_count.setText(String.valueOf(countNum + 1));
                }
                // This counter is keyed by item id alone, without the user id, and rises by one on
                // either branch; for example, a stored 0 becomes 1.
                int liked = (int) SPUtils.get(context, "good_like" + newsModel.story_id, 0);
                if (liked > 0) {
                    liked++;
                    SPUtils.put(context, "good_like" + newsModel.story_id, liked);
                } else {
                    liked++;
                    SPUtils.put(context, "good_like" + newsModel.story_id, liked);
                }

            }
        });
    }

    /**
     * Removes the like on the server after the same null and id checks as addGoodNews. On failure
     * the server message is shown as a short toast; the stored like counter is not changed here.
     */
    private void cancelGoodNews(final JSONObject jsonObject, final ImageView like_good, final TextView like_count) {
        final GoodNewsModel newsModel = new GoodNewsModel();
        newsModel.token = BaseApp.getToken();
        if (jsonObject==null){
            return;
        }
        if (jsonObject.getString("id")==null ||jsonObject.getString("id").equals("")){
            return;
        }
        newsModel.story_id = jsonObject.getString("id");

        Commrequest.cancelGoodNews(context, newsModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean obj, String errorMsg) {
                ToastUtils.showShort(context,errorMsg);
            }

            @Override
            public void onResponse(BaseJsonBean obj, int id) {
                // The shown count falls by one and zero is shown as empty: "1" becomes "", "5"
                // becomes "4". An empty count stays empty, and a count below one is left as it
                // was.
                like_good.setSelected(!like_good.isSelected());
                String goodCount = like_count.getText().toString();
                if (goodCount == null || goodCount.equals("")) {
                   like_count.setText("");
                } else {
                    int countNum = Integer.parseInt(goodCount);
                    if (countNum >= 1) {
                        countNum = countNum -1;
                        if (countNum == 0) {
                            like_count.setText("");
                        } else {
                            like_count.setText(String.valueOf(countNum));
                        }
                    }
                }

            }});
    }


    /**
     * Fills the comment, like and collection labels from a counts response; like_count must be
     * non-null, while the other two may be null and are then skipped. Zero counts are shown as
     * empty text.
     */
    private void getNewsInfoCountData(final String sourceId, final String storyId, final TextView comment_count, final TextView like_count, final TextView collect_count) {
        if (sourceId == null || sourceId.equals("")) {
            return;
        }
        // Offline, it reads a cached response string stored under the story id, parses it as a
        // BaseJsonBean and then parses its object field as JSON. Nothing in this method writes
        // that cache.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            String infoCountStr = (String) SPUtils.get(context, storyId, "");
            if ((infoCountStr != null && !infoCountStr.equals(""))) {
                BaseJsonBean jsonBean = JSON.parseObject(infoCountStr, BaseJsonBean.class);
                JSONObject jsonObject = JSON.parseObject(jsonBean.object);
                if (comment_count != null) {
                    if (jsonObject.getString("commentCount").equals("0")) {
                        comment_count.setText("");
                    } else {
                        comment_count.setText(jsonObject.getString("commentCount"));
                    }
                }
                if (jsonObject.getString("goodCount").equals("0")) {
                    like_count.setText("");
                } else {
                    like_count.setText(jsonObject.getString("goodCount"));
                }
                if (collect_count != null) {
                    if (jsonObject.getString("collectionCount").equals("0")) {
                        collect_count.setText("");
                    } else {
                        collect_count.setText(jsonObject.getString("collectionCount"));
                    }
                }
            }
            // Returns whether or not a cache entry was found, so no network request is tried while
            // offline.
            return;
        }
        // Network failures are ignored, so the labels keep whatever text they already had.
        Commrequest.getGOOdCommentCount(context,sourceId, storyId, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean obj, String errorMsg) {
            }

            @Override
            public void onResponse(BaseJsonBean obj, int id) {
                System.out.println(obj.object);
                String objectStr = obj.object;
                if (objectStr != null && !objectStr.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(obj.object);
                    if (comment_count != null) {
                        if (jsonObject.getString("commentCount").equals("0")) {
                            comment_count.setText("");
                        } else {
                            comment_count.setText(jsonObject.getString("commentCount"));
                        }
                    }
                    if (jsonObject.getString("goodCount").equals("0")) {
                        like_count.setText("");
                    } else {
                        like_count.setText(jsonObject.getString("goodCount"));
                    }
                    if (collect_count != null) {
                        if (jsonObject.getString("collectionCount").equals("0")) {
                            collect_count.setText("");
                        } else {
                            collect_count.setText(jsonObject.getString("collectionCount"));
                        }
                    }
                }

            }

        });


    }


    /**
     * Holds the card's child views, looked up once when a card is inflated and reused on every
     * rebind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder  {
        TextView menu_name;
        TextView tag;
        TextView title;
        ImageView imageView;
        BottomRoundAngleLinearLayout linearLayout;
        View moreLy;
        ImageView touxiang;

        TextView dianzanshu;
        ImageView dianzan;
        LinearLayout dianzanLy;

        ImageView shipinicon;
        View pinlunLy;
        TextView pinlunshu;

        public ViewHolder(final View itemView) {
            super(itemView);
            tag = (TextView) itemView.findViewById(R.id.news_tag1);
            touxiang =(ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.zimge);
            linearLayout = (BottomRoundAngleLinearLayout) itemView.findViewById(R.id.bottomRoundAngleLinearLayout);

            dianzanshu = (TextView) itemView.findViewById(R.id.dianzanshu);
            dianzan = (ImageView) itemView.findViewById(R.id.dianzan);
            dianzanLy = (LinearLayout) itemView.findViewById(R.id.dianzanLy);
            shipinicon= (ImageView) itemView.findViewById(R.id.shipinicon);
            moreLy=  itemView.findViewById(R.id.moreLy);
            pinlunLy=  itemView.findViewById(R.id.pinlunLy);
            pinlunshu = (TextView) itemView.findViewById(R.id.pinlunshu);


        }

    }
    /**
     * Fills the source or author line and its avatar. With no cameramans, it shows the source
     * name, or the publish time, or hides the line, and loads a source icon. Otherwise it shows
     * the first one or two author names and loads the first author's avatar.
     */
    void  shezhi(final JSONObject jsonObject,

                 TextView name,
                 ImageView touxiang
                 ){
        name.setVisibility(View.VISIBLE);
        if(jsonObject.getJSONArray("cameramans")==null
                    ||jsonObject.getJSONArray("cameramans").size()==0){
            String datatype=jsonObject.getString("source");
            // With neither source nor publishTime, the line is hidden. It is made visible again
            // at the start of this method.
            if(datatype==null||datatype.equals("")){
                if(jsonObject.getString("publishTime")==null||jsonObject.getString("publishTime").equals("")){
                    name.setVisibility(View.GONE);}else {
                    name.setTextColor(context.getResources().getColor(R.color.black));
                    name.setText("时间："+ jsonObject.getString("publishTime"));
                }
            }else{

                name.setTextColor(context.getResources().getColor(R.color.black));
                name.setText(datatype);
            }
            // Converts 40dp to pixels for the avatar decode size; on a 3.0-density screen that is
            // 120 by 120 px, with any fraction truncated by the cast.
            int width= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            int height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            // The source-to-icon map comes from preferences, with the bundled asset JSON as the
            // default. Java evaluates that default argument, which reads the asset, on every call,
            // even when a stored config exists.
            JSONObject sourceimg= JSON.parseObject((String) SPUtils.get(context,"sourceIconConfig", AssertFileController.getAssetsData("sourceIconConfig.json",context)));

            // Looks up the icon name for the source and falls back to the map's catch-all key when
            // the source, including a null source, is not present.
            String   img= "/public_resource/source/icon/"+(sourceimg.containsKey(datatype)?sourceimg.getString(datatype):sourceimg.getString("其它"))+".png";
            String url = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(context), img);
            Log.d("bug", "urlicon=" + url
            );
            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and override decodes
            // at the 40dp size, which keeps small avatars cheap in memory.
            GlideApp.with(context).load(url).centerCrop().apply(new RequestOptions()

                    .format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(100)
                    .override(width,height)
            )
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.paike_defalut)
                    .into(touxiang);
        }else {
            Log.d("bug","cameramans="+jsonObject.getJSONArray("cameramans"));
            JSONArray array = jsonObject.getJSONArray("cameramans");
            name.setTextColor(context.getResources().getColor(R.color.black));
            // With two or more cameramans, only the first two names are shown, separated by a
            // space; for example, A, B and C show as the label followed by "A B". With one, only A
            // is shown.
            name.setText(array.size()>1?"作者："+JSON.parseObject(array.get(0).toString()).getString("name") + " " + JSON.parseObject(array.get(1).toString()).getString("name"):"作者："+JSON.parseObject(array.get(0).toString()).getString("name"));

            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());

            // The avatar path is built from the first cameraman's id: a directory derived from the
            // id by CommentPathUtil, then the id itself, then the fixed file name avter.jpg.
            String path = "asset/user/"+ CommentPathUtil.getPath(JSON.parseObject(array.get(0).toString()).getString("id")) +"/"+JSON.parseObject(array.get(0).toString()).getString("id")+"/avter.jpg";

            Log.d("bug", "path=" +
                    path
            );

            String static_ = UrlUtil.getStaticUrl(context);
            if(path!=null){
                String redreUrl = StringUrlUtil.checkSeparator(path);
                // A relative path is normalized for separators and prefixed with the static base
                // URL; a path that already starts with http is kept as is.
                if(!path.startsWith("http")){
                    path = static_ + redreUrl;
                }

            }
            // Disk caching is turned off, so an avatar replaced at the same URL is fetched again
            // instead of being served from a stale disk copy.
            GlideApp.with(this.context).load(path).centerCrop().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100).override(width,height)).
                    placeholder(R.mipmap.zwh_default).
                    error(R.mipmap.paike_defalut).
                    diskCacheStrategy(DiskCacheStrategy.NONE).
                    into(touxiang);
        }


    }
    //点赞
    void setToolKit(final JSONObject jsonObject, final ImageView dianzhan, final TextView dianzhanshu, final ImageView fenxiangshu, final TextView pinlunshu, final ImageView shoucangshu,LinearLayout ppp) {
        // Tapping the like area removes the like if the icon is selected and adds it otherwise,
        // for guests and logged-in users alike. Offline, the tap only shows the no-network
        // message.
        ppp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( NetWorkUtil.isNetworkAvailable(context)) {
                    if (BaseApp.isLogin()) {
                        if (dianzhan.isSelected()) {
                            cancelGoodNews(jsonObject, dianzhan, dianzhanshu);
                        } else {
                            addGoodNews(jsonObject, dianzhan, dianzhanshu);
                        }
                    } else {
                        int liked = (int) SPUtils.get(context, "good_like" + jsonObject.getString("id"), 0);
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

        // Loads the counts as soon as the card is wired, filling the comment and like labels and
        // passing null for the collection label.
        getNewsInfoCountData(jsonObject.getString("sourceId"), jsonObject.getString("id"), pinlunshu, dianzhanshu, null);

    }



    /**
     * Shared by all share actions from this adapter. A finished share and a failed share both log
     * the same "Forward" analytics event; start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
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
     * flag chooses the target: 1 is WeChat, 2 is WeChat Moments, 3 is Sina Weibo and 4 is QQ. Any
     * other value starts no share. ShareAction needs the Activity that WindowUtil.findActivity
     * resolves from the adapter's context.
     */
    private void sharePlatform(UMWeb umWeb, int flag) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (flag == 1) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();

        } else if (flag == 2) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();

        } else if (flag == 3) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(umWeb).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (flag == 4) {
            new ShareAction(WindowUtil.findActivity(context)).withMedia(umWeb).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * Reports one share of this item to the server. Logged-in users are identified by token, and
     * guests by the stored user id or "". The request runs in the background, and both its success
     * and failure are ignored.
     */
    private void shareStory(JSONObject jsonObject) {
        CollectAppActionModel collectModel = new CollectAppActionModel();
        collectModel.action = "share";
        collectModel.device_id = ExampleUtil.getDeviceId(context);
        if (BaseApp.isLogin) {
            collectModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(context, "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                collectModel.user_id = user_id;
            } else {
                collectModel.user_id = "";
            }
        }
        collectModel.share_type = "0";
        collectModel.data_id = jsonObject.getString("id");
        collectModel.count = "1";

        Commrequest.collectAction(context, collectModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean obj, String errorMsg) {

            }

            @Override
            public void onResponse(BaseJsonBean obj, int id) {
            }

        });
    }

    /**
     * Builds the share sheet each time it is opened. With isUser set, the layout is swapped for
     * one that also holds a delete icon, so both layouts must contain the four share views and the
     * cancel view.
     */
    private void showShareDialog(final JSONObject jsonObject) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_bottom_sheet, null);
        if(isUser){
            contentView = LayoutInflater.from(context).inflate(R.layout.share_bottom_sheet1, null);
            ImageView deleteIcon = (ImageView) contentView.findViewById(R.id.delete);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteZuoPin(jsonObject.getString("sourceId"),jsonObject.getString("id"));
                }
            });

        }
        ImageView share_wxcircle = (ImageView) contentView.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) contentView.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) contentView.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) contentView.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) contentView.findViewById(R.id.share_cancel);

        // Each share button first closes the sheet, then starts the platform share and separately
        // reports the share. The report is sent whether or not the user completes the share.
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
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Builds the shared link from the API base URL and the item id. The thumbnail is headImage
     * under the static base URL, or the launcher icon when headImage is null or empty.
     */
    private UMWeb setWeb(JSONObject jsonObject) {

        String url = UrlUtil.getApiUrl(context);
        UMWeb web = new UMWeb(url + "mobile/view/share_show?source_type=news_detail&source_id=" + jsonObject.getString("id"));
        UMImage image;
        if (jsonObject.getString("headImage") == null || jsonObject.getString("headImage").equals("")) {
            image = new UMImage(context, R.mipmap.ic_launcher);
        } else {
            String resUrl = UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(jsonObject.getString("headImage"));
            image = new UMImage(context, resUrl);
        }
        web.setThumb(image);
        String description = jsonObject.getString("description");
        if (description == null || description.equals("")) {

        } else {
            // The description is cut to at most 50 characters: an 80-character text keeps its
            // first 50, and a 30-character text is kept whole. A null or empty description is
            // never set.
            if (description.length() >= 50) {
                web.setDescription(description.substring(0, 50));
            } else {
                web.setDescription(description);
            }
        }
        web.setTitle(jsonObject.getString("title"));
        return web;
    }


    /**
     * Asks the server to take the item down. A null token is sent as "".
     */
    private void deleteZuoPin(String sourceId,String id){
        ZuoPinDeleteModel rem=new ZuoPinDeleteModel();
        if(BaseApp.getToken()==null||BaseApp.getToken().equals("")){
            rem.token="";
        }else {
            rem.token=BaseApp.getToken();
        }
        rem.sourceId=sourceId;
        rem.id=id;
        Commrequest.deleteZuoPin(context, rem, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

                // The server's error message is shown when present, otherwise a fixed failure
                // text. These toasts use the xUtils application context rather than the adapter's
                // context.
                if(errorMsg!=null&&!errorMsg.equals("")){
                    Toast.makeText(x.app(), errorMsg, Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(x.app(),"删除失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(BaseJsonBean bean,int statusCode) {
                // 删除成功，刷新列表
                Toast.makeText(x.app(),"申请下线成功", Toast.LENGTH_LONG).show();
                // After a successful request the owning fragment reloads through request(1);
                // without a fragment the list on screen is left unchanged.
                if(fragment!=null){
                    fragment.request(1);
                }
            }
        });
    }
}
