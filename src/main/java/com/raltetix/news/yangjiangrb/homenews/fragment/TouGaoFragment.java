/*
 * Provides a contribution form that reuses the report form from PublishBaoliaoFragment with its
 * own layout, a larger text limit and an extra contact field. publishBaoliao is overridden to send
 * the text, contact, anonymity flag, location, token, photos and optional video as one multipart
 * POST to the save_bl endpoint with type "1". When the server answers with code "success", the
 * form and its saved draft are cleared. The caller's HttpCallBack is told onFailure after an error
 * and onSuccess after any completed response.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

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

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 投稿
 */
public class TouGaoFragment extends PublishBaoliaoFragment implements View.OnClickListener{
    /**
     * Extra contact field whose text is joined with baoliao_contact when posting.
     */
    protected TextView contacter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, the text limit and initView run only on first creation; later calls return
        // the same view.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.publish_tougao_fragment, null);
            // 内容最大输入数
            CHAR_MAX_NUM = 60000;
            initView(mVRoot);

            contacter=(TextView)mVRoot.findViewById(R.id.contact);

        }
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        return mVRoot;
    }

    @Override
    public void publishBaoliao(final HttpCallBack httpCallBack) {
        Log.d("bug","投稿");
        // Hidden again in onCancelled, onError and onSuccess.
        loading.setVisibility(View.VISIBLE);
        String content=feedback_content.getText().toString();
        // Joins both contact fields with three spaces, so "A" and "B" are sent as "A   B".
        String contact=contacter.getText().toString()+"   "+baoliao_contact.getText().toString();
        String url=UrlUtil.getApiUrl(context);
        RequestParams req=new RequestParams(url+"mobile/api/bl/save_bl");

        // Multipart encoding is needed to carry file parts alongside the text fields.
        req.setMultipart(true);
        req.addBodyParameter("type","1");
        req.addBodyParameter("content",content);
        req.addBodyParameter("contact",contact);
        if(hide_name.isChecked()){
            req.addBodyParameter("anonymous","1");
        }else{
            req.addBodyParameter("anonymous","0");
        }
        String location=user_location.getText().toString();
        if(location.equals("")||location==null){
            req.addBodyParameter("location_str","");
        }else{
            // The placeholder "所在位置" is the unset state and is sent as an empty location.
            if (location.equals("所在位置")){
                req.addBodyParameter("location_str","");
            }else{
                req.addBodyParameter("location_str",location);
            }
        }

        req.addBodyParameter("token", BaseApp.getToken());
        List<File> files=new ArrayList<File>();

        if(selectedPhotos.size()>0){
            for(int i=0;i<selectedPhotos.size();i++){
                files.add(new File(selectedPhotos.get(i)));
                // Every photo goes under the same key "file" as JPEG, named by System.nanoTime()
                // so each part gets its own name.
                req.addBodyParameter("file", new File(selectedPhotos.get(i)),
                        "image/jpeg", String.valueOf(System.nanoTime()));
            }
        }
        if(filePath!=null&&!filePath.equals("")){
            files.add(new File(filePath));
            File f=new File(filePath);
            String fileName=f.getName();
            // The video part's name is the nanoTime value followed by the original file name, so
            // clip.mp4 becomes something like "123456789clip.mp4".
            req.addBodyParameter("file", new File(filePath),
                    "video/mpeg",String.valueOf(System.nanoTime())+fileName);
        }

        x.http().post(req, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loading.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading.setVisibility(View.GONE);
                // Resetting buttonEnabled and calling onFailure lets the host enable its save
                // button again.
                buttonEnabled = true;
                if (ex instanceof HttpException) {
                    HttpException ce = (HttpException) ex;
                    ce.getCode();
                    ce.getMessage();
                    ce.getResult();
                }
                httpCallBack.onFailure();
            }

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                loading.setVisibility(View.GONE);
                // Only the first response element is read, and the form is cleared only when its
                // "code" field equals "success".
                if(result.get(0)!=null){
                JSONObject jsonObject= JSON.parseObject(result.get(0).toString().toString());
                buttonEnabled=true;
                if(jsonObject.getString("code").equals("success")){
                    Toast.makeText(x.app(), "提交成功,等待审核", Toast.LENGTH_LONG).show();
                    // Drops the stored draft and empties text, photos and video, then shows the
                    // photo grid again for the next entry.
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
                    Toast.makeText(x.app(), "提交失败", Toast.LENGTH_LONG).show();
                }
                }
                // Called whenever a response arrives, even when the server reports failure, so the
                // host can re-enable its button.
                httpCallBack.onSuccess();
            }

            @Override
            public void onFinished() {

            }
        });

    }

}
