/*
 * Function object that sets a Coil ImageRequest builder's placeholder, error and fallback to three
 * stored resource ids.
 */
package com.fensaren.talmero.ext

import coil.request.ImageRequest

class PainterExtRememberImagePainterLambda(
    private val placeholderResource: Int,
    private val errorResource: Int,
    private val fallbackResource: Int
) : (ImageRequest.Builder) -> Unit {
    /**
     * Changes the given builder in place and returns nothing.
     */
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(placeholderResource)
        builder.error(errorResource)
        builder.fallback(fallbackResource)
    }

}
