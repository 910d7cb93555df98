// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.player.IjkPlayerManager: the engine is the ijkplayer stand-in.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager implements IPlayerManager {
    private static int logLevel;
    private final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();

    /**
     * Stored only; the library hands it to ijkplayer's logging.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
