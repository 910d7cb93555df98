package com.raltetix.news.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.f;
import com.bumptech.glide.g;

import java.io.File;

/**
 * The Glide library api. This class provides simplified access to some of Glide's functionality
 * and allows Glide's generated API to live in its own package namespace to avoid conflicts.
 */
public final class GlideApp {
  /**
   * Static entry point only; it has no instances.
   */
  private GlideApp() {
  }
  

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    // Every with overload casts the result to GlideRequests. If the returned object is not a
    // GlideRequests, the call throws ClassCastException.
    return (GlideRequests) f.a(activity);
  }
  

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) f.a(activity);
  }
  

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) f.a(fragment);
  }
  
  @SuppressWarnings("deprecation")
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    return (GlideRequests) f.a(fragment);
  }
  

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // The Context overload goes through f.f, unlike the others, which use f.a.
    return (GlideRequests) f.f(context);
  }
  

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) f.a(view);
  }
  

  /**
   * Test-only hook that takes a builder, exposed for tests through VisibleForTesting.
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(@NonNull Context context, @NonNull g builder) {
    f.a(context, builder);
  }
  

  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(f glide) {
    f.a(glide);
  }

  /**
   * Test-only counterpart to init.
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    f.k();
  }

  /**
   * Get the singleton.
   *
   * @return the singleton
   */
  @NonNull
  public static f get(@NonNull Context context) {
    return f.b(context);
  }

  /**
   * Get the photo cache directory.
   *
   * @param context The context used to access the cache directory.
   * @return A file representing the photo directory, or null if none is available.
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    return f.c(context);
  }

  /**
   * Get the photo cache directory with the given subpath.
   *
   * @param context    The context used to access the cache directory.
   * @param cacheName  The name for the subpath.
   * @return A file representing the photo directory, or null if none is available.
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return f.a(context, cacheName);
  }
}
