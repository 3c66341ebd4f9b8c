/*
 * Holds an app update record, including flags for showing a popup and for forcing the update.
 */
package com.sollenix.salviaplus.entity

import com.sollenix.salviaplus.api.resp.BirthdayResp

class AppUpdateEntity : BirthdayResp {
  var id = 0
  var version_code = 0
  var version_name:String = ""
  var changes:String  = ""
  var url:String= ""
  var markets= ArrayList<String>()
  var show_popup = 0             //显示弹窗(0：不展示；1：展示)
  var force_update = 0           //强制更新(0：否；1：是)
  var version_status = 0


  /**
   * Leaves out version_status, so two entities that differ only in that field print the same.
   */
  override fun toString():String {
    return "AppUpdateEntity(" +
          "id=$id" +
          ", version_code=$version_code" +
          ", version_name='$version_name'" +
          ", changes='$changes'" +
          ", url='$url'" +
          ", markets=$markets" +
          ", show_popup=$show_popup" +
          ", force_update=$force_update" +
          ")"
  }
}
