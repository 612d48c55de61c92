package com.facebook.react;

import android.app.Application;
import com.facebook.react.shell.MainReactPackage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinked packages, as React Native's Gradle plugin generates this class into the app. No
 * JavaScript dependency with native code lives in this repository, so the list holds React Native's
 * own {@link MainReactPackage}; the app adds its packages to the mutable list it returns.
 */
public class PackageList {
  public PackageList(Application application) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
  }
}
