// Replacement for the hongx framework's MediaPlayerManager (no registry serves it):
// plays a URL through android.media.MediaPlayer.
package com.hongx.framework.manager

import android.media.MediaPlayer

class MediaPlayerManager {

    private val player = MediaPlayer()

    fun setOnComplteionListener(listener: MediaPlayer.OnCompletionListener) {
        player.setOnCompletionListener(listener)
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        player.setOnErrorListener(listener)
    }

    fun startPlay(url: String) {
        player.reset()
        player.setDataSource(url)
        player.setOnPreparedListener { it.start() }
        player.prepareAsync()
    }

    fun stopPlay() {
        if (player.isPlaying) player.stop()
    }

    fun release() {
        player.release()
    }
}
