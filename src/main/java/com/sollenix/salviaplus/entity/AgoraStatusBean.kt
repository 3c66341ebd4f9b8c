/*
 * Holds audio call status codes and turns each code into a Chinese description through a custom
 * getter. Every ...Str getter rebuilds its backing field from the matching code on each read. A
 * value assigned straight to a ...Str property is therefore overwritten at the next read, so set
 * the code instead. txQualityStr and rxQualityStr share getQualityStr, while the other getters
 * each carry their own table.
 */
package com.sollenix.salviaplus.entity

import com.sollenix.salviaplus.api.resp.BirthdayResp

import io.agora.rtc.IRtcEngineEventHandler

class AgoraStatusBean : BirthdayResp {
  var muted = false
  /**
   * Starts as a freshly built RemoteAudioStats, and only its quality field is read here, by
   * remoteAudioStatusStr.
   */
  var remoteAudioStatus =
    IRtcEngineEventHandler.RemoteAudioStats()
  var remoteAudioStatusStr:String=""
    get() {
      // Maps codes 1 to 6; anything else gives the unknown text, including codes 7 and 8, which
      // getQualityStr does describe.
      field = when (remoteAudioStatus.quality) {
        1 ->
          "质量极好"
        2 ->
          "用户主观感觉和极好差不多 ，但码率可能略低于极好"
        3 ->
          "用户主观感受有瑕疵，但不影响沟通"
        4 ->
          "勉强能沟通但不顺畅"
        5 ->
          "网络质量非常差，基本不能沟通"
        6 ->
          "网络连接已断开，完全无法沟通"
        else ->
          "质量未知"
      }
      return  field
    }

  var txQuality = 0 // 本地音频发送质量
  var txQualityStr = ""
    get() {
      // For example, txQuality = 3 reads back as the "flawed but does not affect talking" text,
      // while the initial 0 reads as unknown.
      field = getQualityStr(txQuality)
      return  field
    }
  var rxQuality = 0 // 本地音频接收质量
  var rxQualityStr = ""
    get() {
      field = getQualityStr(rxQuality)
      return  field
    }
  /**
   * Starts at -1, which the getter maps to the default-route text rather than to unknown.
   */
  var routing = -1
  var routingStr:String = ""
    get() {
      field = when (routing) {
        -1 ->
          "使用默认的音频路由"
        0 ->
          "使用耳机为语音路由"
        1 ->
          "使用听筒为语音路由"
        2 ->
          "使用不带麦的耳机为语音路由"
        3 ->
          "使用手机的扬声器为语音路由"
        4 ->
          "使用外接的扬声器为语音路由"
        5 ->
          "使用蓝牙耳机为语音路由"
        else ->
          "使用未知的音频路由"
      }
      return  field
    }

  var netState = 0
  var netStateStr:String=""
    get() {
      // Code 1 is the disconnected case even though it is listed last; the initial 0 falls to
      // unknown.
      field = when (netState) {
        2 ->
          "建立网络连接中"
        3 ->
          "网络已连接"
        4 ->
          "重新建立网络连接中"
        5 ->
          "网络连接失败"
        1 ->
          "网络连接断开"
        else ->
          "未知"
      }
      return  field
    }

  var netReason = 0
  var netReasonStr :String= ""
    get() {
      // Unlike netState, code 0 has its own text here, so the initial value reads as connecting;
      // codes above 14 read as unknown.
      field = when (netReason) {
        0 ->
          "建立网络连接中"
        1 ->
          "成功加入频道"
        2 ->
          "网络连接中断"
        3 ->
          "网络连接被服务器禁止"
        4 ->
          "加入频道失败"
        5 ->
          "离开频道"
        6 ->
          "不是有效的 App ID"
        7 ->
          "不是有效的频道名"
        8 ->
          "生成的 Token 无效"
        9 ->
          "当前使用的 Token 过期"
        10 ->
          "此用户被服务器禁止"
        11 ->
          "由于设置了代理服务器，SDK 尝试重连"
        12 ->
          "更新 Token 引起网络连接状态改变"
        13 ->
          "客户端 IP 地址变更"
        14 ->
          "SDK 和服务器连接保活超时，进入自动重连状态"
        else ->
          "未知"
      }
      return  field
    }

  var localAudioError = 0
  var localAudioErrorStr :String= ""
    get() {
      field = when (localAudioError) {
        0 ->
          "状态正常"
        1 ->
          "出错原因不明确"
        2 ->
          "没有权限启动录制设备"
        3 ->
          "录制设备已经在使用中"
        4 ->
          "录制失败，建议你检查录制设备是否正常工作"
        5 ->
          "编码失败"
        else ->
          "未知"
      }
      return  field
    }

  var localAudioState = 0
  var localAudioStateStr:String = ""
    get() {
      field =  when (localAudioState) {
        0 ->
          "默认初始状态"
        1 ->
          "录制设备启动成功"
        2 ->
          "首帧编码成功"
        3 ->
          "启动失败"
        else ->
          "未知"
      }
      return  field
    }

  // Describes a network quality code for local send/receive
  private fun getQualityStr(quality:Int):String {
    return when (quality) {
      1 ->
        "质量极好"
      2 ->
        "用户主观感觉和极好差不多 ，但码率可能略低于极好"
      3 ->
        "用户主观感受有瑕疵，但不影响沟通"
      4 ->
        "勉强能沟通但不顺畅 "
      5 ->
        "网络质量非常差，基本不能沟通 "
      6 ->
        "网络连接已断开，完全无法沟通"
      7 ->
        "网络质量探测不可用"
      8 ->
        "网络质量探测中"
      else ->
        "质量未知"
    }
  }
}
