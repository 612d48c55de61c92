// Stand-in for the Play age-verification client, which no served package holds and which
// AgeSignalModule reaches by reflection. It reports the age range that the run gives it in the
// system property agesignals.range (for example 13..15, "-" for an unknown bound), and no signal
// when none is given.
package com.google.android.gms.ageverification

import android.content.Context

object AgeSignals {
    @JvmStatic
    fun getClient(context: Context): AgeSignalsClient = AgeSignalsClient()
}

class AgeSignalsClient {
    /** The reported age range, or null for no signal. */
    fun getAgeRange(): AgeRange? {
        val range = System.getProperty("agesignals.range") ?: return null
        val (lower, upper) = range.split("..").map { it.toIntOrNull() }
        return AgeRange(lower, upper)
    }
}

class AgeRange(val lowerBound: Int?, val upperBound: Int?)
