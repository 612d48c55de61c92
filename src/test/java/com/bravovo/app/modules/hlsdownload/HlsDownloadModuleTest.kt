/*
 * Runs the HLS download module against a local HTTP server. StreamServer serves an AES-128 stream.
 * The tests start, pause, resume and cancel downloads through Host and poll getProgress while Host
 * runs in short steps. They then read the stored stream back through Host.play and the data-source
 * resolver used for offline playback. The content key is supplied in Base64, and the test asserts
 * that the server's key path is never requested.
 */
package com.bravovo.app.modules.hlsdownload

import android.net.Uri
import androidx.media3.datasource.DataSourceUtil
import androidx.media3.datasource.DataSpec
import com.bravovo.app.start.Host
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.sun.net.httpserver.HttpServer
import expo.modules.video.ExpoVideoSourceOverride
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * An AES-128 HLS stream on 127.0.0.1: master.m3u8 → v/media.m3u8 (key URI "key") → three
 * AES-128-CBC segments, plus [extra] files. The key path answers 404; each .ts waits [delayMs].
 */
class StreamServer(extra: Map<String, String> = emptyMap(), delayMs: Long = 0) {
    /**
     * Random for each server; tests pass it to the module in Base64 and compare it with what
     * offline playback serves.
     */
    val key = Random.nextBytes(16)
    /**
     * Request count per path without the leading slash; the server thread writes it while the test
     * thread reads it.
     */
    val hits = ConcurrentHashMap<String, Int>()
    /**
     * Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val base = "http://127.0.0.1:${http.address.port}/"
    val manifest = base + "master.m3u8"
    val files: Map<String, ByteArray>

    init {
        val iv = Random.nextBytes(16)
        val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")
        aes.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        val hexIv = iv.joinToString("") { "%02x".format(it) }
        // One cipher and one IV serve all three segments; doFinal resets the cipher, so each
        // segment starts from the IV written in the playlist. PKCS5 padding makes each 20000-byte
        // segment 20016 bytes. The built-in playlists are added after extra, so they win on a
        // clash.
        files = (0..2).associate { "v/s$it.ts" to aes.doFinal(Random.nextBytes(20000)) } + (extra + mapOf(
            "master.m3u8" to "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nv/media.m3u8\n",
            "v/media.m3u8" to "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-KEY:METHOD=AES-128,URI=\"key\",IV=0x$hexIv\n" +
                (0..2).joinToString("") { "#EXTINF:4.0,\ns$it.ts\n" } + "#EXT-X-ENDLIST\n",
        )).mapValues { it.value.toByteArray() }
        http.createContext("/") { ex ->
            val path = ex.requestURI.path.drop(1)
            hits.merge(path, 1, Int::plus)
            // Only segments are delayed, so progress can be observed mid-download.
            if (path.endsWith(".ts")) Thread.sleep(delayMs)
            val body = files[path]
            // A length of -1 sends the 404 without a body.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        http.start()
    }

    fun stop() = http.stop(0)
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class HlsDownloadModuleTest {
    private lateinit var hls: com.facebook.react.bridge.NativeModule

    @Before
    fun boot() {
        Host.boot()
        hls = Host.Modules()["NativeHlsDownload"]
    }

    private fun call(method: String, vararg args: Any?) = Host.call(hls, method, *args)
    private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)

    /**
     * Returns the progress row for the episode id, or null when getProgress has none.
     */
    private fun row(id: String): ReadableMap? = (call("getProgress").value as ReadableArray)
        .let { rows -> (0 until rows.size()).map { rows.getMap(it)!! } }.firstOrNull { it.getString("episodeId") == id }

    private fun runUntil(done: () -> Boolean) {
        // Polls up to 150 times with Host.runFor(0.1) between polls, then asserts once more so a
        // timeout fails the test.
        repeat(150) { if (done()) return; Host.runFor(0.1) }
        assertTrue(done())
    }

    private fun stored() = (call("storedEpisodes").value as ReadableArray).toArrayList()

