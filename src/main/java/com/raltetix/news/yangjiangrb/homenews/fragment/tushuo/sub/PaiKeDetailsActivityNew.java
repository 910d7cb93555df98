/*
 * Shows paike items in a RecyclerView that snaps to item positions, using list, position,
 * scrolledY and historyPos from TuShuoDetailsActivityNew. getJson wraps one fetched item into a
 * one-element array, appends it to list and calls initAdapter. initAdapter installs the adapter,
 * scroll and touch listeners, starts the current item's video and calls ZengJiaReDu with its id.
 * Settling near the end calls request(2, sid), which appends items through the adapter. finish
 * returns list as JSON with result code 1002, and the lifecycle methods forward pause, resume and
 * destroy to the player at position.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.news.activity.WelcomeActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.StringUrlUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.apputils.ZengJiaReDu;
import com.raltetix.news.yangjiangrb.homenews.fragment.tushuo.sub.paikeBean.PaiKeBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class PaiKeDetailsActivityNew<T> extends TuShuoDetailsActivityNew {

    /**
     * Set only in initAdapter. request uses it for later pages, so later pages must arrive after
     * initAdapter has run.
     */
    PaiKeDetailsAdapter pAdapter;


    @Override
    public void finish() {

        Intent intent = new Intent();
        // The caller receives every item held here, including appended pages, as one JSON string
        // under "xxx".
        intent.putExtra("xxx",JSON.toJSONString(list));
        setResult(1002, intent);
        Log.d("bug","有返回2");


        if (getIntent().getData()!=null){
            Intent intent2 = new Intent(PaiKeDetailsActivityNew.this, WelcomeActivity.class);
            intent2.putExtra("code","paike");
            startActivity(intent2);
            getIntent().setData(null);   // so that TuShuoDetailsActivityNew.finish() starts no second one with its code
        }
        super.finish();
    }
    @Override
    void getJson(String url) {
        Commrequest.getLanMuData(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int identify) {
                Log.d("json=",data.object);
                // The response is a single JSON object. Bracketing it, e.g. {…} becomes [{…}],
                // lets parseArray append it as one JSONObject element.
                dataListStr="["+data.object+"]";
                list.addAll(JSON.parseArray(dataListStr));
                initAdapter();

                // This calls addReduP for the item, and initAdapter has just called addRedu for
                // the same id, so each load makes both calls.
                ZengJiaReDu.addReduP(mContext,((JSONObject)list.get(position)).getString("id"));

            }
            @Override
            public void onFailure(BaseJsonBean data, String exception) {
                ToastUtils.show(PaiKeDetailsActivityNew.this,"网络请求失败",1000);
            }

        }, url);

    }
    /**
     * Becomes true once initAdapter has run to its end.
     */
    boolean isinit=false;
    @Override
    protected void initAdapter() {
        pAdapter=new PaiKeDetailsAdapter(this,list);
        recyclerview.setAdapter(pAdapter);
        // Jumps without animation to the starting item before the listeners are attached.
        recyclerview.scrollToPosition(position);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView,dx,dy);
                // scrolledY sums vertical movement since the last snap; getCurrentPosition turns
                // that distance into a page index.
                scrolledY+=dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On a fling, the target page is computed, the sum is reset, and the view snaps to
                // that page.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING){
                    Log.d("bug","dx1="+scrolledY);
                    position = getCurrentPosition(position, scrolledY,recyclerview);
                    scrolledY=0;
                    recyclerView.smoothScrollToPosition(position);
                }

                if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    // When a drag starts, the page is recomputed and its player paused before it
                    // leaves the screen. findViewByPosition returns null for an item not laid out,
                    // and that exception, like a failed cast, is caught.
                    position = getCurrentPosition(position, scrolledY, recyclerview);
                    try
                    {
                        ((PaiKeMediaPlayer)(recyclerview.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer))).pause();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    Log.d("bug","dx2="+scrolledY);
                    position = getCurrentPosition(position, scrolledY, recyclerview);

                    scrolledY=0;
                    recyclerView.smoothScrollToPosition(position);


                    // Runs on every idle settle, including one that lands on the same page.
                    ZengJiaReDu.addRedu(getApplicationContext(),((JSONObject)list.get(position)).getString("id"));//增加热度（只接受id）
                    try
                    {
                        PaiKeMediaPlayer mediaPlayer=  ((PaiKeMediaPlayer)(recyclerview.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer)));
                        JSONObject jsonObject=(JSONObject) list.get(position);
                        // Plays only when videoUrl is present and non-empty. The address comes
                        // from ResUrl with the static base from UrlUtil.
                        if (jsonObject.getString("videoUrl")!=null&&!jsonObject.getString("videoUrl").equals(""))
                        mediaPlayer.play(StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(PaiKeDetailsActivityNew.this),jsonObject.getString("videoUrl")));
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    // historyPos holds the last settled index, so releaseAllVideos runs only when
                    // the settled page changed. It runs after the play call above.
                    if(historyPos!=position)
                    {
                        cn.jzvd.JZVideoPlayer.releaseAllVideos();
                    }
                    historyPos=position;


                    // Load the next page when the second-to-last item is reached
                    if(historyPos ==list.size()-2){
                        // The sid comes from the launching intent, not from any response, so every
                        // fetch here sends the same sid.
                        request(2,getIntent().getStringExtra("sid"));
                    }

                }

            }
        });


        // Always returns false, so this listener never takes events itself. It only blocks
        // interception by the RecyclerView.
        recyclerview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                try
                {
                    View lyLayout=rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.LyLayout);
                    View contentLy=rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.contentLy);
                    Log.d("bug","height:"+contentLy.getHeight()+"heightC:"+(lyLayout.getHeight()-lyLayout.getPaddingTop()-lyLayout.getPaddingBottom()));
                    // Let the content scroll itself when it is taller than its container
                    if(contentLy.getHeight()>lyLayout.getHeight()-lyLayout.getPaddingTop()-lyLayout.getPaddingBottom())
                    {

                        rv.requestDisallowInterceptTouchEvent(true);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }


                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        try
        {
            // If the item's view is not laid out yet after scrollToPosition, findViewByPosition
            // returns null and the catch skips starting the video here.
            PaiKeMediaPlayer mediaPlayer=  ((PaiKeMediaPlayer)(recyclerview.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer)));
            JSONObject jsonObject=(JSONObject) list.get(position);
            if (jsonObject.getString("videoUrl")!=null&&!jsonObject.getString("videoUrl").equals(""))

            mediaPlayer.play(StringUrlUtil.ResUrl(UrlUtil.getStaticUrl(this),jsonObject.getString("videoUrl")));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        ZengJiaReDu.addRedu(getApplicationContext(),((JSONObject)list.get(position)).getString("id"));//增加热度（只接受id）

        isinit=true;
    }

    @Override
    protected void onDestroy() {
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
        // Each player call sits in its own try, so a missing view never stops the super call from
        // being reached.
        try
        {
            (((PaiKeMediaPlayer)(recyclerview.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer)))).onDestroy();;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try
        {
            ((PaiKeMediaPlayer)(recyclerview.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer))).onPause();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try
        {
            ((PaiKeMediaPlayer)(recyclerview.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer))).onResume();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onResume();
    }
    /**
     * page only separates 1 from later pages.
     */
    void request(final int page, String sid){
        String suffix="";//追加
        String addSuffix=getIntent().getStringExtra("addSuffix");
        // The launching intent must carry "addSuffix". getStringExtra returns null when it is
        // absent, and isEmpty would then throw.
        if (!addSuffix.isEmpty()){
            suffix="subjectCode=paike&rows=10&scroll=1"+addSuffix;
        }else {
            suffix="subjectCode=paike&rows=10&scroll=1";
        }

        if (page!=1){
            // Later pages replace the whole suffix, dropping subjectCode, rows and addSuffix. For
            // example, sid S gives /apps/q_articles/?&sid=S.
            suffix="&sid="+sid;
        }
        final Context context=this;
        Commrequest.getLanMuData(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int identify) {
                Log.d("json=",data.object);
                PaiKeBean paiKeBean=  JSON.parseObject(data.object, PaiKeBean.class);
                if (paiKeBean.getCode().equals("success")) {
                    if (page==1){
                        String json = JSON.toJSONString(paiKeBean.getData().getResult().getPage_data());
                        // Re-serialising page_data and parsing it back gives JSONObject elements,
                        // the same form getJson adds. This assignment replaces the list field with
                        // the new array.
                        list= JSON.parseArray(json);
                        if (paiKeBean.getData().getResult().getPage_data().size()<10){

                        }else {

                        }

                    }else {
                        String json =JSON.toJSONString( paiKeBean.getData().getResult().getPage_data() );
                        JSONArray jsonArray=  JSON.parseArray(json);
                        // The local list shadows the field, hence the qualified this.list on the
                        // next line. The items added are whatever setImageList returns for the new
                        // page.
                        List list= pAdapter.setImageList(jsonArray);
                        PaiKeDetailsActivityNew.this.list.addAll(list);
                        pAdapter.notifyDataSetChanged();

                        if (paiKeBean.getData().getResult().getPage_data().size()<10){

                        }else {

                        }
                    }
                }else {
                    // A non-success code only shows a toast. A transport failure below only logs.
                    ToastUtils.show(context,"网络请求失败",1000);
                }
            }
            @Override
            public void onFailure(BaseJsonBean data, String exception) {
                Log.d("json=",exception);

            }
        },"/apps/q_articles/?"+suffix);
    }
}
