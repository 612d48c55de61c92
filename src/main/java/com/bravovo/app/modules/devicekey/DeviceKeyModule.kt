package com.bravovo.app.modules.devicekey

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Device key for offline content. The RSA private key is created inside Android
 * Keystore and is only used there to "unseal" data wrapped to this device with
 * RSA-OAEP(SHA-256). The matching PUBLIC key is exported as PEM.
 */
class DeviceKeyModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "DeviceKeyModule"

    @ReactMethod
    fun publicKeyPem(promise: Promise) {
        try {
            // The Keystore exposes the public key through the entry's certificate.
            val cert = loadOrCreate().certificate
            val der = cert.publicKey.encoded // X.509 SubjectPublicKeyInfo
            promise.resolve(pem(der, "PUBLIC KEY"))
        } catch (t: Throwable) {
            promise.reject("DEVICE_KEY_PUBLIC", t.message, t)
        }
    }

    /** RSA-OAEP(SHA-256) decrypt with the Keystore-held private key. */
    @ReactMethod
    fun unseal(sealedBase64: String, promise: Promise) {
        try {
            // Malformed Base64 throws here and the promise is rejected.
            val wrapped = Base64.decode(sealedBase64, Base64.DEFAULT)
            val entry = loadOrCreate()
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The sender must wrap with OAEP using SHA-256 for both the digest and MGF1, or
            // doFinal fails. The key is generated with SHA-256 as its only digest and, where Android
            // lets a key name them (15+), as its MGF1 digest.
            cipher.init(
                Cipher.DECRYPT_MODE,
                entry.privateKey,
                OAEPParameterSpec(
                    "SHA-256",
                    "MGF1",
                    MGF1ParameterSpec.SHA256,
                    PSource.PSpecified.DEFAULT,
                ),
            )
            // With a 2048-bit key the input must be 256 bytes. The plaintext can be at most 256 -
            // 2*32 - 2 = 190 bytes.
            val plain = cipher.doFinal(wrapped)
            promise.resolve(Base64.encodeToString(plain, Base64.NO_WRAP))
        } catch (t: Throwable) {
            promise.reject("DEVICE_KEY_UNSEAL", t.message, t)
        }
    }

    /** Wipe the device key. A later call creates a new one. */
    @ReactMethod
    fun reset(promise: Promise) {
        try {
            val ks = KeyStore.getInstance(PROVIDER).apply { load(null) }
            // Resolves even when no key exists, so repeated resets succeed. Data sealed before a
            // reset cannot be unsealed afterwards.
            if (ks.containsAlias(ALIAS)) ks.deleteEntry(ALIAS)
            promise.resolve(null)
        } catch (t: Throwable) {
            promise.reject("DEVICE_KEY_RESET", t.message, t)
        }
    }

    private fun loadOrCreate(): KeyStore.PrivateKeyEntry {
        val ks = KeyStore.getInstance(PROVIDER).apply { load(null) }
        (ks.getEntry(ALIAS, null) as? KeyStore.PrivateKeyEntry)?.let { return it }

        val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, PROVIDER)
        kpg.initialize(
            KeyGenParameterSpec.Builder(
                ALIAS,
                KeyProperties.PURPOSE_DECRYPT,
            )
                .setKeySize(KEY_SIZE)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) setMgf1Digests(KeyProperties.DIGEST_SHA256) }
                .build(),
        )
        kpg.generateKeyPair()
        // Reading the entry again returns the stored private key together with its certificate. If
        // the entry is missing, the cast throws and the caller rejects.
        return ks.getEntry(ALIAS, null) as KeyStore.PrivateKeyEntry
    }

    private fun pem(der: ByteArray, label: String): String {
        val b64 = Base64.encodeToString(der, Base64.NO_WRAP)
        val sb = StringBuilder("-----BEGIN $label-----\n")
        // Example: a 294-byte key encodes to 392 characters, giving six 64-character lines and one
        // 8-character line.
        b64.chunked(64).forEach { sb.append(it).append('\n') }
        sb.append("-----END $label-----\n")
        return sb.toString()
    }

    private companion object {
        /**
         * Changing this alias leaves the old key unused. Data sealed to its public key then can no
         * longer be unsealed.
         */
        const val ALIAS = "com.bravovo.app.offline.devicekey"
        const val PROVIDER = "AndroidKeyStore"
        const val KEY_SIZE = 2048
        const val TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
    }
}
