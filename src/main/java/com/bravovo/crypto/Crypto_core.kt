/*
 * Exposes the native crypto_core library's functions to Kotlin. Each top-level function lowers its
 * arguments through FfiConverter objects and calls the matching symbol on UniffiLib.INSTANCE with
 * a fresh UniffiRustCallStatus. It then checks that status and, where there is a return value,
 * lifts the native result into a Kotlin type. Keys stay on the native side as ULong handles:
 * generateKey, deriveKeyHkdf and generateEd25519Keypair return them, and the encrypt, decrypt,
 * sign, getPublicKey and releaseKey functions take them. The helpers further down map call status
 * to exceptions, check the loaded library's contract version and per-function checksums, choose
 * the library name and run cleanup after a block.
 */
package com.bravovo.crypto

import com.sun.jna.Library
import com.sun.jna.Native

/**
 * An error status from the native call is thrown as CryptoException inside
 * uniffiRustCallWithError, before FfiConverterByteArray.lift runs, so lift only ever sees the
 * result of a successful call.
 */
@Throws(CryptoException::class)

fun `decryptAesGcm`(`keyHandle`: kotlin.ULong, `sealedData`: kotlin.ByteArray, `aad`: kotlin.ByteArray): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_decrypt_aes_gcm(
        FfiConverterULong.lower(`keyHandle`),
        FfiConverterByteArray.lower(`sealedData`),
        FfiConverterByteArray.lower(`aad`),
        _status)
})
}
    


/**
 * Same call path as decryptAesGcm, routed to the native ChaCha20 decrypt symbol with the same
 * three lowered arguments.
 */
@Throws(CryptoException::class)

fun `decryptChacha20`(`keyHandle`: kotlin.ULong, `sealedData`: kotlin.ByteArray, `aad`: kotlin.ByteArray): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_decrypt_chacha20(
        FfiConverterULong.lower(`keyHandle`),
        FfiConverterByteArray.lower(`sealedData`),
        FfiConverterByteArray.lower(`aad`),
        _status)
})
}
    


/**
 * Returns a new key handle, not key bytes: the derived material stays behind the ULong that is
 * lifted here, and outputLength and keyType are lowered alongside the input material, salt and
 * info.
 */
@Throws(CryptoException::class)

fun `deriveKeyHkdf`(`inputKeyMaterial`: kotlin.ByteArray, `salt`: kotlin.ByteArray, `info`: kotlin.ByteArray, `outputLength`: kotlin.UInt, `keyType`: KeyType): kotlin.ULong {
    return FfiConverterULong.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_derive_key_hkdf(
        FfiConverterByteArray.lower(`inputKeyMaterial`),
        FfiConverterByteArray.lower(`salt`),
        FfiConverterByteArray.lower(`info`),
        FfiConverterUInt.lower(`outputLength`),
        FfiConverterTypeKeyType.lower(`keyType`),
        _status)
})
}
    


/**
 * Returns a single byte array, the form that decryptAesGcm takes as sealedData; no separate nonce
 * or tag comes back to Kotlin.
 */
@Throws(CryptoException::class)

fun `encryptAesGcm`(`keyHandle`: kotlin.ULong, `plaintext`: kotlin.ByteArray, `aad`: kotlin.ByteArray): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_encrypt_aes_gcm(
        FfiConverterULong.lower(`keyHandle`),
        FfiConverterByteArray.lower(`plaintext`),
        FfiConverterByteArray.lower(`aad`),
        _status)
})
}
    


/**
 * Same shape as encryptAesGcm; its output is what decryptChacha20 takes as sealedData.
 */
@Throws(CryptoException::class)

fun `encryptChacha20`(`keyHandle`: kotlin.ULong, `plaintext`: kotlin.ByteArray, `aad`: kotlin.ByteArray): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_encrypt_chacha20(
        FfiConverterULong.lower(`keyHandle`),
        FfiConverterByteArray.lower(`plaintext`),
        FfiConverterByteArray.lower(`aad`),
        _status)
})
}
    


/**
 * Returns only a handle; pass it to getPublicKey to obtain the bytes that verifyEd25519 takes as
 * publicKeyBytes, or to signEd25519 to sign.
 */
@Throws(CryptoException::class)

fun `generateEd25519Keypair`(): kotlin.ULong {
    return FfiConverterULong.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_generate_ed25519_keypair(
        _status)
})
}
    


/**
 * The KeyType is lowered through FfiConverterTypeKeyType, and the lifted ULong is the handle that
 * the encrypt, decrypt and release functions take.
 */
@Throws(CryptoException::class)

fun `generateKey`(`algorithm`: KeyType): kotlin.ULong {
    return FfiConverterULong.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_generate_key(
        FfiConverterTypeKeyType.lower(`algorithm`),
        _status)
})
}
    


@Throws(CryptoException::class)

fun `getPublicKey`(`keyHandle`: kotlin.ULong): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_get_public_key(
        FfiConverterULong.lower(`keyHandle`),
        _status)
})
}
    

fun `hashSha256`(`data`: kotlin.ByteArray): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_hash_sha256(
        FfiConverterByteArray.lower(`data`),
        _status)
})
}
    

/**
 * Same error path as hashSha256.
 */
