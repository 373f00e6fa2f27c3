/*
 * The response of the supplier manage query. No caller reads its fields yet, so none are mapped.
 */
package com.fensaren.data.shop.model

class ShopSupplierManageModel
