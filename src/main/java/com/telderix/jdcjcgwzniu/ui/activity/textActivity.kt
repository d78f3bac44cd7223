/*
 * Test screen with two buttons: one plays a Lottie animation and the other stops a
 * MediaPlayerManager created in initView. The completion listener starts the same track again, so
 * playback loops until it is stopped. The error listener only logs the player and its error codes.
 * Within this class, startPlay is called only from the completion callback.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.widget.Button
import com.airbnb.lottie.LottieAnimationView
import com.hongx.framework.manager.MediaPlayerManager
import com.jallelin.common.ccc.base.BaseActivity
import com.telderix.jdcjcgwzniu.R

class textActivity : BaseActivity() {


    /**
     * Created in initView and released in onDestroy; the callbacks reach it through safe calls.
     */
    private var mMediaPlayerManager: MediaPlayerManager? = null
    override fun getLayoutRes(): Int {
        return R.layout.text
    }

    override fun initView(savedInstanceState: Bundle?) {
        mMediaPlayerManager = MediaPlayerManager()
        findViewById<Button>(R.id.bt_1).setOnClickListener {
            findViewById<LottieAnimationView>(R.id.hbLottieView).playAnimation()
        }
        mMediaPlayerManager!!.setOnComplteionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                Log.e("播放完毕", "1111")
                // Start playing the track again once playback has finished
                mMediaPlayerManager?.startPlay("https://media.example/subject/你的眼神.mp3")
            }

        })

        mMediaPlayerManager!!.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                Log.e("播放完毕", "$mp-----$what----$extra")
                // Returning false reports the error as unhandled, and MediaPlayer then calls the
                // completion listener, which starts the track again.
                return false
            }

        })
        findViewById<Button>(R.id.bt_2).setOnClickListener {
            mMediaPlayerManager?.stopPlay()
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources once the screen is destroyed.
        mMediaPlayerManager!!.release()
    }
}
