/*
 * Collects feedback text, an optional contact and photos chosen through a picker limited to one
 * photo, then posts them all in one form request. Typed text is saved to SPUtils under
 * feedback_content on every change and restored in initData. The saved draft is removed only after
 * the server answers with code success, so an unsent draft survives leaving the screen. Picker and
 * preview results come back through onActivityResult, which refills selectedPhotos, the list the
 * PhotoAdapter was built on.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.user.ImageUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.ExampleUtil;

import com.umeng.analytics.MobclickAgent;
import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class FeedBackActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView nav_back;
    private EditText feedback_content, feedback_phone;
    private TextView user_feedback_num;
    private TextView submit;
    private PhotoAdapter photoAdapter;
    private FrameLayout loading;

    /**
     * Length cap for the content. Longer input is cut to this many characters, and the counter
     * shows n/500.
     */
    private static final int CHAR_MAX_NUM = 500;


    /**
     * File paths of the chosen photos, shared with photoAdapter and handed to the picker and the
     * preview. onActivityResult refills this list in place, so the adapter keeps the same list.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Restores the saved draft. initView runs first, so the text watcher is already attached;
     * setText fires it, which saves the text again and updates the counter.
     */
    private void initData() {
        String feedContent = (String)SPUtils.get(this,"feedback_content","");
        if(feedContent != null && !feedContent.equals("")){
            feedback_content.setText(feedContent);
        }
    }

    private void initView() {
        loading = (FrameLayout) findViewById(R.id.loading);
        feedback_content = (EditText) findViewById(R.id.feedback_content);
        feedback_phone = (EditText) findViewById(R.id.feedback_phone);
        user_feedback_num = (TextView) findViewById(R.id.user_feedback_num);

        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText with the truncated text re-enters this method with exactly 500
                // characters, which passes this check. For example, pasting up to 520 characters
                // keeps the first 500 and shows 500/500.
                if (s.length() > CHAR_MAX_NUM) {
                    ToastUtils.showShort(FeedBackActivity.this, "字数已经超过限制");
                    s = s.subSequence(0, CHAR_MAX_NUM);
                    feedback_content.setText(s);
                    feedback_content.setSelection(s.length());
                }
                // Saving on every change keeps the stored draft equal to the field.
                SPUtils.put(FeedBackActivity.this,"feedback_content",s);
                user_feedback_num.setText(s.length() + "/" + CHAR_MAX_NUM);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Four columns, laid out vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 类型 1 为添加图片的按钮
                if (photoAdapter.getItemViewType(position) == 1) {
                    // The add cell opens the picker seeded with the current selection. Any other
                    // cell opens a preview starting at that position.
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(FeedBackActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(FeedBackActivity.this);

                }
            }
        }));
    }


    /**
     * Disables submit and shows the overlay until a callback restores them. Each selected file is
     * decoded and turned into a JSON entry by ImageUtils.convertIconToString1. The whole array is
     * sent as one string in the file field. Decoding runs on the thread that called this method,
     * before the request starts.
     */
    private void submitFeedBack() {
        submit.setEnabled(false);
        loading.setVisibility(View.VISIBLE);


        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedPhotos.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(selectedPhotos.get(i));
            String baseImg = ImageUtils.convertIconToString1(bitmap);
            JSONObject jsonObject = new JSONObject();
            // The name is the current time in milliseconds, so entries built within the same
            // millisecond share a name.
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", baseImg);
            jsonArray.add(jsonObject);

        }


        String content = feedback_content.getText().toString();
        String contact = feedback_phone.getText().toString();

        String baseUrl = UrlUtil.getApiUrl(this);
        RequestParams mHttpRequest = new RequestParams(baseUrl + "mobile/api/user/feedback");
        // The token is sent only when it is neither null nor empty.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            mHttpRequest.addBodyParameter("token", BaseApp.getToken());
        }
        mHttpRequest.addBodyParameter("content", content);
        mHttpRequest.addBodyParameter("os_type", "0");//系统类型：0 表示 android
        mHttpRequest.addBodyParameter("app_version", ExampleUtil.getAppVersion(this));
        mHttpRequest.addBodyParameter("os", Build.VERSION.RELEASE);//操作系统版本
        mHttpRequest.addBodyParameter("device_type", ExampleUtil.getDeviceType(this));
        mHttpRequest.addBodyParameter("file", jsonArray.toJSONString());
        mHttpRequest.addBodyParameter("contact", contact);


        // The response is converted into a list of BaiduResponse, and onSuccess reads only its
        // first element.
        x.http().post(mHttpRequest, new Callback.CommonCallback<List<BaiduResponse>>() {


            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // The button and the overlay are restored before the result is checked, so the
                // user can resubmit after a non-success code.
                submit.setEnabled(true);
                loading.setVisibility(View.GONE);

                if (result.get(0) != null) {
                    JSONObject mJSONObject = JSON.parseObject(result.get(0).toString().toString());
                    // Only code success clears the draft and closes the screen. Any other code
                    // keeps the text.
                    if (mJSONObject.getString("code").equals("success")) {
                        Toast.makeText(x.app(), "反馈成功", Toast.LENGTH_LONG).show();
                        SPUtils.remove(FeedBackActivity.this,"feedback_content");
                        finish();

                    } else {
                        Toast.makeText(x.app(), "提交失败", Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error path also restores the button and the overlay before showing the
                // failure toast.
                submit.setEnabled(true);
                loading.setVisibility(View.GONE);
                Toast.makeText(x.app(), "反馈失败", Toast.LENGTH_LONG).show();

                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    httpException.getCode();
                    httpException.getMessage();
                    httpException.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only restores the button and the overlay, without a toast.
                loading.setVisibility(View.GONE);
                submit.setEnabled(true);

            }

            @Override
            public void onFinished() {

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 233 or 666, the whole selection is replaced by the returned
        // SELECTED_PHOTOS list, and a missing list clears it. Other codes and canceled results
        // leave the selection as it is.
        if (resultCode == RESULT_OK) {

            // 233：选择图片返回，666：预览图片返回
            if (requestCode == 233 || requestCode == 666) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }

                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.submit:
                // Checks run in order: empty content first, then network availability. Only when
                // both pass is the feedback submitted.
                String content = feedback_content.getText().toString();
                if (content == null || content.equals("")) {
                    ToastUtils.showShort(this, "请填写反馈内容");
                    return;
                }
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                    return;
                }
                submitFeedBack();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same status-bar setup as the other screens, with its own fixed color on API 21 and 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#cd020a"));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.feedback_layout);

        InitSystemBar.initSystemBar(FeedBackActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initView();
        initData();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
