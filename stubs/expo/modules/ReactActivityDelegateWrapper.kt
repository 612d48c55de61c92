// Stand-in for Expo core's ReactActivityDelegateWrapper (npm `expo`, served only as sources that
// need Gradle, CMake and the NDK). Expo's wrapper also runs the lifecycle hooks of Expo modules;
// none is linked here, so this one forwards each call that ReactActivity makes to the wrapped delegate.
package expo.modules

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost

class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    val isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, null) {
    override fun getMainComponentName(): String? = delegate.mainComponentName
    override fun getReactHost(): ReactHost? = delegate.reactHost
    override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
    override fun onResume() = delegate.onResume()
    override fun onPause() = delegate.onPause()
    override fun onDestroy() = delegate.onDestroy()
    override fun onNewIntent(intent: Intent?): Boolean = delegate.onNewIntent(intent)
    override fun onBackPressed(): Boolean = delegate.onBackPressed()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        delegate.onActivityResult(requestCode, resultCode, data)
    override fun onWindowFocusChanged(hasFocus: Boolean) = delegate.onWindowFocusChanged(hasFocus)
    override fun onConfigurationChanged(newConfig: Configuration) = delegate.onConfigurationChanged(newConfig)
}
