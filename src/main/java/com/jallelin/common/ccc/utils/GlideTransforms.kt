/*
 * Supplies two Glide bitmap transformations. One clips the image to a rounded rectangle with its
 * own radius per corner; the other crops it to a circle. Each writes its settings into the disk
 * cache key and compares equal on equal settings, so cached results are reused only for identical
 * transforms.
 */
package com.jallelin.common.ccc.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds each corner by its own radius in pixels, optionally after a center crop.
 */
class RoundGlideTransform(
    private val roundLeftTop: Float = 0f,
    private val roundRightTop: Float = 0f,
    private val roundRightBottom: Float = 0f,
    private val roundLeftBottom: Float = 0f,
    private val centerCrop: Boolean = false
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // With centerCrop the source is first scaled and cropped to the target size. Without it,
        // the output keeps the input's own size, not outWidth by outHeight.
        val source = if (centerCrop) TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) else toTransform
        // Glide's get, unlike getDirty, gives a cleared bitmap, so the corners outside the path
        // stay transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // addRoundRect takes an x and a y radius per corner, clockwise from top left, so each
        // radius appears twice to make circular corners.
        val radii = floatArrayOf(
            roundLeftTop, roundLeftTop, roundRightTop, roundRightTop,
            roundRightBottom, roundRightBottom, roundLeftBottom, roundLeftBottom
        )
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radii, Path.Direction.CW)
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundGlideTransform$roundLeftTop,$roundRightTop,$roundRightBottom,$roundLeftBottom,$centerCrop".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is RoundGlideTransform &&
            other.roundLeftTop == roundLeftTop && other.roundRightTop == roundRightTop &&
            other.roundRightBottom == roundRightBottom && other.roundLeftBottom == roundLeftBottom &&
            other.centerCrop == centerCrop

    /**
     * Built from the same five values that equals compares, so equal transforms get equal hashes.
     */
    override fun hashCode(): Int =
        listOf(roundLeftTop, roundRightTop, roundRightBottom, roundLeftBottom, centerCrop).hashCode()
}

/**
 * Circle cropping is left wholly to Glide's circleCrop. With no settings, every instance is equal
 * and shares one cache key.
 */
class CircleGlideTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("CircleGlideTransform".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is CircleGlideTransform

    override fun hashCode(): Int = "CircleGlideTransform".hashCode()
}
