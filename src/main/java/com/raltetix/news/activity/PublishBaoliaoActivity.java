/*
 * Shows a form where the user writes a report of up to 500 characters, marks it anonymous or not,
 * and adds contact and location text. The user can attach up to nine photos or one video and then
 * send it all as one multipart POST. The draft text is written through SPUtils under
 * "baoliao_content" on each non-empty edit, restored when the view is built, and removed after a
 * successful post or when the user discards it on leaving. Media choices come back through
 * onActivityResult, which fills selectedPhotos or filePath, and publishBaoliao reads both. Picking
 * photos hides the video thumbnail, and picking a video hides the photo grid.
 */
package com.raltetix.news.activity;

import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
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
import com.raltetix.news.yangjiangrb.apputils.InitSystemBar;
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
 * Registers itself as the click listener, so one onClick switch serves the anonymity toggle, the
 * submit button, the video delete button and the back arrow.
 */
public class PublishBaoliaoActivity extends BaseAppActivity implements View.OnClickListener
{
    private CheckedTextView hide_name;
    private TextView user_location;
    private EditText feedback_content;
    private TextView profile_save;
    private TextInputEditText baoliao_contact;
    private TextView user_feedback_num;
    private ImageView nav_back;
    private FrameLayout loading;

    /**
     * The upper bound enforced in onTextChanged. The counter text hardcodes "/500", so both places
     * must change together.
     */
    private final static int CHAR_MAX_NUM = 500;
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * This list is cleared and refilled in place rather than replaced, and then
     * notifyDataSetChanged is called on the adapter built from it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Request code matched in onActivityResult for a result whose "position" extra sets the
     * location label.
     */
    private static final int REQUEST_CODE = 291;
    /**
     * Path of the attached video. Null or empty means no video, and publishBaoliao skips the video
     * part in that case; the delete button sets it back to empty.
     */
    private String filePath;
    /**
     * Shared by the AndPermission request, the forwarding check in onRequestPermissionsResult and
     * the two annotated callbacks, so all of them must use the same value.
     */
    private static final int REQUEST_CODE_CAMERA=400;
    /**
     * Written only by the annotated permission callbacks; the grid click handler reads it to
     * decide whether to open the picker.
     */
    private boolean isPermissionOK=false;
    private ImageView video_img;
    private ImageView video_del;


