/*
 * Holds nullable fields that describe an activity offer, and every field stays null until it is
 * set.
 */
package com.sollenix.salviaplus.entity

class ActivityResp {
  var price:String?=null

  var banner:ArrayList<String>?=null

  var icon:String?=null

  var product_id:String?=null

  var pay_type:Int?=null

  var image:String?=null

  var currency:Int?=null

  // 点击内容图后要关闭的时间(单位：秒)
  var time:Int?=null
}
