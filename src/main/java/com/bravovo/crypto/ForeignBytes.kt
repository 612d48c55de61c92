package com.bravovo.crypto

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Bytes owned by the caller, for ffi_crypto_core_rustbuffer_from_bytes to copy.
 */
@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
