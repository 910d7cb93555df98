/*
 * Collects a tip report (text, contact, location, an anonymity flag, and either photos or one
 * video) and posts it as a single multipart request through xUtils. Draft text is written to
 * SPUtils under the runtime class's simple name on each non-empty edit, restored in initView, and
 * removed after a successful submit or when saveEditorInfo is declined. selectedPhotos is shared
 * with PhotoAdapter and filePath holds the video; choosing a video hides the photo grid, and
 * picking photos hides the video preview. Picker, video-list and camera results arrive in
 * onActivityResult. onAttach must have set context before onCreateView runs initView.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.dialog.UploadDialog;
import com.raltetix.news.dialog.VideoPlayDialog;
import com.raltetix.news.ui.FlagDialog;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.video.VideoListActivity;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.AndPermission;

import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 功    能：爆料
 */
public class PublishBaoliaoFragment extends BaseAppFragment implements View.OnClickListener {
    /**
     * Request code whose permission results onRequestPermissionsResult hands to AndPermission,
     * which then calls the methods annotated with this value.
     */
    private static final int REQUEST_CODE_CAMERA = 400;
    /**
     * onActivityResult reads a "position" extra for this request code and shows it as the location
     * label.
     */
    private static final int REQUEST_CODE = 291;

    /**
     * Square thumbnail of the chosen video, with a delete icon placed over its right side; both
     * stay hidden while no video is selected.
     */
    protected ImageView video_img;
    protected ImageView video_del;
    /**
     * Set in onAttach and used for dialogs, SPUtils and toasts. getActivity1 reassigns this field
     * while unwrapping, so afterwards it may hold a different Context than the one passed to
     * onAttach.
     */
    public Context context;
    /**
     * Root view kept across onCreateView calls, so layout inflation and initView run only once per
     * fragment instance.
     */
    protected View mVRoot;
    private TextView profile_save;
    private ImageView nav_back;
    protected FrameLayout loading;
    public EditText feedback_content;
    protected CheckedTextView hide_name;
    protected TextView user_location;
    private TextView user_feedback_num;
    protected TextInputEditText baoliao_contact;
    /**
     * Photo paths shown by PhotoAdapter. The code updates this list in place with clear/addAll and
     * then calls notifyDataSetChanged.
     */
    public ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Text length limit that onTextChanged enforces. The value 60000 hides the "/max" part of the
     * counter.
     */
    public int CHAR_MAX_NUM = 500;
    /**
     * Set by the AndPermission grant and deny callbacks for REQUEST_CODE_CAMERA.
     */
    protected boolean isPermissionOK = false;
    /**
     * Location permissions that requestNeedPermission checks before it calls goToLocation.
     */
    private String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * True while the text field is non-empty. It is also set to true once a submit succeeds or
     * fails.
     */
    protected boolean buttonEnabled;
    /**
     * Path of the single attached video. Null or "" means no video, and both submit handlers check
     * for this.
     */
    public String filePath;
    protected PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected TextView tijiao;
    protected TextView contacter;

    /**
     * Unwraps nested ContextWrapper layers until an Activity is found. It returns null if the
     * chain ends at a non-wrapper that is not an Activity.
     */
    private Activity getActivity1() {
        // 逐层解开 ContextWrapper，直到得到 Activity
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return context instanceof Activity ? (Activity) context : null;

    }

    /**
     * AndPermission invokes this when REQUEST_CODE_CAMERA permissions are denied.
     */
    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCalendarNo(List<String> grantedPermissions) {
        isPermissionOK = false;
    }

    /**
     * AndPermission invokes this when REQUEST_CODE_CAMERA permissions are granted.
     */
    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCalendarYes(List<String> grantedPermissions) {
        isPermissionOK = true;
    }

