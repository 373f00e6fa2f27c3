/*
 * The response of the company setting query. No caller reads its fields yet, so none are mapped.
 */
package com.fensaren.data.shop.model

class CompanySettingModel
