package com.raltetix.news.interfaces;

/** Video end / play-next callbacks to the list that holds the player. */
public interface ReWriteListener {
    void listener(int position);

    void listener1(int position);
}
