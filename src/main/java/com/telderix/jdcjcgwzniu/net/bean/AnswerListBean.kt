package com.telderix.jdcjcgwzniu.net.bean

data class AnswerListBean(
    val answer: Int,
    val options: List<AnswerListOptionBean?>?,
    val id: Int,
    val media: String,
    val title: String,
) {

    // Index of the first option whose answer matches, or 0 if none does
    fun findAnswerIndex():Int{
        var rIndex = 0
        // Null options or null entries never match, so the result is 0, which looks the same as a
        // match at the first index.
        options?.forEachIndexed { index, option ->
            if(option?.answer==answer){
                rIndex = index
                return rIndex
            }
        }
        return rIndex
    }
}
