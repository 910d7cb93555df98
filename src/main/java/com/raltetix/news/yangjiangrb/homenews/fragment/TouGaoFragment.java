package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import d.c.l.f;
import d.c.o;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 投稿
 */
public class TouGaoFragment extends PublishBaoliaoFragment implements View.OnClickListener{
    /**
     * This is an extra contact field found only in this page's layout; it is sent together with
     * baoliao_contact.
     */
    protected TextView contacter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.publish_tougao_fragment, null);
            // 内容最大输入数
            CHAR_MAX_NUM = 60000;
            initView(mVRoot);

            // Looked up only on first inflation, because the same root is reused afterwards.
            contacter=(TextView)mVRoot.findViewById(R.id.contact);

        }
        // Detaching is needed for the same reason as in ShangChuanFragment: the cached root may
        // still sit in an old container.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        return mVRoot;
    }

    @Override
    public void publishBaoliao(final HttpCallBack httpCallBack) {
        Log.d("bug","投稿");
        loading.setVisibility(View.VISIBLE);
        String content=feedback_content.getText().toString();
        // Both contact fields are joined with three spaces, e.g. "A" and "B" become "A   B".
        String contact=contacter.getText().toString()+"   "+baoliao_contact.getText().toString();
        String url=UrlUtil.getApiUrl(context);
        f req=new f(url+"mobile/api/bl/save_bl");

        req.b(true);
        req.a("type","1");
        req.a("content",content);
        req.a("contact",contact);
        // The hide_name checkbox maps to "1" for anonymous and "0" otherwise.
        if(hide_name.isChecked()){
            req.a("anonymous","1");
        }else{
            req.a("anonymous","0");
        }
        // Empty text and the placeholder "所在位置" both send an empty location_str.
        String location=user_location.getText().toString();
        if(location.equals("")||location==null){
            req.a("location_str","");
        }else{
            if (location.equals("所在位置")){
                req.a("location_str","");
            }else{
                req.a("location_str",location);
            }
        }

        req.a("token", BaseApp.getToken());
        List<File> files=new ArrayList<File>();

        // Photos and the video all go under the key "file". The System.nanoTime() strings differ
        // on each call.
        if(selectedPhotos.size()>0){
            for(int i=0;i<selectedPhotos.size();i++){
                files.add(new File(selectedPhotos.get(i)));
                req.a("file", new File(selectedPhotos.get(i)),
                        "image/jpeg", String.valueOf(System.nanoTime()));
            }
        }
        if(filePath!=null&&!filePath.equals("")){
            files.add(new File(filePath));
            File f=new File(filePath);
            String fileName=f.getName();
            // For the video, the nanoTime string is prefixed to the original name, e.g.
            // "123456789" + "clip.mp4" gives "123456789clip.mp4".
            req.a("file", new File(filePath),
                    "video/mpeg",String.valueOf(System.nanoTime())+fileName);
        }

        o.b().a(req, new d.c.h.a_2.e_2<List<BaiduResponse>>() {
            @Override
            public void onCancelled(d.c.h.a_2.d_2 cex) {
                loading.setVisibility(View.GONE);

            }

            // The failure callback lets the host re-enable its save button.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading.setVisibility(View.GONE);
                buttonEnabled = true;
                if (ex instanceof d.c.k.d_2) {
                    d.c.k.d_2 ce = (d.c.k.d_2) ex;
                    ce.getCode();
                    ce.getMessage();
                    ce.getResult();
                }
                httpCallBack.onFailure();
            }

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                loading.setVisibility(View.GONE);
                // Only the first response element is parsed, and its "code" field decides the
                // outcome.
                if(result.get(0)!=null){
                JSONObject jsonObject= JSON.parseObject(result.get(0).toString().toString());
                buttonEnabled=true;
                if(jsonObject.getString("code").equals("success")){
                    Toast.makeText(o.a(), "提交成功,等待审核", Toast.LENGTH_LONG).show();
                    // The form, the photo list, the video path and the "baoliao_content" draft are
                    // cleared only when the server reports success. After a failure the input
                    // stays for a retry.
                    SPUtils.remove(context, "baoliao_content");
                    feedback_content.setText(null);
                    baoliao_contact.setText(null);
                    contacter.setText(null);
                    selectedPhotos.clear();
                    photoAdapter.notifyDataSetChanged();
                    filePath="";
                    video_img.setVisibility(View.GONE);
                    video_del.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                }else{
                    Toast.makeText(o.a(), "提交失败", Toast.LENGTH_LONG).show();
                }
                }
                // httpCallBack.onSuccess runs whatever the server code is, so the host button is
                // re-enabled in both cases.
                httpCallBack.onSuccess();
            }

            @Override
            public void onFinished() {

            }
        });

    }

}
