/*
 * Has the same shape as PaxCAPKPackage, a text value plus templates, and is declared with
 * localName paxEmvPackage.
 */
package com.braberix.api.shared.networking.crapi.model

import g2.d_2
import g2.e_2

@d_2(localName = "paxEmvPackage")
class PaxEmvPackage : Any() {

  @e_2
  var text: String? = null
  var template: List<Template>? = null
}
