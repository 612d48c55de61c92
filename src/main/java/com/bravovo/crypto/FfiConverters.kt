/*
 * Converters for the primitive FFI types and for strings and byte arrays. Integers and booleans
 * pass directly as their signed JNA types, while String and ByteArray travel in RustBuffers.
 * Unsigned values keep their bit pattern, so ULong.MAX_VALUE lowers to -1L and lifts back to
 * ULong.MAX_VALUE.
 */
package com.bravovo.crypto

import java.nio.ByteBuffer

public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        return value.toUInt()
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }
}

public object FfiConverterULong: FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong {
        return value.toULong()
    }

    fun read(buf: ByteBuffer): ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: ULong): Long {
        return value.toLong()
    }
}

public object FfiConverterBoolean: FfiConverter<Boolean, Byte> {
    override fun lift(value: Byte): Boolean {
        // Any nonzero byte is true, not only 1.
        return value.toInt() != 0
    }

    override fun lower(value: Boolean): Byte {
        return if (value) 1.toByte() else 0.toByte()
    }
}

/**
 * A top-level String is the buffer's bytes as UTF-8; inside a buffer it is an i32 length + bytes.
 */
public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            // A top-level string buffer holds only the UTF-8 bytes, so the length comes from the
            // len field and no prefix is read.
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            // Freed even when decoding throws, since a lifted buffer is owned by this side.
            RustBuffer.free(value)
        }
    }

    fun read(buf: ByteBuffer): String {
        // The i32 prefix counts UTF-8 bytes, not characters; for example, "é" is prefixed with 2.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteArr = value.toByteArray(Charsets.UTF_8)
        val rbuf = RustBuffer.alloc(byteArr.size.toULong())
        rbuf.asByteBuffer()!!.put(byteArr)
        return rbuf
    }
}

public object FfiConverterByteArray: FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr
    }

    override fun allocationSize(value: ByteArray): ULong {
        // Four bytes for the i32 length prefix plus the bytes themselves; for example, a 3-byte
        // array needs 7.
        return 4UL + value.size.toULong()
    }

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}
