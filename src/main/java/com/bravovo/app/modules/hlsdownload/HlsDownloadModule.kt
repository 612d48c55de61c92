/*
 * Exposes the offline downloader to JavaScript as promise-returning methods. Each method looks the
 * downloader up again through DownloaderHolder. When none is available, start rejects and
 * registerKey resolves false, while the other calls resolve with empty or zero results. Keys
 * arrive as base64 and are decoded before any downloader call.
 */
package com.bravovo.app.modules.hlsdownload

import android.util.Base64
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File

/**
 * `NativeHlsDownload` — the JS face of the Media3 downloader. It does the least possible work:
 * validate the argument, unwrap the base64 key, and hand off to [ExoDownloader].
 */
class HlsDownloadModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "NativeHlsDownload"

  /**
   * A getter, not a cached value, so each access asks DownloaderHolder again.
   */
  private val downloader: ExoDownloader?
    get() = DownloaderHolder.get(reactApplicationContext)

  @ReactMethod
  fun start(episodeId: String, manifestUrl: String, keyBase64: String, promise: Promise) {
    val dl = downloader
    if (dl == null) {
      promise.reject("DOWNLOADER_UNAVAILABLE", "离线下载在这个构建里不可用")
      return
    }
    // Decoded on the calling thread, so malformed base64 rejects at once without starting a
    // thread.
    val key = keyBase64.decodeBase64()
    if (key == null) {
      promise.reject("INVALID_KEY", "内容密钥不是合法的 base64")
      return
    }
    // run the start off RN's bridge thread
    Thread {
      // Any exception from dl.start becomes a DOWNLOAD_START_FAILED rejection carrying its
      // message.
      runCatching { dl.start(episodeId, manifestUrl, key) }
        .onSuccess { promise.resolve(null) }
        .onFailure { promise.reject("DOWNLOAD_START_FAILED", it.message, it) }
    }.start()
  }

  @ReactMethod
  fun pause(episodeId: String, promise: Promise) {
    // Resolves null even with no downloader, so JS cannot tell whether the pause reached anything;
    // resume and cancel behave the same.
    downloader?.pause(episodeId)
    promise.resolve(null)
  }

  @ReactMethod
  fun resume(episodeId: String, promise: Promise) {
    downloader?.resume(episodeId)
    promise.resolve(null)
  }

  @ReactMethod
  fun cancel(episodeId: String, promise: Promise) {
    downloader?.cancel(episodeId)
    promise.resolve(null)
  }

  @ReactMethod
  fun getProgress(promise: Promise) {
    val rows = Arguments.createArray()
    downloader?.snapshot()?.forEach { job ->
      rows.pushMap(Arguments.createMap().apply {
        putString("episodeId", job.episodeId)
        // The byte counts are converted to Double because bridge maps take no Long; they stay
        // exact up to 2^53.
        putDouble("receivedBytes", job.receivedBytes.toDouble())
        putDouble("totalBytes", job.totalBytes.toDouble())
        putString("state", job.state)
        putString("failure", job.failure)
      })
    }
    promise.resolve(rows)
  }

  /**
   * Registers a new content key for an episode. Resolves false when no downloader is available.
   */
  @ReactMethod
  fun registerKey(episodeId: String, keyBase64: String, promise: Promise) {
    // Returns early by resolving false; start in the same case rejects with
    // DOWNLOADER_UNAVAILABLE.
    val dl = downloader ?: return promise.resolve(false)
    val key = keyBase64.decodeBase64()
    if (key == null) {
      promise.reject("INVALID_KEY", "内容密钥不是合法的 base64")
      return
    }
    promise.resolve(dl.registerKey(episodeId, key))
  }

  @ReactMethod
  fun localUrl(episodeId: String, promise: Promise) {
    // Resolves an empty string when there is no downloader or localUri returns null.
    promise.resolve(downloader?.localUri(episodeId) ?: "")
  }

  @ReactMethod
  fun bytesOnDisk(episodeId: String, promise: Promise) {
    promise.resolve(downloader?.bytesOnDisk(episodeId)?.toDouble() ?: 0.0)
  }

  /** The episodeIds the downloader has stored. */
  @ReactMethod
  fun storedEpisodes(promise: Promise) {
    val rows = Arguments.createArray()
    downloader?.storedEpisodes()?.forEach { rows.pushString(it) }
    promise.resolve(rows)
  }

  /** Usable bytes on the filesystem that holds the download cache. */
  @ReactMethod
  fun freeBytes(promise: Promise) {
    // The cache directory is resolved once, lazily; usableSpace is 0 if that path names no
    // filesystem.
    promise.resolve(cacheDir.usableSpace.toDouble())
  }

  private val cacheDir: File by lazy { DownloaderHolder.cacheDir(reactApplicationContext) }

  /**
   * Base64.decode throws on bad input, and runCatching turns that into null.
   */
  private fun String.decodeBase64(): ByteArray? =
    runCatching { Base64.decode(this, Base64.DEFAULT) }.getOrNull()
}
