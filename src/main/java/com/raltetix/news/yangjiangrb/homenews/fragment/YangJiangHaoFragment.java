/*
 * Builds the government-account channel screen: a banner of focus pictures, a horizontal strip of
 * all accounts, a strip of the user's subscribed accounts, and one vertical feed below them. The
 * raw OkHttp callbacks do not touch views. Instead they post numbered messages to the handler,
 * which rebuilds the combined row list. A refresh runs roughly in this order: focus pictures
 * (messages 3 then 4), the account order and account index (message 8), feed page one, and, for
 * logged-in users, the account list (5), which fans out one request per subscribed account (7).
 * Cached JSON in SPUtils, stamped with the server's Last-Modified value, backs each conditional
 * request through If-Modified-Since.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.MapUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.GetPageInfoUtil;
import com.raltetix.news.yangjiangrb.apputils.ReadNoPicMode;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.yangjiangrb.homenews.adapter.JuZhenAdapter;
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.JinZhuHao.JinZhuHaoBean;
import com.raltetix.news.yangjiangrb.homenews.model.PageInfoBean;
import com.raltetix.news.yangjiangrb.homenews.model.SubjectMainListBean;
import com.raltetix.news.yangjiangrb.homenews.model.TouTiaoListBean;
import com.raltetix.news.yangjiangrb.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.homenews.model.tuijian.tujianList.TuiJianListBean;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.JuZhenYiJiActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.MyZWHBookActivity;
import com.raltetix.news.yangjiangrb.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHListBean;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHSubscribeBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 政务号频道
 */
public class YangJiangHaoFragment<T> extends BaseAppFragment implements View.OnClickListener {
    /* 布局上的UI界面 */
    /* 首行界面板块 */
    private BannerView mBanner;
    private LinearLayout juzhen_more,dingyue_more;
    private RecyclerView juzhenList,dingyueList;
    /**
     * loading界面
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;//重新加载
    /* 下拉刷新 加载更多*/
    private SmartRefreshLayout refreshLayout;
    /**
     * jsonUrl, focusUrl, paiXuUrl and fenLeiUrl are filled by getJsonData before the first
     * refresh. reLoad requests the account list and focus pictures only when jsonUrl and focusUrl
     * are non-empty.
     */
    private String jsonUrl = "";
    private String focusUrl = "";
    /* 频道的订阅功能 */
    private ArrayList<ZWHListBean> tbList = new ArrayList<>();
    /**
     * Banner items, refilled only by message 4 when that message carries a list. filter and the
     * no-argument getJsonList drop feed rows that repeat one of them.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    /**
     * Shared OkHttp client used by every conditional GET in this class; each call is enqueued, so
     * its callbacks run off the handler's thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    LinearLayout wodedingyue;
    LinearLayout image_container_id;
    /**
     * The rows handed to the adapter. Each rebuild clears it and appends, in order: important
     * items, a separator, the subscribed account groups, a separator, the feed, then the
     * joined-account data when it is loaded.
     */
    List<T> list=new ArrayList<>();
    /**
     * One slot per subscribed account, in subscribeList order until filter reorders it. A slot is
     * null until that account's message 7 arrives, then holds a JSONObject header row for the
     * account followed by up to three articles.
     */
    List<T> dingyueJuZhen=new ArrayList<>();
    /**
     * First page of the sousuo results, with later pages appended to its page data. Messages 2, 3
     * and 7 append it after the feed.
     */
    JinZhuHaoBean jinZhuHaoBean;
    /**
     * Paging cursor taken from a first-page response. Both sousuo and getJsonList(int) overwrite
     * it, and their later pages send it as "&sid=".
     */
    String sid;
    int page = 1;
    /**
     * Accumulates every page that getJsonList(int) has loaded. After each response, normalList is
     * rebuilt from all of them.
     */
    TuiJianListBean tuiJianListBean;
    private RecyclerView ceshiList;
    private YangJiangHaoListAdapter adapter;
    /**
     * Set by initView so that the first onResume after a view is created does not start a second
     * refresh on top of the one initDataByIndexLan starts.
     */
    boolean isInit;
    private JZVideoPlayerStandard jzVideoPlayer;
    TextView news_title;
    /**
     * Subscribed accounts found in tbList. Its size is the number of message 7 answers that are
     * awaited before the rows are rebuilt.
     */
    private List<ZWHListBean> subscribeList;
    String paiXuUrl;
    /**
     * Accounts for the horizontal strip, read from the copy cached under "zwhfenLei". Message 8
     * reorders it by paiXuList.
     */
    private ArrayList<ZWHListBean> jzList = new ArrayList<>();
    /**
     * pageTotal, blockPage and int_last_position come from updatePageInfo. They drive the file
     * names and end-of-data detection in getJsonList1.
     */
    int pageTotal;
    int blockPage;
    int int_last_position;
    String fenLeiUrl;
    /**
     * Feed rows as JSONObjects. filter removes from it any article already shown in the important
     * list, in a subscribed group or in the banner.
     */
    List<T> normalList=new ArrayList<>();
    /**
     * Important rows from message 3, shown first. It is the JSONArray carried by the message
     * itself, so filter removes entries from that same array.
     */
    List<T> zhongyaolist=new ArrayList<>();
    /**
     * Becomes true once getPaiXu has parsed an order list. The shown code never sets it back to
     * false, so a later failed parse keeps the previous order in use.
     */
    boolean noException;
    /**
     * Account codes in the order the strip shows them, as parsed by getPaiXu.
     */
    JSONArray paiXuList=new JSONArray();
    /**
     * Article ids that getJsonList1 strips from block pages. updatePageInfo replaces the list only
     * when it receives a non-null one.
     */
    List<Integer> delList = new ArrayList<>();//删除重复文章ID列表
    int currentPage = 1;//当前请求json页码
    /**
     * Row count before the joined-account data is appended, set by messages 3 and 7 but not by
     * message 11.
     */
    int dingyueSize;
    /**
     * Number of message 7 answers counted in the current generation. Message 5 resets it to zero.
     */
    int cishu;
    /**
     * Incremented whenever the subscription slots are rebuilt or cleared. Message 7 carries the
     * value in arg2 and is ignored when it no longer matches.
     */
    int dingyueGeneration;
    /**
     * Bound to the looper of the thread that creates the fragment, so the case bodies may touch
     * views and the adapter. It overrides dispatchMessage, so every message sent here goes
     * straight to the switch. Messages 3 and 4 from one focus response are handled in the order
     * they were sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            List<ToutiaoFocusBean> cacheFocusList = new ArrayList<>();
            switch (msg.what) {
                // Rebuilds after sousuo: important rows, then every loaded subscribed group
                // without the separators used by messages 3 and 7, then a fixed separator row
                // titled "进驻号", then the joined-account page data. It reads jinZhuHaoBean, which
                // sousuo sets before sending this message.
                case 2:
                    list.clear();
                    list.addAll(zhongyaolist);
                    if(dingyueJuZhen!=null){
                        for(int j=0;j<dingyueJuZhen.size();j++){
                            if(dingyueJuZhen.get(j)!=null){
                                Log.d("bug","dingyueJuZhen:"+JSON.toJSON(dingyueJuZhen.get(j)).toString());
                                list.addAll((List<T>)dingyueJuZhen.get(j));
                            }
                        }
                    }
                    String str="{\"sourceId\":\"19326\",\"image\":\"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\"进驻号\",\"listType\":\"102\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\"\"}";
                    JSONObject jobject =  JSON.parseObject(str);
                    list.add((T) jobject);
                    list.addAll((List<T>)jinZhuHaoBean.getData().getResult().getPage_data());
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    break;
                // Important rows arrive from getTouTiaoFocus or getZhongYaoGao as a fastjson
                // JSONArray, which is a List of JSONObjects. filter then strips repeats before the
                // rows are rebuilt.
                case 3:
                    List obj=(List)msg.obj;
                    boolean add=true;
                    Log.d("bug","handler3");
                    zhongyaolist=obj;
                    filter();
                    list.clear();
                    list.addAll(zhongyaolist);
                    if(dingyueJuZhen!=null){
                        for(int j=0;j<dingyueJuZhen.size();j++){
                            if(dingyueJuZhen.get(j)!=null){
                                if(((List)dingyueJuZhen.get(j)).size()>0){
                                    // The add flag puts one empty-titled separator row (listType
                                    // "102") before the first non-empty group only. When no group
                                    // has rows, no separator is added.
                                    if(add){
                                        String str1="{\"sourceId\":\"19326\",\"image\":\"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\"\",\"listType\":\"102\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\"\"}";
                                        JSONObject jobject1 =  JSON.parseObject(str1);
                                        list.add((T) jobject1);
                                        add=false;
                                    }
                                    Log.d("bug","dingyueJuZhen:"+JSON.toJSON(dingyueJuZhen.get(j)).toString());
                                    list.addAll((List<T>)dingyueJuZhen.get(j));
                                }
                            }

                        }
                    }
                    // A second separator precedes the feed only when the feed has rows.
                    if(normalList.size()>0){
                        String strw="{\"sourceId\":\"19326\",\"image\":\"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\"\",\"listType\":\"102\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\"\"}";
                        JSONObject jobjectw =  JSON.parseObject(strw);
                        list.add((T) jobjectw);
                    }
                    list.addAll(normalList);
                    // dingyueSize counts rows up to the end of the feed. Example: 4 important
                    // rows, a separator, two groups of 4, a separator and 10 feed rows give
                    // 4+1+8+1+10 = 24.
                    dingyueSize=list.size();
                    // jinZhuHaoBean stays null until sousuo has answered, so on a fresh screen
                    // this block is skipped.
                    if(jinZhuHaoBean!=null){
                        list.addAll((List<T>)jinZhuHaoBean.getData().getResult().getPage_data());
                    }

                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    break;
                // When obj is null, focusList keeps its previous items, so a failed load still
                // shows the last banner.
                case 4:
                    loading.setVisibility(View.GONE);
                    if(msg.obj!=null){
                        focusList.clear();
                        focusList.addAll((List<ToutiaoFocusBean>)msg.obj);
                    }
                    initBanner(focusList);
                    refreshLayout.finishRefresh();
                    // no break: continues with the matrix list of case 8
                case 8:
                    // Keeps only the accounts whose code appears in paiXuList, in that list's
                    // order, and each code takes the first matching account. Example: order [B, A]
                    // with jzList [A, B, C] gives [B, A], and C is dropped. A code listed twice
                    // adds its account twice.
                    if(noException){
                        ArrayList<ZWHListBean> zwhList=new ArrayList<>();
                        for(int f=0;f<paiXuList.size();f++){
                            for(int e=0;e<jzList.size();e++){
                                if(paiXuList.get(f).equals(jzList.get(e).getCode())){
                                    zwhList.add(jzList.get(e));
                                    break;
                                }
                            }
                        }
                        jzList=zwhList;
                    }

                    // The strip shows the short name, which is copied into name for each account.
                    for(int j=0;j<jzList.size();j++) {
                        jzList.get(j).setName(jzList.get(j).getShortname());
                    }

                    // A new adapter and a new layout manager replace the previous ones on every
                    // pass.
                    JuZhenAdapter mAdapter=new JuZhenAdapter(getContext(),jzList,false);
                    LinearLayoutManager manager= new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    juzhenList.setLayoutManager(manager);
                    juzhenList.setAdapter(mAdapter);
                    Log.d("bug","jzList.size="+jzList.size());
                    // Once the strip is bound, feed page one is requested. Its answer resets
                    // tuiJianListBean and sid.
                    mAdapter.notifyDataSetChanged();
                     /*--------------------
                     * 获取json列表
                     */
                    getJsonList(1);

