/*
 * Builds and tracks a presentation on a chosen secondary display, and keeps global font and scale
 * values taken from that screen. addPresentation finds the display and wraps it in a
 * DifferentDisplay. It then records the screen size, sets presentationScale and
 * presentationFontMode, and configures the window. show and dismiss act on that presentation.
 * updatePresentation checks the media router's live-video route and rebuilds the presentation when
 * the display has changed. getScaleFontSize and getScaleValue read the shared top-level mode and
 * scale.
 */
package com.fensaren.hardware.screen2

import android.app.Presentation
import android.content.Context
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.MediaRouter
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.Utils
import kotlin.math.roundToInt

const val SCREEN_ORDER_FONT_SIZE_SMALL = "small"
const val SCREEN_ORDER_FONT_SIZE_NORMAL = "normal"
const val SCREEN_ORDER_FONT_SIZE_LARGE = "large"
var presentationFontMode = SCREEN_ORDER_FONT_SIZE_LARGE

/**
 * Shifts a size by 4 for the small and large modes. For example, 20 becomes 16 in small mode and
 * 24 in large mode. In normal mode, or any unrecognised mode, it stays 20.
 */
fun getScaleFontSize(org:Int) : Int {
    if (presentationFontMode == SCREEN_ORDER_FONT_SIZE_SMALL) {
        return org - 4
    } else if(presentationFontMode == SCREEN_ORDER_FONT_SIZE_LARGE) {
        return org + 4
    } else {
        return org;
    }
}

var presentationScale = 1f
/**
 * With a screen 1280 pixels wide the scale is about 0.667, so 30 becomes 20.
 */
fun getScaleValue(org: Int) = (presentationScale * org).roundToInt()

class HelpHandPresentation {
    private var mediaRouter: MediaRouter? = null
    var displayId: Int = -1
    var mScreenWidth = 0
    var mScreenHeight = 0

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun addPresentation(paramContext: Context, displayID: Int,displaySetting: DisplaySetting? = null) {
        val mDisplayMgr = paramContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val mDisplays = mDisplayMgr.displays

        val displayInfo = mDisplays.filter {
            displayID == it.displayId
        }

        // If no display has the requested id, the method returns here and earlier state is left as
        // it was.
        if(displayInfo.isEmpty()) {
            return
        }

        this.displayId = displayInfo[0].displayId

        this.presentation =
            DifferentDisplay(paramContext.applicationContext, displayInfo[0])

        println("displayInfo: ${displayInfo[0]}")
        // 获取screen2的分辨率
        val metrics = DisplayMetrics()
        displayInfo[0].getMetrics(metrics)
        this.mScreenWidth = metrics.widthPixels
        this.mScreenHeight = metrics.heightPixels
        // A screen 1920 pixels wide gives a scale of 1.0; one 1280 pixels wide gives about 0.667.
        presentationScale = (mScreenWidth / 1920f);

        // A null setting or an empty string selects large. Any other string is stored as given.
        presentationFontMode = if(displaySetting?.cartTextDisplaySize.isNullOrEmpty()) {
            SCREEN_ORDER_FONT_SIZE_LARGE;
        } else {
            displaySetting?.cartTextDisplaySize!!;
        }

        this.presentation!!.window?.setFormat(PixelFormat.RGBA_8888)
        val wp: WindowManager.LayoutParams? = this.presentation?.window?.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 2037: presentation window type
            this.presentation!!.window?.setType(wp?.type ?: 2037)
        } else {
            this.presentation!!.window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }

        this.presentation!!.window?.setGravity(Gravity.NO_GRAVITY)

        // The media router is set only here, so updatePresentation does nothing until a call gets
        // past the early return above.
        mediaRouter = paramContext.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
    }

    var presentation: Presentation? = null

    fun dismiss() {
        presentation?.dismiss()
    }


    fun show() {
        try {
            presentation?.show()
        }catch (e:Exception) {
            e.printStackTrace()
            presentation = null
        }
    }

    @RequiresApi(17)
    fun updatePresentation() {
        val route = mediaRouter?.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO)
        val presentationDisplay = route?.presentationDisplay

        // 将当前显示器与presentaion得到的显示器进行比较，不一样需要关闭显示器
        if (presentation != null && presentationDisplay != null && presentation!!.display != presentationDisplay) {
            presentation!!.dismiss()
            presentation = null
        }

        // The creation branch below runs only when presentation is null, so wp is null there and
        // the type falls back to 2037 on API 23 and above.
        val wp: WindowManager.LayoutParams? = presentation?.window?.attributes
        if (presentation == null && presentationDisplay != null) {
            // The new presentation is not shown here; show must be called afterwards.
            presentation = DifferentDisplay(Utils.getApp(), presentationDisplay)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                presentation!!.window?.setType(wp?.type ?: 2037)
            } else {
                presentation!!.window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            }
            presentation!!.window?.setFormat(PixelFormat.RGBA_8888)
        }
    }
}
