package com.bravovo.app.modules.crypto

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.bravovo.crypto.decryptAesGcm
import com.bravovo.crypto.deriveKeyHkdf
import com.bravovo.crypto.encryptAesGcm
import com.bravovo.crypto.hashSha256
import com.bravovo.crypto.hashSha512
import com.bravovo.crypto.signEd25519
import com.bravovo.crypto.verifyEd25519

/**
 * Bravovo Crypto Module — Android bridge to the crypto_core native library.
 *
 * - Loads the crypto_core native library when the class is initialized
 * - Key operations return an opaque KeyHandle (unsigned long), passed to JS as a number
 */
class CryptoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = NAME

    /**
     * NAME is a const and is inlined where used, so reading it does not run the init block below.
     * The library loads only when the class itself initializes.
     */
    companion object {
        const val NAME = "CryptoModule"

        init {
            // Load the native crypto library at first use.
            // Shared logic lives in NativeLibraryLoader for consistent
            // error handling and ABI reporting.
            NativeLibraryLoader.loadCryptoCore()
        }
    }

    // =====================================================================
    // Key Management
    // =====================================================================

    /**
     * Generate a new key for the specified algorithm.
     * @param algorithm "Ed25519", "ChaCha20Poly1305", or "AES256GCM"
     * @return KeyHandle as a number (opaque pointer)
     */
    @ReactMethod
    fun generateKey(algorithm: String, promise: Promise) {
        try {
            val keyType = parseKeyType(algorithm)
            val handle = com.bravovo.crypto.generateKey(keyType)
            // JS numbers are doubles, so a handle round-trips through toULong exactly only while
            // it is at most 2^53.
            promise.resolve(handle.toDouble())
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_KEY_GEN_ERROR", e.message, e)
        } catch (e: Exception) {
            promise.reject("CRYPTO_KEY_GEN_ERROR", e.message, e)
        }
    }

    /**
     * Release a key handle.
     * @param handle The KeyHandle returned by generateKey.
     */
    @ReactMethod
    fun releaseKey(handle: Double, promise: Promise) {
        try {
            // Double.toULong drops any fraction, so JS must pass back the number it received
            // unchanged.
            com.bravovo.crypto.releaseKey(handle.toULong())
            promise.resolve(null)
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_KEY_RELEASE_ERROR", e.message, e)
        }
    }

    // =====================================================================
    // Symmetric Encryption (AES-GCM)
    // =====================================================================

    /**
     * Encrypt data using the specified key.
     * @param handle KeyHandle as a number (from generateKey or deriveKey)
     * @param plaintext Base64-encoded plaintext
     * @param aad Base64-encoded AAD (empty string for none)
     * @return Base64-encoded sealed data
     */
    @ReactMethod
    fun encrypt(handle: Double, plaintext: String, aad: String, promise: Promise) {
        try {
            // DEFAULT decoding tolerates line breaks in the input. NO_WRAP on the output keeps
            // returned strings on one line.
            val plaintextBytes = android.util.Base64.decode(plaintext, android.util.Base64.DEFAULT)
            // An empty aad string means no associated data. The same aad must be passed to decrypt
            // for the sealed data to open.
            val aadBytes = if (aad.isNotEmpty()) {
                android.util.Base64.decode(aad, android.util.Base64.DEFAULT)
            } else {
                ByteArray(0)
            }

            val sealed = encryptAesGcm(handle.toULong(), plaintextBytes, aadBytes)
            promise.resolve(android.util.Base64.encodeToString(sealed, android.util.Base64.NO_WRAP))
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_ENCRYPT_ERROR", e.message, e)
        } catch (e: IllegalArgumentException) {
            promise.reject("CRYPTO_ENCRYPT_ERROR", e.message, e)
        }
    }

    /**
     * Decrypt data using the specified key.
     * @param handle KeyHandle as a number (from generateKey or deriveKey)
     * @param sealedData Base64-encoded sealed data
     * @param aad Base64-encoded AAD (empty string for none)
     * @return Base64-encoded plaintext
     */
    @ReactMethod
    fun decrypt(handle: Double, sealedData: String, aad: String, promise: Promise) {
        try {
            val sealed = android.util.Base64.decode(sealedData, android.util.Base64.DEFAULT)
            val aadBytes = if (aad.isNotEmpty()) {
                android.util.Base64.decode(aad, android.util.Base64.DEFAULT)
            } else {
                ByteArray(0)
            }

            // The sealed string must be exactly what encrypt returned, and the same key handle and
            // aad are required.
            val plaintext = decryptAesGcm(handle.toULong(), sealed, aadBytes)
            promise.resolve(android.util.Base64.encodeToString(plaintext, android.util.Base64.NO_WRAP))
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_DECRYPT_ERROR", e.message, e)
        } catch (e: IllegalArgumentException) {
            promise.reject("CRYPTO_DECRYPT_ERROR", e.message, e)
        }
    }

    // =====================================================================
    // Digital Signatures (Ed25519)
    // =====================================================================

    /**
     * Sign a message with an Ed25519 key.
     * @param handle KeyHandle for an Ed25519 signing key.
     * @param message Base64-encoded message to sign.
     * @return Base64-encoded signature.
     */
    @ReactMethod
    fun sign(handle: Double, message: String, promise: Promise) {
        try {
            val messageBytes = android.util.Base64.decode(message, android.util.Base64.DEFAULT)
            val signature = signEd25519(handle.toULong(), messageBytes)
            promise.resolve(android.util.Base64.encodeToString(signature, android.util.Base64.NO_WRAP))
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_SIGN_ERROR", e.message, e)
        } catch (e: IllegalArgumentException) {
            promise.reject("CRYPTO_SIGN_ERROR", e.message, e)
        }
    }

    /**
     * Verify an Ed25519 signature.
     * @param publicKey Base64-encoded public key.
     * @param message Base64-encoded message that was signed.
     * @param signature Base64-encoded signature.
     * @return true if valid, false otherwise.
     */
    @ReactMethod
    fun verify(publicKey: String, message: String, signature: String, promise: Promise) {
        try {
            val publicKeyBytes = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT)
            val messageBytes = android.util.Base64.decode(message, android.util.Base64.DEFAULT)
            val signatureBytes = android.util.Base64.decode(signature, android.util.Base64.DEFAULT)
            val result = verifyEd25519(publicKeyBytes, messageBytes, signatureBytes)
            // Resolves with the boolean from verifyEd25519; a CryptoException or malformed Base64 rejects.
            promise.resolve(result)
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_VERIFY_ERROR", e.message, e)
        } catch (e: IllegalArgumentException) {
            promise.reject("CRYPTO_VERIFY_ERROR", e.message, e)
        }
    }

    // =====================================================================
    // Hashing (SHA-256 / SHA-512)
    // =====================================================================

    /**
     * Compute a cryptographic hash of the input data.
     * @param algorithm "sha256" or "sha512"
     * @param data Base64-encoded input data.
     * @return Base64-encoded hash digest.
     */
    @ReactMethod
    fun hash(algorithm: String, data: String, promise: Promise) {
        try {
            val bytes = android.util.Base64.decode(data, android.util.Base64.DEFAULT)
            // Locale.ROOT keeps matching independent of device locale, so "SHA256" and "sha256"
            // both work even under a Turkish locale.
            val result = when (algorithm.lowercase(java.util.Locale.ROOT)) {
                "sha256" -> hashSha256(bytes)
                "sha512" -> hashSha512(bytes)
                else -> throw IllegalArgumentException("Unknown hash algorithm: $algorithm")
            }
            promise.resolve(android.util.Base64.encodeToString(result, android.util.Base64.NO_WRAP))
        } catch (e: Exception) {
            promise.reject("CRYPTO_HASH_ERROR", e.message, e)
        }
    }

    // =====================================================================
    // Key Derivation (HKDF)
    // =====================================================================

    /**
     * Derive a new key from input key material using HKDF.
     * @param inputKeyMaterial Base64-encoded IKM
     * @param salt Base64-encoded salt (can be empty)
     * @param info Base64-encoded info/context
     * @param outputLength Desired key length in bytes
     * @param algorithm "Ed25519", "ChaCha20Poly1305", or "AES256GCM"
     * @return KeyHandle (opaque pointer)
     */
    @ReactMethod
    fun deriveKey(inputKeyMaterial: String, salt: String, info: String, outputLength: Double, algorithm: String, promise: Promise) {
        try {
            val ikm = android.util.Base64.decode(inputKeyMaterial, android.util.Base64.DEFAULT)
            // Salt is decoded unconditionally; an empty string yields an empty array.
            val saltBytes = android.util.Base64.decode(salt, android.util.Base64.DEFAULT)
            val infoBytes = android.util.Base64.decode(info, android.util.Base64.DEFAULT)
            val type = parseKeyType(algorithm)

            // toUInt drops any fraction, e.g. 32.0 becomes 32 bytes. The returned handle follows
            // the same 2^53 limit as generateKey.
            val handle = deriveKeyHkdf(ikm, saltBytes, infoBytes, outputLength.toUInt(), type)
            promise.resolve(handle.toDouble())
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_DERIVE_ERROR", e.message, e)
        } catch (e: IllegalArgumentException) {
            promise.reject("CRYPTO_DERIVE_ERROR", e.message, e)
        }
    }

    // =====================================================================
    // Public Key Extraction
    // =====================================================================

    /**
     * Extract the public key from a key handle.
     * @param handle KeyHandle for an Ed25519 key.
     * @return Base64-encoded public key.
     */
    @ReactMethod
    fun getPublicKey(handle: Double, promise: Promise) {
        try {
            // Intended for Ed25519 handles; the native call decides what other key types do.
            val publicKey = com.bravovo.crypto.getPublicKey(handle.toULong())
            promise.resolve(android.util.Base64.encodeToString(publicKey, android.util.Base64.NO_WRAP))
        } catch (e: com.bravovo.crypto.CryptoException) {
            promise.reject("CRYPTO_PUB_KEY_ERROR", e.message, e)
        }
    }

    // =====================================================================
    // Helpers
    // =====================================================================

    private fun parseKeyType(algorithm: String): com.bravovo.crypto.KeyType {
        return when (algorithm.lowercase(java.util.Locale.ROOT)) {
            "ed25519" -> com.bravovo.crypto.KeyType.ED25519_SIGNING
            "chacha20poly1305", "chacha20-poly1305" -> com.bravovo.crypto.KeyType.CHA_CHA20_POLY1305
            "aes256gcm", "aes-256-gcm" -> com.bravovo.crypto.KeyType.AES256_GCM
            else -> throw IllegalArgumentException("Unknown algorithm: $algorithm")
        }
    }
}
