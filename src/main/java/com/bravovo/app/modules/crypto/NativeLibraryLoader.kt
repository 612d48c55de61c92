package com.bravovo.app.modules.crypto

import android.os.Build
import android.util.Log

/**
 * Centralized native library loader with ABI-aware error reporting.
 *
 * Ensures consistent error messages and diagnostics when a .so fails to load:
 * on failure a clear error message listing the device ABIs is produced
 * instead of a cryptic UnsatisfiedLinkError.
 */
object NativeLibraryLoader {

    private const val TAG = "NativeLibraryLoader"
    /**
     * A name is added only after a successful load, so a failed library is attempted again on the
     * next call.
     */
    private val loadedLibraries = mutableSetOf<String>()

    /**
     * Load a native library with ABI-aware error handling.
     *
     * Tries System.loadLibrary() first. If the library is not found
     * or fails to link, logs the device's supported ABIs and throws
     * a clear UnsatisfiedLinkError with a helpful message.
     *
     * @param libraryName The library name WITHOUT the "lib" prefix or
     *                    ".so" suffix. E.g., "crypto_core" loads libcrypto_core.so.
     */
    @Synchronized
    fun loadLibrary(libraryName: String) {
        // Repeat calls for an already loaded library return without touching System.loadLibrary.
        // @Synchronized makes this check and the add atomic.
        if (libraryName in loadedLibraries) return

        try {
            System.loadLibrary(libraryName)
            loadedLibraries.add(libraryName)
            Log.d(TAG, "Successfully loaded native library: $libraryName")
        } catch (e: UnsatisfiedLinkError) {
            // SUPPORTED_ABIS is in the device's preference order, e.g. "arm64-v8a, armeabi-v7a".
            val supportedAbis = Build.SUPPORTED_ABIS.joinToString(", ")
            val message = "Failed to load native library '$libraryName'. " +
                "Device ABIs: [$supportedAbis]. " +
                "Ensure the .so file exists in jniLibs/ for the target ABI. " +
                "Original error: ${e.message}"
            Log.e(TAG, message)
            // The rethrown error carries the ABI list and only the original message, not the
            // original error as a cause.
            throw UnsatisfiedLinkError(message)
        }
    }

    /**
     * Load the crypto_core library.
     * Called during class initialization of CryptoModule's companion object.
     */
    fun loadCryptoCore() {
        // Loads libcrypto_core.so; a failure propagates out of CryptoModule's class
        // initialization.
        loadLibrary("crypto_core")
    }
}
