/*
 * Checks that KeyServingDataSource answers a URI registered in ContentKeys with the stored key
 * bytes. Every other URI, even one that differs only by a query, goes to the wrapped source.
 */
package com.bravovo.app.modules.hlsdownload

import android.net.Uri
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSourceUtil
import androidx.media3.datasource.DataSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class KeyServingDataSourceTest {
    @Test
    fun servesARegisteredKeyFromTheTableAndPassesOtherUrisThrough() {
        val keys = ContentKeys().apply { put("ep", "http://h/key", ByteArray(16) { it.toByte() }) }
        val source = KeyServingDataSource(ByteArrayDataSource(byteArrayOf(9, 8, 7)), keys)
        // Opens, reads to the end and closes, so the same source can be reused for the next URI.
        fun read(uri: String) = source.run { open(DataSpec(Uri.parse(uri))); DataSourceUtil.readToEnd(this).also { close() } }
        assertArrayEquals(ByteArray(16) { it.toByte() }, read("http://h/key"))
        assertArrayEquals(byteArrayOf(9, 8, 7), read("http://h/s0.ts"))
        // The added query makes the key lookup miss, so the wrapped source answers.
        assertArrayEquals(byteArrayOf(9, 8, 7), read("http://h/key?x"))
    }
}
