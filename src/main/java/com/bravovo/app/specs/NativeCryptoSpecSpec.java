/*
 * Declares the abstract native interface exposed to JavaScript as "CryptoModule"; a subclass
 * implements each method and answers only through its Promise. Operations on a held key take a
 * numeric id, while verify takes a PEM public key and hash takes an algorithm name instead of an
 * id.
 */
package com.bravovo.app.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeCryptoSpecSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CryptoModule";

  public NativeCryptoSpecSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Ids are double because JavaScript numbers cross the bridge as doubles, and binary payloads
   * travel as Base64 strings because the bridge carries text, not raw bytes.
   */
  @ReactMethod public abstract void decrypt(double id, String ivBase64, String dataBase64, Promise promise);
  @ReactMethod public abstract void deriveKey(String pin, String email, String secretB64, double iters, String saltPrefix, Promise promise);
  @ReactMethod public abstract void encrypt(double id, String dataBase64, String ivHint, Promise promise);
  @ReactMethod public abstract void generateKey(String name, Promise promise);
  @ReactMethod public abstract void getPublicKey(double id, Promise promise);
  @ReactMethod public abstract void hash(String algo, String dataBase64, Promise promise);
  @ReactMethod public abstract void releaseKey(double id, Promise promise);
  @ReactMethod public abstract void sign(double id, String dataBase64, Promise promise);
  @ReactMethod public abstract void verify(String publicKeyPem, String dataBase64, String sigBase64, Promise promise);

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }
}
