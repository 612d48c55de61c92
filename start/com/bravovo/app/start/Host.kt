package com.bravovo.app.start

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceUtil
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import com.facebook.react.BaseReactPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultSoLoader
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.soloader.SoLoader
import expo.modules.video.ExpoVideoSourceOverride
import keystore.AndroidKeyStoreProvider
import java.security.Security
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.mockito.Mockito
import org.mockito.stubbing.Answer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, which a phone and React Native's native runtime do for the app and no JVM can:
 * React Native's JVM switches (SoLoader's test mode, the feature flags for tests, native maps as
 * JavaOnlyMap/JavaOnlyArray), the Keystore provider that the platform installs, booting
 * MainApplication from the manifest, taking the package list it hands to React Native's host (whose
 * Hermes runtime is native), that host's surfaces and back button, an online network, creating
 * modules from those packages, calling their methods as the JavaScript would, and delivering started
 * services.
 */
object Host {
    /** The package list that MainApplication handed to React Native's host at its last boot. */
    var packages: List<ReactPackage> = emptyList()
        private set

    /** The last surface that React Native's host made for an activity. */
    var surface: ReactSurface? = null
        private set

    /** The back-button handler that the resumed activity gave React Native's host. */
    private var backHandler: DefaultHardwareBackBtnHandler? = null

    // Static mocks are per thread, and the app boots on Robolectric's main thread every time.
    private val switches by lazy {
        Mockito.mockStatic(DefaultSoLoader::class.java)
        Mockito.mockStatic(Arguments::class.java, Answer { call ->
            when (call.method.name) {
                "createMap" -> JavaOnlyMap()
                "createArray" -> JavaOnlyArray()
                else -> call.callRealMethod()
            }
        })
        Mockito.mockStatic(DefaultReactHost::class.java, Answer { call ->
            @Suppress("UNCHECKED_CAST")
            packages = call.arguments[1] as List<ReactPackage>
            reactHost()
        })
    }

    /**
     * React Native's host, whose JavaScript engine and renderer are native: a surface is a plain
     * ReactRootView for its module, and a back press goes where it goes when the JavaScript has no
     * back handler, to the default of the handler that the resumed activity gave.
     */
    private fun reactHost(): ReactHost = Mockito.mock(ReactHost::class.java, Answer { call ->
        when (call.method.name) {
            "createSurface" -> surface(call.arguments[0] as Context, call.arguments[1] as String).also { surface = it }
            "onHostResume" -> { backHandler = call.arguments.getOrNull(1) as DefaultHardwareBackBtnHandler?; null }
            "onBackPressed" -> backHandler?.let { it.invokeDefaultOnBackPressed(); true } ?: false
            else -> Mockito.RETURNS_DEFAULTS.answer(call)
        }
    })

    private fun surface(context: Context, moduleName: String): ReactSurface {
        val view = ReactRootView(context)
        return Mockito.mock(ReactSurface::class.java, Answer { call ->
            when (call.method.name) {
                "getView" -> view
                "getModuleName" -> moduleName
                "getContext" -> context
                else -> Mockito.RETURNS_DEFAULTS.answer(call)
            }
        })
    }

