/*
 * Derives per-dish prices and special-discount totals for checkout lines and reshapes those lines
 * for display and for the fee V2 discount calculation. dishPrice and the discount sums feed
 * toCalcOrderDiscountDishes. groupDishes merges identical lines, and withDiscountDetails turns
 * unit discounts into line totals with a matched discount amount.
 */
@file:JvmName("CheckoutDiscounts")

package app.payment

import com.fensaren.data.checkout.fee.model.CalcTaxModel
import com.fensaren.data.checkout.fee.model.DishDiscountDetailListItemModel
import com.fensaren.data.checkout.fee.model.FeeV2CalcOrderDiscountDishModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.project_common.utils.PriceFormatter
import util.bool.orFalse

/**
 * Sums each line's unit special-discount amount times quantityOrOne; lines without a special discount
 * add 0.
 */
fun List<CheckoutSplitDishesModel>.specialDiscountAmount(): Long {
	return sumOf { (it.special_discount?.amount ?: 0L) * it.quantityOrOne }
}

// Pre-tax unit price; with dual pricing the card price is used when requested and present, else the cash price.
fun CheckoutSplitDishesModel.dishPrice(
	isCardModel: Boolean = false,
): Number {
	var price = ""
	// Runs only when dual pricing is on and the list has entries. The cash entry is the default,
	// so a card request with no card entry still gets the cash price.
	if (dualPriceEnable && dishesItem?.fare?.dual_price_list?.isNotEmpty().orFalse()) {
		var priceEntry = dishesItem?.fare?.dual_price_list?.find { it.type == "cash_price" }
		val cardEntry = dishesItem?.fare?.dual_price_list?.find { it.type == "card_price" }
		if (isCardModel && cardEntry != null) priceEntry = cardEntry
		price = priceEntry?.item_price_pre_tax_hp ?: ""
		// Under fee V2, a non-empty pre-tax high-precision string other than "0" takes precedence
		// and is scaled by PriceFormatter.scaleFactorAsBigDecimal into a Double; otherwise the integer
		// fields are used.
		if (isFeeV2 && price.isNotEmpty() && price != "0") {
			return price.toBigDecimal().multiply(PriceFormatter.scaleFactorAsBigDecimal).toDouble()
		}
		// Tax-inclusive sale prices have their tax subtracted, e.g. sale 1100 with tax 100 gives
		// 1000; missing fields count as 0.
		return if (dishesItem?.is_inclusive_tax.orFalse()) {
			(priceEntry?.item_sale_price ?: 0L).toBigDecimal().subtract((priceEntry?.item_price_tax ?: 0L).toBigDecimal()).toLong()
		}
		else {
			priceEntry?.item_sale_price ?: 0L
		}
	}
	// Without dual-price data there is no card price, so a card request yields 0, which becomes
	// dualPrice in toCalcOrderDiscountDishes.
	if (isCardModel) return 0
	price = dishesItem?.fare?.item_price_pre_tax_hp ?: ""
	if (isFeeV2 && price.isNotEmpty() && price != "0") {
		return (dishesItem?.fare?.item_price_pre_tax_hp ?: "0.0").toBigDecimal().multiply(PriceFormatter.scaleFactorAsBigDecimal).toDouble()
	}
	return if (dishesItem?.is_inclusive_tax.orFalse()) {
		(dishesItem?.fare?.item_sale_price ?: 0L).toBigDecimal().subtract((dishesItem?.fare?.item_price_tax ?: 0L).toBigDecimal()).toLong()
	}
	else {
		dishesItem?.fare?.item_sale_price ?: 0L
	}
}

fun CheckoutSplitDishesModel.dishSpecialDiscount(calculateTotalAmount: Boolean): Long {
	return listOf(this).specialDiscountTotal(calculateTotalAmount)
}

