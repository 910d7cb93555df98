/*
 * Submits a "paike" post: text, three contact fields, a location and either picked photos or one
 * video, sent as a multipart POST to the save_bl API. It extends PublishBaoliaoFragment and reuses
 * that class's views and state, such as selectedPhotos, filePath, feedback_content and the tijiao
 * button. A tap on tijiao checks, in order, login, a bound phone, non-empty text, the network and
 * an attachment. It then disables the button and calls publishBaoliao, whose HttpCallBack
 * re-enables it. showChoice lets the user pick photos, choose a video from a list (request 101) or
 * record one (request 100).
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import org.xutils.x;
import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.dialog.UploadDialog;
import com.raltetix.news.ui.FlagDialog;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.video.VideoListActivity;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.raltetix.news.yangjiangrb.paike.PaiKePhotoPicker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class PaikeFragment extends PublishBaoliaoFragment implements View.OnClickListener {

    /**
     * Reads the saved login JSON under "TB_login" (default "login") and parses it into a
     * UserDataBean. Returns true only when its userinfo.mobile is neither null nor "".
     */
    private boolean isBindPhone() {
        String str = (String) SPUtils.get(getContext(), "TB_login", "login");
        UserDataBean userDataBean = JSON.parseObject(str, UserDataBean.class);
        String mobile = userDataBean.userinfo.mobile;
        if (mobile != null && !mobile.equals(""))
            return true;

        return false;
    }

    @Override
    protected void chosePic(int position) {
        // view type 1 is the "add photo" item: open the picker, otherwise preview the selection
        if (photoAdapter.getItemViewType(position) == 1) {
            // Allows up to 9 photos with the camera shown and no in-picker preview. Passing
            // selectedPhotos keeps earlier picks selected, and the result is delivered to this
            // fragment.
            PaiKePhotoPicker.builder()
                    .setPhotoCount(9)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(context, this);
        } else {
            // Opens the preview on the tapped item, so position must index into selectedPhotos for
            // non-add items.
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(context, this);
        }
    }

    /**
     * Only the submit button is handled here; every other view id falls through to
     * PublishBaoliaoFragment.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tijiao:
                if (BaseApp.isLogin()) {
                    if (feedback_content == null) {
                        Log.d("bug", "feeback_content=null");
                        return;
                    }
                    if (!isBindPhone()) {
                        ToastUtils.showLong(context, getResources().getString(R.string.no_bindPhone));
                        return;
                    }
                    String str = "";
                    if (feedback_content.getText() != null)
                        str = feedback_content.getText().toString();
                    // Only the empty string is rejected, so text made of spaces, such as "   ",
                    // counts as content.
                    if (str == null || str.equals("")) {

                        ToastUtils.showShort(
                                context, getResources().getString(R.string.no_content));
                        return;
                    }
                    if (!NetWorkUtil.isNetworkAvailable(context)) {
                        ToastUtils.showShort(
                                context,
                                getResources().getString(R.string.no_net));
                        return;
                    }

                    // Needs at least one photo or a non-empty filePath. The empty branch lets a
                    // video-only post go ahead.
                    if (selectedPhotos.size() == 0) {
                        if (filePath != null && !filePath.equals("")) {

                        } else {
                            ToastUtils.showShort(
                                    context,
                                    getResources().getString(R.string.no_attchment));
                            return;
                        }
                    }
                    // Disabled before sending so a second tap cannot start another upload; both
                    // callback methods below turn it back on.
                    tijiao.setEnabled(false);
                    publishBaoliao(new HttpCallBack() {
                        @Override
                        public void onFailure() {
                            tijiao.setEnabled(true);
                        }

                        @Override
                        public void onSuccess() {
                            tijiao.setEnabled(true);
                        }
                    });

                } else {
                    // Not logged in: the login screen opens instead, and nothing is validated or
                    // sent.
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;
            default:
                super.onClick(v);
        }

    }

    /**
     * Views only in the paike layout; publishBaoliao adds their text to the "contact" parameter
     * and clears them after a successful post.
     */
    protected TextView title;
    protected TextView contacter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and cached in mVRoot. A recreated view therefore keeps
        // the text and selections entered earlier.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.publish_paike_fragment, null);

            // Set before initView(mVRoot) runs, so view setup that reads CHAR_MAX_NUM sees 40
            // rather than the inherited value.
            CHAR_MAX_NUM = 40;

            initView(mVRoot);

            contacter = (TextView) mVRoot.findViewById(R.id.contact);
            title = (TextView) mVRoot.findViewById(R.id.baoliao_title);
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is reused. Otherwise adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }

        // The view returned is whatever the superclass onCreateView yields after mVRoot has been
        // prepared here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the multipart request from the current form and shows an UploadDialog with progress.
     * Whatever the outcome, it reports back through httpCallBack.
     */
    @Override
    public void publishBaoliao(final HttpCallBack httpCallBack) {
        Log.d("bug", "拍客");
        final UploadDialog uploadDialog = new UploadDialog(getContext());
        uploadDialog.show();
        String feed_content = feedback_content.getText().toString();
        // Joins contacter, baoliao_contact and title with three spaces. For example "A", "123" and
        // "B" become "A   123   B".
        String contact = contacter.getText().toString() + "   " + baoliao_contact.getText().toString()+"   "+title.getText().toString();

        String url = UrlUtil.getApiUrl(context);
        // The endpoint path is appended directly to the base from UrlUtil.getApiUrl.
        url += "mobile/api/bl/save_bl";

        RequestParams requestOptions = new RequestParams(url);
        requestOptions.setMultipart(true);
        requestOptions.addBodyParameter("type", "2");//提交爆料类型
        requestOptions.addBodyParameter("content", feed_content);
        requestOptions.addBodyParameter("contact", contact);
        // The hide_name checkbox maps to "1" (anonymous) or "0".
        if (hide_name.isChecked()) {
            requestOptions.addBodyParameter("anonymous", "1");
        } else {
            requestOptions.addBodyParameter("anonymous", "0");
        }
        String text = "";
        if (user_location.getText() != null)
            text = user_location.getText().toString();
        // An empty field, or the placeholder text "所在位置", is sent as an empty location_str; any
        // other text is sent as it is.
        if (text.equals("") || text == null) {
            requestOptions.addBodyParameter("location_str", "");

        } else {
            if (text.equals("所在位置")) {
                requestOptions.addBodyParameter("location_str", "");
            } else {
                requestOptions.addBodyParameter("location_str", text);
            }
        }
        requestOptions.addBodyParameter("token", BaseApp.getToken());
        List<File> files = new ArrayList<>();
        // Each photo is its own "file" part with type image/jpeg, named by System.nanoTime() so
        // that part names differ.
        if (selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                files.add(new File(selectedPhotos.get(i)));
                requestOptions.addBodyParameter("file",
                        new File(selectedPhotos.get(i)),
                        "image/jpeg",
                        String.valueOf(System.nanoTime()));
            }
        }

        // The video goes in as one more "file" part named with a nanoTime prefix plus its original
        // name. For example "clip.mp4" becomes "123456789clip.mp4". It is always typed video/mpeg,
        // whatever its extension.
        if (filePath != null && !filePath.equals("")) {
            files.add(new File(filePath));

            long microTime = System.nanoTime();

            String filename = new File(filePath).getName();
            requestOptions.addBodyParameter("file",
                    new File(filePath),
                    "video/mpeg",
                    String.valueOf(microTime) + filename);
        }
        // xUtils parses the response into List<BaiduResponse> and reports upload progress through
        // onLoading.
        x.http().post(requestOptions, new Callback.ProgressCallback<List<BaiduResponse>>() {

            @Override
            public void onStarted() {
                uploadDialog.setPrecent(0);
            }

            @Override
            public void onWaiting() {


            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                // Percentage sent so far, using integer division. For example, 512 of 2048 bytes
                // gives 25.
                int a = (int) (current * 100 / total);
                uploadDialog.setPrecent(a);

            }

            @Override
            public void onSuccess(List<BaiduResponse> entity) {
                uploadDialog.dismiss();
                // Only the first response element is read. Its string form is parsed as JSON and
                // checked for code "success".
                if (entity.get(0) != null) {
                    String s = entity.get(0).toString().toString();
                    JSONObject jsonObject = JSON.parseObject(s);
                    buttonEnabled = true;
                    if (jsonObject.getString("code").equals("success")) {
                        Toast.makeText(x.app(), "提交成功,等待审核", Toast.LENGTH_LONG).show();

                        // On success, clears the saved draft under "baoliao_content", the text
                        // fields, the photos and the video path. The video preview is then
                        // replaced by the photo grid again.
                        SPUtils.remove(context, "baoliao_content");
                        feedback_content.setText(null);
                        baoliao_contact.setText(null);
                        contacter.setText(null);
                        title.setText(null);
                        selectedPhotos.clear();
                        photoAdapter.notifyDataSetChanged();
                        filePath = "";
                        video_img.setVisibility(View.GONE);
                        video_del.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(x.app(), "提交失败", Toast.LENGTH_LONG).show();
                    }

                }
                // Called whether the server answered "success" or not, so the submit button is
                // re-enabled in both cases.
                httpCallBack.onSuccess();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                Log.i("publishBaoliao", "finished");
                // Runs after success or error, so the dialog is also dismissed here whichever path
                // was taken.
                uploadDialog.dismiss();
            }

            // Network or parse failure: resets loading state, shows a failure toast, logs the
            // exception and re-enables the button through onFailure.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                uploadDialog.dismiss();
                loading.setVisibility(View.GONE);
                buttonEnabled = true;

                Toast.makeText(x.app(), "提交失败", Toast.LENGTH_LONG).show();
                Log.e("uploadError", ex.getMessage(), ex);
                if (ex instanceof HttpException) {
                    HttpException apiException = (HttpException) ex;
                    apiException.getCode();
                    apiException.getMessage();
                    apiException.getResult();
                }

                httpCallBack.onFailure();
            }
        });
    }


    /**
     * Shows a FlagDialog with three choices. Each choice dismisses the dialog before acting.
     */
    @Override
    protected void showChoice(final int position) {

        final FlagDialog dialog = new FlagDialog(context);
        dialog.selectPic(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chosePic(position);


            }
        });
        dialog.selectVideo(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(context, VideoListActivity.class);
                intent.putExtra("isPaiKe", true);
                // Request code 101 with the "isPaiKe" extra set to true.
                startActivityForResult(intent, 101);

            }
        });
        dialog.selectRecordVideo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Per MediaStore, quality 1 asks for high quality and the duration limit is 15
                // seconds. The result returns with request code 100.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                startActivityForResult(intent, 100);
            }
        });

        dialog.show();

    }

}
