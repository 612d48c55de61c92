package com.bravovo.crypto

public enum class AeadAlgorithm {
    /**
     * AES-256 in GCM mode
     */
    AES256_GCM,
    /**
     * ChaCha20-Poly1305
     */
    CHA_CHA20_POLY1305;


    /**
     * This empty companion lets extension functions attach to AeadAlgorithm itself.
     */
    public companion object
}
