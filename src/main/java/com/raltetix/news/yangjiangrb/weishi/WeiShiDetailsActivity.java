/*
 * Plays one video in a JZVideoPlayerStandard from a fixed URL, with a thumbnail that Picasso
 * loads. Every player is released when the screen pauses. onCreate sets up the status bar,
 * inflates the layout and wires the back arrow, and clickEvent toggles the player controls.
 * onClick also steps a zero-based position through a RecyclerView and shows it as a one-based
 * "n/total" label.
 */
package com.raltetix.news.yangjiangrb.weishi;

import com.squareup.picasso.Picasso;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.interfaces.ReWriteClickEvent;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.adapter.TuWenDetailAdapter;
import com.raltetix.news.yangjiangrb.homenews.model.TuWenBean;

import java.util.List;

public class WeiShiDetailsActivity extends BaseAppActivity implements View.OnClickListener,ReWriteClickEvent {

    private RecyclerView recyclerView;
    private int deltaX;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22, the translucent bars are cleared and the status bar is painted
        // with the app's color string. On API 23 and later this block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // Runs on every version and replaces any visibility flags set above, so the layout extends
        // under the status bar. The light-status-bar flag, which gives dark icons, only has an
        // effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_weishi_detail);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        jzVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);

        String url="http://media.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0" +
                "-5287d2089db37e62345123a1be272f8b.mp4";
        // The second argument, 0, is the player's screen mode, and the empty string fills the
        // title slot.
        jzVideoPlayer.setUp(url, 0, "");
        Picasso.with(this).load("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=299384843,2584582051&fm=173&s=3901C0115732519C1F5005D0030050B2&w=639&h=422&img.JPEG").into(jzVideoPlayer.thumbImageView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every JZVideoPlayer when the activity leaves the foreground, so playback
        // does not continue in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void clickEvent(int event) {
        jzVideoPlayer.onClickUiToggle();
    }

    private JZVideoPlayerStandard jzVideoPlayer;
    private ImageView nav_back;

    private TextView textView;
    private ImageView back;
    private ImageView go;
    List<TuWenBean> tuWenBeans;
    int position;
    private int totalCount;
    private TuWenDetailAdapter adapter;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.back:
                // Position is zero-based, so stepping back from 2 to 1 shows "2/" followed by
                // totalCount. At 0 a toast is shown instead of moving.
                if (position>0){
                    position=position-1;
                    recyclerView.scrollToPosition(position);
                    textView.setText(position + 1 + "/" + totalCount);
                }else{
                    Toast.makeText(this,"第一张",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.go:
                // The upper bound comes from the list size, while the label uses totalCount. For
                // example, with 5 items, going forward from 3 to 4 shows "5/5", and going forward
                // again only shows the last-item toast.
                if (position<tuWenBeans.size()-1){
                    position=position+1;
                    recyclerView.scrollToPosition(position);
                    textView.setText(position + 1 + "/" + totalCount);
                }else{
                    Toast.makeText(this,"最后一张",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


}
