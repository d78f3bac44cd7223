/*
 * Stores the ad configuration carried by a response in AdConfigs, then calls AdUtils.init, so ad
 * setup runs with the new data.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.AdConfigBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils

object AdConfigCallback : (BaseBean<AdConfigBean>) -> Unit {
    override fun invoke(it: BaseBean<AdConfigBean>) {

        AdConfigs.adConfigBean = it.data
        AdUtils.init()
    }
}
