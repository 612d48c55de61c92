/*
 * Checks DeviceKeyModule's sealing flow. The module publishes an RSA public key as PEM, data
 * sealed to that key outside the module with OAEP SHA-256 unseals to the same bytes, and reset
 * replaces the key so older sealed data no longer opens.
 */
package com.bravovo.app.modules.devicekey

import android.util.Base64
import com.bravovo.app.start.Host
import java.security.KeyFactory
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DeviceKeyModuleTest {
    private val module by lazy { Host.boot(); Host.Modules()["DeviceKeyModule"] }

    private fun call(method: String, vararg args: Any?) = Host.call(module, method, *args)

    /** Seals bytes to the PEM's key outside the module, as the server does. */
    private fun seal(pem: String, plain: ByteArray): String {
        // Drops the BEGIN and END lines and joins the Base64 body into DER public-key bytes.
        val der = Base64.decode(pem.lines().filter { !it.startsWith("-----") }.joinToString(""), Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        // MGF1 is set to SHA-256 explicitly, because Java's default for this transformation uses
        // SHA-1 in MGF1; a mismatch with the module's unsealing would make decryption fail.
        cipher.init(Cipher.ENCRYPT_MODE, key, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
        return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP)
    }

    @Test
    fun unsealsDataSealedToItsPublicKeyUntilReset() {
        val pem = call("publicKeyPem").value as String
        // The PEM must end with a newline after the END line.
        assertTrue(pem, pem.startsWith("-----BEGIN PUBLIC KEY-----\n") && pem.endsWith("-----END PUBLIC KEY-----\n"))
        val sealed = seal(pem, "content key".toByteArray())
        // unseal returns the plaintext as Base64 without line breaks.
        assertEquals(Base64.encodeToString("content key".toByteArray(), Base64.NO_WRAP), call("unseal", sealed).value)

        // A null code means reset completed without an error.
        assertEquals(null, call("reset").code)
        assertNotEquals(pem, call("publicKeyPem").value)
        assertEquals("DEVICE_KEY_UNSEAL", call("unseal", sealed).code)
    }

    @Test
    fun rejectsMalformedBase64() {
        // Malformed Base64 fails with the same code as data sealed to a replaced key.
        assertEquals("DEVICE_KEY_UNSEAL", call("unseal", "not base64!").code)
    }
}
