/*
 * ISO 3166 countries with their numeric and two-letter codes, plus Unknown for a code that
 * matches none. The constant's name is the three-letter code.
 */
package com.braberix.api.shared

/**
 * Each constant pairs the numeric code, which parse compares as an Int, with the two-letter code,
 * which parse compares case-insensitively alongside the constant's name. Both parse overloads scan
 * every entry in declaration order and return the first match, so the order of the list decides
 * which constant a shared code would give.
 */
enum class CountryCode(val code: Int, val alpha2: String) {
    /**
     * The fallback for any text that matches no country. Parse skips this entry when it compares
     * codes, so it is returned only when nothing else matches, for example for the text "0".
     */
    Unknown(0, ""),
    /**
     * The countries follow the alphabetical order of their three-letter names.
     */
    ABW(533, "AW"), AFG(4, "AF"), AGO(24, "AO"), AIA(660, "AI"), ALA(248, "AX"), ALB(8, "AL"),
    AND(20, "AD"), ARE(784, "AE"), ARG(32, "AR"), ARM(51, "AM"), ASM(16, "AS"), ATA(10, "AQ"),
    ATF(260, "TF"), ATG(28, "AG"), AUS(36, "AU"), AUT(40, "AT"), AZE(31, "AZ"), BDI(108, "BI"),
    BEL(56, "BE"), BEN(204, "BJ"), BES(535, "BQ"), BFA(854, "BF"), BGD(50, "BD"), BGR(100, "BG"),
    BHR(48, "BH"), BHS(44, "BS"), BIH(70, "BA"), BLM(652, "BL"), BLR(112, "BY"), BLZ(84, "BZ"),
    BMU(60, "BM"), BOL(68, "BO"), BRA(76, "BR"), BRB(52, "BB"), BRN(96, "BN"), BTN(64, "BT"),
    BVT(74, "BV"), BWA(72, "BW"), CAF(140, "CF"), CAN(124, "CA"), CCK(166, "CC"), CHE(756, "CH"),
    CHL(152, "CL"), CHN(156, "CN"), CIV(384, "CI"), CMR(120, "CM"), COD(180, "CD"), COG(178, "CG"),
    COK(184, "CK"), COL(170, "CO"), COM(174, "KM"), CPV(132, "CV"), CRI(188, "CR"), CUB(192, "CU"),
    CUW(531, "CW"), CXR(162, "CX"), CYM(136, "KY"), CYP(196, "CY"), CZE(203, "CZ"), DEU(276, "DE"),
    DJI(262, "DJ"), DMA(212, "DM"), DNK(208, "DK"), DOM(214, "DO"), DZA(12, "DZ"), ECU(218, "EC"),
    EGY(818, "EG"), ERI(232, "ER"), ESH(732, "EH"), ESP(724, "ES"), EST(233, "EE"), ETH(231, "ET"),
    FIN(246, "FI"), FJI(242, "FJ"), FLK(238, "FK"), FRA(250, "FR"), FRO(234, "FO"), FSM(583, "FM"),
    GAB(266, "GA"), GBR(826, "GB"), GEO(268, "GE"), GGY(831, "GG"), GHA(288, "GH"), GIB(292, "GI"),
    GIN(324, "GN"), GLP(312, "GP"), GMB(270, "GM"), GNB(624, "GW"), GNQ(226, "GQ"), GRC(300, "GR"),
    GRD(308, "GD"), GRL(304, "GL"), GTM(320, "GT"), GUF(254, "GF"), GUM(316, "GU"), GUY(328, "GY"),
    HKG(344, "HK"), HMD(334, "HM"), HND(340, "HN"), HRV(191, "HR"), HTI(332, "HT"), HUN(348, "HU"),
    IDN(360, "ID"), IMN(833, "IM"), IND(356, "IN"), IOT(86, "IO"), IRL(372, "IE"), IRN(364, "IR"),
    IRQ(368, "IQ"), ISL(352, "IS"), ISR(376, "IL"), ITA(380, "IT"), JAM(388, "JM"), JEY(832, "JE"),
    JOR(400, "JO"), JPN(392, "JP"), KAZ(398, "KZ"), KEN(404, "KE"), KGZ(417, "KG"), KHM(116, "KH"),
    KIR(296, "KI"), KNA(659, "KN"), KOR(410, "KR"), KWT(414, "KW"), LAO(418, "LA"), LBN(422, "LB"),
    LBR(430, "LR"), LBY(434, "LY"), LCA(662, "LC"), LIE(438, "LI"), LKA(144, "LK"), LSO(426, "LS"),
    LTU(440, "LT"), LUX(442, "LU"), LVA(428, "LV"), MAC(446, "MO"), MAF(663, "MF"), MAR(504, "MA"),
    MCO(492, "MC"), MDA(498, "MD"), MDG(450, "MG"), MDV(462, "MV"), MEX(484, "MX"), MHL(584, "MH"),
    MKD(807, "MK"), MLI(466, "ML"), MLT(470, "MT"), MMR(104, "MM"), MNE(499, "ME"), MNG(496, "MN"),
    MNP(580, "MP"), MOZ(508, "MZ"), MRT(478, "MR"), MSR(500, "MS"), MTQ(474, "MQ"), MUS(480, "MU"),
    MWI(454, "MW"), MYS(458, "MY"), MYT(175, "YT"), NAM(516, "NA"), NCL(540, "NC"), NER(562, "NE"),
    NFK(574, "NF"), NGA(566, "NG"), NIC(558, "NI"), NIU(570, "NU"), NLD(528, "NL"), NOR(578, "NO"),
    NPL(524, "NP"), NRU(520, "NR"), NZL(554, "NZ"), OMN(512, "OM"), PAK(586, "PK"), PAN(591, "PA"),
    PCN(612, "PN"), PER(604, "PE"), PHL(608, "PH"), PLW(585, "PW"), PNG(598, "PG"), POL(616, "PL"),
    PRI(630, "PR"), PRK(408, "KP"), PRT(620, "PT"), PRY(600, "PY"), PSE(275, "PS"), PYF(258, "PF"),
    QAT(634, "QA"), REU(638, "RE"), ROU(642, "RO"), RUS(643, "RU"), RWA(646, "RW"), SAU(682, "SA"),
    SDN(729, "SD"), SEN(686, "SN"), SGP(702, "SG"), SGS(239, "GS"), SHN(654, "SH"), SJM(744, "SJ"),
    SLB(90, "SB"), SLE(694, "SL"), SLV(222, "SV"), SMR(674, "SM"), SOM(706, "SO"), SPM(666, "PM"),
    SRB(688, "RS"), SSD(728, "SS"), STP(678, "ST"), SUR(740, "SR"), SVK(703, "SK"), SVN(705, "SI"),
    SWE(752, "SE"), SWZ(748, "SZ"), SXM(534, "SX"), SYC(690, "SC"), SYR(760, "SY"), TCA(796, "TC"),
    TCD(148, "TD"), TGO(768, "TG"), THA(764, "TH"), TJK(762, "TJ"), TKL(772, "TK"), TKM(795, "TM"),
    TLS(626, "TL"), TON(776, "TO"), TTO(780, "TT"), TUN(788, "TN"), TUR(792, "TR"), TUV(798, "TV"),
    TWN(158, "TW"), TZA(834, "TZ"), UGA(800, "UG"), UKR(804, "UA"), UMI(581, "UM"), URY(858, "UY"),
    USA(840, "US"), UZB(860, "UZ"), VAT(336, "VA"), VCT(670, "VC"), VEN(862, "VE"), VGB(92, "VG"),
    VIR(850, "VI"), VNM(704, "VN"), VUT(548, "VU"), WLF(876, "WF"), WSM(882, "WS"), YEM(887, "YE"),
    ZAF(710, "ZA"), ZMB(894, "ZM"), ZWE(716, "ZW");

