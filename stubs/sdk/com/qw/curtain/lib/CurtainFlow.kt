// Replacement for Curtain's CurtainFlow (com.qw.curtain.lib, no registry serves it): shows the
// registered curtains one after another; push() closes the current one and shows the next.
package com.qw.curtain.lib

import android.view.View
import com.qw.curtain.lib.flow.CurtainFlowInterface

class CurtainFlow private constructor(private val curtains: List<Pair<Int, Curtain>>) : CurtainFlowInterface {

    private var index = -1
    private var callBack: CallBack? = null

    fun start(callBack: CallBack) {
        this.callBack = callBack
        push()
    }

    override fun push() {
        if (index >= curtains.size) return
        curtains.getOrNull(index)?.second?.dismiss()
        index++
        val next = curtains.getOrNull(index)
        if (next == null) {
            callBack?.onFinish()
        } else {
            next.second.show()
            callBack?.onProcess(next.first, this)
        }
    }

    override fun <T : View> findViewInCurrentCurtain(id: Int): T = curtains[index].second.layer!!.findViewById<T>(id)!!

    interface CallBack {
        fun onProcess(currentId: Int, curtainFlow: CurtainFlowInterface)
        fun onFinish()
    }

    class Builder {
        private val curtains = mutableListOf<Pair<Int, Curtain>>()

        fun with(id: Int, curtain: Curtain): Builder {
            curtains.add(id to curtain)
            return this
        }

        fun create() = CurtainFlow(curtains)
    }
}