    private boolean hasPermissionGranted(String permission) {
        // Checks against the Activity found by getActivity1, which also rewrites the context field
        // as a side effect.
        return ContextCompat.checkSelfPermission(getActivity1(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If any location permission is missing, all of them are requested together with request code
     * 0. For example, coarse granted and fine denied still sets needShow and requests both.
     * Otherwise goToLocation runs directly.
     */
    private void requestNeedPermission() {
        boolean needShow = false;
        for (String permission : PERMISSIONS) {
            if (!hasPermissionGranted(permission)) {
                needShow = true;
                break;
            }
        }
        // 如果权限未被授予，则请求授权
        if (needShow) {
            ActivityCompat.requestPermissions(getActivity1(), PERMISSIONS, 0);
        } else {
            goToLocation();
        }
    }

    private void goToLocation() {

    }


    /**
     * On leaving the screen, asks whether to keep non-empty text. "Yes" stores it under the
     * class-name key and "cancel" removes that key. Empty text removes the key without asking.
     * Every path releases JZVideoPlayer playback.
     */
    private void saveEditorInfo() {
        String text = feedback_content.getText() == null ? "" : feedback_content.getText().toString();

        if (text.length() > 0) {

            final String content = text;

            new AlertDialog.Builder(context)
                    .setTitle("是否保存此次编辑信息")
                    .setPositiveButton(R.string.__picker_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            if (content.length() > 0) {
                                SPUtils.put(context, PublishBaoliaoFragment.this.getClass().getSimpleName(), content);
                            }

                            JZVideoPlayer.releaseAllVideos();
                        }
                    })
                    .setNegativeButton(R.string.__picker_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SPUtils.remove(context, PublishBaoliaoFragment.this.getClass().getSimpleName());

                            JZVideoPlayer.releaseAllVideos();
                        }
                    })
                    .show();
        } else {
            // The unqualified getClass() here gives the same key as
            // PublishBaoliaoFragment.this.getClass() inside the dialog listeners.
            SPUtils.remove(context, getClass().getSimpleName());

            JZVideoPlayer.releaseAllVideos();
        }

    }

    private void updateLoginBtn() {
        // Called from afterTextChanged, so it sees the text after any truncation in onTextChanged.
        buttonEnabled = feedback_content.getText().length() > 0;
    }

    /**
     * View type 1 opens PhotoPicker with room for up to nine photos, the camera tile enabled and
     * the current selection pre-ticked. Any other item opens PhotoPreview at that index.
     * onActivityResult handles the returns from both under request codes 233 and 666.
     */
    protected void chosePic(int position) {
        if (photoAdapter.getItemViewType(position) == 1) {
            PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setPreviewEnabled(false).setSelected(selectedPhotos).start(context, this);
        } else {
            PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(context, this);
        }
    }

    protected void initView(View v) {

        video_img = v.findViewById(R.id.video_img);
        video_del = v.findViewById(R.id.video_del);

        // Refreshes the screen size before DeviceConfig.getDeviceWidth is read below.
        DeviceConfig.reinstallScreenSize(context);
        int left_padding = (int)getResources().getDimension(R.dimen.padding_test);  //左边距
        // The thumbnail is square and one quarter of the screen width after subtracting both side
        // paddings, matching the four-column grid. For example, 1080 px wide with 30 px padding
        // gives (1080 - 60) / 4 = 255 px per side.
        int width = (DeviceConfig.getDeviceWidth() - 2 * left_padding) / 4;
        int height = width * 1;
        ViewGroup.LayoutParams layoutParams = video_img.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        video_img.setLayoutParams(layoutParams);
        // width is reused here for the left_padding dimension. The icon's left margin is thumbnail
        // side - left_padding + margin_padding, so 255 - 40 + 10 = 225 px puts the icon near the
        // thumbnail's right edge.
        width = (int) getResources().getDimension(R.dimen.left_padding);
        int margin_padding = (int)getResources().getDimension(R.dimen.margin_padding);
        int x = height - width + margin_padding;
        ViewGroup.LayoutParams lp = video_del.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        // Reuses the existing margin params when the parent supplies them. Otherwise it wraps the
        // plain params so setMargins is available.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        } else {
            mlp = new ViewGroup.MarginLayoutParams(lp);
        }
        mlp.setMargins(x, 0, 0, 0);
        video_del.setLayoutParams(mlp);
        video_del.setOnClickListener(this);

        loading = (FrameLayout) v.findViewById(R.id.loading);

        profile_save = (TextView) v.findViewById(R.id.profile_save);
        hide_name = (CheckedTextView) v.findViewById(R.id.hide_name);
        // The anonymity flag starts unchecked and changes only through the hide_name case in
        // onClick.
        hide_name.setChecked(false);
        hide_name.setOnClickListener(this);
        user_location = (TextView) v.findViewById(R.id.user_location);
        user_location.setOnClickListener(this);

        feedback_content = (EditText) v.findViewById(R.id.feedback_content);
        user_feedback_num = (TextView) v.findViewById(R.id.user_feedback_num);
        baoliao_contact = (TextInputEditText) v.findViewById(R.id.baoliao_contact);

        // Restores a draft saved under the class-name key, with "" as the default when nothing is
        // stored.
        String content = (String) SPUtils.get(context, getClass().getSimpleName(), "");

        if (!content.equals("") && content != null) {

            feedback_content.setText(content);
            feedback_content.setSelection(content.length()); //光标放到文字尾端
            // The counter reads "length/limit", such as "12/500", or just the length when the
            // limit is 60000.
            String str = "/" + CHAR_MAX_NUM;
            if (CHAR_MAX_NUM == 60000) {
                str = "";
            }
            user_feedback_num.setText(content.length() + str);
        }

        feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    // Saves the draft on each non-empty change, so it survives leaving the screen
                    // without saving.
                    SPUtils.put(context, PublishBaoliaoFragment.this.getClass().getSimpleName(), s);
                }
                // Overlong text is cut to CHAR_MAX_NUM, and pasting to 501 characters leaves 500.
                // setText fires this watcher again, and the second pass sees exactly the limit and
                // only refreshes the counter.
                if (s.length() > CHAR_MAX_NUM) {
                    ToastUtils.showShort(context, "字数已经超过限制");
                    s = s.subSequence(0, CHAR_MAX_NUM);
                    feedback_content.setText(s);
                    feedback_content.setSelection(s.length());
                }
                String str = "/" + CHAR_MAX_NUM;
                if (CHAR_MAX_NUM == 60000) {
                    str = "";
                }
                user_feedback_num.setText(s.length() + str);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        });

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(context, selectedPhotos);
        // Four columns, the same count used to size the video thumbnail in initView.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            // Tapping the first tile while no photos are chosen opens showChoice to pick photos, a
            // listed video or a new recording. Every other tap goes to chosePic.
            @Override
            public void onItemClick(View view, int position) {
                Log.i("bug", "执行1");
                Log.i("bug", "执行2");
                isPermissionOK = true;
                if (isPermissionOK) {
                    Log.i("bug", "执行3");
                    if (position == 0) {
                        if (selectedPhotos.size() > 0) {
                            Log.i("bug", "执行4");
                            chosePic(position);
                        } else {
                            showChoice(position);
                            Log.i("bug", "执行5");
                        }
                    } else {
                        Log.i("bug", "执行6");
                        chosePic(position);
                    }
                }

            }
        }));

        tijiao = (TextView) v.findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
    }

    /**
     * Offers three sources. Photos go through chosePic. A listed video starts VideoListActivity
     * with 0x65, and onActivityResult expects the result code 0x66 and a "path" extra in return.
     * Recording starts the camera with 0x64.
     */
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
                startActivityForResult(intent, 0x65);
            }
        });
        dialog.selectRecordVideo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality 1 asks the capture app for high quality.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15); //限制时长
                // 20 * 1024 * 1024 = 20971520 bytes. The literal is long because EXTRA_SIZE_LIMIT
                // is read as a long.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20 * 1024 * 1024L); //限制大小20M
                startActivityForResult(intent, 0x64);
            }
        });
        dialog.show();
    }

    /**
     * The passed FragmentActivity is not used; the intent is built from getActivity().
     */
    public void int2Activity(FragmentActivity fragmentActivity, Class<? extends Activity> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches below are separate if statements, so each request code is checked on its
        // own.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 233 || requestCode == 666)) { //选择或预览照片后返回

            ArrayList<String> photos = null;
            // With RESULT_OK but no data, photos stays null and the selection is cleared to empty.
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                // A returned photo list hides the video preview, but filePath keeps its value.
                video_img.setVisibility(View.GONE);
                video_del.setVisibility(View.GONE);
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();

        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                String position = data.getStringExtra("position");
                if (position != null && !position.equals("")) {
                    // The "no location" choice puts back the placeholder label, which
                    // publishBaoliao then sends as an empty location_str.
                    if (position.equals("不显示位置")) {
                        user_location.setText("所在位置");
                    } else {
                        user_location.setText(position);
                    }
                }
            }
        }

        // VideoListActivity reports a selection with the custom result code 0x66, not RESULT_OK.
        if ((requestCode == 0x65) && resultCode == 0x66) {
            if (data != null) {
                filePath = data.getStringExtra("path");
                if (filePath != null && !filePath.equals("")) {
                    video_img.setVisibility(View.VISIBLE);
                    video_del.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    setVideoImg(filePath);
                }
            }
        }

        // Turns the recording's content URI into a file path through the MediaStore DATA column. A
        // missing URI, a null cursor or an empty cursor returns without changing the attachment,
        // and the cursor is closed on each of these paths.
        if (requestCode == 0x64 && requestCode == 0x64) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(uri, new String[]{MediaStore.Video.VideoColumns.DATA},
                        null, null, null);

                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                filePath = cursor.getString(0);
                cursor.close();
                if (filePath != null && !filePath.equals("")) {
                    video_img.setVisibility(View.VISIBLE);
                    video_del.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    setVideoImg(filePath);
                }
            }
        }
    }

    /**
     * Loads the path into the thumbnail with the default image as placeholder and on error.
     * Tapping the thumbnail plays the path in a VideoPlayDialog.
     */
    protected void setVideoImg(final String path) {
        // 占位图和错误图都使用默认图片
        GlideApp.with(context).load(path).placeholder(R.mipmap.default_small_image)
                .error(R.mipmap.default_small_image).centerCrop().dontAnimate().into(video_img);
        video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("bug", "执行1");
                VideoPlayDialog videoPlayDialog = new VideoPlayDialog(getContext(), path);
                videoPlayDialog.show();
                Log.i("bug", "执行2");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // contacter is looked up only here, once, and publishBaoliao reads its text.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.publish_baoliao_fragment, container, false);
            initView(mVRoot);
            contacter = mVRoot.findViewById(R.id.contact);
        }
        // A cached view may still be attached to the container from an earlier onCreateView. It is
        // removed because a view can have only one parent.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        return mVRoot;
    }

    /**
     * Lets a caller learn when an upload ends. publishBaoliao calls onSuccess after any response
     * arrives, whatever its code, and onFailure on errors; onCancelled calls neither.
     */
    public interface HttpCallBack {
        void onSuccess();

        void onFailure();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView, because initView and SPUtils use this field.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_del:
                // Clears the video so submit checks see no video, then shows the photo grid again.
                filePath = "";
                video_img.setVisibility(View.GONE);
                video_del.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.nav_back:
                saveEditorInfo();
                break;
            case R.id.profile_save:
                // Users who are not logged in are sent to the login screen. Otherwise the checks
                // are non-empty text, then network, then at least one photo or a video, and any
                // failed check stops with a toast.
                if (BaseApp.isLogin()) {
                    String content = feedback_content.getText() == null ? "" : feedback_content.getText().toString();
                    if (content == null || content.equals("")) {
                        ToastUtils.showShort(context, getResources().getString(R.string.no_content));
                        return;
                    } else {
                        if (NetWorkUtil.isNetworkAvailable(context)) {

                            if ((selectedPhotos.size() == 0) && (filePath == null || filePath.equals(""))) {

                                ToastUtils.showShort(context, getResources().getString(R.string.no_attchment));
                                return;
                            }

                            // Submits without a callback.
                            profile_save.setEnabled(false);
                            publishBaoliao(null);
                        } else {
                            ToastUtils.showShort(context, getResources().getString(R.string.no_net));
                            return;
                        }

                    }
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;
            case R.id.tijiao:
                if (BaseApp.isLogin()) {
                    if (feedback_content == null) {
                        Log.d("bug", "feeback_content"+"=null");
                        return;
                    }
                    String content = feedback_content.getText() == null ? "" : feedback_content.getText().toString();
                    if (content == null || content.equals("")) {
                        ToastUtils.showShort(context, getResources().getString(R.string.no_content));
                        return;
                    } else {
                        if (NetWorkUtil.isNetworkAvailable(context)) {
                            // trim() removes only leading and trailing spaces, so the trimmed
                            // entry must be exactly 11 characters; a 10-character entry is
                            // rejected.
                            if (baoliao_contact.getText().toString().trim().length() != 11) {
                                ToastUtils.showShort(context, "联系电话长度不是11位");
                                return;
                            }
                            if ((selectedPhotos.size() == 0) && (filePath == null || filePath.equals(""))) {

                                ToastUtils.showShort(context, getResources().getString(R.string.no_attchment));
                                return;
                            }
                            // Disabled for the upload, and the callback re-enables it whether the
                            // upload succeeds or fails.
                            tijiao.setEnabled(false);
                            publishBaoliao(new HttpCallBack() {
                                @Override
                                public void onSuccess() {
                                    tijiao.setEnabled(true);
                                }

                                @Override
                                public void onFailure() {
                                    tijiao.setEnabled(true);
                                }
                            });
                        } else {
                            ToastUtils.showShort(context, getResources().getString(R.string.no_net));
                            return;
                        }

                    }
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;
            case R.id.hide_name:
                // Flips the checked state that publishBaoliao sends as anonymous "1" or "0".
                hide_name.toggle();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any JZVideoPlayer playback when the screen loses focus.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE_CAMERA is forwarded, so AndPermission can dispatch to getCalendarYes
        // or getCalendarNo.
        if (requestCode == REQUEST_CODE_CAMERA) {
            AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            return;
        }
        if (requestCode == REQUEST_CODE) {
            if (requestCode == 0) {
                boolean needShow = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        needShow = true;
                        Toast.makeText(context, "拒绝" + grantResults[i] + "权限会导致定位失败！", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                if (needShow) {
                    requestNeedPermission();
                } else {
                    goToLocation();
                }
            }
        }
    }

    /**
     * Shows an UploadDialog and builds a multipart POST to the API base URL plus
     * "mobile/api/bl/save_bl". The form carries content, contact, anonymous, location_str, token
     * and one "file" part per attachment.
     */
    public void publishBaoliao(final HttpCallBack httpCallback) {

        Log.d("bug",
                "爆料");

        final UploadDialog dialog = new UploadDialog(getContext());

        dialog.show();
        String content = feedback_content.getText() == null ? "" : feedback_content.getText().toString();

        // The contact field is the contacter label text, three spaces, then the typed contact.
        String contacttext = contacter.getText().toString() + "   " + baoliao_contact.getText().toString();
        String url = UrlUtil.getApiUrl(context);
        RequestParams request = new RequestParams(
                url + "mobile/api/bl/save_bl");


        request.setMultipart(true);

        request.addBodyParameter("content", content);
        request.addBodyParameter("contact", contacttext);
        if (hide_name.isChecked()) {
            request.addBodyParameter("anonymous", "1");
        } else {
            request.addBodyParameter("anonymous", "0");
        }

        String location = user_location.getText() == null ? "" : user_location.getText().toString();
        // An empty label and the placeholder text are both sent as an empty location_str.
        if (location.equals("") || location == null) {
            request.addBodyParameter("location_str", "");
        } else {
            if (location.equals("所在位置")) {
                request.addBodyParameter("location_str", "");
            } else {

                request.addBodyParameter("location_str", location);
            }
        }

        // The login token from BaseApp goes with every submit.
        request.addBodyParameter("token", BaseApp.getToken());

        ArrayList<File> list = new ArrayList<>();
        if (selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                list.add(new File(selectedPhotos.get(i)));
                // Every photo goes under the same "file" field as image/jpeg. Each uses
                // System.nanoTime() as its upload file name, so names within one request differ.
                request.addBodyParameter("file", new File(selectedPhotos.get(i)), "image/jpeg",
                        String.valueOf(System.nanoTime()));
            }
        }

        if (filePath != null && !filePath.equals("")) {

            list.add(new File(filePath));

            String name = new File(filePath).getName();
            // The video shares the "file" field, named with nanoTime plus its original file name
            // and sent as video/mpeg.
            request.addBodyParameter("file", new File(filePath), "video/mpeg",
                    String.valueOf(System.nanoTime()) + name);
        }

        x.http().post(request, new Callback.ProgressCallback<List<BaiduResponse>>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Resets the progress bar before upload bytes are reported.
                dialog.setPrecent(0);

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // current is multiplied by 100 in long arithmetic before dividing, so 512000 of
                // 2048000 bytes gives 25. Dividing first would give 0 for any partial progress.
                int precent = (int) (current * 100 / total);
                dialog.setPrecent(precent);
            }

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                dialog.dismiss();

                // Only the first response element is read, parsed as a fastjson object, and
                // checked for a "code" of "success".
                if (result.get(0) != null) {

                    JSONObject json = JSON.parseObject(result.get(0).toString().toString());

                    buttonEnabled = true;

                    if (json.getString("code").equals("success")) {
                        Toast.makeText(x.app(), "提交成功,等待审核", Toast.LENGTH_LONG).show();
                        // After success, the stored draft, text fields, photo list and video are
                        // all reset, and the photo grid is shown again.
                        SPUtils.remove(context, PublishBaoliaoFragment.this.getClass().getSimpleName());
                        feedback_content.setText(null);
                        baoliao_contact.setText(null);
                        contacter.setText(null);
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

                // Runs for any response that reached onSuccess, including a non-success code, so
                // the caller re-enables its button.
                if (httpCallback != null) {
                    httpCallback.onSuccess();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Hides the loading overlay and the progress dialog, then shows the failure toast
                // before logging.
                loading.setVisibility(View.GONE);
                dialog.dismiss();
                buttonEnabled = true;
                Toast.makeText(x.app(), "提交失败", Toast.LENGTH_LONG).show();

                // HTTP errors log the status code, message and response body. Other throwables log
                // their stack trace. Both then report onFailure.
                if (ex instanceof HttpException) { // 网络错误

                    HttpException httpEx = (HttpException) ex;

                    int errorCode = httpEx.getCode();
                    String errorMsg = httpEx.getMessage();
                    String result = httpEx.getResult();
                    Log.e("bug", "upload error " + errorCode + " " + errorMsg + " " + result);
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                } else { // 其他错误
                    Log.e("bug", "upload error", ex);
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                // Cancellation only hides the overlay and dialog; httpCallback is not invoked
                // here.
                loading.setVisibility(View.GONE);
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
