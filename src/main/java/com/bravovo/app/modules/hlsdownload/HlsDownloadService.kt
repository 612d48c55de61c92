package com.bravovo.app.modules.hlsdownload

import android.app.Notification
import androidx.media3.exoplayer.R
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler

/**
 * Media3's `DownloadService`.
 *
 * The manager and the foreground notification both come from the shared downloader, and no
 * scheduler is used, so downloads are not rescheduled by the system.
 */
class HlsDownloadService : DownloadService(
  FOREGROUND_NOTIFICATION_ID,
  DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
  ExoDownloader.CHANNEL_ID,
  R.string.exo_download_notification_channel_name,
  0 // channelDescriptionResourceId
) {
  /**
   * The manager comes from the same holder as the module's downloader, so the service runs the
   * jobs that JS starts.
   */
  override fun getDownloadManager(): DownloadManager =
    DownloaderHolder.require(this).manager

  /**
   * With no scheduler, a download waiting on unmet requirements resumes only when this service
   * runs again.
   */
  override fun getScheduler(): Scheduler? = null

  override fun getForegroundNotification(
    downloads: MutableList<Download>,
    notMetRequirements: Int
  ): Notification = DownloaderHolder.require(this).notification(downloads)

  private companion object {
    // Must not clash with any other foreground notification ID used by the app.
    const val FOREGROUND_NOTIFICATION_ID = 53370
  }
}
