package com.bravovo.crypto

import java.nio.ByteBuffer

/**
 * Reads the variant index (counted from 1 in the order CryptoException declares its subclasses),
 * then that variant's fields.
 */
@kotlin.ExperimentalUnsignedTypes
public object FfiConverterTypeCryptoError : FfiConverterRustBuffer<CryptoException> {
    override fun read(buf: ByteBuffer): CryptoException {
        return when(buf.getInt()) {
            1 -> CryptoException.KeyGenerationException(FfiConverterString.read(buf))
            2 -> CryptoException.HashException(FfiConverterString.read(buf))
            3 -> CryptoException.SigningException(FfiConverterString.read(buf))
            4 -> CryptoException.VerificationException()
            5 -> CryptoException.DerivationException(FfiConverterString.read(buf))
            6 -> CryptoException.AuthenticationException()
            7 -> CryptoException.InvalidKeyHandle(FfiConverterULong.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    // Errors only come back from native calls; nothing lowers one.
    override fun allocationSize(value: CryptoException): ULong {
        throw UnsupportedOperationException("CryptoException is never lowered")
    }

    override fun write(value: CryptoException, buf: ByteBuffer) {
        throw UnsupportedOperationException("CryptoException is never lowered")
    }
}
