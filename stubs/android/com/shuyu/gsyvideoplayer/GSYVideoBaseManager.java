// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.GSYVideoBaseManager: plays through the engine PlayerFactory names (the ijkplayer stand-in) and tells the view.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.net.Uri;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    protected IPlayerManager playerManager;
    protected GSYMediaPlayerListener listener;
    protected List<VideoOptionModel> optionModelList = new ArrayList<>();
    protected boolean needMute;

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Speed, cache, cachePath, overrideExtension and optionModelList are ignored here. The library
     * applies them to the engine it builds, including the ijk options in the list.
     */
    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        playerManager = PlayerFactory.getPlayManager();
        IMediaPlayer mp = playerManager.getMediaPlayer();
        try {
            mp.setDataSource(context, Uri.parse(url), mapHeadData);
        } catch (Exception e) {
            return;
        }
        mp.setLooping(loop);
        mp.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
        // Only the prepared callback is wired, so this manager never sends onAutoCompletion. The
        // library also forwards completion and errors from the engine.
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                if (listener != null) listener.onPrepared();
            }
        });
        mp.prepareAsync();
    }

    @Override
    public boolean isPlaying() {
        return playerManager != null && playerManager.getMediaPlayer().isPlaying();
    }

    @Override
    public void start() {
        if (playerManager != null) playerManager.getMediaPlayer().start();
    }

    @Override
    public void pause() {
        if (playerManager != null) playerManager.getMediaPlayer().pause();
    }

    @Override
    public void seekTo(long time) {
        if (playerManager != null) playerManager.getMediaPlayer().seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getDuration();
    }

    @Override
    public int getVideoWidth() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getVideoHeight();
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.getMediaPlayer().release();
            playerManager = null;
        }
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (playerManager != null) playerManager.getMediaPlayer().setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
    }
}
