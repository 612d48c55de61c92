package com.bravovo.app.modules.hlsdownload

/**
 * 内存中的 AES-128 密钥表:按 EXT-X-KEY URI 存放密钥字节,并记下每集对应的 key URI,
 * 供 [KeyServingFactory] 查键、[ExoDownloader] 登记与摘除。
 */
class ContentKeys {
    // URI -> AES-128 密钥字节。
    private val byUri = mutableMapOf<String, ByteArray>()

    // episodeId -> 本片 EXT-X-KEY URI。remove(episodeId) 凭此摘 byUri。
    private val uriByEpisode = mutableMapOf<String, String>()

    /** (episodeId, keyUri, key) -> 登记。 */
    @Synchronized
    fun put(episodeId: String, keyUri: String, key: ByteArray) {
        // A later put with the same keyUri replaces the stored bytes.
        byUri[keyUri] = key
        uriByEpisode[episodeId] = keyUri
    }

    /** episodeId -> 摘除该片密钥。 */
    @Synchronized
    fun remove(episodeId: String) {
        // Only the key URI last recorded for this episode is dropped from byUri, and only when no
        // other episode still records it. An unknown episodeId does nothing.
        uriByEpisode.remove(episodeId)?.let { if (it !in uriByEpisode.values) byUri.remove(it) }
    }

    /** 查键:keyUri -> 密钥 bytes 或 null。 */
    @Synchronized
    fun get(uri: String): ByteArray? = byUri[uri]
}
