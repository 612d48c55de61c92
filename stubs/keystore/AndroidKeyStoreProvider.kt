// Stand-in for Android's Keystore (part of the device): a JCA provider named AndroidKeyStore with
// a KeyStore and an RSA KeyPairGenerator that takes a KeyGenParameterSpec and generates and stores
// a real RSA key pair under its alias, in memory for the process. The cipher work stays the JDK's.
// On a phone the platform installs the provider; here the host's part does (start/.../Host.kt).
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Keystore stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.RSA", Generator::class.java.name)
    }

    /** The certificate under which the Keystore hands out an entry's public key. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey(): PublicKey = key
        override fun getEncoded(): ByteArray = throw UnsupportedOperationException()
        override fun verify(key: PublicKey) = throw UnsupportedOperationException()
        override fun verify(key: PublicKey, sigProvider: String) = throw UnsupportedOperationException()
        override fun toString() = "KeyCertificate($key)"
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String) = alias in pairs
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            pairs[alias]?.let { KeyStore.PrivateKeyEntry(it.private, arrayOf(KeyCertificate(it.public))) }
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineGetCertificateChain(alias: String) = pairs[alias]?.let { arrayOf<Certificate>(KeyCertificate(it.public)) }
        override fun engineGetCertificate(alias: String) = engineGetCertificateChain(alias)?.first()
        /**
         * Null here; Android's Keystore returns the entry's creation date.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(pairs.keys.toList())
        override fun engineSize() = pairs.size
        override fun engineIsKeyEntry(alias: String) = alias in pairs
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Importing a key throws here, while Android's Keystore accepts imported entries.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    class Generator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()

        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "initialize with a KeyGenParameterSpec first" }
            // Only the spec's key size and alias are used here; its purposes, paddings and
            // authentication settings are not enforced, unlike Android's Keystore, and the private
            // key is a plain JDK key whose material can be read, where Android's keeps it inside
            // the Keystore.
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(spec.keySize) }.generateKeyPair()
            pairs[spec.keystoreAlias] = pair
            return pair
        }
    }

    companion object {
        private val pairs: MutableMap<String, KeyPair> = Collections.synchronizedMap(mutableMapOf())
    }
}
