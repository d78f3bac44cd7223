// Stand-in for Umeng share's image (com.umeng.socialize, no registry serves it): the share
// stand-in sends no picture anywhere, so the image keeps nothing.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes

@Suppress("UNUSED_PARAMETER")
class UMImage {
    constructor(context: Context, bitmap: Bitmap)
    constructor(context: Context, @DrawableRes drawableRes: Int)

    fun setThumb(thumb: UMImage) {}
}