                    break;
                // Sent whenever the account index was read, whether fresh or from the cache.
                case 5:
                    subscribeList=getSubscribeList(tbList);
                    // 订阅
                    JuZhenAdapter zhuanlanAdapter = new JuZhenAdapter(getContext(), subscribeList);
                    LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
                    manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    dingyueList.setLayoutManager(manager1);
                    dingyueList.setAdapter(zhuanlanAdapter);
                    zhuanlanAdapter.notifyDataSetChanged();
                    // Resetting the counter, bumping the generation and clearing the slots before
                    // any request starts means that answers from an earlier message 5 fail the
                    // generation check in message 7 instead of filling these slots.
                    cishu=0;
                    dingyueGeneration++;
                    dingyueJuZhen.clear();
                    // Each slot is added as null first, so message 7 can set it by index in
                    // whatever order the answers arrive. zhixing reads dingyueGeneration at the
                    // moment it is called.
                    for(int m=0;m<subscribeList.size();m++){
                        dingyueJuZhen.add(m,null);
                        zhixing(subscribeList.get(m),m);
                    }
                    break;
                // Closes the refresh header and shows the current banner without touching any
                // list.
                case 6:
                    loading.setVisibility(View.GONE);
                    initBanner(focusList);
                    refreshLayout.finishRefresh();
                    break;
                case 7:
                    // A message stamped before the latest message 5, or before a logout in reLoad,
                    // is dropped without counting toward cishu.
                    if(msg.arg2!=dingyueGeneration){
                        break;
                    }
                    List obj1=(List)msg.obj;
                    // obj is [account bean, article list], and arg1 is the slot index assigned in
                    // zhixing. The article list is absent when nothing could be loaded.
                    ZWHListBean bean=(ZWHListBean)obj1.get(0);
                    List articleList=obj1.size()>1?(List)obj1.get(1):new ArrayList();
                   // Header row for the account: listType "100", its icon as the image, its name
                   // as the title, and its code.
                   String strt="{\"sourceId\":\"19326\",\"image\":\""+bean.getIcon()+"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\""+bean.getName()+"\",\"listType\":\"100\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\""+bean.getCode()+"\"}";
                    List list1=null;
                    // Only the first three articles are kept. Example: 7 articles give
                    // subList(0,3), while 2 articles are kept as they are.
                    if(articleList.size()>3){
                        list1=articleList.subList(0,3);
                    }else {
                        list1=articleList;
                    }
                    int index=msg.arg1;
                    // Round-tripping through JSON turns TouTiaoListBean items into JSONObjects,
                    // which filter and the rebuild read with getString. It also yields a new list,
                    // so inserting the header leaves the list built in zhixing unchanged.
                    List data2 =JSON.parseArray(JSON.toJSON(list1).toString());
                    JSONObject jobject2 =  JSON.parseObject(strt);
                    data2.add(0,jobject2);
                    cishu++;
                    dingyueJuZhen.set(index,(T)data2);
                    // The rows are rebuilt only once every subscribed account has answered in this
                    // generation. Example: with three subscriptions, the rebuild happens on the
                    // third message 7. Earlier answers are only stored in their slots.
                    if(cishu==subscribeList.size()){
                        // cishu equals the subscription count here, so filter also replaces
                        // dingyueJuZhen with the reordered groups.
                        filter();
                        boolean add1=true;
                        list.clear();
                        list.addAll(zhongyaolist);

                        if(dingyueJuZhen!=null){

                            for(int h=0;h<dingyueJuZhen.size();h++){

                                if(dingyueJuZhen.get(h)!=null){
                                    if(((List)dingyueJuZhen.get(h)).size()>0){
                                        if(add1){
                                            String str1="{\"sourceId\":\"19326\",\"image\":\"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\"\",\"listType\":\"102\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\"\"}";
                                            JSONObject jobject1 =  JSON.parseObject(str1);
                                            list.add((T) jobject1);
                                            add1=false;
                                        }
                                        list.addAll((List<T>)dingyueJuZhen.get(h));
                                    }

                                }

                            }
                        }
                        // The assembly below matches message 3, including setting dingyueSize
                        // before the joined-account data is appended.
                        if(normalList.size()>0){
                            String str1="{\"sourceId\":\"19326\",\"image\":\"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\"\",\"listType\":\"102\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\"\"}";
                            JSONObject jobject1 =  JSON.parseObject(str1);
                            list.add((T) jobject1);
                        }
                        list.addAll(normalList);
                        dingyueSize=list.size();
                        if(jinZhuHaoBean!=null){
                            list.addAll((List<T>)jinZhuHaoBean.getData().getResult().getPage_data());
                        }

                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    }

                    break;

