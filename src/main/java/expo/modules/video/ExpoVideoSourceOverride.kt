package expo.modules.video

import android.net.Uri
import androidx.media3.datasource.DataSource

/**
 * Global hook for supplying a custom [DataSource.Factory] for a given video [Uri].
 */
object ExpoVideoSourceOverride {
  /**
   * Volatile makes a resolver assigned on one thread visible to all others.
   */
  @JvmStatic
  @Volatile var resolver: ((Uri) -> DataSource.Factory?)? = null
}
