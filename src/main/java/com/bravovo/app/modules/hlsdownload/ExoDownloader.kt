/*
 * Wraps a Media3 download manager and a non-evicting cache so that callers deal only in episode
 * ids, strings and byte counts. A download starts by reading the playlist's key URI, storing the
 * key in a shared ContentKeys, and sending the request to HlsDownloadService with the episode id
 * as request id and the key URI as request data. Pause, resume and cancel go through the same
 * service by id. The same key table backs both the download source and the read-only offline
 * source, so a completed download is served offline only while its key URI is registered. Index
 * reads swallow errors and yield empty or null.
 */
package com.bravovo.app.modules.hlsdownload

import android.app.Notification
import android.content.Context
import android.net.Uri
import androidx.media3.common.MimeTypes
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.util.concurrent.Executors

/**
 * Media3 下载胶水:把 [DownloadManager] + [SimpleCache] 收口于此,对外只露简单类型。
 */
class ExoDownloader private constructor(
    private val context: Context,
    val manager: DownloadManager,
    private val cache: SimpleCache,
    private val keys: ContentKeys,
    /** 下载缓存根目录。 */
    val cacheDir: File,
) {
    /**
     * 进度行。未知大小时 [totalBytes] 为 Media3 的未设长度值。
     */
    data class Row(
        val episodeId: String,
        val receivedBytes: Long,
        val totalBytes: Long,
        /** queued | running | done | paused | failed | cancelled */
        val state: String,
        /** 空串 = 无失败;否则为 "unknown"。 */
        val failure: String,
    )

    /**
     * 为已有下载记录的集登记密钥:key URI 取自下载请求的 data。无记录或 data 为空 → false。
     */
    fun registerKey(episodeId: String, key: ByteArray): Boolean {
        /**
         * Because the key URI is read back from the stored request, a key can be registered for
         * any download already in the index, even when the in-memory table has no entry for it.
         */
        val keyUri = find(episodeId)?.request?.data?.let { String(it, Charsets.UTF_8) }
        if (keyUri.isNullOrEmpty()) return false
        keys.put(episodeId, keyUri, key)
        return true
    }

    /**
     * 离线片源接缝:[uri] 命中已完成的下载且其密钥在册 → 返回离线数据源工厂;否则 null。
     */
    fun offlineFactoryFor(uri: String): DataSource.Factory? {
        // Matches the request URI text exactly against the manifest URL given to start. The first
        // completed match in index order wins.
        val completed = each { it }.find {
            it.request.uri.toString() == uri &&
                it.state == Download.STATE_COMPLETED
        } ?: return null
        // Only registration of the stored key URI is checked; the key bytes themselves are not
        // compared.
        val data = find(completed.request.id)?.request?.data ?: return null
        if (keys.get(String(data, Charsets.UTF_8)) == null) return null
        return offlineDataSourceFactory()
    }

    /**
     * 开始一集下载:读出 m3u8 的 key URI 并登记密钥,以 episodeId 作 request id,
     * key URI 存入请求 data,经 service 投递。
     */
    @Throws(IOException::class, URISyntaxException::class)
    fun start(episodeId: String, manifestUrl: String, key: ByteArray) {
        // If reading the key URI throws, nothing is registered or queued.
        val keyUri = KeyUriReader.read(manifestUrl)
        keys.put(episodeId, keyUri, key)
        // Using the episode id as request id is what lets pause, resume, cancel and find address
        // this download.
        val request = DownloadRequest.Builder(episodeId, Uri.parse(manifestUrl))
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .setData(keyUri.toByteArray())
            .build()
        DownloadService.sendAddDownload(context, HlsDownloadService::class.java, request, /*foreground=*/ false)
    }

    /** 暂停(设停止原因)。 */
    fun pause(episodeId: String) {
        // A nonzero stop reason leaves the download stopped, which snapshot reports as "paused".
        DownloadService.sendSetStopReason(
            context, HlsDownloadService::class.java, episodeId, STOP_REASON_PAUSED, /*foreground=*/ false,
        )
    }

    /** 续载(清除停止原因)。 */
    fun resume(episodeId: String) {
        DownloadService.sendSetStopReason(
            context, HlsDownloadService::class.java, episodeId, Download.STOP_REASON_NONE, /*foreground=*/ false,
        )
    }

    /** 取消删除:移除下载 + 摘除该集密钥。 */
    fun cancel(episodeId: String) {
        // The key leaves the table as soon as removal is sent, before the service has acted on it.
        DownloadService.sendRemoveDownload(context, HlsDownloadService::class.java, episodeId, /*foreground=*/ false)
        keys.remove(episodeId)
    }

    /** 全部下载的进度总览。 */
    fun snapshot(): List<Row> = each { download ->
        Row(
            episodeId = download.request.id,
            receivedBytes = download.bytesDownloaded,
            totalBytes = download.contentLength,
            state = stateName(download),
            failure = failureName(download),
        )
    }

    /** 某集下载请求的 URI;无记录 → null。 */
    fun localUri(episodeId: String): String? =
        find(episodeId)?.request?.uri?.toString()

    /** 某集已下载字节数;无记录 → null。 */
    fun bytesOnDisk(episodeId: String): Long? = find(episodeId)?.bytesDownloaded

    /** 下载索引中的全部集 id。 */
    fun storedEpisodes(): List<String> = each { it.request.id }

    /**
     * Wraps the read-only cache reader in KeyServingFactory with the same key table that downloads
     * use.
     */
    fun offlineDataSourceFactory(): DataSource.Factory =
        CacheDataSource.Factory()
            .setCache(cache)
            // 只读缓存:缓存未中不回源。
            .setUpstreamDataSourceFactory(null)
            .let { KeyServingFactory(it, keys) }

    /**
     * Progress notification with no content intent, no message and no unmet-requirements flags.
     */
    fun notification(downloads: List<Download>): Notification =
        notifications.buildProgressNotification(context, android.R.drawable.stat_sys_download, null, null, downloads, 0)

    // 遍历下载索引,每次用完关闭游标;读取失败时返回空列表。
    private fun <T> each(row: (Download) -> T): List<T> =
        runCatching {
            // Rows are copied out inside use, so nothing is read from the cursor after it closes.
            val out = ArrayList<T>()
            manager.downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) out.add(row(cursor.download))
            }
            out.toList()
        }.getOrDefault(emptyList())

    private fun find(episodeId: String): Download? =
        runCatching { manager.downloadIndex.getDownload(episodeId) }.getOrNull()

    /**
     * Restarting counts as "running", removing is reported as "cancelled", and any other state
     * falls back to "queued".
     */
    private fun stateName(download: Download): String = when (download.state) {
        Download.STATE_QUEUED -> "queued"
        Download.STATE_DOWNLOADING -> "running"
        Download.STATE_COMPLETED -> "done"
        Download.STATE_STOPPED -> "paused"
        Download.STATE_FAILED -> "failed"
        Download.STATE_REMOVING -> "cancelled"
        Download.STATE_RESTARTING -> "running"
        else -> "queued"
    }

    /**
     * Every failure reason other than none collapses to "unknown".
     */
    private fun failureName(download: Download): String = when (download.failureReason) {
        Download.FAILURE_REASON_NONE -> ""
        else -> "unknown"
    }

    companion object {
        /**
         * Sizes both the executor pool and the parallel download limit.
         */
        private const val THREADS = 3

        /** 暂停时使用的停止原因。 */
        private const val STOP_REASON_PAUSED = 1

        const val CHANNEL_ID = "bravovo-downloads"

        /** 装配 ExoDownloader;任一步失败 → null。 */
        @JvmStatic
        internal fun createOrNull(context: Context, cacheDir: File): ExoDownloader? = runCatching {
            val app = context.applicationContext
            val databaseProvider = StandaloneDatabaseProvider(app)
            val cache = SimpleCache(cacheDir, NoOpCacheEvictor(), databaseProvider)
            val keys = ContentKeys()
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            // Download fetches also pass through KeyServingFactory, so they read the same key
            // table as offline playback.
            val downloadDataSourceFactory = KeyServingFactory(dataSourceFactory, keys)
            val executor = Executors.newFixedThreadPool(THREADS)
            val dm = DownloadManager(app, databaseProvider, cache, downloadDataSourceFactory, executor)
            dm.setMaxParallelDownloads(THREADS)
            ExoDownloader(
                app, dm, cache, keys,
                cacheDir,
            )
        }.getOrNull()
    }

    /**
     * Built on the first notification call.
     */
    private val notifications: DownloadNotificationHelper by lazy {
        DownloadNotificationHelper(
            context,
            CHANNEL_ID,
        )
    }
}