    /**
     * The byte-array parse decodes the bytes as ASCII text and hands the result to the string
     * parse. All matching rules therefore live in the string overload, and a null array gives
     * Unknown.
     */
    companion object {
        /**
         * The country with the given numeric code (as digits, such as "0840"), three-letter or
         * two-letter code, in any case; Unknown for anything else.
         */
        @JvmStatic
        fun parse(value: String?): CountryCode {
            // Null gives Unknown. Surrounding whitespace is trimmed, so " CAN " is read as "CAN".
            val text = value?.trim() ?: return Unknown
            // Text that is empty after trimming gives Unknown before any number or name comparison
            // is tried.
            if (text.isEmpty()) return Unknown
            // Text that parses as an Int is matched by numeric code only, and its leading zeros
            // drop out: "0840" gives 840, which is USA, and "124" gives CAN. A number that no
            // country has, such as "999", gives Unknown straight away, without a comparison
            // against names.
            text.toIntOrNull()?.let { number -> return entries.firstOrNull { it != Unknown && it.code == number } ?: Unknown }
            // Any other text must equal a three-letter or a two-letter code, ignoring case: "can",
            // "CAN" and "ca" all give CAN. The two kinds of code differ in length, so one text
            // cannot match both kinds. Longer or partial text, such as "CANADA" or "C", gives
            // Unknown.
            return entries.firstOrNull { it != Unknown && (it.name.equals(text, true) || it.alpha2.equals(text, true)) } ?: Unknown
        }

        /** The country whose code the card gives as ASCII text bytes, such as "CAN". */
        @JvmStatic
        fun parse(value: ByteArray?): CountryCode = parse(value?.let { String(it, Charsets.US_ASCII) })
    }
}
