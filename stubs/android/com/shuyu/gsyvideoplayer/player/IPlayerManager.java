// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.player.IPlayerManager (the engine behind a player).
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();
}
