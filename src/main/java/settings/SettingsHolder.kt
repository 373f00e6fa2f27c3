/*
 * An app-wide single FilterGroupState instance, shared by every caller of SettingsHolder.
 */
package settings

import app.state.FilterGroupState

object SettingsHolder : FilterGroupState()
