/*
 * Checks that KeyUriReader.read follows a master playlist to its media playlist and resolves the
 * EXT-X-KEY URI against the media playlist. It must throw IllegalStateException when there is no
 * key tag or the tag has no URI.
 */
package com.bravovo.app.modules.hlsdownload

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class KeyUriReaderTest {
    @Test
    fun resolvesTheKeyUriAgainstTheMediaPlaylistReachedDirectlyOrThroughARelativeVariant() {
        val s = StreamServer()
        // The master playlist lists v/media.m3u8, whose relative key URI "key" resolves to base
        // plus v/key, not base plus key.
        assertEquals(s.base + "v/key", KeyUriReader.read(s.manifest))
        // Reading the media playlist directly gives the same URI.
        assertEquals(s.base + "v/key", KeyUriReader.read(s.base + "v/media.m3u8"))
        s.stop()
    }

    @Test
    fun failsOnAPlaylistWithoutAKeyTagOrWithAKeyTagWithoutUri() {
        // Both extra playlists sit at the server root beside the built-in ones.
        val s = StreamServer(mapOf(
            "plain.m3u8" to "#EXTM3U\n#EXTINF:4.0,\nv/s0.ts\n",
            "nouri.m3u8" to "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128\n#EXTINF:4.0,\nv/s0.ts\n",
        ))
        for (path in listOf("plain.m3u8", "nouri.m3u8"))
            assertThrows(IllegalStateException::class.java) { KeyUriReader.read(s.base + path) }
        s.stop()
    }
}
