package com.bravovo.app.modules.hlsdownload

import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL

/**
 * Reads the playlist, follows it to its first variant if it is a master playlist, and returns
 * the resolved URI of the first `#EXT-X-KEY`.
 */
object KeyUriReader {

  @Throws(IOException::class, URISyntaxException::class)
  fun read(manifestUrl: String): String {
    var url = manifestUrl
    val master = fetch(url)

    if ("#EXT-X-STREAM-INF" in master) {
      // Only the first non-blank, non-comment line after the first #EXT-X-STREAM-INF is used.
      // Other variants are ignored.
      val firstVariant = master.lineSequence()
        .dropWhile { !it.startsWith("#EXT-X-STREAM-INF") }
        .drop(1)
        .firstOrNull { it.isNotBlank() && !it.startsWith("#") }
        ?: error("hls-download: 主播放列表里没有变体")
      // Variant references may be relative, so they are resolved against the master URL.
      url = resolve(url, firstVariant.trim())
    }

    // Only the first #EXT-X-KEY tag is read. Any later key tags in the playlist are not seen.
    val key = fetch(url).lineSequence().firstOrNull { it.startsWith("#EXT-X-KEY") }
      ?: error("hls-download: 播放列表没有 #EXT-X-KEY，这一集不是加密的")

    val uri = KEY_URI.find(key)?.groupValues?.get(1)
      ?: error("hls-download: #EXT-X-KEY 里没有 URI")
    // The key URI is resolved against the media playlist URL, not the master.
    return resolve(url, uri)
  }

  private val KEY_URI = Regex("URI=\"([^\"]+)\"")

  @Throws(IOException::class)
  private fun fetch(url: String): String =
    URL(url).openStream().bufferedReader().use { it.readText() }

  // resolves a possibly relative reference against the playlist URL
  @Throws(URISyntaxException::class)
  private fun resolve(base: String, reference: String): String =
    URI(base).resolve(reference).toString()
}
