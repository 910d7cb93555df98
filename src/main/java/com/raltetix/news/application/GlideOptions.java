/*
 * Provides static factories and return-type-narrowed builder overrides, so chained option calls
 * keep returning GlideOptions instead of the superclass type. Each static factory that takes an
 * argument starts from a new GlideOptions and applies one setting through the matching override.
 * The six factories with no argument each build their instance once, call autoClone() on it, store
 * it in a private static field and return that same object on later calls. Every override
 * delegates to super and casts the result, which needs the inherited method to return a
 * GlideOptions at run time, or the cast throws ClassCastException.
 */
package com.raltetix.news.application;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.l;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.i;
import com.bumptech.glide.load.q.c.n;
import com.bumptech.glide.t.g;

/**
 * Extension of {@link g} whose builder methods return {@link GlideOptions}, with cached
 * static factories for common transformations.
 *
 * @see g
 */
public final class GlideOptions extends g
    implements Cloneable {
  /**
   * Lazy caches for the factories that take no argument. A null field means its factory has not
   * run yet; once set, each field holds one shared instance for the life of the class.
   */
  private static GlideOptions fitCenterTransform0;
  private static GlideOptions centerInsideTransform1;
  private static GlideOptions centerCropTransform2;
  private static GlideOptions circleCropTransform3;
  private static GlideOptions noTransformation4;
  private static GlideOptions noAnimation5;

  /**
   * Factories that take an argument create a new instance on each call rather than caching one,
   * since the result depends on the argument.
   */
  @NonNull
  @CheckResult
  public static GlideOptions bitmapTransform(@NonNull m<Bitmap> transformation) {
    return new GlideOptions().transform(transformation);
  }

  /**
   * Built on the first call only, as a new instance, then circleCrop(), then autoClone(). Later
   * calls return the stored object, so every caller gets the same instance.
   */
  @NonNull
  @CheckResult
  public static GlideOptions circleCropTransform() {
    if (circleCropTransform3 == null) {
      circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
    }

    return circleCropTransform3;
  }

  @NonNull
  @CheckResult
  public static GlideOptions fitCenterTransform() {
    // Same first-call pattern, keyed on fitCenterTransform0.
    if (fitCenterTransform0 == null) {
      fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
    }

    return fitCenterTransform0;
  }

  
  @NonNull
  @CheckResult
  public static GlideOptions centerCropTransform() {
    if (centerCropTransform2 == null) {
      centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
    }

    return centerCropTransform2;
  }


  @NonNull
  @CheckResult
  public static GlideOptions centerInsideTransform() {
    if (centerInsideTransform1 == null) {
      centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
    }

    return centerInsideTransform1;
  }

  @NonNull
  @CheckResult
  public static GlideOptions noAnimation() {
    // Cached lazily like the transform factories, but configured with dontAnimate() rather than a
    // transformation.
    if (noAnimation5 == null) {
      noAnimation5 = new GlideOptions().dontAnimate().autoClone();
    }

    return noAnimation5;
  }

  @NonNull
  @CheckResult
  public static GlideOptions noTransformation() {
    // Cached instance configured with dontTransform(); it follows the same rule that the first
    // call builds it.
    if (noTransformation4 == null) {
      noTransformation4 = new GlideOptions().dontTransform().autoClone();
    }

    return noTransformation4;
  }

  /**
   * Generic over the option's value type, so the compiler accepts only a value of the type that
   * the option key declares.
   */
  @NonNull
  @CheckResult
  public static <Y> GlideOptions option(@NonNull com.bumptech.glide.load.i<Y> option, @NonNull Y value) {
    return new GlideOptions().set(option, value);
  }

  @NonNull
  @CheckResult
  public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
    return new GlideOptions().decode(clazz);
  }

  @NonNull
  @CheckResult
  public static GlideOptions diskCacheStrategyOf(@NonNull i diskCacheStrategy) {
    return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  public static GlideOptions priorityOf(@NonNull l priority) {
    return new GlideOptions().priority(priority);
  }

  @NonNull
  @CheckResult
  public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
    return new GlideOptions().placeholder(drawable);
  }

  @NonNull
  @CheckResult
  public static GlideOptions placeholderOf(@DrawableRes int id) {
    return new GlideOptions().placeholder(id);
  }

  @NonNull
  @CheckResult
  public static GlideOptions errorOf(@Nullable Drawable drawable) {
    return new GlideOptions().error(drawable);
  }

  @NonNull
  @CheckResult
  public static GlideOptions errorOf(@DrawableRes int id) {
    return new GlideOptions().error(id);
  }

  @NonNull
  @CheckResult
  public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new GlideOptions().skipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  public static GlideOptions overrideOf(@IntRange(from = 0) int width,
      @IntRange(from = 0) int height) {
    return new GlideOptions().override(width, height);
  }

  @NonNull
  @CheckResult
  public static GlideOptions overrideOf(@IntRange(from = 0) int size) {
    return new GlideOptions().override(size);
  }

  @NonNull
  @CheckResult
  public static GlideOptions signatureOf(@NonNull com.bumptech.glide.load.g signature) {
    return new GlideOptions().signature(signature);
  }

  @NonNull
  @CheckResult
  public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    // The range of 0 to 1 is declared only by annotation, as is the range of 0 to 100 on
    // encodeQualityOf. Values outside the range are passed on unchanged to the superclass.
    return new GlideOptions().sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  public static GlideOptions formatOf(@NonNull b_2 format) {
    return new GlideOptions().format(format);
  }

  @NonNull
  @CheckResult
  public static GlideOptions frameOf(@IntRange(from = 0) long value) {
    return new GlideOptions().frame( value);
  }

  @NonNull
  @CheckResult
  public static GlideOptions downsampleOf(@NonNull n strategy) {
    return new GlideOptions().downsample(strategy);
  }

  @NonNull
  @CheckResult
  public static GlideOptions timeoutOf(@IntRange(from = 0) int value) {
    return new GlideOptions().timeout(value);
  }

  @NonNull
  @CheckResult
  public static GlideOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    return new GlideOptions().encodeQuality(value);
  }

  @NonNull
  @CheckResult
  public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new GlideOptions().encodeFormat(format);
  }

  /**
   * Accepts any instance of the superclass, not only GlideOptions, yet still returns GlideOptions
   * through the cast.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions apply(@NonNull g options) {
    return (GlideOptions) super.apply(options);
  }

  @NonNull
  @Override
  public final GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  /**
   * Covariant return: each override like this one keeps the parent behavior and only narrows the
   * declared type, so chains such as new GlideOptions().centerCrop().autoClone() stay
   * GlideOptions.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions decode(@NonNull Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions diskCacheStrategy(@NonNull i diskCacheStrategy) {
    return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions downsample(@NonNull n strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
    return (GlideOptions) super.encodeQuality(quality);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions format(@NonNull b_2 format) {
    return (GlideOptions) super.format(format);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
    return (GlideOptions) super.frame(frameTimeMicros);
  }

  @NonNull
  @Override
  public final GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions priority(@NonNull l priority) {
    return (GlideOptions) super.priority(priority);
  }

  /**
   * Same type link as the static option factory: y must match the value type of the option key.
   */
  @Override
  @CheckResult
  @NonNull
  public final <Y> GlideOptions set(@NonNull com.bumptech.glide.load.i<Y> option, @NonNull Y y) {
    return (GlideOptions) super.set(option, y);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions signature(@NonNull com.bumptech.glide.load.g key) {
    return (GlideOptions) super.signature(key);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions timeout(@IntRange(from = 0) int timeout) {
    return (GlideOptions) super.timeout(timeout);
  }

  @SafeVarargs
  @SuppressWarnings({"unchecked", "varargs", "RedundantSuppression"})
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions transforms(@NonNull m<Bitmap>... transformations) {
    return (GlideOptions) super.transforms(transformations);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions useAnimationPool(boolean useAnimationPool) {
    return (GlideOptions) super.useAnimationPool(useAnimationPool);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * Narrows the return type so callers get a GlideOptions copy without casting; the class also
   * declares Cloneable.
   */
  @Override
  @CheckResult
  public final GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions fallback(@Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions optionalTransform(@NonNull m<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions placeholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions transform(@NonNull m<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions error(@DrawableRes int id) {
    return (GlideOptions) super.error(id);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions fallback(@DrawableRes int id) {
    return (GlideOptions) super.fallback(id);
  }

  /**
   * Ties the transformation's type parameter to resourceClass, so a transformation for one
   * resource type cannot be registered under another.
   */
  @CheckResult
  @NonNull
  @Override
  public final <Y> GlideOptions optionalTransform(
      @NonNull Class<Y> resourceClass, @NonNull m<Y> transformation) {
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions placeholder(@DrawableRes int id) {
    return (GlideOptions) super.placeholder(id);
  }

  /**
   * Same type pairing as the generic optionalTransform above, passed on to super.transform.
   */
  @CheckResult
  @NonNull
  @Override
  public final <Y> GlideOptions transform(
      @NonNull Class<Y> resourceClass, @NonNull m<Y> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

}
