/*
 * Holds six Divider lambdas, each drawing a 1 dp line in AppColors.colorGray. Each is typed with a
 * LazyItemScope receiver so it can be passed as lazy list item content. Because they are vals in
 * an object, each lambda is created once and the same instance is reused wherever it is used.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Suppress("FunctionName")
internal object TableDetailOperationButtonBarSingletons {
  /**
   * All six bodies are identical, so changing the divider color or thickness means editing each
   * one separately.
   */
  internal val dividerItem225: @Composable LazyItemScope.() -> Unit = {
      Divider(color = AppColors.colorGray, thickness = 1.dp)
  }

  internal val dividerItem240: @Composable LazyItemScope.() -> Unit = {
      Divider(color = AppColors.colorGray, thickness = 1.dp)
  }

  internal val dividerItem252: @Composable LazyItemScope.() -> Unit = {
      Divider(color = AppColors.colorGray, thickness = 1.dp)
  }

  internal val dividerItem189: @Composable LazyItemScope.() -> Unit = {
      Divider(color = AppColors.colorGray, thickness = 1.dp)
  }

  internal val dividerItem212: @Composable LazyItemScope.() -> Unit = {
      Divider(color = AppColors.colorGray, thickness = 1.dp)
  }

  internal val dividerItem200: @Composable LazyItemScope.() -> Unit = {
      Divider(color = AppColors.colorGray, thickness = 1.dp)
  }
}
