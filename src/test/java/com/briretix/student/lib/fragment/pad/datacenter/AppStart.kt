/*
 * Boots the app once against BackendStub and saves the rendered resource centre as a PNG image.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.graphics.Bitmap
import android.graphics.Canvas
import com.briretix.student.lib.R
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, its host: the backend stand-in, then the launcher activity,
 * until the resource centre shows its packages; the screen is saved as target/resource-centre.png.
 * Run alone: mvn -B -ntp test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTestBase() {

    @Test
    fun start() {
        startApp()
        // Waits until some row's tv_name has text, so the captured screen shows filled rows.
        waitFor("the packages") { texts(R.id.rv_publish, R.id.tv_name).any { it.isNotEmpty() } }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Native graphics mode makes this draw real pixels into the bitmap.
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 is ignored.
        File("target/resource-centre.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Resource centre: " + texts(R.id.rv_publish, R.id.tv_package_name) + " -> target/resource-centre.png")
    }
}
