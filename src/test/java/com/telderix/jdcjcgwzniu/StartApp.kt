package com.telderix.jdcjcgwzniu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telderix.jdcjcgwzniu.home.HomeTest
import com.telderix.jdcjcgwzniu.weight.dialog.LoginDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, as its user starts it (README: ./run.sh start): the server stand-in,
 * the Application and the launcher, login through the login dialog, then the home screen saved to
 * target/home.png and its visible texts printed. Not a test: surefire's default names skip it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : HomeTest() {

    @Test
    fun start() {
        val login = open().let { awaitDialog<LoginDialog>() }
        login.findViewById<View>(R.id.xyFrame).performClick()
        login.findViewById<View>(R.id.loginImg).performClick()
        waitFor { options() > 0 }
        later(1)
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("home screen saved to target/home.png; visible texts:")
        texts(decor).forEach { println("  $it") }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text.toString().takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
