/*
 * Wraps each upstream data source in a KeyServingDataSource sharing one ContentKeys, so registered
 * key URIs are answered locally.
 */
package com.bravovo.app.modules.hlsdownload

import androidx.media3.datasource.DataSource

class KeyServingFactory(
  private val upstream: DataSource.Factory,
  private val keys: ContentKeys,
) : DataSource.Factory {
  override fun createDataSource(): DataSource = KeyServingDataSource(upstream.createDataSource(), keys)
}
