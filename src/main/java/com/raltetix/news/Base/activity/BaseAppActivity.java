package com.raltetix.news.Base.activity;

/**
 * The app's base activity: every screen logs its lifecycle through ActivityLifeCycleListener.
 */
public class BaseAppActivity extends ActivityLifeCycleListener {
}
