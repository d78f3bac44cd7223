/*
 * Holds the ad slot IDs and the ad config in adConfigBean that AdUtils reads for its on/off
 * switches.
 */
package com.telderix.jdcjcgwzniu.utils

import com.telderix.jdcjcgwzniu.net.bean.AdConfigBean

object AdConfigs {

    //闪屏广告
    const val AD_SPLASH = "752"
    const val AD_GIT = "800"
    //横幅广告
    const val AD_BANNER = "757"
    const val AD_VIDEO_CHB = "766"
    const val AD_VIDEO_FB = "758"
    const val AD_VIDEO_FH = "759"
    const val AD_VIDEO_QD = "754"
    const val AD_VIDEO_QZ = "763"
    const val AD_VIDEO_RW = "764"
    const val AD_VIDEO_TL = "762"
    //信息流
    const val AD_SCREEN = "760"

    /**
     * While null, every AdUtils switch reads as off.
     */
    var adConfigBean : AdConfigBean?= null


}
