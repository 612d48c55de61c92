package com.bravovo.crypto

/**
 * Crosses the FFI as its position counted from 1, so the order of the constants is part of the
 * native interface.
 */
public enum class KeyType {
    /**
     * AES-256 in GCM mode
     */
    AES256_GCM,
    /**
     * ChaCha20-Poly1305
     */
    CHA_CHA20_POLY1305,
    /**
     * Ed25519 signing key pair
     */
    ED25519_SIGNING;
}
