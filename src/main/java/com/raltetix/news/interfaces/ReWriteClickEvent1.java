package com.raltetix.news.interfaces;

/** A second click callback of the same kind as ReWriteClickEvent. */
public interface ReWriteClickEvent1 {
    void clickEvent1(int position);
}
