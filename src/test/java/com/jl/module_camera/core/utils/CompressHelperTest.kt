/*
 * Checks, under Robolectric, that CompressHelper.getThumb shrinks a bitmap whose PNG encoding is
 * over THUMB_SIZE until it fits, returns a small bitmap unchanged, and rejects null, recycled or
 * missing-file input with specific errors.
 */
package com.jl.module_camera.core.utils

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class CompressHelperTest {
    /**
     * Measures a bitmap by the byte length of its lossless PNG encoding at quality 100, the
     * measure every assertion here compares against THUMB_SIZE.
     */
    private fun pngSize(bitmap: Bitmap) =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.size()

    @Test
    fun aThumbOverTheBoundIsScaledUnderIt() {
        // A fixed seed gives the same noise on every run, and random pixels barely compress, so
        // the 1600×1000 PNG starts over the bound, as the next assertion first confirms.
        val random = Random(1)
        val noise = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888)
        noise.setPixels(IntArray(1600 * 1000) { random.nextInt() }, 0, 1600, 0, 0, 1600, 1000)
        assertTrue(pngSize(noise) > CompressHelper.THUMB_SIZE)
        val thumb = CompressHelper.getThumb(noise)
        assertTrue(thumb.width < 1600 && thumb.height < 1000)
        assertTrue(pngSize(thumb) <= CompressHelper.THUMB_SIZE)

        val small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        // assertSame requires the very same object, so a bitmap already under the bound must come
        // back without copying or scaling.
        assertSame(small, CompressHelper.getThumb(small))
    }

    @Test
    fun badInputsThrow() {
        // Runs block and returns what it threw; if nothing was thrown, the !! fails the test with
        // a NullPointerException.
        fun failure(block: () -> Unit) = runCatching(block).exceptionOrNull()!!
        assertEquals("checkArgs fail, thumbData is null", failure { CompressHelper.getThumb(null as Bitmap?) }.message)
        val recycled = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { recycle() }
        assertEquals("checkArgs fail, thumbData is recycled", failure { CompressHelper.getThumb(recycled) }.message)
        // The path overload must let a nonexistent file surface as FileNotFoundException rather
        // than as an argument-check message.
        assertTrue(failure { CompressHelper.getThumb("/no/such/photo.png") } is FileNotFoundException)
    }
}
