/*
 * Marks whether the app is in the foreground or background.
 */
package com.fensaren.project_common

//app在前后台
enum class AppState {
    Foreground, Background
}