                // Sent when a list request fails and no cached copy exists. It ends any load-more,
                // switches the overlay to its retry state, and the toast tells a missing network
                // apart from a failed load.
                case 10:
                    //刷新加载结束
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    // The fragment may already be detached when the message arrives, and both the
                    // network check and the Toast need the activity.
                    if(getActivity()==null){
                        break;
                    }
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Feed answers arrive here. Unlike messages 3 and 7, this case leaves dingyueSize
                // alone and does not append the joined-account data.
                case 11:
                    boolean add2=true;
                    filter();
                    list.clear();
                    list.addAll(zhongyaolist);
                    if(dingyueJuZhen!=null){
                        for(int j=0;j<dingyueJuZhen.size();j++){
                            if(dingyueJuZhen.get(j)!=null){
                                if(((List)dingyueJuZhen.get(j)).size()>0){
                                    if(add2){
                                        String str1="{\"sourceId\":\"19326\",\"image\":\"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\"\",\"listType\":\"102\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\"\"}";
                                        JSONObject jobject1 =  JSON.parseObject(str1);
                                        list.add((T) jobject1);
                                        add2=false;
                                    }
                                    Log.d("bug","dingyueJuZhen:"+JSON.toJSON(dingyueJuZhen.get(j)).toString());
                                    list.addAll((List<T>)dingyueJuZhen.get(j));
                                }
                            }

                        }
                    }
                    if(normalList.size()>0){
                        String strw="{\"sourceId\":\"19326\",\"image\":\"\",\"videoUrl\":\"\",\"videoType\":\"\",\"shortTitle\":\"\",\"id\":\"21959\",\"title\":\"\",\"listType\":\"102\",\"url\":\"/articles/shouye/20190410/68219.json\",\"code\":\"\"}";
                        JSONObject jobjectw =  JSON.parseObject(strw);
                        list.add((T) jobjectw);
                    }
                    list.addAll(normalList);
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };




    /**
     * 加载频道数据
     */
    private void getJsonData() {
        // These are fixed relative paths; only focusUrl comes from the "zwh" subject entry.
        // jsonUrl and fenLeiUrl point at the same file but are cached under different keys,
        // "zwhList" and "zwhfenLei".
        SubjectMainListBean bean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "zwh");
        jsonUrl = "zwh/index.json";
        focusUrl = bean.focusUrl;
        paiXuUrl = "/zwh/class/index.json";
        fenLeiUrl = "zwh/index.json";
    }

    /**
     * 获取栏目数据
     */
    private void getLanMuShuJu(String url, okhttp3.Callback responseCallback, String code) {
        // Conditional GET. The code doubles as the SPUtils key of the cached JSON, and that JSON's
        // "timestemp" is sent as If-Modified-Since. Without a cached copy, the literal below is
        // sent instead. The callback gets the raw response and handles 200, 304 and failure
        // itself.
        String baseUrl = UrlUtil.getStaticUrl(getActivity());
        String myUrl = StringUrlUtil.checkSeparator(url);

        String jsonString = (String) SPUtils.get(getActivity(), code, "");
        String lmTime = "1234567";

        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject object = JSON.parseObject(jsonString);
            lmTime = object.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(baseUrl + myUrl)
                .addHeader("If-Modified-Since", lmTime)
                .build();
        client.newCall(request).enqueue(responseCallback);
    }

    /**
     * 网络获取焦点图片的数据
     */
    private void getTouTiaoFocus(final String fileUrl) {

        // Same conditional scheme under the key "zwh_focus". lmPath and lmName are the directory
        // and file name used to mirror a fresh copy to storage.
        String baseUrl = UrlUtil.getStaticUrl(getActivity());
        String myUrl = StringUrlUtil.checkSeparator(fileUrl);
        final String lmName = StringUrlUtil.getFileName(fileUrl);
        final String lmPath = StringUrlUtil.getFilePath(fileUrl);

        String jsonString = (String) SPUtils.get(getActivity(), "zwh_focus", "");
        String lmTime = "1234567";

        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject object = JSON.parseObject(jsonString);
            lmTime = object.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(baseUrl + myUrl)
                .addHeader("If-Modified-Since", lmTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // With a cached copy this posts message 3 with "important", then 4, which
                // refills focusList. Without one, only 4 is posted.
                String jsonString = (String) SPUtils.get(getActivity(), "zwh_focus", "");
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject obj = JSON.parseObject(jsonString);
                    JSONArray listArray = obj.getJSONArray("focusPic");
                    JSONArray listArray1 = obj.getJSONArray("important");
                    Message message=new Message();
                    message.obj=listArray1;
                    message.what=3;
                    handler.sendMessage(message);
                    ArrayList<ToutiaoFocusBean> newFocusList = new ArrayList<>();
                    for (int i = 0; i < listArray.size(); i++) {
                        ToutiaoFocusBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                        newFocusList.add(temp_list);
                    }
                    handler.obtainMessage(4, listArray.size() > 0 ? newFocusList : null).sendToTarget();
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A 200 body that is not JSON is handled like a failure and falls back to the
                // cached copy.
                if (response.code() == 200) {

                    String lastModified = response.header("Last-Modified", "");

                    String invehicle_data = response.body().string();

                    if (!ParseIsJsonUtil.isJson(invehicle_data)) {
                        String jsonString = (String) SPUtils.get(getActivity(), "zwh_focus", "");
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject obj = JSON.parseObject(jsonString);
                            JSONArray listArray = obj.getJSONArray("focusPic");
                            JSONArray listArray1 = obj.getJSONArray("important");
                            Message message=new Message();
                            message.obj=listArray1;
                            message.what=3;
                            handler.sendMessage(message);
                            ArrayList<ToutiaoFocusBean> newFocusList = new ArrayList<>();
                            for (int i = 0; i < listArray.size(); i++) {
                                ToutiaoFocusBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                newFocusList.add(temp_list);
                            }
                            handler.obtainMessage(4, listArray.size() > 0 ? newFocusList : null).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(4);
                        }

                        return;
                    }

                    final JSONObject object = JSON.parseObject(invehicle_data);
                    // The Last-Modified header is stored inside the cached JSON, so the next
                    // request can send it back.
                    object.put("timestemp", lastModified);

                    final JSONArray listArray = object.getJSONArray("focusPic");
                    // Without a focusPic array, neither message 3 nor message 4 is posted for this
                    // load.
                    if (listArray == null) {
                        return;
                    }
                    final JSONArray listArray1 = object.getJSONArray("important");
                    Message message=new Message();
                    message.obj=listArray1;
                    message.what=3;
                    // Message 3 is posted before focusList is refilled, which happens on the
                    // handler thread with message 4.
                    handler.sendMessage(message);
                    final ArrayList<ToutiaoFocusBean> newFocusList = new ArrayList<>();

                    for (int i = 0; i < listArray.size(); i++) {
                        ToutiaoFocusBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                        newFocusList.add(temp_list);
                    }

                    //写入SD卡
                    FileHelper.writeConfigToSDCard(lmPath, lmName, object.toJSONString());
                    SPUtils.put(getActivity(), "zwh_focus", object.toJSONString());
                    Message focusMessage=new Message();
                    focusMessage.what=4;
                    // An empty focusPic leaves obj null, so message 4 keeps the previous banner
                    // items.
                    if (listArray.size() > 0) {
                        focusMessage.obj=newFocusList;
                    }
                    handler.sendMessage(focusMessage);

                } else if (response.code() == 304) {
                    // A 304 means the cached copy is current. If that copy is missing, nothing is
                    // posted.
                    response.close();
                    String jsonString = (String) SPUtils.get(getActivity(), "zwh_focus", "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject obj = JSON.parseObject(jsonString);
                        JSONArray listArray = obj.getJSONArray("focusPic");
                        JSONArray listArray1 = obj.getJSONArray("important");
                        Message message=new Message();
                        message.obj=listArray1;
                        message.what=3;
                        handler.sendMessage(message);
                        ArrayList<ToutiaoFocusBean> newFocusList = new ArrayList<>();
                        for (int i = 0; i < listArray.size(); i++) {
                            ToutiaoFocusBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            newFocusList.add(temp_list);
                        }
                        handler.obtainMessage(4, listArray.size() > 0 ? newFocusList : null).sendToTarget();
                    }
                } else {
                    // Any other status posts message 4 with no items, which still hides the
                    // overlay and closes the refresh.
                    response.close();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }


    /**
     * At most three focus items reach the banner. Example: five items give subList(0,3), a view
     * backed by focusList. An empty list hides the banner.
     */
    private void initBanner(List<ToutiaoFocusBean> focusList) {
        if (focusList.size() > 0) {
            List<ToutiaoFocusBean> bannerList;
            if(focusList.size()>3){
                bannerList=focusList.subList(0,3);
            }else {
                bannerList=focusList;
            }
            setBanner(bannerList);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }


    /**
     * 进行列表数据的网络请求
     */
    private void listIndexData(final String lmFileUrl, final String lmPath, final String lmName, final boolean needTodayTuiJian,
                               final boolean needSubTuiJian, final boolean needSubjectTuiJian) {

        // Conditional GET of the account index cached under "zwhList". Each path that reads a list
        // ends with message 5. A failure or non-JSON body with no cache ends with message 10, and
        // a 304 with no cache posts nothing.
        final String baseUrl = UrlUtil.getStaticUrl(getActivity());

        final String jsonString = (String) SPUtils.get(getActivity(), "zwhList", "");

        String lmTime = "1234567";

        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject object = JSON.parseObject(jsonString);
            lmTime = object.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(baseUrl + lmFileUrl)
                .addHeader("If-Modified-Since", lmTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String jsonString = (String) SPUtils.get(getActivity(), "zwhList", "");
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject object = JSON.parseObject(jsonString);
                    // 获取item
                    JSONArray listArray = object.getJSONArray("list");
                    //todo 这里缺少JSON id识别错误处理
                    if (listArray.size() > 0) {
                        // tbList is cleared only when the new list has entries, so an empty index
                        // keeps the accounts already known.
                        tbList.clear();
                    }
                    for (int i = 0; i < listArray.size(); i++) {
                        ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                        tbList.add(temp_list);
                    }

                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {

                    String lastModified = response.header("Last-Modified", "");

                    String invehicle_data = response.body().string();

                    if (!ParseIsJsonUtil.isJson(invehicle_data)) {

                        String jsonString = (String) SPUtils.get(getActivity(), "zwhList", "");

                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject object = JSON.parseObject(jsonString);
                            // 获取item
                            JSONArray listArray = object.getJSONArray("list");
                            //todo 这里缺少JSON id识别错误处理
                            if (listArray.size() > 0) {
                                tbList.clear();
                            }
                            for (int i = 0; i < listArray.size(); i++) {
                                ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                                tbList.add(temp_list);
                            }

                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(10);
                        }

                        return;
                    }

                    final JSONObject object = JSON.parseObject(invehicle_data);
                    // The server's Last-Modified value travels inside the cached JSON for the next
                    // If-Modified-Since.
                    object.put("timestemp", lastModified);
                    // 获取item
                    final JSONArray listArray = object.getJSONArray("list");

                    if (listArray.size() > 0) {
                        tbList.clear();
                    }

                    for (int i = 0; i < listArray.size(); i++) {
                        ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                        tbList.add(temp_list);
                    }
                    //写入SD卡
                    FileHelper.writeConfigToSDCard(lmPath, lmName, object.toJSONString());
                    // The parsed list is cached only after tbList has been refilled, and message 5
                    // follows.
                    SPUtils.put(getActivity(), "zwhList", object.toJSONString());
                    handler.sendEmptyMessage(5);

                } else if (response.code() == 304) {
                    String jsonString = (String) SPUtils.get(getActivity(), "zwhList", "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject object = JSON.parseObject(jsonString);
                        // 获取item
                        JSONArray listArray = object.getJSONArray("list");
                        //todo 这里缺少JSON id识别错误处理
                        if (listArray.size() > 0) {
                            tbList.clear();
                        }
                        for (int i = 0; i < listArray.size(); i++) {
                            ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                            tbList.add(temp_list);
                        }
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    // Other statuses show the failure state through message 10.
                    response.close();
                    handler.sendEmptyMessage(10);
                }

            }
        });
    }


    /**
     * 进行列表数据的网络请求
     */
    private void listIndexData1(final String lmFileUrl, final String lmPath, final String lmName, final boolean needTodayTuiJian,
                               final boolean needSubTuiJian, final boolean needSubjectTuiJian) {

        // Same flow for the strip's source, cached under "zwhfenLei" and filling jzList. Its
        // success and cache paths post message 8, which also loads feed page one.
        final String baseUrl = UrlUtil.getStaticUrl(getActivity());

        final String jsonString = (String) SPUtils.get(getActivity(), "zwhfenLei", "");

        String lmTime = "1234567";

        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject object = JSON.parseObject(jsonString);
            lmTime = object.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(baseUrl + lmFileUrl)
                .addHeader("If-Modified-Since", lmTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String jsonString = (String) SPUtils.get(getActivity(), "zwhfenLei", "");
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject object = JSON.parseObject(jsonString);
                    // 获取item
                    JSONArray listArray = object.getJSONArray("list");
                    //todo 这里缺少JSON id识别错误处理
                    if (listArray.size() > 0) {
                        jzList.clear();
                    }
                    for (int i = 0; i < listArray.size(); i++) {
                        ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                        jzList.add(temp_list);
                    }

                    handler.sendEmptyMessage(8);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {

                    String lastModified = response.header("Last-Modified", "");

                    String invehicle_data = response.body().string();

                    if (!ParseIsJsonUtil.isJson(invehicle_data)) {

                        String jsonString = (String) SPUtils.get(getActivity(), "zwhfenLei", "");

                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject object = JSON.parseObject(jsonString);
                            // 获取item
                            JSONArray listArray = object.getJSONArray("list");
                            //todo 这里缺少JSON id识别错误处理
                            if (listArray.size() > 0) {
                                jzList.clear();
                            }
                            for (int i = 0; i < listArray.size(); i++) {
                                ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                                jzList.add(temp_list);
                            }

                            handler.sendEmptyMessage(8);
                        } else {
                            handler.sendEmptyMessage(10);
                        }

                        return;
                    }

                    final JSONObject object = JSON.parseObject(invehicle_data);
                    object.put("timestemp", lastModified);
                    // 获取item
                    final JSONArray listArray = object.getJSONArray("list");
                    object.put("list", listArray);
                    // As with tbList, jzList keeps its old accounts when the new list is empty.
                    if (listArray.size() > 0) {
                        jzList.clear();
                    }

                    for (int i = 0; i < listArray.size(); i++) {
                        ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                        jzList.add(temp_list);
                    }
                    //写入SD卡
                    FileHelper.writeConfigToSDCard(lmPath, lmName, object.toJSONString());
                    SPUtils.put(getActivity(), "zwhfenLei", object.toJSONString());
                    handler.sendEmptyMessage(8);

                } else if (response.code() == 304) {
                    String jsonString = (String) SPUtils.get(getActivity(), "zwhfenLei", "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject object = JSON.parseObject(jsonString);
                        // 获取item
                        JSONArray listArray = object.getJSONArray("list");
                        //todo 这里缺少JSON id识别错误处理
                        if (listArray.size() > 0) {
                            jzList.clear();
                        }
                        for (int i = 0; i < listArray.size(); i++) {
                            ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                            jzList.add(temp_list);
                        }
                        handler.sendEmptyMessage(8);
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(10);
                }

            }
        });
    }









    /**
     * The account-list and order requests run after a 2000 ms delay on the UI thread, while the
     * focus request starts at once. getPaiXu runs whether or not the user is logged in.
     */
    private void reLoad(){
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(jsonUrl!=null&& !jsonUrl.equals("")){
                    if(BaseApp.isLogin()){
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl),false, true,false);
                    }else {
                        // When logged out, the subscription data is dropped and the generation is
                        // bumped, so any pending message 7 is discarded.
                        tbList.clear();
                        dingyueGeneration++;
                        dingyueJuZhen.clear();
                    }

                }
                getPaiXu();

            }
        }, 2000L);
        // Clearing the no-more flag lets the footer load again after an earlier page reported
        // fewer than ten rows.
        refreshLayout.setNoMoreData(false);
        if(focusUrl!=null&& !focusUrl.equals("")){
            getTouTiaoFocus(focusUrl);
        }else {
            // Without a focus path, nothing else closes the refresh header, so it is closed here.
            refreshLayout.finishRefresh();
        }

    }


    void initView(View view) {
        // The flag tells the next onResume to skip its timed refresh.
        isInit=true;
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);

        /** 下拉刷新**/
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // listIndexData is also called directly here, whatever the login state. For a
                // logged-in user, reLoad calls it again after its delay, and each answer's message
                // 5 starts a new generation. updatePageInfo refreshes the paging data that
                // getJsonList1 uses.
                reLoad();
                listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl),false, true,false);
                updatePageInfo();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more asks for the next feed page with the sid cursor, so a first page must
                // already have come through getJsonList(1).
                getJsonList(0);
            }
        });
        ceshiList=(RecyclerView)view.findViewById(R.id.ceshiList);
    }

    /**
     * These views live in a separate header layout that the adapter shows above the list, so they
     * are looked up on that view and not on the fragment root.
     */
    void initViewH(View head){
        mBanner = (BannerView) head.findViewById(R.id.bannerView);
        juzhen_more=(LinearLayout)head.findViewById(R.id.juzhen_more);
        dingyue_more=(LinearLayout)head.findViewById(R.id.dingyue_more);
        juzhen_more.setOnClickListener(this);
        dingyue_more.setOnClickListener(this);
        juzhenList=(RecyclerView)head.findViewById(R.id.juzhenList);
        dingyueList=(RecyclerView)head.findViewById(R.id.dingyueList);
        wodedingyue=(LinearLayout) head.findViewById(R.id.wodedingyue);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getJsonData must run first, because the refresh that initDataByIndexLan starts leads to
        // requests that read the URL fields.
        super.onActivityCreated(savedInstanceState);
        getJsonData();
        initDataByIndexLan();
    }

    private void initDataByIndexLan() {
        //本地读取文章列表
        String jsonString = (String) SPUtils.get(getActivity(), "zwhList", "");
        String focusStr = (String) SPUtils.get(getActivity(), "zwh_focus", "");
        if (jsonString == null || jsonString.equals("")) {
            loading_progress.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
        } else {
            if (focusStr != null && !focusStr.equals("")) {
                // initBanner reads focusList, which only message 4 fills. On a first start it is
                // empty, so the banner stays hidden until the focus request answers.
                initBanner(focusList);
            }
            JSONObject object = JSON.parseObject(jsonString);
            // 获取item
            JSONArray listArray = object.getJSONArray("list");
            for (int i = 0; i < listArray.size(); i++) {
                ZWHListBean temp_list = JSON.parseObject(((JSONObject) listArray.get(i)).toJSONString(), ZWHListBean.class);
                tbList.add(temp_list);
            }
            // A non-empty cached list hides the overlay at once. Either way, a refresh runs.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.juzhen_more:
                startActivity(new Intent(getActivity(), JuZhenYiJiActivity.class));
                break;
            case R.id.dingyue_more:
                // A non-empty token opens the subscription page; otherwise the login screen opens.
                if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
                    startActivity(new Intent(getActivity(), MyZWHBookActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }

                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yangjianghao, container, false);
        // The header is inflated on its own and handed to the adapter, which must exist before any
        // handler message, since every rebuild writes to it.
        View header=inflater.inflate(R.layout.header_yangjianghao, container, false);
        initView(view);
        initViewH(header);

        adapter=new YangJiangHaoListAdapter(getContext());
        adapter.setHeaderView(header);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        ceshiList.setLayoutManager(manager);
        ceshiList.setAdapter(adapter);

        return view;
    }


    @Override
    public void onResume() {
        Log.d("bug","deviceId="+ExampleUtil.getDeviceId(getContext()));
        // The first resume after initView only clears the flag. Later resumes refresh when the
        // last successful feed load is over 30 minutes old. Example: saved 1,000,000 ms and now
        // 2,900,000 ms gives 1,900,000 > 1,800,000, so autoRefresh runs. A saved 0 means no feed
        // load has finished yet, and nothing happens.
        if(isInit){
            isInit=false;
        }else{
            long lastTime =(long)SPUtils.get(getContext(),"yangjianghaoshijian",0L);
            if(lastTime!=0){
                long currenttime=System.currentTimeMillis();
                if(currenttime-lastTime>30*60*1000){
                    refreshLayout.autoRefresh();
                }
            }
        }

        super.onResume();
    }

    /**
     * 网络加载失败的情况下显示被加载区域
     */
    private void setLoadingStatus() {
        // Switches the overlay from the spinner to the retry text and makes the overlay clickable.
        // A click retries through reLoad only when a network is available.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    reLoad();

                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * 设置BannerView
     */
    private void setBanner(List<ToutiaoFocusBean> mListDatas) {
        // Each focus bean is copied into a BannerItem. A new factory and data list replace the
        // previous ones on every call, then the banner starts.
        List<BannerItem> data = new ArrayList<>();
        for (int i = 0; i < mListDatas.size(); i++) {
            ToutiaoFocusBean bean = mListDatas.get(i);
            BannerItem item = new BannerItem();
            item.image = bean.getImage();
            item.title = bean.getTitle();
            item.shortTitle = bean.getShortTitle();
            item.id = bean.getId();
            item.sourceId = bean.getSourceId();
            item.listType = bean.getListType();
            item.url = bean.getUrl();
            item.imageList = bean.getImageList();
            item.imageCount = bean.getImageCount();
            item.videoType=bean.getVideoType();
            item.videoUrl=bean.getVideoUrl();
            data.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(data);

        mBanner.start();
    }

    /**
     * Plain holder copied from a ToutiaoFocusBean. create reads it to choose the image and the
     * click target, and toString returns the title.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String id;
        public String shortTitle;
        public String listType;
        public String sourceId;
        public String url;
        public String imageCount;
        public String videoType;
        public String videoUrl;
        public ArrayList<String> imageList;

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Queries the joined-account articles. Position 1 asks for the first ten rows with scroll; any
     * other value continues from sid. A page with fewer than ten rows marks the end, and results
     * are merged into jinZhuHaoBean and shown through message 2. A response whose code is not
     * "success" shows a toast and changes nothing.
     */
    void sousuo(int position) {
        String url;
        if(position==1){
            url="&rows=10&scroll=1";
        }else {
            url="&sid="+sid;
        }
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String error) {
                Log.d("json=", error);

            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                JinZhuHaoBean bean = JSON.parseObject(response.object, JinZhuHaoBean.class);
                if (!bean.getCode().equals("success")) {
                    ToastUtils.show(getContext(), "网络请求失败", 1000);
                    return;
                }

                if(position==1){
                    jinZhuHaoBean=bean;
                    sid=jinZhuHaoBean.getData().getSid();
                    if(bean.getData().getResult().getPage_data().size()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.setNoMoreData(false);
                    }
                }else {
                    jinZhuHaoBean.getData().getResult().getPage_data().addAll(bean.getData().getResult().getPage_data());
                    if(bean.getData().getResult().getPage_data().size()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                    }

                }

                handler.sendEmptyMessage(2);

            }
        }, "/apps/q_articles/?subjectType=zwh"+url);

    }


    /**
     * ViewFactory
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(final BannerItem item, int position, ViewGroup container) {

            // Builds one banner page as a stretched ImageView with a click handler bound to the
            // item.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            String url = item.url;
            final String fileUrl = UrlUtil.getResStaticUrl(getActivity());
            final String listType = item.listType;
            final String detailUrl = StringUrlUtil.checkSeparator(url);
            final String title;
            final String id = item.id;
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                title = item.shortTitle;
            } else if (item.title != null && !item.title.equals("")) {
                title = item.title;
            } else {
                title = "";
            }
            String img = item.image;

            //判断是绝对地址还是相对地址
            if (!img.startsWith("http")){
                img = fileUrl + item.image;
            }

            // In no-picture mode, the default banner image is shown and nothing is downloaded.
            if(ReadNoPicMode.isReadNoPicMode(getActivity())){
                imageView.setImageResource(R.mipmap.banner_default);
            }else {
                // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the image is
                // decoded at its own size. Failures and loading both show the default banner.
                GlideApp.with(getActivity())
                        .load(img)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .into(imageView);
                Log.i("bug", "执行3");
                if (getActivity() == null) {
                    Log.i("bug", "图片没加载出来是因为context=null");
                }
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click targets by listType: "1" to "4" open the article detail with both the
                    // full URL and the relative path. "5" opens a topic with only the relative
                    // path. "6" and "7" pass the full URL only. "8" picks a video screen by
                    // videoType, "9" opens a web page, and "10" opens an account page whose "code"
                    // extra is the relative path. Other values do nothing.
                    if(listType.equals("1")){
                        startNews("open_story",id);
                        Goto("jsonUrl",fileUrl + detailUrl,detailUrl,id, YJNewsDetailActivity.class);
                    }else if(listType.equals("2")){
                        startNews("open_story",id);
                        Goto("jsonUrl",fileUrl + detailUrl,detailUrl,id, YJNewsDetailActivity.class);
                    }else if(listType.equals("3")){
                        startNews("open_story",id);
                        Goto("jsonUrl",fileUrl + detailUrl,detailUrl,id, YJNewsDetailActivity.class);
                    }else if(listType.equals("4")){
                        startNews("open_story",id);
                        Goto("jsonUrl",fileUrl + detailUrl,detailUrl,id, YJNewsDetailActivity.class);
                    }else if(listType.equals("5")){//专题
                        startNews("open_special",id);
                        Goto("jsonUrl",detailUrl,id, ZhuanTiActivity.class);
                    }else if(listType.equals("6")){
                        startNews("open_story",id);
                        Goto("jsonUrl",fileUrl + detailUrl,id, YJNewsDetailActivity.class);
                    }else if(listType.equals("7")){//组图
                        startNews("open_story",id);
                        Goto("imgs",fileUrl + detailUrl,id, NewsPhotoDetailActivity.class);
                    }else if(listType.equals("8")){//直播
                        ZhiBoBean bean=new ZhiBoBean();
                        bean.id=item.id;
                        bean.sourceId=item.sourceId;
                        bean.image=item.image;
                        bean.videoType=item.videoType;
                        bean.videoUrl=item.videoUrl;
                        // videoType "0" and "1" open the same live-and-review screen, "2" opens
                        // the on-demand player, and "3" opens the image-text live screen. Any
                        // other value opens nothing, though the ZhiBoBean is still built.
                        if(item.videoType.equals("0")){
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        }else if(item.videoType.equals("1")){
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        }else if(item.videoType.equals("2")){//视频点播
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        }else if(item.videoType.equals("3")){//图文直播
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", bean);
                            getActivity().startActivity(intent);

                        }
                    }else if(listType.equals("9")){//网页
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", detailUrl);
                        getActivity().startActivity(intent);
                    }else if(listType.equals("10")){//政务号
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", detailUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });

            return imageView;
        }
    }

    /**
     * key names the extra that carries value. The id always goes under "id".
     */
    private void Goto(String key, String value, String id, Class<?> cls) {
        Intent intent = new Intent(getContext(),cls);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * Like the shorter overload, but also passes the relative path as "endJsonUrl".
     */
    private void Goto(String key, String value,String endJsonUrl, String id,  Class<?> cls) {
        Intent intent = new Intent(getContext(),cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getContext().startActivity(intent);
    }

    /**
     * Reports a user action for one item. It always sends the device id, then the token when the
     * static login flag is set, otherwise the stored user_id or an empty one. count is always "1",
     * and both result callbacks are empty, so the report never changes the screen.
     */
    private void startNews(String action, String dataId) {
        CollectAppActionModel dataModel = new CollectAppActionModel();
        dataModel.action = action;
        dataModel.device_id = ExampleUtil.getDeviceId(getContext());
        if (BaseApp.isLogin) {
            dataModel.token = BaseApp.getToken();
        } else {
            String user_id= (String) SPUtils.get(getContext(),"user_id","");
            com.umeng.socialize.utils.Log.v("ShareP_user_id2",user_id);
            if(user_id!=null&&!user_id.equals("")){
                dataModel.user_id =user_id;
            }else {
                dataModel.user_id = "";
            }
        }
        dataModel.data_id = dataId;
        dataModel.count = "1";

        Commrequest.collectAction(getContext(), dataModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }
        });
    }

    /**
     * Same report, with the id read from a list bean.
     */
    private void startNews(String action, TouTiaoListBean toutiao) {
        CollectAppActionModel dataModel = new CollectAppActionModel();
        dataModel.action = action;
        dataModel.device_id = ExampleUtil.getDeviceId(getContext());
        if (BaseApp.isLogin) {
            dataModel.token = BaseApp.getToken();
        } else {
            String user_id= (String) SPUtils.get(getContext(),"user_id","");
            com.umeng.socialize.utils.Log.v("ShareP_user_id1",user_id);
            if(user_id!=null&&!user_id.equals("")){
                dataModel.user_id =user_id;
            }else {
                dataModel.user_id = "";
            }
        }
        dataModel.data_id = toutiao.getId();
        dataModel.count = "1";

        Commrequest.collectAction(getContext(), dataModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {

            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }
        });
    }



    /**
     * The result follows the order of the locally stored subscriptions, not the order of the
     * index. Each code takes its first matching account, and codes missing from the index are
     * skipped. Example: subscriptions [C, A] with index [A, B, C] give [C, A].
     */
    public List<ZWHListBean> getSubscribeList( List<ZWHListBean> list){
        List<ZWHListBean> subList=new ArrayList<>();
        List<ZWHSubscribeBean> codeList=ZWHSubscribeUtil.getSubList(getContext());

        for(int i=0;i<codeList.size();i++){
            String code=codeList.get(i).code;

            for(int j=0;j<list.size();j++){
                if(list.get(j).code.equals(code)){
                    subList.add(list.get(j));
                    break;
                }
            }
        }
        return subList;

    }

    /**
     * Fetches one subscribed account's article list. Each path that answers posts message 7,
     * carrying the slot index in arg1 and the generation read now in arg2, so a later message 5
     * makes this answer stale.
     */
    private void zhixing(ZWHListBean zwhListBean,int mposition){
        // The account code serves as the subject code to look up, as the SPUtils cache key, and,
        // through getLanMuShuJu, as the key of the timestamp that is sent.
        String url = zwhListBean.getCode();
        Message handlermessage=new Message();
        // The message's obj starts as [bean]. The article list is appended only when some list was
        // read, and message 7 checks for it by size.
        List list=new ArrayList();
        list.add(zwhListBean);
        handlermessage.arg1=mposition;
        handlermessage.arg2=dingyueGeneration;
        handlermessage.what=7;
        handlermessage.obj=list;
        final List<TouTiaoListBean> data=new ArrayList<>();

        okhttp3.Callback responseCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String jsonString = (String) SPUtils.get(getActivity(), url, "");
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject object = JSON.parseObject(jsonString);
                    // 获取pageData
                    JSONArray listArray = object.getJSONArray("page_data");
                    //todo 这里缺少JSON id识别错误处理
                    if (listArray.size() > 0) {
                        data.clear();
                    }
                    for (int i = 0; i < listArray.size(); i++) {
                        TouTiaoListBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                        data.add(temp_list);
                    }

                    list.add(data);
                    handlermessage.obj=list;
                    handler.sendMessage(handlermessage);
                } else {
                    // With no cache, the message goes out with the bean alone, and message 7 then
                    // uses an empty article list.
                    handler.sendMessage(handlermessage);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {

                    String lastModified = response.header("Last-Modified", "");

                    final String invehicle_data = response.body().string();
                    Log.d("bug","dingyuedata="+invehicle_data);
                    // A non-JSON body falls back to the cached list, just like a failure.
                    if (!ParseIsJsonUtil.isJson(invehicle_data)) {

                        //本地读取列表数据
                        String jsonString = (String) SPUtils.get(getActivity(), url, "");

                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject object = JSON.parseObject(jsonString);
                            // 获取pageData
                            JSONArray listArray = object.getJSONArray("page_data");
                            //todo 这里缺少JSON id识别错误处理
                            if (listArray.size() > 0) {
                                data.clear();
                            }
                            for (int i = 0; i < listArray.size(); i++) {
                                TouTiaoListBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                                data.add(temp_list);
                            }
                            list.add(data);
                            handlermessage.obj=list;
                            handler.sendMessage(handlermessage);

                        } else {
                            handler.sendMessage(handlermessage);
                        }
                        return;
                    }

                    final JSONObject object = JSON.parseObject(invehicle_data);
                    object.put("timestemp", lastModified);
                    JSONArray listArray = object.getJSONArray("page_data");
                    // A fresh body without page_data posts nothing for this slot.
                    if (listArray == null) {
                        return;
                    }
                    if (listArray.size() > 0) {
                        data.clear();
                    }

                    for (int i = 0; i < listArray.size(); i++) {
                        TouTiaoListBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                        data.add(temp_list);
                    }
                    // Stored with its timestamp under the account code. Unlike the index lists,
                    // nothing is written to storage here.
                    SPUtils.put(getActivity(), url, object.toJSONString());

                    list.add(data);
                    handlermessage.obj=list;
                    handler.sendMessage(handlermessage);


                } else if (response.code() == 304) {
                    // A 304 reads the cached copy. If that copy is missing, nothing is posted for
                    // this slot.
                    response.close();
                    //本地读取列表数据
                    String jsonString = (String) SPUtils.get(getActivity(), url, "");

                    if (!TextUtils.isEmpty(jsonString)) {

                        JSONObject object = JSON.parseObject(jsonString);
                        // 获取pageData
                        JSONArray listArray = object.getJSONArray("page_data");
                        //todo 这里缺少JSON id识别错误处理

                        if (listArray.size() > 0) {
                            data.clear();
                        }
                        for (int i = 0; i < listArray.size(); i++) {
                            TouTiaoListBean temp_list = JSON.parseObject(listArray.getJSONObject(i).toJSONString(), TouTiaoListBean.class);
                            data.add(temp_list);
                        }

                        list.add(data);
                        handlermessage.obj=list;
                        handler.sendMessage(handlermessage);
                    }
                } else {
                    response.close();
                    // Any other status answers with the bean alone.
                    handler.sendMessage(handlermessage);
                }
            }
        };
        String fileUrlstr=url;

        SubjectMainListBean bean =SubjectCodeQueryUtil.getSubjectBean(getContext(), url);

        // Without a subject entry for the code, no request is made and no message 7 is sent for
        // this slot.
        if(bean!= null){
            getLanMuShuJu(bean.newJson, responseCallback, fileUrlstr);
        }
    }
    /**
     * Mutates the shared lists in place. It trims the group heads and reorders the groups, then
     * removes repeats in this order: important against groups, important against feed, groups
     * against feed, banner against important, banner against groups, and banner against feed. Each
     * pass removes only the first match found for each item.
     */
    void filter(){
        for(int i=0;i<dingyueJuZhen.size();i++){
            List<JSONObject> temp=(List)dingyueJuZhen.get(i);
            if(temp!=null){
                List<JSONObject> temp1=new ArrayList<>();
                for(int m=0;m<temp.size();m++){
                    // Element 0 of each group is kept only when it has a publishTime value. All
                    // later elements stay.
                    if(m!=0){
                        temp1.add(temp.get(m));
                    }else {

                        if(temp.get(0).getString("publishTime")!=null){
                            temp1.add(temp.get(0));
                        }

                    }

                }
                dingyueJuZhen.set(i,(T)temp1);
            }

        }

        // Sort keys per slot: the first element's publishTime, "1" for an empty group, or "0" for
        // a slot that is still null.
        Map<Integer,String> map=new HashMap<>();
        for(int n=0;n<dingyueJuZhen.size();n++){
            List<JSONObject> temp=(List)dingyueJuZhen.get(n);
            if(temp!=null){
                if((temp.size()>0)&&(temp.get(0)!=null)){
                    String time=temp.get(0).getString("publishTime");
                    map.put(n,time);
                }else{
                    map.put(n,"1");
                }

            }else {
                map.put(n,"0");
            }

        }

        // Once every subscribed account has answered, groups are reordered by
        // MapUtils.sortByValue on these string keys. The entry keys are
        // the old slot indexes.
        List<Map.Entry<Integer,String>>  list= MapUtils.sortByValue(map);

        List<T> dingyueJuZhenTemp=new ArrayList<>();

        for(int p=0;p<list.size();p++){
            dingyueJuZhenTemp.add(p,(T) dingyueJuZhen.get((int)list.get(p).getKey()));
        }
        // The reordered groups replace the slots only when no subscription list exists yet or all
        // answers are in. While answers are pending, message 7 still needs the original slot
        // indexes.
        if(subscribeList==null||cishu>=subscribeList.size()){
            dingyueJuZhen=dingyueJuZhenTemp;
        }

        // Matching is by the sourceId string. Each important row removes the first article with
        // the same sourceId from every group.
        for(int x=0;x<zhongyaolist.size();x++){
            for(int t=0;t<dingyueJuZhen.size();t++){
                List<JSONObject> temp=(List)dingyueJuZhen.get(t);
                if(temp!=null){
                    for(int p=0;p<temp.size();p++){
                        if(((JSONObject)zhongyaolist.get(x)).getString("sourceId").equals(temp.get(p).getString("sourceId"))){
                            temp.remove(p);
                            break;
                        }

                    }
                    dingyueJuZhen.set(t,(T)temp);

                }

            }

        }

        // Each important row also removes its first repeat from the feed.
        for(int x=0;x<zhongyaolist.size();x++){
            for(int p=0;p<normalList.size();p++){
                if(((JSONObject)zhongyaolist.get(x)).getString("sourceId").equals(((JSONObject)normalList.get(p)).getString("sourceId"))){
                    normalList.remove(p);
                    break;
                }

            }

        }
        // Feed rows that already appear in a subscribed group are removed from the feed.
        for(int t=0;t<dingyueJuZhen.size();t++){
            List<JSONObject> temp=(List)dingyueJuZhen.get(t);
            if(temp!=null){
                for(int x=0;x<temp.size();x++){
                    for(int p=0;p<normalList.size();p++){
                        if(temp.get(x).getString("sourceId").equals(((JSONObject)normalList.get(p)).getString("sourceId"))){
                            normalList.remove(p);
                            break;
                        }
                    }
                }

            }

        }


        // Banner items are matched by sourceId here, while the no-argument getJsonList matches
        // feed rows to the banner by id.
        for(int t=0;t<focusList.size();t++){
            for(int z=0;z<zhongyaolist.size();z++){
                if(focusList.get(t).getSourceId().equals(((JSONObject)zhongyaolist.get(z)).getString("sourceId"))){
                    zhongyaolist.remove(z);
                    break;
                }
            }

        }

        for(int t=0;t<focusList.size();t++){
            for(int x=0;x<dingyueJuZhen.size();x++){
                List<JSONObject> temp=(List)dingyueJuZhen.get(x);
                if(temp!=null){
                    for(int p=0;p<temp.size();p++){
                        if(focusList.get(t).getSourceId().equals(temp.get(p).getString("sourceId"))){
                            temp.remove(p);
                            break;
                        }

                    }
                    dingyueJuZhen.set(x,(T)temp);

                }

            }

        }


        for(int t=0;t<focusList.size();t++){
            for(int x=0;x<normalList.size();x++){
                if(focusList.get(t).getSourceId().equals(((JSONObject)normalList.get(x)).getString("sourceId"))){
                    normalList.remove(x);
                    break;
                }
            }

        }

    }

    void getZhongYaoGao(){
        // Loads the page_data of a fixed subject file and hands it to message 3 as the important
        // list. Failures are only logged.
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String error) {
                Log.d("json=", error);

            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                JSONObject bean = JSON.parseObject(response.object);
                JSONArray page_data=bean.getJSONArray("page_data");
                Message message=new Message();
                message.obj=page_data;
                message.what=3;
                handler.sendMessage(message);

            }
        }, "/subjects/yjjy/1754/index.json");
    }
    /**
     * 获取排序
     */
    void getPaiXu() {
        // On a JSON answer, the first entry of "list" supplies "zwhList", the account codes in
        // display order, and that list is also saved under "paiXuList".
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String error) {
                Log.d("json=", error);

            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                if (ParseIsJsonUtil.isJson(response.object)) {
                    try {
                        JSONObject object = JSON.parseObject(response.object);
                        JSONArray list = object.getJSONArray("list");
                        paiXuList = ((JSONObject) list.get(0)).getJSONArray("zwhList");
                        SPUtils.put(getContext(), "paiXuList", JSON.toJSONString(paiXuList));
                        noException = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Whether or not the order parsed, the account index is requested next. onFailure
                // only logs, so listIndexData1 runs only after an answer.
                if(fenLeiUrl!=null&& !fenLeiUrl.equals("")){
                    listIndexData1(StringUrlUtil.checkSeparator(fenLeiUrl), StringUrlUtil.getFilePath(fenLeiUrl), StringUrlUtil.getFileName(fenLeiUrl),false, true,false);
                }

            }
        }, paiXuUrl);
    }

    /**
     * 加载政务号栏目列表，并去掉焦点图中已有的文章
     */
    void getJsonList() {
        // Loads the channel's list and, for each banner item, removes the first feed row with the
        // same id. It then marks paging as finished and posts message 11.
        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String error) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                Log.d("json=", error);
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                if (ParseIsJsonUtil.isJson(response.object)) {
                    normalList=(List)JSON.parseObject(response.object).getJSONArray("page_data");
                    for(int t=0;t<focusList.size();t++){
                        for(int x=0;x<normalList.size();x++){
                            if(focusList.get(t).getId().equals(((JSONObject)normalList.get(x)).getString("id"))){
                                normalList.remove(x);
                                break;
                            }
                        }
                    }
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    handler.sendEmptyMessage(11);
                }
            }
        }, SubjectCodeQueryUtil.getSubjectBean(getContext(), "zwh").jsonUrl);
    }

    /**
     *获取微政务列表
     */
    void getJsonList(final int position) {
        // Position 1 loads the first page; any other value asks for the next page with the sid
        // cursor. A page with fewer than ten rows marks the end. Example: pages of 10 and 6 rows
        // give 16 feed rows and the end flag.
        String ends;
        if(position==1){
            ends="";
        }else {
            ends="&sid="+sid;
        }
        String url= SubjectCodeQueryUtil.getYangJiangHaoUrl(getContext());
        String requestUrl = StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(getContext()), url);
        Commrequest.getJsonData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String error) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                // The time is stored before the code check, so any parsed answer counts as a
                // recent load for onResume.
                SPUtils.put(getContext(), "yangjianghaoshijian", System.currentTimeMillis());
                TuiJianListBean bean = JSON.parseObject(response.object, TuiJianListBean.class);
                if (!bean.getCode().equals("success")) {
                    ToastUtils.show(getContext(), "网络请求失败", 1000);
                    return;
                }
                if(position==1){
                    if(bean.getData().getResult().getPage_data().size()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.setNoMoreData(false);
                    }
                }else {
                    if(bean.getData().getResult().getPage_data().size()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                }
                
                // A first page replaces the accumulated bean and its sid. Later pages append to
                // it.
                if(position==1){
                    tuiJianListBean=bean;
                    sid=tuiJianListBean.getData().getSid();
                }else {
                    tuiJianListBean.getData().getResult().getPage_data().addAll(bean.getData().getResult().getPage_data());
                }
                
                // Serializing all accumulated rows into a JSONArray yields JSONObject items, which
                // filter reads with getString. normalList becomes a new list on each response.
                JSONArray jsonArray= JSON.parseArray(JSON.toJSONString(tuiJianListBean.getData().getResult().getPage_data()));
                normalList=(List)jsonArray;
                handler.sendEmptyMessage(11);

            }

        }, requestUrl + ends);

    }

    /**
     * 获取操作信息
     */
    void updatePageInfo() {
        // Both requests target files near the subject's list. page_info gives the last position
        // and the live page count, and the delete list comes from the path getUpFilePath derives
        // with "zwh".
        String fileUrlstr = SubjectCodeQueryUtil.getSubjectBean(getContext(), "zwh").jsonUrl;
        String fileChildPath = StringUrlUtil.getFilePath(fileUrlstr);
        String upFileChildPath = StringUrlUtil.getUpFilePath(fileChildPath, "zwh");
            String pageInfoUrl = fileChildPath + "/page_info.json";
            GetPageInfoUtil.pageInfoData(pageInfoUrl, getContext(), "zwh", new GetPageInfoUtil.ResponseListenter() {
                @Override
                public void PageInfo(PageInfoBean pageInfoBean) {
                    // Example: last_position 35 gives ceil(34 / 16) = ceil(2.125) = 3 block pages.
                    // A failure to read the values is caught, and the old values stay.
                    try {
                        // 真实列表界面计数
                        int_last_position = pageInfoBean.getLast_position();
                        //计算出有多少个block页
                        blockPage = (int) Math.ceil((double) (int_last_position - 1) * 1.00 / 16.00);
                        //真实json页数
                        pageTotal = pageInfoBean.getTemp_page_count();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        GetPageInfoUtil.delListData(upFileChildPath + "/del_id_list.json", getContext(), "zwh", new GetPageInfoUtil.DelResponseListenter() {
            @Override
            public void ResultDelList(List<Integer> list) {
                if (list != null) delList = list; // null: no list yet; the empty one stays
            }
        });

    }

    /*加载json列表*/
    void getJsonList1(final int position) {
        // Pages through static JSON files: live pages come first, then block pages read backwards.
        // The counts come from updatePageInfo, which must have answered for the block logic to
        // apply.
        String url= SubjectCodeQueryUtil.getSubjectBean(getContext(), "zwh").jsonUrl;
        String requestUrl =null;
        if(position==1){
            currentPage = 1;
            requestUrl=url;
        }else {
            currentPage = currentPage + 1;
            // Live page names are the page number zero-padded to eight digits: 2 + 100000000 =
            // "100000002", minus its first character, gives "00000002".
            String currentPageString = "" + (currentPage + 100000000);
            String urlPage = currentPageString.substring(1, currentPageString.length());
            // Past the live pages, block files are read backwards from blockPage and padded to
            // nine digits. With pageTotal 5 and blockPage 3, page 6 reads "000000003" and page 7
            // reads "000000002".
            if(currentPage>pageTotal){
                currentPageString = ""+(blockPage + 1000000000 - (currentPage - pageTotal -1));
                urlPage = currentPageString.substring(1, currentPageString.length());
            }

            requestUrl = StringUrlUtil.getFilePath(url) + "/" + urlPage + ".json";
        }

        Commrequest.getLanMuData(getContext(), new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String error) {
                Log.d("json=", error);
                // On failure only the footer reacts, and only for later pages. currentPage has
                // already advanced.
                if(currentPage!=1){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                if (!ParseIsJsonUtil.isJson(response.object)) {
                    return;
                }
                List pageData = JSON.parseObject(response.object).getJSONArray("page_data");
                // 获取item
                if (pageData.size() == 0) {
                    ToastUtils.show(getContext(), "网络请求失败", 1000);
                    return;
                }
                // currentPosition picks the footer state after the rows are posted: 0 does
                // nothing, 1 finishes the load, 2 allows more, and 3 ends the data. The end is the
                // last live page when int_last_position is 1, and otherwise the last block page,
                // pageTotal + blockPage.
                int currentPosition=0;
                if(currentPage==1){
                    if(pageData.size()<10){
                        currentPosition=0;
                        Log.d("bug","position=1");
                    }else {
                        currentPosition=2;
                        Log.d("bug","position=2");
                    }
                }else  if(currentPage==pageTotal&&int_last_position==1){
                    currentPosition=3;
                    Log.d("bug","position=3");
                }else  if(int_last_position>1&&currentPage==(pageTotal+blockPage)){
                    currentPosition=3;
                    Log.d("bug","position=3");
                }else {
                    if(pageData.size()<10){

                        currentPosition=1;
                        Log.d("bug","position=4");
                    }else {
                        currentPosition=1;
                        Log.d("bug","position=5");
                    }

                }
                if(currentPage==1){
                    // Page 1 replaces the feed; later pages are appended.
                    normalList=pageData;
                }else {

                    try {
                        if(currentPage==(pageTotal+1)){

                            // The first block page is cut to int_last_position % 16 minus one
                            // rows. Example: 35 % 16 = 3 keeps rows 0 and 1. With a remainder of 0
                            // the page is kept whole, and a page too short for the cut throws,
                            // which is caught, so it also stays whole.
                            int b = int_last_position % 16;

                            if(b>=1){
                                pageData=pageData.subList(0,b-1);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Block pages drop ids found on delList, one match per id, and are reversed
                    // before being appended.
                    if(currentPage>pageTotal){
                        for(int n=0;n<delList.size();n++){
                            for(int m=0;m<pageData.size();m++){
                                if((String.valueOf(delList.get(n))).equals(((JSONObject)pageData.get(m)).getString("id"))){
                                    pageData.remove(m);
                                    break;
                                }
                            }
                        }
                        Collections.reverse(pageData);
                    }
                    normalList.addAll(pageData);
                }
                // Message 11 is sent before the footer state changes, so the rebuild and the
                // footer update happen independently.
                handler.sendEmptyMessage(11);
                switch (currentPosition) {
                    case 0:
                        break;
                    case 1:
                        refreshLayout.finishLoadMore();

                        break;
                    case 2:
                        refreshLayout.setNoMoreData(false);
                        break;
                    case 3:
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        break;
                }

            }
        }, requestUrl);
    }

}
