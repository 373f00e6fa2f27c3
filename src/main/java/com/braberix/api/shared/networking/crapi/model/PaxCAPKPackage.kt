/*
 * Holds a text value and an optional list of templates, both null until set.
 */
package com.braberix.api.shared.networking.crapi.model

import g2.e_2

class PaxCAPKPackage {

  @e_2
  var text: String? = null
  var template: List<Template>? = null
}
