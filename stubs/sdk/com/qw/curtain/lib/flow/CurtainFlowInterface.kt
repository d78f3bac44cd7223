// Replacement for Curtain's flow interface (com.qw.curtain.lib, no registry serves it).
package com.qw.curtain.lib.flow

import android.view.View
import androidx.annotation.IdRes

interface CurtainFlowInterface {
    fun <T : View> findViewInCurrentCurtain(@IdRes id: Int): T
    fun push()
}
