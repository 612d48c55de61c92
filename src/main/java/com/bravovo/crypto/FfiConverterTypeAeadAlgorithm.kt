/*
 * Carries AeadAlgorithm across the FFI as a 4-byte int holding the constant's position plus one,
 * so reordering the enum changes the wire values.
 */
package com.bravovo.crypto

import java.nio.ByteBuffer

public object FfiConverterTypeAeadAlgorithm: FfiConverterRustBuffer<AeadAlgorithm> {
    override fun read(buf: ByteBuffer) = try {
        // A read of 0 indexes -1 and lands in the catch below.
        AeadAlgorithm.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AeadAlgorithm) = 4UL

    override fun write(value: AeadAlgorithm, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
