/*
 * Applies a foreground color to a character range of a string, and in one method also an absolute
 * text size. The color resource is resolved through BaseApplication.INSTANCE. The first colorSpan
 * wraps a String in a new SpannableString. The other two methods add spans to the given
 * SpannableString and return that same object, so calls can be chained on it. In each method, end
 * = -1 means the end of the text, and start then counts characters back from that end.
 */
package com.jallelin.common.ccc.utils

import android.text.Spanned
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes

import com.jallelin.common.ccc.base.BaseApplication

object SpannableUtils {

    fun colorSpan(
        str: String,
        start: Int,
        end: Int,
        @ColorRes colorRes: Int
    ): SpannableString {
        val startI: Int
        // Example: for a string of length 10, start 3 with end -1 gives endI 10 and startI 7,
        // coloring the last three characters. Start 2 with end 5 colors indices 2 to 4.
        val endI = if (end == -1) {
            str.length
        } else {
            end
        }
        startI = if (end == -1) {
            endI - start
        } else {
            start
        }
        val spannableString = SpannableString(str)
        val foregroundColorSpan =
            ForegroundColorSpan(BaseApplication.INSTANCE.resources.getColor(colorRes))
        // If the indices fall outside 0..length, or startI is greater than endI, setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(
            foregroundColorSpan,
            startI,
            endI,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun colorSpan(
        span: SpannableString,
        start: Int,
        end: Int,
        @ColorRes colorRes: Int
    ): SpannableString {
        val startI: Int
        val endI = if (end == -1) {
            span.length
        } else {
            end
        }
        startI = if (end == -1) {
            endI - start
        } else {
            start
        }
        val foregroundColorSpan =
            ForegroundColorSpan(BaseApplication.INSTANCE.resources.getColor(colorRes))
        span.setSpan(
            foregroundColorSpan,
            startI,
            endI,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return span
    }

    fun sizeAndColorSpan(
        span: SpannableString,
        start: Int,
        end: Int,
        size: Int,
        @ColorRes colorRes: Int
    ): SpannableString {
        val startI: Int
        val endI = if (end == -1) {
            span.length
        } else {
            end
        }
        startI = if (end == -1) {
            endI - start
        } else {
            start
        }
        val foregroundColorSpan =
            ForegroundColorSpan(BaseApplication.INSTANCE.resources.getColor(colorRes))
        // true makes size count in density-independent pixels rather than raw pixels.
        val sizeSpan = AbsoluteSizeSpan(size, true)
        span.setSpan(
            sizeSpan,
            startI,
            endI,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            foregroundColorSpan,
            startI,
            endI,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return span
    }
}
