/*
 * Carries KeyType across the FFI as a big-endian 4-byte int holding its position plus one; for
 * example, ED25519_SIGNING, the third constant, is written as 3.
 */
package com.bravovo.crypto

import java.nio.ByteBuffer

public object FfiConverterTypeKeyType: FfiConverterRustBuffer<KeyType> {
    override fun read(buf: ByteBuffer) = try {
        KeyType.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: KeyType) = 4UL

    override fun write(value: KeyType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
