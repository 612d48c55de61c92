/*
 * Declares the JavaScript-facing contract of the native module registered as "AgeSignal"; a
 * concrete subclass supplies requestAgeRange, and its result reaches JavaScript only by settling
 * the Promise.
 */
package com.bravovo.app.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeAgeSignalSpecSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "AgeSignal";

  public NativeAgeSignalSpecSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Takes no arguments, so the outcome must be delivered by resolving or rejecting the promise.
   */
  @ReactMethod public abstract void requestAgeRange(Promise promise);

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }
}