fun `hashSha512`(`data`: kotlin.ByteArray): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_hash_sha512(
        FfiConverterByteArray.lower(`data`),
        _status)
})
}
    

/**
 * Same error path as hashSha256; the native value is lifted through FfiConverterTypeAeadAlgorithm.
 */
fun `recommendedAead`(): AeadAlgorithm {
    return FfiConverterTypeAeadAlgorithm.lift(uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_recommended_aead(
        _status)
})
}
    


/**
 * Nothing is lifted here; the call matters only for its native effect and its status check, which
 * turns an error status into CryptoException.
 */
@Throws(CryptoException::class)

fun `releaseKey`(`handle`: kotlin.ULong) {
    uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_release_key(
        FfiConverterULong.lower(`handle`),
        _status)
}
}
    


@Throws(CryptoException::class)

fun `signEd25519`(`keyHandle`: kotlin.ULong, `message`: kotlin.ByteArray): kotlin.ByteArray {
    return FfiConverterByteArray.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_sign_ed25519(
        FfiConverterULong.lower(`keyHandle`),
        FfiConverterByteArray.lower(`message`),
        _status)
})
}
    


/**
 * A false result and a thrown CryptoException are separate outcomes: false is the lifted native
 * Boolean, while the exception comes from an error status.
 */
@Throws(CryptoException::class)

fun `verifyEd25519`(`publicKeyBytes`: kotlin.ByteArray, `message`: kotlin.ByteArray, `signatureBytes`: kotlin.ByteArray): kotlin.Boolean {
    return FfiConverterBoolean.lift(uniffiRustCallWithError(CryptoException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_crypto_core_fn_func_verify_ed25519(
        FfiConverterByteArray.lower(`publicKeyBytes`),
        FfiConverterByteArray.lower(`message`),
        FfiConverterByteArray.lower(`signatureBytes`),
        _status)
})
}
    

/**
 * These are the values stored in UniffiRustCallStatus.code; the trait-interface helpers below
 * write ERROR for expected exceptions and UNEXPECTED_ERROR for all others.
 */
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()
internal const val UNIFFI_CALL_ERROR = 1.toByte()
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

// Helpers for calling Rust

private inline fun<U, E: Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // The status is created fresh for each call, and the native side fills it in through the
    // callback. It is checked only after the callback returns, so the value is returned only when
    // uniffiCheckCallStatus did not throw.
    var status = UniffiRustCallStatus()
    val return_value = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

/**
 * Used by functions that declare no error type.
 */
private inline fun<U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

// Check UniffiRustCallStatus and throw an error if the call wasn't successful
internal fun<E: Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    // Branches are tested in the order success, expected error, panic. An expected error's buffer
    // is lifted by the handler the caller passed, for example CryptoException.ErrorHandler for the
    // crypto functions.
    if (status.isSuccess) {
        return
    } else if (status.isError) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic) {
        // when the rust code sees a panic, it tries to construct a rustbuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: $status.code")
    }
}

// Run a foreign implementation and record any exception as an unexpected error
fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    // writeReturn runs only if makeCall returned normally, and callStatus is left untouched on
    // success. Only Exception is caught, so an Error thrown by either lambda propagates instead of
    // being recorded.
    try {
        writeReturn(makeCall())
    } catch(e: Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

// Run a foreign implementation, lowering exceptions of type E as expected errors
internal inline fun <T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: Exception) {
        // E is reified so this runtime type check works. Because only Exception is caught, an E
        // that is a Throwable but not an Exception is never recorded here.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 29
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_crypto_core_uniffi_contract_version()
    // Any difference fails, higher or lower; there is no range of compatible versions.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each native function reports a checksum, and the first mismatch throws without checking the
    // rest. The constants are converted with toShort, so values above 32767 wrap: 44715.toShort()
    // is 44715 - 65536 = -20821, which must equal the signed short the library returns.
    if (lib.uniffi_crypto_core_checksum_func_decrypt_aes_gcm() != 44715.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_decrypt_chacha20() != 9586.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_derive_key_hkdf() != 44953.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_encrypt_aes_gcm() != 8415.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_encrypt_chacha20() != 4406.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_generate_ed25519_keypair() != 28860.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_generate_key() != 63565.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_get_public_key() != 23160.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_hash_sha256() != 10217.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_hash_sha512() != 39389.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_recommended_aead() != 28387.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_release_key() != 11412.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_sign_ed25519() != 12998.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_crypto_core_checksum_func_verify_ed25519() != 18238.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "crypto_core"
}

private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    // JNA maps a bare name to the platform's file naming, for example crypto_core to
    // libcrypto_core.so on Linux. Lib is reified so its class can be passed to Native.load.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

// Forces loading and verification of the native library
fun uniffiEnsureInitialized() {
    // Reading INSTANCE forces its initialization if it has not yet happened. Calling this early
    // makes load failures surface here rather than at the first crypto call.
    UniffiLib.INSTANCE
}

// Runs the block and then destroys the receiver, ignoring errors raised while destroying
fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        // block receives the receiver itself, which may be null since T is nullable.
        block(this)
    } finally {
        // Because failures from destroy are swallowed, an exception from block still propagates
        // unchanged and a normal result is still returned; a null receiver skips destroy through
        // ?.
        try {
            this?.destroy()
        } catch (e: Throwable) {
        }
    }
