/*
 * Binds the native crypto_core library through JNA, exposing each exported function as a method of
 * one interface whose single instance is built lazily. On first access the library is loaded once
 * under a checking view, checked, and only then loaded again as UniffiLib. The crypto calls, the
 * buffer calls and the future calls pass data as RustBuffer.ByValue or primitives. Every call
 * except the future poll, cancel and free functions reports failure through a UniffiRustCallStatus
 * argument rather than through its return value.
 */
package com.bravovo.crypto

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

internal interface UniffiLib : Library {
    companion object {
        /**
         * Kotlin's lazy uses its default synchronized mode here, so the loads and checks run at
         * most once per successful initialization. If a check throws, the exception reaches
         * whoever touched INSTANCE, and the next access runs the whole block again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            // Both loads use this same name, so the checked view and the returned view are
            // resolved from one name.
            val componentName = "crypto_core"
            // Verify the contract version and API checksums through a separate view
            // of the library before handing out the real one
            Native.load<IntegrityCheckingUniffiLib>(
                findLibraryName(componentName),
                IntegrityCheckingUniffiLib::class.java,
            ).also { lib: IntegrityCheckingUniffiLib ->
                uniffiCheckContractApiVersion(lib)
                // This check runs after the version check. If either check throws, the second load
                // below is never reached and no UniffiLib is handed out.
                uniffiCheckApiChecksums(lib)
            }
            // The value of this last expression becomes INSTANCE. The checking view is discarded
            // once its checks have run.
            Native.load<UniffiLib>(
                findLibraryName(componentName),
                UniffiLib::class.java,
            )
        }
    }

    /**
     * The sealed input and aad cross as RustBuffer.ByValue, and the result is a new RustBuffer
     * returned by value. Any error is written into uniffi_out_err instead of being returned.
     */
    fun uniffi_crypto_core_fn_func_decrypt_aes_gcm(`keyHandle`: Long,`sealedData`: RustBuffer.ByValue,`aad`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_crypto_core_fn_func_decrypt_chacha20(`keyHandle`: Long,`sealedData`: RustBuffer.ByValue,`aad`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Unlike the crypto calls that return buffers, this one returns a Long, which is the type that
     * the encrypt, decrypt, sign and get_public_key functions accept as keyHandle.
     */
    fun uniffi_crypto_core_fn_func_derive_key_hkdf(`inputKeyMaterial`: RustBuffer.ByValue,`salt`: RustBuffer.ByValue,`info`: RustBuffer.ByValue,`outputLength`: Int,`keyType`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun uniffi_crypto_core_fn_func_encrypt_aes_gcm(`keyHandle`: Long,`plaintext`: RustBuffer.ByValue,`aad`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_crypto_core_fn_func_encrypt_chacha20(`keyHandle`: Long,`plaintext`: RustBuffer.ByValue,`aad`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * This takes only the status argument and returns a Long, as generate_key and derive_key_hkdf
     * do.
     */
    fun uniffi_crypto_core_fn_func_generate_ed25519_keypair(uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun uniffi_crypto_core_fn_func_generate_key(`algorithm`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun uniffi_crypto_core_fn_func_get_public_key(`keyHandle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_crypto_core_fn_func_hash_sha256(`data`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_crypto_core_fn_func_hash_sha512(`data`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_crypto_core_fn_func_recommended_aead(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * This returns nothing, so uniffi_out_err is the only way it can signal failure.
     */
    fun uniffi_crypto_core_fn_func_release_key(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_crypto_core_fn_func_sign_ed25519(`keyHandle`: Long,`message`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The outcome arrives as one Byte rather than as a Boolean, so every caller must map it before
     * using it as a truth value.
     */
    fun uniffi_crypto_core_fn_func_verify_ed25519(`publicKeyBytes`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,`signatureBytes`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * These are the buffer-management entry points. Alloc, from_bytes, free and reserve each
     * return or consume RustBuffer.ByValue and report errors through the status argument, in the
     * same way as the crypto calls.
     */
    fun ffi_crypto_core_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_crypto_core_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_crypto_core_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun ffi_crypto_core_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * From here on, each result type has a group of four functions: poll, cancel, free and
     * complete, all keyed by the Long future handle. Only complete takes a status argument and
     * yields the result.
     */
    fun ffi_crypto_core_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned results use the signed Kotlin type of the same width: u8 as Byte, u16 as Short, u32
     * as Int and u64 as Long. For example, a u8 of 200 reads back as the Byte -56.
     */
    fun ffi_crypto_core_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_crypto_core_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_crypto_core_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_u16(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_crypto_core_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_crypto_core_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_crypto_core_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_crypto_core_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_u64(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_crypto_core_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_crypto_core_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    fun ffi_crypto_core_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    fun ffi_crypto_core_rust_future_poll_pointer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_pointer(`handle`: Long,
    ): Unit
    /**
     * The return type is nullable, so a null native pointer comes back as Kotlin null and must be
     * checked.
     */
    fun ffi_crypto_core_rust_future_complete_pointer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer?
    fun ffi_crypto_core_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_crypto_core_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_crypto_core_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * The void group completes with Unit, which leaves only the status argument to tell success
     * from failure.
     */
    fun ffi_crypto_core_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
}
