/*
 * A JNA callback type that is passed to every rust_future_poll function together with a Long
 * callbackData value.
 */
package com.bravovo.crypto

import com.sun.jna.Callback

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long,`pollResult`: Byte,)
}
