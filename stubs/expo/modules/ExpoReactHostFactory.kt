// Stand-in for Expo core's ExpoReactHostFactory (npm `expo`, served only as sources that need
// Gradle, CMake and the NDK): hands the app's package list to React Native's default host.
package expo.modules

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost

object ExpoReactHostFactory {
    @JvmStatic
    fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
        DefaultReactHost.getDefaultReactHost(context, packageList)
}
