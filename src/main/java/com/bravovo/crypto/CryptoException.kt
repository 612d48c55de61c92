/*
 * Defines the closed set of crypto failures as subclasses of one sealed exception, each carrying
 * its detail in message as reason=…, handle=…, or an empty string when it has no fields. The
 * companion ErrorHandler turns an error buffer into one of these subclasses by delegating to
 * FfiConverterTypeCryptoError.lift.
 */
package com.bravovo.crypto

@kotlin.ExperimentalUnsignedTypes
public sealed class CryptoException : Exception() {

    public class KeyGenerationException(val `reason`: kotlin.String) : CryptoException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    public class HashException(val `reason`: kotlin.String) : CryptoException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    /**
     * Error when signing
     */
    public class SigningException(val `reason`: kotlin.String) : CryptoException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    /**
     * Signature verification failed
     */
    public class VerificationException() : CryptoException() {
        /**
         * With no fields, message is always empty, so callers must go by the exception's type.
         */
        override val message
            get() = "" 
    }

    public class DerivationException(val `reason`: kotlin.String) : CryptoException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    public class AuthenticationException() : CryptoException() {
        override val message
            get() = "" 
    }

    /**
     * The unsigned handle prints in decimal, so the largest value gives
     * handle=18446744073709551615 and not a negative number.
     */
    public class InvalidKeyHandle(val `handle`: kotlin.ULong) : CryptoException() {
        override val message
            get() = "handle=${ `handle` }"
    }


    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CryptoException> {
        override fun lift(error_buf: RustBuffer.ByValue): CryptoException = FfiConverterTypeCryptoError.lift(error_buf)
    }
}