    /** The key as the offline factory for [s]'s manifest serves it. */
    private fun offlineKey(s: StreamServer) = ExpoVideoSourceOverride.resolver!!(Uri.parse(s.manifest))!!
        .createDataSource().run { open(DataSpec(Uri.parse(s.base + "v/key"))); DataSourceUtil.readToEnd(this).also { close() } }

    @Test
    fun downloadsAnEncryptedStreamAndReadsItBackOffline() {
        val s = StreamServer(delayMs = 100)
        assertNull(call("start", "job", s.manifest, b64(s.key)).code)
        runUntil { row("job") != null }
        // The 100 ms delay per segment keeps the job from being done when it is first seen.
        assertTrue(row("job")!!.getString("state") in setOf("queued", "running"))
        var received = 0.0
        runUntil {
            val r = row("job")!!
            // receivedBytes must never go backwards between polls.
            assertTrue(r.getDouble("receivedBytes") >= received)
            received = r.getDouble("receivedBytes")
            r.getString("state") == "done"
        }
        // Segments without byte ranges have no known total (-1): then received grows to the stream's bytes.
        assertEquals((s.files - "master.m3u8").values.sumOf { it.size } + 16.0, received, 0.0)
        assertTrue(row("job")!!.getDouble("totalBytes") in setOf(-1.0, received))
        // bytesOnDisk must equal the final receivedBytes.
        assertEquals(received, call("bytesOnDisk", "job").value)
        // localUrl returns the original manifest URL itself, not a file path.
        assertEquals(s.manifest, call("localUrl", "job").value)
        assertTrue("job" in stored())
        val free = call("freeBytes").value as Double
        // Compared within 1e8 bytes, because free space can change while the test runs.
        assertEquals(File(RuntimeEnvironment.getApplication().filesDir, "hls-downloads").usableSpace.toDouble(), free, 1e8)
        assertNull(s.hits["v/key"])
        s.stop()
        // With the server stopped, every served file plus the key URL must be present, each mapped
        // to its byte size and the key to 16.
        val expected = s.files.entries.associate { s.base + it.key to it.value.size } + (s.base + "v/key" to 16)
        assertEquals(expected, Host.play(s.manifest)!!.toMap())
        assertArrayEquals(s.key, offlineKey(s))
        // A manifest that was never downloaded has no offline stream.
        assertNull(Host.play(s.base + "other.m3u8"))
    }

    @Test
    fun pausesResumesAndCancels() {
        val s = StreamServer(delayMs = 300)
        call("start", "pr", s.manifest, b64(s.key))
        // At 0.2 s in, with 300 ms per segment, the job is still mid-download when pause is
        // called.
        Host.runFor(0.2)
        call("pause", "pr")
        runUntil { row("pr")?.getString("state") == "paused" }
        Host.runFor(0.5)
        // Still paused after more time passes, so pause holds rather than lapsing.
        assertEquals("paused", row("pr")!!.getString("state"))
        // A paused, unfinished download cannot be played offline.
        assertNull(Host.play(s.manifest))
        call("resume", "pr")
        runUntil { row("pr")?.getString("state") == "done" }
        call("cancel", "pr")
        // Cancel removes even a finished download from playback at once, while its progress row
        // goes away later.
        assertNull(Host.play(s.manifest))
        runUntil { row("pr") == null }
        assertFalse("pr" in stored())
        s.stop()
    }

    @Test
    fun rejectsKeysThatAreNotBase64AndRegistersKeysForStoredEpisodesOnly() {
        val s = StreamServer()
        // Malformed Base64 is rejected before any download starts.
        assertEquals("INVALID_KEY", call("start", "rk", s.manifest, "not base64").code)
        assertEquals("INVALID_KEY", call("registerKey", "rk", "not base64").code)
        // registerKey answers false for an episode that is not stored, and true once it is.
        assertEquals(false, call("registerKey", "rk", b64(s.key)).value)
        call("start", "rk", s.manifest, b64(s.key))
        runUntil { row("rk")?.getString("state") == "done" }
        val next = Random.nextBytes(16)
        assertEquals(true, call("registerKey", "rk", b64(next)).value)
        // The newly registered key replaces the one given at start for offline playback.
        assertArrayEquals(next, offlineKey(s))
        s.stop()
    }
}
