/*
 * Builds the app's process-wide React Native host through Expo and ties the application's
 * lifecycle to it. The host is created lazily from the autolinked package list plus four of the
 * app's own native module packages. onCreate fixes the new-architecture release level, then loads
 * React Native, then notifies Expo's dispatcher. Configuration changes are passed on to that same
 * dispatcher.
 */
package com.bravovo.app

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.bravovo.app.modules.agesignal.AgeSignalPackage
import com.bravovo.app.modules.crypto.CryptoPackage
import com.bravovo.app.modules.devicekey.DeviceKeyPackage
import com.bravovo.app.modules.hlsdownload.HlsDownloadPackage
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

class MainApplication : Application(), ReactApplication {

    /**
     * Built by lazy, so the host and its package list are created on the first read of reactHost,
     * not during onCreate. apply appends the extra packages to the list that PackageList returns
     * and passes that same list on.
     */
    override val reactHost: ReactHost by lazy {
        ExpoReactHostFactory.getDefaultReactHost(
            context = applicationContext,
            // The app's own native module packages, added on top of the autolinked ones.
            packageList = PackageList(this).packages.apply {
                add(DeviceKeyPackage())
                add(CryptoPackage())
                add(AgeSignalPackage())
                add(HlsDownloadPackage())
            },
        )
    }

    override fun onCreate() {
        super.onCreate()
        // "stable".uppercase() yields "STABLE", which valueOf maps to ReleaseLevel.STABLE. If the
        // name matched no constant, the catch would also return STABLE, so the level ends up
        // STABLE either way. It is assigned before loadReactNative runs.
        DefaultNewArchitectureEntryPoint.releaseLevel = try {
            ReleaseLevel.valueOf("stable".uppercase())
        } catch (_: IllegalArgumentException) {
            ReleaseLevel.STABLE
        }
        loadReactNative(this)
        ApplicationLifecycleDispatcher.onApplicationCreate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The platform handling runs first, then Expo's dispatcher receives the same Configuration
        // object.
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
    }
}
