/*
 * Binds through JNA the crypto_core library's contract-version function and fourteen no-argument
 * checksum functions, one per crypto operation such as encrypt, sign or hash. JNA finds each
 * native function by its method name, so every name here must match the exported symbol exactly.
 */
package com.bravovo.crypto

import com.sun.jna.Library

/**
 * A view of the native library with only the version and checksum functions, checked before
 * UniffiLib loads it for real.
 */
internal interface IntegrityCheckingUniffiLib : Library {
    /**
     * Returned as a 32-bit Int, unlike the 16-bit Short checksums below.
     */
    fun ffi_crypto_core_uniffi_contract_version(
    ): Int
    fun uniffi_crypto_core_checksum_func_decrypt_aes_gcm(
    ): Short
    fun uniffi_crypto_core_checksum_func_decrypt_chacha20(
    ): Short
    fun uniffi_crypto_core_checksum_func_derive_key_hkdf(
    ): Short
    fun uniffi_crypto_core_checksum_func_encrypt_aes_gcm(
    ): Short
    fun uniffi_crypto_core_checksum_func_encrypt_chacha20(
    ): Short
    fun uniffi_crypto_core_checksum_func_generate_ed25519_keypair(
    ): Short
    fun uniffi_crypto_core_checksum_func_generate_key(
    ): Short
    fun uniffi_crypto_core_checksum_func_get_public_key(
    ): Short
    fun uniffi_crypto_core_checksum_func_hash_sha256(
    ): Short
    fun uniffi_crypto_core_checksum_func_hash_sha512(
    ): Short
    fun uniffi_crypto_core_checksum_func_recommended_aead(
    ): Short
    fun uniffi_crypto_core_checksum_func_release_key(
    ): Short
    fun uniffi_crypto_core_checksum_func_sign_ed25519(
    ): Short
    fun uniffi_crypto_core_checksum_func_verify_ed25519(
    ): Short
}
