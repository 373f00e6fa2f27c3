package com.fensaren.phone_app

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.StandIn
import java.io.File
import kotlin.system.exitProcess

/**
 * The app's start on this machine, with Robolectric as its host: the server stand-in
 * (stubs/server) starts on free ports of 127.0.0.1 and the app's service addresses are pointed at
 * it; the application is created through the manifest, then the LAUNCHER activity is started as a
 * phone's launcher would, the main looper settles, and the texts on the screen are printed and the
 * window is saved as target/start-screenshot.png. Run by `mvn -q test-compile exec:exec@run`.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(Start::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyLoad.ON)
    class Start {
        @Test
        fun start() {
            val server = StandIn().start().also { it.pointApp() }
            println("server stand-in: ${server.url} (events ${server.wsUrl})")
            val app = ApplicationProvider.getApplicationContext<Application>()
            println("application: ${app.javaClass.name} (${app.packageName})")
            // Robolectric creates no content provider of the manifest: Firebase's starts FirebaseApp
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.fensaren.phone_app.firebaseinitprovider")
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            if (launch == null) {
                println("no LAUNCHER activity in the build")
                return
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, launch).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("activity: ${activity.javaClass.name}")
            val decor = activity.window.decorView
            texts(decor).forEach { println("text: $it") }
            val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val file = File("target/start-screenshot.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        }

        private fun texts(view: View): List<String> = when {
            view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true).flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            }
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
