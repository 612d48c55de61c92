package com.bravovo.app.start

import android.view.ViewGroup
import com.bravovo.app.MainActivity
import java.io.File
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The start example: boots the app under Robolectric with the host's part ([Host]) and runs a
 * script of calls, one a line, each as it is read, printing each call and what its promise settled
 * with (a named pipe as the script works as a console):
 *
 *   <ModuleName>.<method> <JSON argument> …   ($N stands for the value the Nth call resolved with)
 *   wait <seconds>                            (runs the main looper and the services the app started)
 *   play <manifest URL>                       (reads an offline copy through ExpoVideoSourceOverride)
 *   open                                      (launches MainActivity from the manifest)
 *   back                                      (presses the back button in it)
 *
 * Run it with the README's start command; the script is the system property start.script.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartApp {
    @Test
    fun run() {
        Host.boot()
        println("MainApplication booted; packages handed to the host: ${Host.packages.map { it.javaClass.simpleName }}")
        val modules = Host.Modules()
        val results = mutableListOf<Any?>()
        lateinit var activity: MainActivity
        for (line in File(System.getProperty("start.script")).bufferedReader().lineSequence().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            when (command) {
                "wait" -> Host.runFor(rest.toDouble()).also { println("wait $rest") }
                "open" -> {
                    activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
                    println("open: MainActivity, theme ${activity.resources.getResourceEntryName(activity.themeResId)}, " +
                        "content ${content.javaClass.simpleName} of the surface for \"${Host.surface?.moduleName}\"")
                }
                "back" -> {
                    @Suppress("DEPRECATION") activity.onBackPressed()
                    println("back: " + when {
                        activity.isFinishing -> "finishing"
                        shadowOf(activity).isTaskMovedToBack -> "task moved to back"
                        else -> "stays"
                    })
                }
                "play" -> println("play $rest: " + (Host.play(rest)?.joinToString { "${it.first} ${it.second} bytes" } ?: "no offline copy"))
                else -> {
                    val args = parse(rest.replace(Regex("\\$(\\d+)")) { Host.json(results[it.groupValues[1].toInt() - 1]) })
                    val settled = Host.call(modules[command.substringBefore('.')], command.substringAfter('.'), *args.toTypedArray())
                    results += settled.value
                    println("[${results.size}] $command${args.joinToString(", ", "(", ")") { Host.json(it) }} -> $settled")
                }
            }
        }
    }

    private fun parse(text: String): List<Any?> {
        val tokens = JSONTokener(text)
        return buildList { while (tokens.more()) add(tokens.nextValue()) }
    }
}
