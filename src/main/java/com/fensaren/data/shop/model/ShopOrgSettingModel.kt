/*
 * The response of the shop organisation setting query. The app reads none of its fields.
 */
package com.fensaren.data.shop.model

class ShopOrgSettingModel
