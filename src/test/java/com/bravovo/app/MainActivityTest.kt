/*
 * A Robolectric test that boots Host, starts MainActivity and checks its theme and the React
 * surface it shows. It then checks that the activity forwards resume and back presses to the
 * mocked React host.
 */
package com.bravovo.app

import android.view.ViewGroup
import com.bravovo.app.start.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MainActivityTest {
    @Test
    fun opensWithAppThemeAndTheMainSurfaceAndBacksOutThroughTheDefaultHandler() {
        // Booted before the activity is built, so the host that verify inspects is the one the
        // activity talks to; the !! fails the test if boot leaves no host.
        val host = Host.boot().reactHost!!
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.style.AppTheme, activity.themeResId)
        assertEquals("main", Host.surface!!.moduleName)
        assertSame(Host.surface!!.view, activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

        verify(host).onHostResume(activity, activity)
        @Suppress("DEPRECATION") activity.onBackPressed()
        verify(host).onBackPressed()
        // The mocked host does nothing on a back press, so finishing shows the activity also fell
        // through to the default back handling.
        assertTrue(activity.isFinishing)
    }
}
