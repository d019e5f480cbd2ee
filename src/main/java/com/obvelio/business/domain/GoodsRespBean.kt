package com.obvelio.business.domain

/**
 * desc   : 商品
 */
data class GoodsRespBean(var id: Int = 0, // 商品id
          var userid: Int = 0, // 用户id
          var sku: String? = null, // 货号
          var name: String? = null, // 名字
          var picurl: String? = null, // 图片
          var type: Int = 0,
          var sizes: String? = null, // 尺寸
          var createtime: String? = null, // 创建时间
          var time: String? = null)
