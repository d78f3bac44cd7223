/*
 * Plays raw sound resources through one shared SoundPool of up to two streams on the music stream
 * type. The first play of a resource loads it, stores the returned sample id in soundMap and plays
 * the sample once loading reports success. Later plays reuse the stored id directly. release
 * clears the map and releases the single pool instance, which the lazy property does not rebuild.
 */
package com.telderix.jdcjcgwzniu.weight

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import androidx.annotation.RawRes
import com.jallelin.common.ccc.base.BaseApplication

object SoundPoolManager {

    private val mSoundPool: SoundPool by lazy {
        val builder = SoundPool.Builder()
        builder.setMaxStreams(2)
        val attrBuilder = AudioAttributes.Builder()
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
        builder.setAudioAttributes(attrBuilder.build())
        builder.build()
    }

    private val soundMap = hashMapOf<Int, Int>()

    private fun loadSoundPlay(rawId: Int, playFun: ((Int) -> Unit)) {
        soundMap[rawId] = mSoundPool.load(BaseApplication.INSTANCE, rawId, 1)
        // The listener belongs to the whole pool, so each load replaces the previous callback;
        // status 0 means the sample loaded.
        mSoundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) {
                playFun.invoke(sampleId)
            }
        }
    }

    @JvmOverloads
    fun play(
        @RawRes
        rawId: Int, volumeLevel: Float = 1.0F, priority: Int = 1
    ) {
        // A known resource plays at once at the same volume on both channels, with loop 0 (play
        // once) and rate 1f.
        soundMap[rawId]?.let {
            mSoundPool.play(it, volumeLevel, volumeLevel, priority, 0, 1f)
        } ?: run {
            loadSoundPlay(rawId) { soundId ->
                mSoundPool.play(soundId, volumeLevel, volumeLevel, priority, 0, 1f)
            }
        }
    }

    fun release() {
        soundMap.clear()
        mSoundPool.autoPause()
        mSoundPool.release()
    }
}
