/*
 * Checks that the manifest's application class is MainApplication and that Host receives the React
 * packages in a fixed order.
 */
package com.bravovo.app

import com.bravovo.app.modules.agesignal.AgeSignalPackage
import com.bravovo.app.modules.crypto.CryptoPackage
import com.bravovo.app.modules.devicekey.DeviceKeyPackage
import com.bravovo.app.modules.hlsdownload.HlsDownloadPackage
import com.bravovo.app.start.Host
import com.facebook.react.shell.MainReactPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MainApplicationTest {
    @Test
    fun bootsFromTheManifestAndHandsTheHostItsPackages() {
        assertTrue(Host.boot() is MainApplication)
        // Order matters: MainReactPackage from PackageList comes first, then the app's four
        // packages, each exactly once. Comparing classes rather than instances lets freshly built
        // packages match.
        assertEquals(
            listOf(MainReactPackage::class, DeviceKeyPackage::class, CryptoPackage::class, AgeSignalPackage::class, HlsDownloadPackage::class),
            Host.packages.map { it::class },
        )
    }
}
