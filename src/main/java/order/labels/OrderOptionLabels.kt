/*
 * Turns an order line's chosen options into display strings in a fixed order: the spec name first,
 * added only when it has text, then every value of each extra option group. Groups whose values
 * are null or empty add nothing, and so does a null list. The two functions read different models,
 * so their labels take names and prices from different fields.
 */
package order.labels

import com.fensaren.data.delivery.common.model.DishesItemInfoItemModel
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.project_common.utils.PriceFormatter

/**
 * 订单商品规格/附加选项的展示文本（DishesItemInfoItemModel）。
 * 按 规格->附加项 的顺序返回，附加项为 "名称 价格"，价格大于 0 时才带价格。
 */
fun DishesItemInfoItemModel.collectModelOptionLabels(): List<String> {
  val list = mutableListOf<String>()
  if (!(sku_attribute?.name).isNullOrBlank()) {
    list.add(sku_attribute?.name ?: "")
  }
  extraOptionList?.let { options ->
    val added = options.filter { it.values?.isNotEmpty() == true }
      .flatMap { it.values!! }
      .map { "${it.name} ${if (it.price > 0) PriceFormatter.formatWithSymbol(it.price) else ""}" }
    list.addAll(added)
  }
  return list
}

/**
 * 订单商品规格/附加选项的展示文本（DishItem）。
 * 按 规格->附加选项->必选项 的顺序返回，附加选项只有名称，必选项为 "名称 价格"。
 */
fun DishItem.collectItemOptionLabels(): List<String> {
  val list = mutableListOf<String>()
  if (!(spec?.name).isNullOrBlank()) {
    list.add(spec?.name ?: "")
  }
  extra_option_list?.let { options ->
    list.addAll(
      options.filter { it.values?.isNotEmpty() == true }
        .map { it.values!! }.flatten()
        .map { it.name ?: "" }
    )
  }
  // Required options always show a price, and a null sale_price is formatted as 0.
  extra_needing_list?.let { options ->
    list.addAll(
      options.filter { it.values?.isNotEmpty() == true }
        .map { it.values!! }.flatten()
        .map { "${it.name ?: ""} ${PriceFormatter.formatWithSymbol(it.sale_price ?: 0L)}" }
    )
  }
  return list
}
