/*
 * Declares the native module contract exposed to JavaScript as "NativeHlsDownload". Per-episode
 * calls are keyed by episodeId, while freeBytes, getProgress and storedEpisodes take no key; a
 * subclass implements every method and answers only through the Promise.
 */
package com.bravovo.app.specs;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeHlsDownloadSpecSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeHlsDownload";

  public NativeHlsDownloadSpecSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod public abstract void bytesOnDisk(String episodeId, Promise promise);
  @ReactMethod public abstract void cancel(String episodeId, Promise promise);
  @ReactMethod public abstract void freeBytes(Promise promise);
  @ReactMethod public abstract void getProgress(Promise promise);
  @ReactMethod public abstract void localUrl(String episodeId, Promise promise);
  @ReactMethod public abstract void pause(String episodeId, Promise promise);
  @ReactMethod public abstract void resume(String episodeId, Promise promise);
  /**
   * Only start takes label and posterHint alongside the episodeId; every other per-episode call
   * identifies the download by episodeId alone.
   */
  @ReactMethod public abstract void start(String episodeId, String label, String posterHint, Promise promise);
  @ReactMethod public abstract void storedEpisodes(Promise promise);

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }
}
