/*
 * Defines the one-method destroy contract that the use helper in Crypto_core.kt relies on. It also
 * provides a helper that destroys Disposable values passed directly or held one level deep in
 * lists, map values or other iterables.
 */
package com.bravovo.crypto

interface Disposable {
    fun destroy()

    companion object {
        // Arguments are handled in order. ArrayList is matched before Iterable and walked by
        // index, and a Map has only its values destroyed, never its keys. Nested collections,
        // nulls and other types are skipped without error.
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> {
                        for (idx in arg.indices) {
                            val element = arg[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        for (element in arg.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in arg) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                }
            }
        }
    }
}
