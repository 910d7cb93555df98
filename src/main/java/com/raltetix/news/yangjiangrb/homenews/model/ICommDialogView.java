/*
 * Lets a host show and hide the comment dialog through two methods.
 */
package com.raltetix.news.yangjiangrb.homenews.model;

public interface ICommDialogView {
    void showCommDialog();
    void hideCommDialog();
}
