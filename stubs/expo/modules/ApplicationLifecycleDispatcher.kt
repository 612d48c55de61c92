// Stand-in for Expo core's ApplicationLifecycleDispatcher (npm `expo`, served only as sources that
// need Gradle, CMake and the NDK). Expo's dispatcher hands these events to the application
// lifecycle listeners of the linked Expo modules; no Expo module with such a listener is linked
// here, so there is no one to notify.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
    @JvmStatic
    fun onApplicationCreate(application: Application) {}

    @JvmStatic
    fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
