/*
 * Holds ad toggles and counts; creating it with open_ad 0 overwrites every other field with its
 * off value.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class AdBean(
    var firstchapin:Int,
    var hot_start:Int,
    var intervaljili:Int,
    var open_ad:Int,
    var open_kaipin:Int,
    var open_banner:Int,
    var open_infoflow:Int,
    var open_jili:Int
){
    init {
        if(open_ad==0){
            firstchapin = 0
            // hot_start alone gets -1 instead of 0.
            hot_start = -1
            intervaljili = 0
            open_kaipin = 0
            open_banner = 0
            open_infoflow = 0
            open_jili = 0
        }
    }
}
