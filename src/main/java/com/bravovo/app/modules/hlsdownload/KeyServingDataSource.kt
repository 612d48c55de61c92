package com.bravovo.app.modules.hlsdownload

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * Serves the key bytes from [ContentKeys] for any URI that has one registered; every other
 * request passes through to the delegate. See [KeyServingFactory].
 */
class KeyServingDataSource(
  private val delegate: DataSource,
  private val keys: ContentKeys,
) : DataSource {

  /**
   * These fields track one open/close cycle. A non-null served value means reads come from the
   * key, not from the delegate.
   */
  private var served: ByteArray? = null
  private var offset = 0
  private var servedUri: Uri? = null

  override fun open(dataSpec: DataSpec): Long {
    // The lookup uses the full URI string, so it must match the registered string exactly, query
    // included.
    val key = keys.get(dataSpec.uri.toString())
    if (key == null) {
      // no key registered for this URI: pass through to the delegate
      val length = delegate.open(dataSpec)
      served = null
      return length
    }
    served = key
    servedUri = dataSpec.uri
    offset = 0
    // The reported length is the key size, for example 16 for a 16-byte AES key.
    return key.size.toLong()
  }

  override fun read(buffer: ByteArray, offsetInBuffer: Int, length: Int): Int {
    val key = served ?: return delegate.read(buffer, offsetInBuffer, length)
    if (offset >= key.size) return -1
    // For a 16-byte key and a 4096-byte buffer, the first read returns 16 and the next returns -1.
    val n = minOf(length, key.size - offset)
    System.arraycopy(key, offset, buffer, offsetInBuffer, n)
    offset += n
    return n
  }

  override fun addTransferListener(transferListener: TransferListener) = delegate.addTransferListener(transferListener)

  override fun getUri(): Uri? = servedUri ?: delegate.uri

  override fun getResponseHeaders(): Map<String, List<String>> =
    if (served != null) mutableMapOf() else delegate.responseHeaders

  /**
   * The delegate is closed only when open passed the request through to it.
   */
  override fun close() {
    if (served != null) {
      served = null
      servedUri = null
    } else {
      delegate.close()
    }
  }
}
