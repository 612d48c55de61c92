package com.bravovo.app.modules.agesignal

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap

/**
 * Age Signals — Google Play privacy-preserving age verification.
 *
 * Calls the Play Age Signals API to obtain a coarse age-range signal and maps
 * it to a normalized band.
 *
 * The client is resolved reflectively, and the module degrades to
 * band:null / available:false when the SDK is absent or the call fails.
 */
class AgeSignalModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JS code finds this module under the name "AgeSignal".
     */
    override fun getName(): String = "AgeSignal"

    /**
     * Every path resolves the promise and none rejects, so callers must check "available" rather
     * than catch.
     */
    @ReactMethod
    fun requestAgeRange(promise: Promise) {
        val result = Arguments.createMap()
        try {
            val signalsClassName = "com.google.android.gms.ageverification.AgeSignals"
            val clientClassName = "com.google.android.gms.ageverification.AgeSignalsClient"
            val clientClass = Class.forName(clientClassName)
            val signalsClass = Class.forName(signalsClassName)
            val getClient = signalsClass.getMethod("getClient", Context::class.java)
            val client = getClient.invoke(null, reactApplicationContext)

            val getAgeRange = clientClass.getMethod("getAgeRange")
            val ageRange = getAgeRange.invoke(client)
            // A null age range counts as no signal and is reported as unavailable rather than as
            // an error.
            if (ageRange == null) {
                promise.resolve(unavailable(result))
                return
            }

            // as? Int gives null for an absent or non-Int bound, and bandOf treats null as an
            // unknown side. The raw string shows it as "-", e.g. 13..15 becomes "13..15" and an
            // unknown lower bound with upper 15 becomes "-..15".
            val lower = ageRange::class.java.getMethod("getLowerBound").invoke(ageRange) as? Int
            val upper = ageRange::class.java.getMethod("getUpperBound").invoke(ageRange) as? Int
            result.putString("raw", "${lower ?: "-"}..${upper ?: "-"}")
            result.putString("band", bandOf(lower, upper))
            result.putBoolean("available", true)
            promise.resolve(result)
        } catch (e: Throwable) {
            // Dependency absent (ClassNotFoundException / NoClassDefFoundError) or any
            // API error — degrade to unavailable rather than reject.
            promise.resolve(unavailable(result))
        }
    }

    /**
     * Overwrites band, raw and available, so a map already partly filled before a throw still
     * resolves with all three keys consistent.
     */
    private fun unavailable(result: WritableMap): WritableMap {
        result.putNull("band")
        result.putNull("raw")
        result.putBoolean("available", false)
        return result
    }

    /**
     * The upper bound is checked first, so 16..17 gives "u18" and 0..12 gives "u13". Only a known
     * lower bound of 18 or more gives "adult". Ranges such as 16..null or null..20 give null.
     */
    private fun bandOf(lower: Int?, upper: Int?): String? {
        if (upper != null) {
            if (upper < 13) return "u13"
            if (upper < 16) return "u16"
            if (upper < 18) return "u18"
        }
        val l = lower ?: return null
        if (l >= 18) return "adult"
        return null
    }
}
