/*
 * Declares the native module contract exposed to JavaScript as "DeviceKeyModule"; a subclass
 * implements all three methods, each of which reports its result or error only through the
 * supplied Promise.
 */
package com.bravovo.app.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDeviceKeySpecSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DeviceKeyModule";

  public NativeDeviceKeySpecSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod public abstract void publicKeyPem(Promise promise);
  @ReactMethod public abstract void reset(Promise promise);
  /**
   * The ciphertext arrives Base64-encoded because the bridge carries strings, not raw bytes.
   */
  @ReactMethod public abstract void unseal(String ctBase64, Promise promise);

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }
}
