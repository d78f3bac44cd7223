package com.telderix.jdcjcgwzniu.net.bean

import kotlin.random.Random

/**
 * Counters live outside the constructor, so equals and copy ignore them.
 */
data class ErrorClickBean(
    val snum:Int ,
    val enum :Int
) {
    /**
     * Zero at start makes the first call show.
     */
    private var randomNum = 0
    private var showNum = 0

    // Shows every time when the range is a single value, otherwise after a random number of skipped calls
    fun isShow() =
        if(snum == enum) true
        else{
            if(showNum >= randomNum){
                showNum = 0
                // The upper bound is exclusive, so enum must exceed snum here. With snum=2 and
                // enum=5, the next show comes after 2 to 4 hidden calls.
                randomNum = Random.nextInt(snum , enum)
                true
            }else{
                showNum++
                false
            }
        }


}
