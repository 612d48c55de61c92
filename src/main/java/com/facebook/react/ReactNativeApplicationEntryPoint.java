package com.facebook.react;

import android.content.Context;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import java.io.IOException;

/**
 * Loads React Native at application start, as React Native's Gradle plugin generates this class
 * into the app: SoLoader with the merged library mapping, then the New Architecture entry point.
 */
public class ReactNativeApplicationEntryPoint {
  public static void loadReactNative(Context context) {
    try {
      SoLoader.init(context, OpenSourceMergedSoMapping.INSTANCE);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    DefaultNewArchitectureEntryPoint.load();
  }
}
