package com.fensaren.data.checkout.model

/**
 * The answer of the dictionary query (recommended values for a checkout operation); the data layer
 * hands it on as it comes.
 */
class DictQueryModel