    /** Boots MainApplication from the manifest; its package list is then in [packages]. */
    fun boot(): ReactApplication {
        SoLoader.setInTestMode()
        ReactNativeFeatureFlagsForTests.setUp()
        switches
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        val app = RuntimeEnvironment.getApplication() as ReactApplication
        app.reactHost
        // A phone that is online has a validated active network, which Media3's downloads require.
        val net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(net.getNetworkCapabilities(net.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        return app
    }

    /** Creates modules by name from the booted app's packages, each once, as React Native does. */
    class Modules(private val packages: List<ReactPackage> = Host.packages) {
        private val context = BridgeReactContext(RuntimeEnvironment.getApplication())
        private val created = mutableMapOf<String, NativeModule>()

        operator fun get(name: String): NativeModule = created.getOrPut(name) {
            packages.firstNotNullOfOrNull { pkg ->
                pkg.getModule(name, context)
                    ?: if (pkg is BaseReactPackage) null
                    else pkg.createNativeModules(context).firstOrNull { it.name == name }
            } ?: error("no package provides a module named $name")
        }
    }

    /** A settled promise: the value it resolved with, or the code and message it rejected with. */
    class Settled(val value: Any?, val code: String?, val message: String?) {
        override fun toString() =
            if (code == null) "resolved ${json(value)}" else "rejected $code: $message"
    }

    /** Calls a module's @ReactMethod by name with JSON-like arguments and waits for its promise. */
    fun call(module: NativeModule, method: String, vararg args: Any?): Settled {
        val target = module.javaClass.methods.first {
            it.name == method && it.isAnnotationPresent(ReactMethod::class.java) &&
                it.parameterCount == args.size + 1
        }
        val promise = JsPromise()
        val params = args.zip(target.parameterTypes) { arg, type ->
            if (type == Double::class.javaPrimitiveType) (arg as Number).toDouble() else arg
        }
        target.invoke(module, *params.toTypedArray(), promise)
        return promise.await()
    }

    /** The JavaScript side of a promise. */
    private class JsPromise : Promise {
        private val done = CountDownLatch(1)
        private var settled: Settled? = null

        fun await(): Settled {
            check(done.await(60, TimeUnit.SECONDS)) { "the promise was not settled in 60 s" }
            return settled!!
        }

        private fun settle(value: Any?, code: String?, message: String?) {
            settled = Settled(value, code, message)
            done.countDown()
        }

        override fun resolve(value: Any?) = settle(value, null, null)
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) =
            settle(null, code ?: "EUNSPECIFIED", message ?: throwable?.message)
        override fun reject(code: String, message: String?) = reject(code, message, null, null)
        override fun reject(code: String, throwable: Throwable?) = reject(code, null, throwable, null)
        override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message, throwable, null)
        override fun reject(throwable: Throwable) = reject(null, null, throwable, null)
        override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(null, null, throwable, userInfo)
        override fun reject(code: String, userInfo: WritableMap) = reject(code, null, null, userInfo)
        override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) = reject(code, null, throwable, userInfo)
        override fun reject(code: String, message: String?, userInfo: WritableMap) = reject(code, message, null, userInfo)
        @Deprecated("") override fun reject(message: String) = reject(null, message, null, null)
    }

    private val services = mutableMapOf<String, Service>()
    private var startId = 0

    /**
     * Runs the main looper for [seconds], delivering the service start intents that the app sent,
     * as Android would.
     */
    fun runFor(seconds: Double) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        do {
            generateSequence { app.nextStartedService }.forEach(::deliver)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.nanoTime() < end)
    }

    private fun deliver(intent: Intent) {
        val service = services.getOrPut(intent.component!!.className) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            Robolectric.buildService(type, intent).create().get()
        }
        service.onStartCommand(intent, 0, ++startId)
    }

    /**
     * Does expo-video's part of offline playback: asks [ExpoVideoSourceOverride.resolver] for the
     * URI and reads the playlists, each segment and each key (once) through the factory it gives.
     * Returns each URI read with its size, or null where there is no offline copy.
     */
    fun play(url: String): List<Pair<String, Int>>? {
        val uri = Uri.parse(url)
        val factory = ExpoVideoSourceOverride.resolver?.invoke(uri) ?: return null
        val out = mutableListOf<Pair<String, Int>>()
        var playlist = HlsPlaylistParser().parse(uri, read(factory, uri, out).inputStream())
        if (playlist is HlsMultivariantPlaylist) {
            val variant = playlist.mediaPlaylistUrls.first()
            playlist = HlsPlaylistParser().parse(variant, read(factory, variant, out).inputStream())
        }
        val media = playlist as HlsMediaPlaylist
        // A player fetches each key once, however many segments it decrypts.
        val keys = mutableSetOf<String>()
        for (segment in media.segments) {
            segment.fullSegmentEncryptionKeyUri?.takeIf(keys::add)?.let { read(factory, resolve(media, it), out) }
            read(factory, resolve(media, segment.url), out)
        }
        return out
    }

    private fun resolve(playlist: HlsMediaPlaylist, reference: String): Uri =
        Uri.parse(java.net.URI(playlist.baseUri).resolve(reference).toString())

    private fun read(factory: DataSource.Factory, uri: Uri, out: MutableList<Pair<String, Int>>): ByteArray {
        val source = factory.createDataSource()
        try {
            source.open(DataSpec(uri))
            return DataSourceUtil.readToEnd(source).also { out += uri.toString() to it.size }
        } finally {
            source.close()
        }
    }

    /** A value as the JavaScript would see it, in JSON (with org.json's escaped slashes plain). */
    fun json(value: Any?): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        is JavaOnlyMap -> JSONObject(value.toHashMap() as Map<*, *>).toString()
        is JavaOnlyArray -> value.toArrayList().joinToString(",", "[", "]") { json(it) }
        is Number -> JSONObject.numberToString(value)
        else -> value.toString()
    }.replace("\\/", "/")
}
