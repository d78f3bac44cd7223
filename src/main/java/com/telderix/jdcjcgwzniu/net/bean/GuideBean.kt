/*
 * Tip text with a checked state; both can change after construction.
 */
package com.telderix.jdcjcgwzniu.net.bean

class GuideBean(var tip:String , var isCheck:Boolean)
