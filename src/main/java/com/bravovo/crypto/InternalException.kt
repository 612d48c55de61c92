package com.bravovo.crypto

/**
 * An unexpected failure of a native call: a panic, or an error status where none is declared.
 */
class InternalException(message: String) : kotlin.Exception(message)
