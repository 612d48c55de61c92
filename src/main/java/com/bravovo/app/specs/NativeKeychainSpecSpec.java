/*
 * Declares the native module contract exposed to JavaScript as "KeychainModule"; a subclass
 * implements the three methods, each settling its Promise with the result or the failure.
 */
package com.bravovo.app.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeKeychainSpecSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "KeychainModule";

  public NativeKeychainSpecSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod public abstract void deleteSecureItem(String service, Promise promise);
  @ReactMethod public abstract void getSecureItem(String service, Promise promise);
  /**
   * Writing takes an appId in addition to the service key, while reading and deleting take the
   * service alone.
   */
  @ReactMethod public abstract void setSecureItem(String appId, String service, String value, Promise promise);

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }
}
