/*
 * Gives React Native's host one new AgeSignalModule, built on the context passed in, each time it
 * asks this package for native modules; a request for view managers gets an empty list.
 */
package com.bravovo.app.modules.agesignal

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers [AgeSignalModule] with React Native; it has no views.
 */
class AgeSignalPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(AgeSignalModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
