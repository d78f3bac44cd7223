/*
 * Bundles user id, AdBean, redBottomTip and ErrorClickBean; only redBottomTip cannot be null.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class AdConfigBean(val user_id:String?,
                        val ad:AdBean?,
                        val redBottomTip:Int,
                        val errorClick: ErrorClickBean?
                    )
