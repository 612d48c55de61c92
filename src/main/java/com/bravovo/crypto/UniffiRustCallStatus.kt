package com.bravovo.crypto

import com.sun.jna.Structure

/**
 * JNA lays fields out in this order, so it must match the native struct exactly.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    /**
     * Starts at 0, so a fresh status reads as success until the native side writes it.
     */
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    // We don't need a `Structure.ByReference` value, since the caller allocates
    // the `UniffiRustCallStatus` and passes it by reference.
    class ByValue: UniffiRustCallStatus(), Structure.ByValue

    // Status codes: 0 = success, 1 = error, 2 = panic
    val isSuccess: Boolean
        get() = code == UNIFFI_CALL_SUCCESS

    val isError: Boolean
        get() = code == UNIFFI_CALL_ERROR

    val isPanic: Boolean
        get() = code == UNIFFI_CALL_UNEXPECTED_ERROR

    companion object {
        // Builds a by-value status, for passing a status struct by value.
        fun create(code: Byte, errorBuf: RustBuffer.ByValue): UniffiRustCallStatus.ByValue {
            return UniffiRustCallStatus.ByValue().apply {
                this.code = code
                this.error_buf = errorBuf
            }
        }
    }
}
