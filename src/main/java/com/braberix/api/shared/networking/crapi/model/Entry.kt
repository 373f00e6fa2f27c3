/*
 * XML "entry" element holding a key and a value, both empty by default.
 */
package com.braberix.api.shared.networking.crapi.model

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("entry")
data class Entry(val key: String = "", val value: String = "")
