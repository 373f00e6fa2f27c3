/*
 * The response of the company setting query. The app reads none of its fields.
 */
package com.fensaren.data.shop.model

class CompanySettingModel
