package com.raltetix.news.yangjiangrb.video.face.emotioninput;

/**
 * Receives the text smiley picked in an EmotionGridView.
 */
public interface EmotionInputHandler {
    void insertString(String text);
}
