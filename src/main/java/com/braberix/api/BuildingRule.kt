/*
 * One field of a frame payload to build: the parsing rule that gives its format and length, and
 * the value to write. isRequired tells whether the field belongs to the frame's fixed layout.
 */
package com.braberix.api

import com.braberix.api.shared.ParsingRule

class BuildingRule(val rule: ParsingRule, val data: Any?, val isRequired: Boolean)
