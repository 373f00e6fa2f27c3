/*
 * The response of the supplier manage query. The app reads none of its fields.
 */
package com.fensaren.data.shop.model

class ShopSupplierManageModel
