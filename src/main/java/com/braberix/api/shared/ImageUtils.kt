/*
 * Turns a bitmap into a Base64 string holding a heavily compressed JPEG, so an image can travel as
 * text.
 */
package com.braberix.api.shared

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

abstract class ImageUtils {

	companion object {

		/**
		 * Get a Image in Base64 format
		 * @param image the Image in Bitmap to encode to Base64 String
		 * @return the Base64 String
		 */
		fun encodeToCompressedJPEGBase64(image: Bitmap): String {
			val stream = ByteArrayOutputStream()
			// Quality 5 on the 0 to 100 scale gives up nearly all detail to keep the payload
			// small.
			image.compress(Bitmap.CompressFormat.JPEG, 5, stream)
			val byteFormat = stream.toByteArray()
			return Base64.encodeToString(byteFormat, Base64.DEFAULT)
		}
	}
}
