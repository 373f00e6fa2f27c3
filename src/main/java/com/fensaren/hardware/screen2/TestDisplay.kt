/*
 * A test presentation that inflates layout_second, logs each touch dispatched to it, and dismisses
 * itself when the close view is tapped.
 */
package com.fensaren.hardware.screen2

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.MotionEvent
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.fensaren.hardware.R

@RequiresApi(17)
class TestDisplay(context: Context, display: Display) : Presentation(context, display) {

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        println("dispatchTouchEvent")
        // Logging happens before delegating, so touch handling is unchanged.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_second)

        // Runs after setContentView, so the layout must contain the close view as a TextView.
        findViewById<TextView>(R.id.close)?.setOnClickListener {
            println("副屏关闭")
            this.dismiss();
        }
    }
}
