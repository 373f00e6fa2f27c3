/*
 * The response of the shop organisation setting query. No caller reads its fields yet, so none are mapped.
 */
package com.fensaren.data.shop.model

class ShopOrgSettingModel