fun List<CheckoutSplitDishesModel>.specialDiscountTotal(calculateTotalAmount: Boolean): Long {
	return sumOf {
		(
			if (it.special_discount?.isFeeV2 == true) it.special_discount?.amount
			else {
				// Fee V2 discounts always use amount, and others use totalAmount only when
				// calculateTotalAmount is set. The value is multiplied by quantityOrOne, so 150 on a
				// line with quantityOrOne of 2 adds 300, and a missing discount adds 0.
				if (calculateTotalAmount) it.special_discount?.totalAmount
				else it.special_discount?.amount
			} ?: 0L
			) * it.quantityOrOne
	}
}

fun List<CheckoutSplitDishesModel>.groupDishes(): List<CheckoutSplitDishesModel> {
	// Lines whose key fields match once joined into one string collapse to a copy of the first, in
	// first-seen order. Only merged groups get quantity set to the group size, so three matching
	// lines become one with quantity 3.
	return groupBy { model ->
		model.id + model.sub_order_id + model.spu_name + model.spec_name + model.extra_needing_list + model.extra_option_list + model.special_discount + (model.dishesItem?.seat_number ?: "")
	}.map { (_, models) ->
		models.first().copy().also {
			if (models.size > 1) it.quantity = models.size
		}
	}
}

fun CheckoutSplitDishesModel.withDiscountDetail(
	list: List<DishDiscountDetailListItemModel>?,
): CheckoutSplitDishesModel {
	val model = this
	// Builds a fresh model with only these fields set, so all others take constructor defaults.
	// Unit discount figures are multiplied by quantityOrOne into line totals. order_discount comes
	// from the first detail whose id matches the dish's id, or is null.
	return CheckoutSplitDishesModel(
		sub_order_id = model.sub_order_id,
		id = model.id,
		quantity = model.quantity,
		special_discount = model.special_discount?.let {
			val newAmount = it.amount * model.quantityOrOne
			val newTotalAmount = it.totalAmount * model.quantityOrOne
			val newTaxDiscountAmount = it.taxDiscountAmount * model.quantityOrOne
			it.copy(
				amount = newAmount,
				taxDiscountAmount = newTaxDiscountAmount,
				totalAmount = newTotalAmount,
				amount_d = it.amountBeforeRound.toString().toBigDecimal().divide(
					PriceFormatter.scaleFactorAsBigDecimal
				).toString(),
			)
		},
		order_discount = list?.find { item -> item.id == model.dishesItem?.id }?.amount,
	)
}

fun List<CheckoutSplitDishesModel>.withDiscountDetails(
	list: List<DishDiscountDetailListItemModel>?,
): List<CheckoutSplitDishesModel> {
	return map { model -> model.withDiscountDetail(list) }
}

fun List<CheckoutSplitDishesModel>.toCalcOrderDiscountDishes(): List<FeeV2CalcOrderDiscountDishModel> {
	// quantityOrigin is fixed at 1, dualPrice is 0 without dual-price data, and empty or missing
	// tax rates become 0.0 percent.
	return map { model ->
		FeeV2CalcOrderDiscountDishModel(
			id = model.dishesItem?.id.orEmpty(),
			dishPriceBeforeTax = model.dishPrice().toDouble(),
			dishQuantity = model.quantityOrOne,
			ShareQuantityDenominator = 1,
			totalDishDiscount = model.dishSpecialDiscount(false),
			isTaxFree = model.dishesItem?.is_tax_free.orFalse(),
			specialDiscountName = model.special_discount?.name.orEmpty(),
			special_discount_amount_d = model.special_discount?.amountBeforeRound ?: 0.0,
			fareItemSalePrice = model.dishesItem?.fare?.item_sale_price ?: 0L,
			ShareQuantityNumerator = model.quantityOrOne,
			dualPriceEnable = model.dualPriceEnable,
			dishPriceBeforeTaxCard = model.dishPrice(true).toDouble(),
			taxModels = model.dishesItem?.fare?.taxes?.map { CalcTaxModel(taxName = it.name.orEmpty(), taxRate = it.rate?.takeIf { rate -> rate.isNotEmpty() }?.toDouble() ?: 0.0) },
			isInclusiveTax = model.dishesItem?.is_inclusive_tax,
			dishTotalSalePrice = model.dishesItem?.fare?.sub_total ?: 0L,
		)
	}
}
