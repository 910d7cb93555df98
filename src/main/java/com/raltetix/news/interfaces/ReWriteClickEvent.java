package com.raltetix.news.interfaces;

/** A child view or adapter tells its host which position was clicked. */
public interface ReWriteClickEvent {
    void clickEvent(int position);
}
