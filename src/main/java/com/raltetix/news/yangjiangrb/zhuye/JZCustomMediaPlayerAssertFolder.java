/*
 * Adapts an IjkMediaPlayer to the JZMediaInterface contract. prepare builds a new player,
 * registers this object as each of its listeners, sets the data source from the inherited
 * currentDataSource and dataSourceObjects, then calls prepareAsync. The player's later callbacks
 * arrive here and are forwarded to the current JZVideoPlayer. The mediaPlayer field is the only
 * state held here, and the playback calls pause, start, isPlaying, seekTo, setSurface and
 * setVolume dereference it without a null check. Those calls therefore need prepare to have run
 * first. The video size is also written into JZMediaManager before the size callback is posted.
 */
package com.raltetix.news.yangjiangrb.zhuye;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Surface;

import com.raltetix.news.application.BaseApp;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import java.lang.reflect.Method;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IjkMediaPlayer backend. Every player callback is posted through JZMediaManager.instance().mainThreadHandler and dropped if JZVideoPlayerManager.getCurrentJzvd()
 * is null when it runs.
 */
public class JZCustomMediaPlayerAssertFolder extends JZMediaInterface implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Replaced by a new instance on each prepare call and null until the first one; release does
     * not clear it.
     */
    public IjkMediaPlayer mediaPlayer;

    @Override
    public long getCurrentPosition() {
        // Before the first prepare there is no player, so the position reads as 0; getDuration
        // below follows the same rule.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else return 0;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else return 0;
    }

    @Override
    public boolean isPlaying() {
        // No null check here, so this requires prepare to have run.
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onError(what, extra);
                }
            }
        });
        // Returning true reports the error as handled, which under the MediaPlayer-style listener
        // contract stops a completion callback from following it.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    // Rendering start triggers onPrepared only while the player is preparing;
                    // every other code is forwarded as onInfo.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PREPARING ||
                                JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PREPARING_CHANGING_URL) {
                            JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                        }
                    } else {
                        JZVideoPlayerManager.getCurrentJzvd().onInfo(what, extra);
                    }
                }
            }
        });
        // The forwarding above happens either way; false only reports the info as not consumed.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback starts as soon as the player is prepared. Video reaches JZVideoPlayerManager.getCurrentJzvd().onPrepared
        // through the rendering-start info instead. Audio never renders a frame, so mp3 and wav
        // sources are notified here. The match is a substring test on the lowercased source, so
        // any source containing "mp3" or "wav" counts.
        mp.start();
        if (currentDataSource.toString().toLowerCase().contains("mp3") || currentDataSource.toString().toLowerCase().contains("wav")) {
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, final int width, final int height, int sar_num, int sar_den) {
        // The size is stored synchronously, before the post, so JZMediaManager already holds it
        // when onVideoSizeChanged runs on the main thread. The sample aspect values sar_num and
        // sar_den are ignored.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
                }
            }
        });
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void prepare() {
        try {
            // Every listener is attached before prepareAsync, so the asynchronous onPrepared
            // cannot fire unobserved.
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Optional extras: index 1 is a Boolean looping flag and index 2 is a header Map for
            // setDataSource. A non-Boolean at index 1 throws, and the catch below reports it as an error.
            if (dataSourceObjects.length > 1) mediaPlayer.setLooping((boolean) dataSourceObjects[1]);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // setDataSource(Context, Uri, Map) is looked up on the IMediaPlayer interface.
            // Invoking it on mediaPlayer dispatches to IjkMediaPlayer's implementation.
            Class<IMediaPlayer> clazz = IMediaPlayer.class;
            Method method = clazz.getDeclaredMethod("setDataSource", new Class[]{Context.class, Uri.class, Map.class});
            // Example: with dataSourceObjects of length 3, element 2 is passed as the header map;
            // with length 1 or 2, null is passed instead.
            if (dataSourceObjects.length > 2) {
                method.invoke(mediaPlayer, new Object[]{BaseApp.getInstance(), Uri.parse(currentDataSource.toString()), dataSourceObjects[2]});
            } else {
                method.invoke(mediaPlayer, new Object[]{BaseApp.getInstance(), Uri.parse(currentDataSource.toString()), null});
            }
            // Returns at once; readiness arrives later through onPrepared and the rendering-start
            // info.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Calls onError directly, so the current player receives MEDIA_ERROR_UNKNOWN with
            // extra 0 through the same main-thread post as a real player error.
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public void seekTo(long time) {
        try {
            // The long is cast to int, so only values up to Integer.MAX_VALUE milliseconds survive
            // unchanged. An IllegalStateException from the player is swallowed and that seek is
            // dropped.
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);

    }

    @Override
    public void start() {
        mediaPlayer.start();
    }


}
