/*
 * Wraps Glide so that one call starts an image load into an ImageView, optionally with one image
 * used as placeholder, fallback and error image at once. load and loadCrop each build a single
 * request. loadCircle and every loadRound pick a BitmapTransformation and delegate to
 * loadTransform, which also attaches a thumbnail request built by thumbnailRequest. Each request
 * is bound to the ImageView's context. When both a resource id and a Drawable are given, the
 * resource id wins.
 */
package com.jallelin.common.ccc.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

object GlideUtils {

    @JvmOverloads
    fun load(url: Any?, imageView: ImageView?, errorDefaultRes: Int? = null) {
        if (imageView == null) return
        val requestBuilder = Glide.with(imageView.context).load(url)
        if (errorDefaultRes != null) {
            // The one resource serves three cases: shown while loading (placeholder), when url is
            // null (fallback), and when the load fails (error).
            requestBuilder.placeholder(errorDefaultRes).fallback(errorDefaultRes)
                .error(errorDefaultRes)
        }
        requestBuilder.into(imageView)
    }

    @JvmOverloads
    fun loadCrop(
        url: Any?,
        imageView: ImageView,
        overrideSize: Int? = null,
        errorDrawable: Drawable? = null,
        errorDefaultRes: Int? = null
    ) {
        // centerCrop scales the image to fill the view and cuts off whatever overflows.
        val requestBuilder = Glide.with(imageView.context).load(url).centerCrop()
        // A single Int sets both the target width and height to that many pixels, so 200 requests
        // 200x200.
        overrideSize?.let {
            requestBuilder.override(it)
        }
        when {
            errorDefaultRes != null -> {
                requestBuilder.placeholder(errorDefaultRes).fallback(errorDefaultRes)
                    .error(errorDefaultRes)
            }

            errorDrawable != null -> {
                requestBuilder.placeholder(errorDrawable).fallback(errorDrawable)
                    .error(errorDrawable)
            }
        }
        requestBuilder.into(imageView)
    }

    @JvmOverloads
    fun loadTransform(
        url: Any?,
        transformation: BitmapTransformation,
        imageView: ImageView,
        errorDrawable: Drawable? = null,
        errorDefaultRes: Int? = null
    ) {
        val requestBuilder =
            Glide.with(imageView.context).load(url).transform(transformation)
        // The priority is the same as in loadCrop. The thumbnail loads the placeholder itself
        // through transformation, so it already has the same shape while the main image loads. With
        // no placeholder, no thumbnail is requested.
        when {
            errorDefaultRes != null -> {
                requestBuilder.placeholder(errorDefaultRes).fallback(errorDefaultRes)
                    .error(errorDefaultRes)
                    .thumbnail(
                        thumbnailRequest(
                            imageView.context,
                            errorDefaultRes,
                            transformation
                        )
                    )
            }

            errorDrawable != null -> {
                requestBuilder.placeholder(errorDrawable).fallback(errorDrawable)
                    .error(errorDrawable)
                    .thumbnail(
                        thumbnailRequest(
                            imageView.context,
                            errorDrawable,
                            transformation
                        )
                    )
            }
        }
        requestBuilder.into(imageView)
    }

    /**
     * placeholder is never null here. It is the resource id or Drawable that loadTransform also uses as
     * the placeholder.
     */
    private fun thumbnailRequest(
        context: Context,
        placeholder: Any,
        transformation: BitmapTransformation
    ): RequestBuilder<Drawable> {
        return Glide.with(context).load(placeholder).transform(transformation)
    }

    @JvmOverloads
    fun loadCircle(
        url: Any?,
        imageView: ImageView,
        errorDrawable: Drawable? = null,
        errorDefaultRes: Int? = null
    ) {
        // Only the transformation differs from a direct loadTransform call; what
        // CircleGlideTransform draws is defined in that class.
        loadTransform(url, CircleGlideTransform(), imageView, errorDrawable, errorDefaultRes)
    }

    @JvmOverloads
    fun loadRound(
        url: Any?,
        imageView: ImageView,
        errorDrawable: Drawable? = null,
        errorDefaultRes: Int? = null
    ) {
        // RoundGlideTransform is built with centerCrop = false, and its other parameters keep
        // their defaults.
        loadTransform(
            url,
            RoundGlideTransform(centerCrop = false),
            imageView,
            errorDrawable,
            errorDefaultRes
        )
    }

    @JvmOverloads
    fun loadRound(
        url: Any?,
        imageView: ImageView,
        round: Float,
        errorDrawable: Drawable? = null,
        errorDefaultRes: Int? = null
    ) {
        // The same round value goes to all four corner parameters, in the order the four-corner
        // overload below uses: left top, right top, right bottom, left bottom.
        loadTransform(
            url,
            RoundGlideTransform(
                round,
                round,
                round,
                round,
                false
            ),
            imageView,
            errorDrawable,
            errorDefaultRes
        )
    }

    @JvmOverloads
    fun loadRound(
        url: Any?,
        roundLeftTop: Float,
        roundRightTop: Float,
        roundRightBottom: Float,
        roundLeftBottom: Float,
        imageView: ImageView,
        errorDrawable: Drawable? = null,
        errorDefaultRes: Int? = null
    ) {
        // The corner arguments pass through in their own order, with false as the fifth argument,
        // as in the single-radius overload.
        loadTransform(
            url,
            RoundGlideTransform(
                roundLeftTop,
                roundRightTop,
                roundRightBottom,
                roundLeftBottom,
                false
            ),
            imageView,
            errorDrawable,
            errorDefaultRes
        )
    }
}
