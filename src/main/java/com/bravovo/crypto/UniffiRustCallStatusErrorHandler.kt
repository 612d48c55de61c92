/*
 * Converts a Rust error buffer into an error value of a caller-chosen type E.
 */
package com.bravovo.crypto

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
