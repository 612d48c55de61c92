/*
 * Declares the native module contract exposed to JavaScript as "WidgetBridge"; a subclass
 * implements both methods.
 */
package com.bravovo.app.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeWidgetBridgeSpecSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "WidgetBridge";

  public NativeWidgetBridgeSpecSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Neither method takes a Promise and both return void, so JavaScript gets no result or error
   * back from these calls.
   */
  @ReactMethod public abstract void reloadWidget(String kw);
  @ReactMethod public abstract void setSharedValue(String key, String json, String kw);

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }
}
