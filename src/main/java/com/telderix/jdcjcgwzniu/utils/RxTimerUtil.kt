/*
 * Runs a block once on the main thread after a delay, and keeps the subscription in a companion
 * field shared by all callers so that cancel can stop it. Only one Disposable is held, so starting
 * a second timer replaces the reference. After that, cancel stops only the newest timer, and the
 * earlier one still fires.
 */
package com.telderix.jdcjcgwzniu.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RxTimerUtil {

    companion object{

        var mDisposable: Disposable? = null

        /**
         * milliseconds毫秒后执行block
         */
        fun timer(block:()->Unit, milliseconds: Long) {
            Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        block.invoke()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // onSubscribe fires before the delay starts, so cancel can stop the block
                        // while it is still waiting.
                        mDisposable = d
                    }
                })
        }

        fun cancel() {
            if (mDisposable != null &&!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }
}
