/*
 * Keeps one process-wide downloader, created lazily on the first successful get and reused by
 * every later call, including the service path through require. Creation also points the video
 * player's source override at it. A failed creation is not cached, so the next call tries again.
 */
package com.bravovo.app.modules.hlsdownload

import android.content.Context
import androidx.media3.exoplayer.offline.DownloadService
import expo.modules.video.ExpoVideoSourceOverride
import java.io.File

/**
 * 下载器的进程内持有者:惰性创建并缓存当前 [ExoDownloader],供模块与 [HlsDownloadService] 共享。
 */
object DownloaderHolder {
    @Volatile
    private var current: ExoDownloader? = null

    /**
     * 惰性取用:首次创建下载器并装上离线播放接缝。创建失败返 null。
     */
    @Synchronized
    fun get(context: Context): ExoDownloader? {
        current?.let { return it }
        val created = ExoDownloader.createOrNull(context, cacheDir(context))
        if (created != null) {
            current = created
            installPlaybackSeam(created)
        }
        return created
    }

    /**
     * 把 [ExpoVideoSourceOverride] 的 resolver 指向本下载器:每次播放现查
     * [ExoDownloader.offlineFactoryFor]。
     */
    private fun installPlaybackSeam(downloader: ExoDownloader) {
        // The lambda captures this downloader, so each playback looks up the download index at
        // play time rather than once at install.
        ExpoVideoSourceOverride.resolver = { uri ->
            downloader.offlineFactoryFor(uri.toString())
        }
    }

    /** service 内取用;无法创建下载器时抛 [IllegalStateException]。 */
    fun require(service: DownloadService): ExoDownloader =
        get(service.applicationContext)
            ?: error("hls-download: 无法建立下载器")

    /** 下载缓存根目录(filesDir/hls-downloads,不存在则创建)。 */
    fun cacheDir(context: Context): File =
        File(context.applicationContext.filesDir, "hls-downloads").apply { mkdirs() }
}