    /**
     * The location permissions that requestNeedPermission checks one by one and, if any is
     * missing, requests together.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22 does the window take over drawing the status bar background and
        // paint it a fixed colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // setSystemUiVisibility replaces rather than adds flags, so this call drops the
        // LAYOUT_STABLE flag set above and keeps full-screen layout plus the light status bar
        // flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.publish_baoliao_layout);
        // Must run after setContentView, because it passes the inflated layout root (the first
        // child of the content frame) to InitSystemBar.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        initView();
    }

    private void initView() {
        video_img = findViewById(R.id.video_img);
        video_del = findViewById(R.id.video_del);
        //设置图片Layout
        DeviceConfig.reinstallScreenSize (this);
        // The tile size is a quarter of the screen width after padding on both sides, to match the
        // four-column grid. For example, 1080 px with 30 px padding gives (1080 - 60) * 1 / 4 =
        // 255, using integer division.
        int width=(DeviceConfig.getDeviceWidth()-(int)getResources().getDimension(R.dimen.padding_test)*2)*1/4;
        ViewGroup.LayoutParams imgL = video_img.getLayoutParams();
        imgL.height = width;
        imgL.width = width;
        video_img.setLayoutParams(imgL);
        //设置删除按钮Layout
        ViewGroup.LayoutParams delL =video_del.getLayoutParams();
        // Reuses the existing margin params when the parent supplies them; otherwise it wraps the
        // plain params so that setMargins is available.
        ViewGroup.MarginLayoutParams delP;
        if (delL instanceof ViewGroup.MarginLayoutParams) {
            delP = (ViewGroup.MarginLayoutParams) delL;
        } else {
            delP = new ViewGroup.MarginLayoutParams(delL);
        }
        //设置margin左边距离
        delP.setMargins(-(int)getResources().getDimension(R.dimen.left_padding)+width+(int)getResources().getDimension(R.dimen.margin_padding),0,0,0);
        video_del.setLayoutParams(delP);
        video_del.setOnClickListener(this);

        loading = findViewById(R.id.loading);
        profile_save = findViewById(R.id.profile_save);
        profile_save.setOnClickListener(this);
        hide_name =findViewById(R.id.hide_name);
        // The report starts as non-anonymous; publishBaoliao sends "1" only when this view is
        // checked.
        hide_name.setChecked(false);
        hide_name.setOnClickListener(this);
        user_location = findViewById(R.id.user_location);
        user_location.setOnClickListener(this);
        feedback_content=findViewById(R.id.feedback_content);
        user_feedback_num=findViewById(R.id.user_feedback_num);
        baoliao_contact=findViewById(R.id.baoliao_contact);
        nav_back =findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        // Reads the saved draft, with "" as the default when nothing was stored.
        String temp = ((String)SPUtils.get(this,"baoliao_content",""));

        // Restores the draft with the cursor at its end and updates the counter. For example, a
        // 42-character draft shows "42/500".
        if(!temp.equals("")&&temp!=null) {
            feedback_content.setText(temp);
            feedback_content.setSelection(temp.length());
            user_feedback_num.setText((temp.length())+"/500");
        }

        feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change overwrites the stored draft. Clearing the field writes
                // nothing, so the store keeps the last non-empty text until saveEditorInfo or a
                // successful post removes it.
                if (s.length()>0){
                    profile_save.setTextColor(getResources().getColor(R.color.white));
                    SPUtils.put(PublishBaoliaoActivity.this, "baoliao_content", s);
                }else{
                    profile_save.setTextColor(getResources().getColor(R.color.txt_gray));
                }
                // Truncating calls setText, which runs this watcher again with exactly 500
                // characters, and that call passes the check. For example, pasting 520 characters
                // shows the toast, keeps the first 500 and sets the counter to "500/500".
                if (s.length () > CHAR_MAX_NUM) {
                    ToastUtils.showShort(PublishBaoliaoActivity.this, "字数已经超过限制");
                    s = s.subSequence (0, CHAR_MAX_NUM);
                    feedback_content.setText (s);
                    feedback_content.setSelection (s.length ());
                }
                user_feedback_num.setText (s.length () +"/500");

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the submit button disabled while the field is empty or while the loading
                // overlay is visible during an upload.
                updateLoginBtn();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Four vertical columns, matching the quarter-width tile size computed above.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        Log.i("bug","执行1");
                        // Sends a storage and camera permission request on each tap. Its outcome
                        // reaches getCalendarYes or getCalendarNo through
                        // onRequestPermissionsResult, so the flag read below holds whatever those
                        // callbacks last set.
                        AndPermission.with(PublishBaoliaoActivity.this).requestCode(REQUEST_CODE_CAMERA).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                ,Manifest.permission.READ_EXTERNAL_STORAGE
                                                ,Manifest.permission.CAMERA).send();
                        Log.i("bug","执行2");
                        if(!isPermissionOK) {
                        } else{
                            Log.i("bug","执行3");

                            // Tapping the first tile with no photos selected opens the photo/video
                            // chooser; any other tap goes straight to chosePic.
                            if (position == 0) {
                                if (selectedPhotos.size()>0) {
                                    Log.i("bug","执行4");

                                    chosePic(position);
                                } else {
                                    Log.i("bug","执行5");

                                    showChoice(position);
                                }
                            } else {
                                chosePic(position);
                                Log.i("bug","执行6");

                            }
                        }
                    }
                }));
    }

    /**
     * Offers three choices: photos, a video from VideoListActivity (request 101), or recording
     * with the camera (request 100). onActivityResult handles each of them.
     */
    private void showChoice(int position) {
        final FlagDialog dialog = new FlagDialog(this);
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
                Intent intent = new Intent(PublishBaoliaoActivity.this, VideoListActivity.class);
                // The video list must answer with result code 102 and a "path" extra;
                // onActivityResult ignores any other result code for this request.
                startActivityForResult(intent, 101);
            }
        });
        dialog.selectRecordVideo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Asks the camera app for a high-quality clip (quality 1), at most 15 seconds long
                // and at most 20971520 bytes, which is 20 × 1024 × 1024.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,15 );
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20971520L);
                startActivityForResult(intent, 100);
            }
        });
        dialog.show();
    }


    private void chosePic(int position) {
        // view type 1 opens the picker, any other item opens the preview
        if (photoAdapter.getItemViewType(position) == 1) {
            // The picker starts with the current selection, allows at most nine photos, shows a
            // camera tile and disables preview. The list it returns replaces selectedPhotos in
            // onActivityResult.
            PhotoPicker.builder()
                    .setPhotoCount(9)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .setSelected(selectedPhotos)
                    .start(PublishBaoliaoActivity.this);
        } else {
            // Opens the preview at the tapped position over the current selection.
            PhotoPreview
                    .builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(PublishBaoliaoActivity.this);
        }
    }

    /**
     * Stops at the first location permission that is not granted and then requests the whole array
     * with request code 0; if all are granted it calls goToLocation directly.
     */
    private void requestNeedPermission() {
        boolean needRequest = false;
        for (String per : PERMISSIONS) {
            if (!hasPermissionGranted(per)) {
                needRequest = true;
                break;
            }
        }
        if (needRequest) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        } else {
            goToLocation();
        }
    }

    private void goToLocation() {
    }

    /**
     * Asks ContextCompat so the check works on every API level; permissions before API 23 count as
     * granted at install time.
     */
    private boolean hasPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hide_name://匿名操作
                // The checked state is read only by publishBaoliao, which turns it into the
                // "anonymous" value.
                hide_name.toggle();
                break;
            case R.id.profile_save://提交报料内容
                String content;
                // A null Editable is treated as empty text, so the empty-content toast is shown
                // instead of a request being sent.
                if (feedback_content.getText () == null) {
                    content = "";
                } else {
                    content = feedback_content.getText ().toString ();
                }
                if (content!=null&&!content.equals("")) {
                    if (NetWorkUtil.isNetworkAvailable (PublishBaoliaoActivity.this)) {
                        // Disabled before the request so that a second tap cannot post twice. The
                        // error and success callbacks turn it back on.
                        profile_save.setEnabled(false);
                        publishBaoliao();
                    } else {
                        ToastUtils.showShort (PublishBaoliaoActivity.this, getResources ().getString (R.string.no_net));
                    }

                } else {
                    ToastUtils.showShort (PublishBaoliaoActivity.this, getResources ().getString (R.string.no_content));
                }
                break;
            // Emptying filePath means publishBaoliao sends no video part. The grid appears again
            // so photos can be chosen.
            case R.id.video_del:
                filePath="";
                video_img.setVisibility(View.GONE);
                video_del.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                break;
            case R.id.nav_back:
                // Uses the same exit path as the system back key, except that the video player is
                // not asked first.
                saveEditorInfo();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The four checks below are independent ifs, each keyed on its own request code, so one
        // result is handled by at most one of them in practice.
        super.onActivityResult(requestCode, resultCode, data);
        // result of the photo picker or the photo preview
        if (resultCode == RESULT_OK
                && (requestCode == 233 || requestCode == 666)) {
            // A missing intent or missing list still clears selectedPhotos below, which leaves the
            // grid empty.
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                // Only the thumbnail and delete button are hidden here; filePath is not changed.
                video_img.setVisibility(View.GONE);
                video_del.setVisibility(View.GONE);
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }

        // The "position" extra sets the location label, and the no-location choice "不显示位置" puts
        // back the default label "所在位置". publishBaoliao then sends an empty location for that
        // label.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                String result = data.getStringExtra("position");
                if (result != null && !result.equals("")) {
                    if (result.equals("不显示位置")) {
                        user_location.setText("所在位置");
                    } else {
                        user_location.setText(result);
                    }

                }
            }
        }
        // This result uses the custom code 102 rather than RESULT_OK. An empty or missing path
        // returns early, before the views switch to video mode.
        if (requestCode == 101) {
            if (resultCode == 102) {
                if (data == null) {
                    return;
                }
                String path = data.getStringExtra("path");
                filePath=path;
                if (filePath == null || filePath.equals(""))
                    return;
                video_img.setVisibility(View.VISIBLE);
                video_del.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                setVideoImg(filePath);
            }
        }
        // A recorded clip comes back as a content Uri, which is turned into a file path through
        // the MediaStore DATA column of the first row.
        if (requestCode == 100) {
            if(requestCode==100 && data != null){

                Uri uri = data.getData ();
                if(uri == null)
                    return;
                Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA}, null, null, null);
                String path = null;
                if(cursor!= null&&cursor.moveToFirst()) {
                    path = cursor.getString(0);
                    filePath=path;

                    if (filePath!= null && !filePath.equals("")){
                        video_img.setVisibility(View.VISIBLE);
                        video_del.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        setVideoImg(filePath);

                    }
                }
                // Closes the cursor whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

    }

    /**
     * The parameter hides the field, so the click listener plays the path passed at this call.
     * Glide loads that path into the thumbnail, with a placeholder shown both while loading and on
     * error.
     */
    private void setVideoImg(final String filePath) {

        GlideApp.with(this).load (filePath)
                .placeholder (R.mipmap.default_small_image)
                .error(R.mipmap.default_small_image)
                .centerCrop ()
                .dontAnimate (). into (video_img);
        video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("bug","执行1");

                JZVideoPlayerStandard.startFullscreen(PublishBaoliaoActivity.this, JZVideoPlayerStandard.class, filePath, "");
                Log.i("bug","执行2");

            }
        });
    }

    /**
     * Non-empty text opens a dialog: Yes stores the text as the draft, and Cancel removes the
     * stored draft. Empty text removes it without asking. Every path stops video playback and
     * finishes the activity.
     */
    private void saveEditorInfo() {
        final String content;
        if (feedback_content.getText() == null) {
            content = "";
        } else {
            content = feedback_content.getText().toString();
        }
        if (content.length() > 0) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("是否保存此次编辑信息")
                    .setPositiveButton(me.iwf.photopicker.R.string.__picker_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (content.length() > 0) {
                                SPUtils.put(PublishBaoliaoActivity.this, "baoliao_content", content);

                            }


                            JZVideoPlayer.releaseAllVideos();
                            finish();
                        }
                    })
                    .setNegativeButton(me.iwf.photopicker.R.string.__picker_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SPUtils.remove(PublishBaoliaoActivity.this, "baoliao_content");
                            JZVideoPlayer.releaseAllVideos();
                            finish();
                        }
                    }).show();

        } else {
            SPUtils.remove(PublishBaoliaoActivity.this, "baoliao_content");
            JZVideoPlayer.releaseAllVideos();
            finish();
        }

    }

    /**
     * If the video player consumes the back press, the activity stays open; otherwise it goes
     * through the same save-or-discard prompt as the back arrow.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        } else {
            saveEditorInfo();
        }

    }

    /**
     * The name aside, this controls the submit button, and it keeps the button disabled whenever
     * the loading overlay is shown.
     */
    private void updateLoginBtn() {
        profile_save.setEnabled(feedback_content.getText().length() > 0 && loading.getVisibility() != View.VISIBLE);
    }

    /**
     * Showing the overlay first means updateLoginBtn cannot re-enable the submit button while the
     * upload runs.
     */
    private void publishBaoliao() {
        loading.setVisibility(View.VISIBLE);
        String baoliao_content;
        if (feedback_content.getText() == null) {
            baoliao_content = "";
        } else {
            baoliao_content = feedback_content.getText().toString();
        }
        String concatString;
        if (baoliao_contact.getText() == null) {
            concatString = "";
        } else {
            concatString = baoliao_contact.getText().toString();
        }

        String url = UrlUtil.getApiUrl(PublishBaoliaoActivity.this);
        // The endpoint path is appended to the API base URL. Multipart is required because file
        // parts are added below.
        RequestParams params = new RequestParams(url + "mobile/api/bl/save_bl");
        params.setMultipart(true);

        params.addBodyParameter("content", baoliao_content);
        params.addBodyParameter("contact", concatString);

        if (hide_name.isChecked())
            params.addBodyParameter("anonymous", "1");
        else
            params.addBodyParameter("anonymous", "0");


        String locationString;
        if (user_location.getText() == null) {
            locationString = "";
        } else {
            locationString = user_location.getText().toString();
        }
        // An empty label or the default "所在位置" label both send an empty location_str; any other
        // text is sent as it is.
        if ((!locationString.equals("")&&locationString!=null)) {
            if (locationString.equals("所在位置")) {
                params.addBodyParameter("location_str", "");
            } else {
                params.addBodyParameter("location_str", locationString);
            }
        } else {
            params.addBodyParameter("location_str", "");
        }


        // The session token comes from BaseApp and goes out as a plain body field next to the
        // report.
        String user_token = BaseApp.getToken();
        params.addBodyParameter("token", user_token);
        ArrayList<File> list=new ArrayList<>();
        // Each photo becomes its own "file" part typed image/jpeg and named by System.nanoTime(),
        // which gives the parts distinct names.
        if (selectedPhotos.size()>0){
            for(int i=0;i<selectedPhotos.size();i++){
                list.add(new File(selectedPhotos.get(i)));
                params.addBodyParameter("file",new File(selectedPhotos.get(i)),"image/jpeg",String.valueOf(System.nanoTime()));
            }

        }
        if(filePath!=null&&!filePath.equals("")) {
            list.add(new File(filePath)) ;
            File file1=new File(filePath);
            String oldName=file1.getName();
            // The video goes out under the same "file" field name, typed video/mpeg, with its name
            // prefixed by nanoTime. For example, "clip.mp4" could become "123456789clip.mp4".
            params.addBodyParameter("file",new File(filePath),"video/mpeg",String.valueOf(System.nanoTime())+oldName);


        }

        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the overlay is hidden and the button re-enabled, so the user can
                // retry with the same text and media.
                loading.setVisibility(View.GONE);
                profile_save.setEnabled(true);
                Toast.makeText(x.app(), "发布失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException apiEx = (HttpException) ex;
                    apiEx.getCode();
                    apiEx.getMessage();
                    apiEx.getResult();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                loading.setVisibility(View.GONE);
                // Only the first element is read. It is turned back into a string and parsed as
                // JSON, and its "code" field decides the outcome.
                if (result.get(0) != null) {

                    JSONObject json = JSON.parseObject(result.get(0).toString().toString());
                    profile_save.setEnabled(true);
                    // "success" clears the stored draft, announces the new report and closes the
                    // screen. Any other code keeps the screen open with the submit button enabled
                    // again.
                    if (json.getString("code").equals("success")) {
                        Toast.makeText(x.app(), "发布成功,等待审核", Toast.LENGTH_LONG).show();
                        SPUtils.remove(PublishBaoliaoActivity.this, "baoliao_content");
                        sendMineBaoliaoRefresh();
                        finish();
                    } else {
                        Toast.makeText(x.app(), "发布失败", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });
    }
    /**
     * Sends an implicit broadcast with a fixed action name, so any registered receiver for it can
     * reload its list of reports.
     */
    private void sendMineBaoliaoRefresh(){
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video played from the thumbnail whenever the screen loses the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
    //动态权限申请

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards only the camera request to AndPermission, which dispatches to the
        // @PermissionYes or @PermissionNo method annotated with the same code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        // 判断拒绝权限后是否会导致定位失败
        if (requestCode == REQUEST_CODE && requestCode == 0) {
            // Any single denied entry stops the scan; the code then asks again through
            // requestNeedPermission instead of going to location.
            boolean isCanntGoDetection = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isCanntGoDetection = true;
                    Toast.makeText(this, "拒绝" + grantResults[i] + "权限会导致定位失败！", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            if (isCanntGoDetection) {
                requestNeedPermission();
            } else {
                goToLocation();
            }
        }
    }

    /**
     * Called by AndPermission when the storage and camera request is granted, which lets later
     * grid taps open the picker.
     */
    @PermissionYes(REQUEST_CODE_CAMERA)
    private void getCalendarYes(List<String> grantedPermissions) {
        isPermissionOK=true;
    }

    /**
     * Called on denial; this clears the flag, so grid taps do nothing until a later request is
     * granted.
     */
    @PermissionNo(REQUEST_CODE_CAMERA)
    private void getCalendarNo(List<String> deniedPermissions) {
        isPermissionOK=false;
    }


}
