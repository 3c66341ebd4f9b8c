/*
 * Response holder for a recommendation screen: two nullable lists of ModelEntity options (cate,
 * model) and two of RecommendChatEntity people (items, live), all null until set. Entry fields
 * default to empty strings or zero, so absent values read as blank instead of null; only the list
 * fields stay nullable.
 */
package com.sollenix.salviaplus.api.resp

import com.sollenix.salviaplus.entity.LiveListItemEntity
import java.io.Serializable

class RecommendChatListResp : BirthdayResp, Serializable {

    var cate: MutableList<ModelEntity>? = null
    var model: MutableList<ModelEntity>? = null
    var items: MutableList<RecommendChatEntity>? = null
    var live: MutableList<RecommendChatEntity>? = null

    class ModelEntity {
        /**
         * Stays -1 until a type is assigned.
         */
        var type = -1//类型
        var name = ""//选项名称
        var icon = ""//图标
        var uri = ""
        var color = ""// 字体颜色
    }

    class RecommendChatEntity : Serializable {
        var avatar = ""   //头像
        var nickname = ""   //昵称
        var uri = ""   //详情URI
        var live_uri = ""   //直播间URI
        var chat_uri = ""   //聊天URI
        var gender = 0   //性别
        var title = ""   //标题
        var live_cover = ""   //直播封面
        var live_type = ""
        var live_chating = ""
        var icon = ""
        var uid = 0
        var look_num = 0   //在线人数
        var live_short_icon = ""   //图标
        var live_short_icon_traditional = ""   //繁体图标
        var on_line = 0   //在线类型
        var country_flag = ""   //国旗
        var label_icon = ""
        var star = ""
        var chat_type = 0   //开通聊天类型
        var is_new = 0   //是否用户新上
        var evaluate_count =0   //评价数量
        var good_evaluate_count =0   //好评数量
        /**
         * Tags reuse the nested LiveTag type from LiveListItemEntity.
         */
        var tag: ArrayList<LiveListItemEntity.LiveTag>? = null
        var skills: ArrayList<String>? = null
        var certification: ArrayList<CertificationEntity>? = null
        /**
         * Price is a Double, while chat_short_price below is an Int.
         */
        var price = 0.0    //单价
        var chat_short_price = 0
        var chat_short_min = 0
        var status = 0
        /**
         * Serializable so the certification list can travel with its Serializable parent entry.
         */
        class CertificationEntity : Serializable {
            var icon = ""
            var name = ""
        }
    }
}
