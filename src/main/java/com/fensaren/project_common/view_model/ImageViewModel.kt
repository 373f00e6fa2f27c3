/*
 * Decodes a Base64 image string into a Bitmap off the main thread and passes it with PNG format to
 * ImageUtils.save2Album; viewModelScope cancels the work when the ViewModel is cleared.
 */
package com.fensaren.project_common.view_model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageViewModel : ViewModel() {


    fun saveBase64Image(base64Image: String) {
        viewModelScope.launch {
            // Decode and save on the IO dispatcher
            withContext(Dispatchers.IO) {
                // Decodes only the segment after the first comma, so input without a comma throws
                // here.
                val imageBytes = Base64.decode(base64Image.split(",")[1], Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
            }
        }


    }


}
