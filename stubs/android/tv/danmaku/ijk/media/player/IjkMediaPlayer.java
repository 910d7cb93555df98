// Stand-in for ijkplayer-java 0.8 tv.danmaku.ijk.media.player.IjkMediaPlayer: no decoding; it keeps the player's state
// (data source, prepared, playing, position, duration) and calls the prepared, video-size, buffering and seek-complete
// listeners as the real player does.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.Map;

/**
 * Simulates playback from the clock, with no decoding. prepareAsync posts the prepared, video-size
 * and 100% buffering callbacks to the handler's looper. The position is the saved position plus
 * the uptime elapsed since start or seek, capped at DURATION_MS or wrapped around it when looping.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    /** Every source plays this long: nothing is decoded to learn the real length. */
    public static final long DURATION_MS = 60_000;
    /**
     * Every source reports this fixed size once prepared, whatever its real dimensions.
     */
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private long position;
    private long startedAt;
    private float volumeLeft = 1f, volumeRight = 1f;
    private Surface surface;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // The context and headers are ignored here and only the URI string is kept, while the real
        // player passes the headers on with the request.
        dataSource = uri.toString();
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
                if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(IjkMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, 100);
            }
        });
    }

    @Override
    public void start() {
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return playing && getCurrentPosition() < DURATION_MS;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, DURATION_MS));
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long played = position + SystemClock.uptimeMillis() - startedAt;
        return looping ? played % DURATION_MS : Math.min(played, DURATION_MS);
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        dataSource = null;
    }

    @Override
    public void reset() {
        release();
        position = 0;
    }

    @Override
    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // The listener is stored but never called here. Reaching DURATION_MS only makes isPlaying
        // return false, while the real player reports completion through this listener.
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
