/*
 * One nullable string, giveRedCoupons, in a plain class without generated data methods.
 */
package com.telderix.jdcjcgwzniu.net.bean

class RedCouponBean(val giveRedCoupons: String?)
