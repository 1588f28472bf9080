/*
 * Draws a fixed-size letter icon into a new bitmap that the caller owns.
 */
package com.briretix.student.lib.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

object ImageUtil {
    /** A square icon: the text's first character in white on a plain solid background. */
    fun createTextImage(text: String): Bitmap {
        val size = 96
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(0x3F, 0x51, 0xB5))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.textSize = size / 2f
        paint.textAlign = Paint.Align.CENTER
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline by half the glyph height and centres the letter vertically; an empty text
        // leaves only the background.
        canvas.drawText(text.take(1), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        return bitmap
    }
}
