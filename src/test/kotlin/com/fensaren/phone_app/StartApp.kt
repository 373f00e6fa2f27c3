package com.fensaren.phone_app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.fensaren.phone_login.password.activity.LoginActivity
import com.google.firebase.provider.FirebaseInitProvider
import com.therouter.InnerTheRouterContentProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.StandIn
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start on this machine, with Robolectric as its host: the server stand-in
 * (stubs/server) starts on free ports of 127.0.0.1 and the app's service addresses are pointed at
 * it; the application is created through the manifest, then the LAUNCHER activity is started as a
 * phone's launcher would, and each activity that the app itself starts from there is started in
 * turn until the app settles; the texts on the screen are printed and the window is saved as
 * target/start-screenshot.png. Run by `mvn -q test-compile exec:exec@run`. Given an account and
 * password (`... exec:exec@run -Dstart.login=account:password`), they are typed into the login
 * screen, its button is pressed, and the screens the app opens from there are followed the same
 * way (target/start-screenshot-2.png).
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
            val run = AppRun()
            println("application: ${run.app.javaClass.name} (${run.app.packageName})")
            if (!run.launch()) {
                println("no LAUNCHER activity in the build")
                return
            }
            run.follow()
            run.show(File("target/start-screenshot.png"))
            val login = System.getProperty("start.login").orEmpty()
            if (login.isNotEmpty() && run.activity is LoginActivity) {
                println("logging in as ${login.substringBefore(':')}")
                run.logIn(login.substringBefore(':'), login.substringAfter(':'))
                run.follow()
                run.show(File("target/start-screenshot-2.png"))
            }
        }
    }
}

/**
 * One run of the app under Robolectric: starts the LAUNCHER activity and then each activity the app
 * starts itself (read from Robolectric's record of started activities), letting the main looper
 * and the app's background work run in between.
 */
class AppRun {
    val app: Application = ApplicationProvider.getApplicationContext()
    private var controller: ActivityController<out Activity>? = null
    val activity: Activity get() = controller!!.get()

    init {
        // Robolectric creates no content provider of the manifest: Firebase's starts FirebaseApp,
        // TheRouter's hands the router the context it starts activities from
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.fensaren.phone_app.firebaseinitprovider")
        Robolectric.setupContentProvider(InnerTheRouterContentProvider::class.java, "com.fensaren.phone_app.therouter.TheRouteContentProvider")
    }

    /** Starts the LAUNCHER activity as a phone's launcher does; false when the manifest has none. */
    fun launch(): Boolean {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return false)
        return true
    }

    private fun open(intent: Intent) {
        val component = intent.component ?: intent.resolveActivity(app.packageManager)
        if (component == null) {
            // e.g. the system's permission request
            println("not followed: $intent")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        controller?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.pause().stop() }
        controller = Robolectric.buildActivity(type, intent).setup()
        println("activity: ${type.name}")
    }

    /**
     * Runs the main looper (its clock a quarter second a step) while the app's network calls run on
     * their own threads, and starts each activity the app starts; returns once no activity has been
     * started for [quietMillis] of real time.
     */
    fun follow(quietMillis: Long = 8_000) {
        val looper = shadowOf(Looper.getMainLooper())
        var last = System.currentTimeMillis()
        while (System.currentTimeMillis() - last < quietMillis) {
            looper.idleFor(Duration.ofMillis(250))
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                open(next)
                last = System.currentTimeMillis()
            } else {
                Thread.sleep(40)
            }
        }
    }

    /** Types the account and password into the login screen's two fields and presses its button. */
    fun logIn(account: String, password: String) {
        val fields = nodes().filter { SemanticsActions.SetText in it.config }
        fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString(account))
        shadowOf(Looper.getMainLooper()).idle()
        fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString(password))
        shadowOf(Looper.getMainLooper()).idle()
        val label = activity.getString(com.fensaren.phone_login.R.string.login_button_text)
        val button = nodes().first { node ->
            SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
        }
        button.config[SemanticsActions.OnClick].action!!()
    }

    /** The texts on the screen: those of Compose and of plain views. */
    fun texts(): List<String> = texts(activity.window.decorView)

    /** Prints the activity's texts and saves its window as a PNG. */
    fun show(file: File) {
        println("screen: ${activity.javaClass.name}")
        texts().forEach { println("text: $it") }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** The Compose semantics nodes of the window, those of views hosted inside Compose (e.g. a fragment's page) included. */
    private fun nodes(view: View = activity.window.decorView): List<SemanticsNode> =
        (if (view is ViewRootForTest) semantics(view) else emptyList()) + children(view).flatMap { nodes(it) }

    /** A Compose root's semantics nodes, once what it has composed is laid out (e.g. a list's rows that came since the last frame). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun semantics(view: ViewRootForTest): List<SemanticsNode> {
        view.measureAndLayoutForTest()
        return view.semanticsOwner.getAllSemanticsNodes(true)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        else -> (if (view is ViewRootForTest) semantics(view).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        } else emptyList()) + children(view).flatMap { texts(it) }
    }

    private fun children(view: View): List<View> =
        if (view is ViewGroup) (0 until view.childCount).map { view.getChildAt(it) } else emptyList()
}
