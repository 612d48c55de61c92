/*
 * Routes each React prop update for the blur card view to the typed setter on the view manager,
 * and passes any unrecognized prop name to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class NativeBlurCardManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & NativeBlurCardManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {

  public NativeBlurCardManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "blurIntensity":
        // JavaScript numbers arrive as Double, so the value is narrowed to float; a null value
        // falls back to 0.8.
        mViewManager.setBlurIntensity(view, value == null ? 0.8f : ((Double) value).floatValue());
        break;
      case "title":
        mViewManager.setTitle(view, value == null ? null : (String) value);
        break;
      default:
        // Any other name, such as a common view prop, is handled by BaseViewManagerDelegate.
        super.setProperty(view, propName, value);
    }
  }
}
