/*
 * Drives the AgeSignal module's requestAgeRange through Host, with the age range supplied by the
 * agesignals.range system property. It checks the raw range and the band that range maps to.
 */
package com.bravovo.app.modules.agesignal

import com.bravovo.app.start.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AgeSignalModuleTest {
    /**
     * Sets or clears the property before booting, so each call sees its own range; the result is
     * the call's outcome as text, such as resolved followed by JSON.
     */
    private fun requestAgeRange(range: String?): String {
        if (range == null) System.clearProperty("agesignals.range") else System.setProperty("agesignals.range", range)
        Host.boot()
        return Host.call(Host.Modules()["AgeSignal"], "requestAgeRange").toString()
    }

    @After
    fun clear() {
        System.clearProperty("agesignals.range")
    }

    @Test
    fun reportsTheBandOfThePlayServicesAgeRange() {
        assertEquals("""resolved {"available":true,"raw":"13..15","band":"u16"}""", requestAgeRange("13..15"))
    }

    @Test
    fun mapsEachRangeToItsBand() {
        // Ranges open on one side get a band only when the lower bound is 18, so 16..- and -..20
        // give null.
        for ((range, band) in listOf("0..12" to "\"u13\"", "16..17" to "\"u18\"", "18..-" to "\"adult\"", "16..-" to "null", "-..20" to "null")) {
            assertEquals(range, """resolved {"available":true,"raw":"$range","band":$band}""", requestAgeRange(range))
        }
        // With no range the module reports unavailable, and both raw and band are null.
        assertEquals("""resolved {"available":false,"raw":null,"band":null}""", requestAgeRange(null))
    }
}
