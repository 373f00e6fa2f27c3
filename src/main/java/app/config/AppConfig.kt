/*
 * A process-wide singleton that holds feature flags, a color palette stored as Long values, brand
 * names and service addresses (scheme and host), all preset with default values. configure overwrites every field in one
 * call and then raises configLoaded. Callers can check that flag to tell the defaults apart from
 * injected settings. Every field is a public var, so any code can still change a single value
 * afterwards without touching the flag.
 */
package app.config

object AppConfig {

  /**
   * Only this field is volatile. A thread that reads it as true is also guaranteed to see every
   * value configure wrote before it.
   */
  @Volatile
  var configLoaded = false

  // Feature flags
  var enableLogging: Boolean = true
  var debugEnabled: Boolean = false
  var environment: Int = 0

  // Color palette
  var colorPrimary: Long = 2566924920
  var colorSecondary: Long = 3422556206
  var colorAccent: Long = 4279781831
  var colorBackground: Long = 4278650658
  var colorSurface: Long = 4279770167
  var colorOnPrimary: Long = 4293955104
  var colorWhite: Long = 4294967295
  var colorBrand: Long = 4279781831
  var colorSuccess: Long = 4280178135
  var colorWarning: Long = 4287147775
  var colorDanger: Long = 4293259519
  var colorInfo: Long = 4291220735
  var colorNeutral: Long = 4280000855
  var colorMuted: Long = 4281239262
  var colorHighlight: Long = 4293829687
  var colorText: Long = 4294209864

  var colorBorder: Long = 4285552871

  var colorDisabled: Long = 4293351512

  // Brand & API
  var brandName: String = "SampleBrand"
  var brandNameId: String = "samplebrand"
  var baseUrl: String = "https://api.service-a.example"
  var basePayUrl: String = "https://pay.service-b.example"
  var baseWsUrl: String = "ws://ws.service-a.example"
  var baseDevUrl: String = "https://dev-us.api.service-b.example"
  var renbeTorUrl: String = "pos.brand.example"
  var renbeTorDevUrl: String = "dev-us.pos.brand.example"
  var renbeTorPhoneUrl: String = "mp.brand.example"
  var renbeTorPhoneDevUrl: String = "dev-us-mp.brand.example"
  var backOfficeUrl: String = "backoffice.brand.example"
  var backOfficeDevUrl: String = "backoffice-us.dev.brand.example"
  /** Service that gives a PAX terminal's local address by its serial number. */
  var posLinkUrl: String = "https://poslink.com"

  /**
   * Each parameter is copied into the field of the same name. No value is checked. Calling
   * configure again replaces everything, and configLoaded stays true.
   */
  fun configure(
    enableLogging: Boolean,
    debugEnabled: Boolean,
    environment: Int,
    colorPrimary: Long,
    colorSecondary: Long,
    colorAccent: Long,
    colorBackground: Long,
    colorSurface: Long,
    colorOnPrimary: Long,
    colorWhite: Long,
    colorBrand: Long,
    colorSuccess: Long,
    colorWarning: Long,
    colorDanger: Long,
    colorInfo: Long,
    colorNeutral: Long,
    colorMuted: Long,
    colorHighlight: Long,
    colorText: Long,
    colorBorder: Long,
    colorDisabled: Long,
    brandName: String,
    brandNameId: String,
    baseUrl: String,
    basePayUrl: String,
    baseWsUrl: String,
    baseDevUrl: String,
    renbeTorUrl: String,
    renbeTorDevUrl: String,
    renbeTorPhoneUrl: String,
    renbeTorPhoneDevUrl: String,
    backOfficeUrl: String,
    backOfficeDevUrl: String,
  ) {
    this.enableLogging = enableLogging
    this.debugEnabled = debugEnabled
    this.environment = environment
    this.colorPrimary = colorPrimary
    this.colorSecondary = colorSecondary
    this.colorAccent = colorAccent
    this.colorBackground = colorBackground
    this.colorSurface = colorSurface
    this.colorOnPrimary = colorOnPrimary
    this.colorWhite = colorWhite
    this.colorBrand = colorBrand
    this.colorSuccess = colorSuccess
    this.colorWarning = colorWarning
    this.colorDanger = colorDanger
    this.colorInfo = colorInfo
    this.colorNeutral = colorNeutral
    this.colorMuted = colorMuted
    this.colorHighlight = colorHighlight
    this.colorText = colorText
    this.colorBorder = colorBorder
    this.colorDisabled = colorDisabled
    this.brandName = brandName
    this.brandNameId = brandNameId
    this.baseUrl = baseUrl
    this.basePayUrl = basePayUrl
    this.baseWsUrl = baseWsUrl
    this.baseDevUrl = baseDevUrl
    this.renbeTorUrl = renbeTorUrl
    this.renbeTorDevUrl = renbeTorDevUrl
    this.renbeTorPhoneUrl = renbeTorPhoneUrl
    this.renbeTorPhoneDevUrl = renbeTorPhoneDevUrl
    this.backOfficeUrl = backOfficeUrl
    this.backOfficeDevUrl = backOfficeDevUrl

    // This must stay the last write: the volatile store publishes the plain writes above it to any
    // thread that later reads true.
    configLoaded = true
  }
}
