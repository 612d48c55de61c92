/*
 * Lists the typed prop setters a blur card view manager must implement;
 * NativeBlurCardManagerDelegate calls them from setProperty.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface NativeBlurCardManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setBlurIntensity(T view, float value);
  void setTitle(T view, @Nullable String value);
}
