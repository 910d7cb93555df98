// Stand-in for GSYVideoPlayer 7 com.shuyu.gsyvideoplayer.player.PlayerFactory (which engine new players use).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (Exception e) {
            return new IjkPlayerManager();
        }
    }
}
