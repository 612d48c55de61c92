/*
 * Exercises CryptoModule through Host with Base64 strings in and out. It round-trips AES-GCM
 * encryption, Ed25519 signing, SHA-256 hashing and key derivation, then checks the error code for
 * each kind of input the native calls refuse.
 */
package com.bravovo.app.modules.crypto

import com.bravovo.app.start.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CryptoModuleTest {
    /**
     * Lazy, so Host boots on first use in each test; values from generateKey are passed back
     * unchanged as key arguments.
     */
    private val module by lazy { Host.boot(); Host.Modules()["CryptoModule"] }

    private fun call(method: String, vararg args: Any?) = Host.call(module, method, *args)

    private val plain = "aGVsbG8gd29ybGQ=" // "hello world"
    private val aad = "ZXBpc29kZS0x" // "episode-1"

    @Test
    fun encryptsSignsHashesAndDerivesThroughCryptoCore() {
        val key = call("generateKey", "AES256GCM").value
        val sealed = call("encrypt", key, plain, aad).value
        assertEquals(plain, call("decrypt", key, sealed, aad).value)

        val signing = call("generateKey", "Ed25519").value
        val signature = call("sign", signing, plain).value
        assertEquals(true, call("verify", call("getPublicKey", signing).value, plain, signature).value)

        // A fixed expected digest checks the hash against a known answer, not only a round trip.
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", call("hash", "sha256", "YWJj").value)

        // The same five arguments are used for both derivations: three Base64 inputs, an output
        // length of 32 and a key type.
        val derive = arrayOf("c2VjcmV0", "c2FsdA==", "aW5mbw==", 32, "AES256GCM")
        val first = call("deriveKey", *derive).value
        val second = call("deriveKey", *derive).value
        // Two derivations from identical inputs must give interchangeable keys: data sealed with
        // the first key opens with the second, with empty associated data.
        assertEquals(plain, call("decrypt", second, call("encrypt", first, plain, "").value, "").value)
    }

    @Test
    fun rejectsWhatTheNativeCallsRefuse() {
        val key = call("generateKey", "AES256GCM").value
        val sealed = call("encrypt", key, plain, aad).value
        // Changing only the associated data makes authentication fail, which is reported as a
        // decrypt error.
        assertEquals("CRYPTO_DECRYPT_ERROR", call("decrypt", key, sealed, "b3RoZXI=").code)
        assertEquals("CRYPTO_KEY_GEN_ERROR", call("generateKey", "RSA").code)
        assertEquals("CRYPTO_HASH_ERROR", call("hash", "md5", "YWJj").code)
        // An unknown key type fails derivation even with empty Base64 inputs.
        assertEquals("CRYPTO_DERIVE_ERROR", call("deriveKey", "c2VjcmV0", "", "", 32, "RSA").code)
        assertEquals("CRYPTO_ENCRYPT_ERROR", call("encrypt", key, "abcde", "").code) // "abcde" is not Base64
        assertEquals("CRYPTO_DECRYPT_ERROR", call("decrypt", key, sealed, "abcde").code)

        val signing = call("generateKey", "Ed25519").value
        val signature = call("sign", signing, plain).value
        // A changed message under a valid signature verifies as false rather than raising an
        // error.
        assertEquals(false, call("verify", call("getPublicKey", signing).value, "aGVsbG8gd29ybGQh", signature).value)
        assertEquals("CRYPTO_SIGN_ERROR", call("sign", signing, "abcde").code)
        // A malformed public key is an error, unlike a wrong signature.
        assertEquals("CRYPTO_VERIFY_ERROR", call("verify", "abcde", plain, signature).code)

        call("releaseKey", key)
        // After releaseKey, the same key value no longer works for encryption.
        assertEquals("CRYPTO_ENCRYPT_ERROR", call("encrypt", key, plain, aad).code)
    }
}
