/*
 * Full-screen dialog base that tip screens extend to serve as TipContract views.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import android.content.Context
import com.braberix.api.shared.dialogs.FullScreenDialog

abstract class TipDialog(context: Context)
    : FullScreenDialog(context), TipContract.View
