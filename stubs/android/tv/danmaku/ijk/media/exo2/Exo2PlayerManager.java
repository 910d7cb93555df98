// Stand-in for GSYVideoPlayer's exo2 module tv.danmaku.ijk.media.exo2.Exo2PlayerManager: no ExoPlayer; it keeps state as the ijkplayer stand-in does.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

public class Exo2PlayerManager extends IjkPlayerManager {
}
