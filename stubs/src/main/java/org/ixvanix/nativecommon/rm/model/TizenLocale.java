// Replaces the SDK's native resource-manager library (org.ixvanix.nativecommon.rm.model) for this project.
package org.ixvanix.nativecommon.rm.model;

/**
 * The locale qualifiers of a resource folder (language_COUNTRY, as in the message catalogue
 * names res/po/<locale>.po); ALL is the folder without one.
 */
public enum TizenLocale implements ITizenRMFeature {
	ALL("All"),
	AR_AE("ar_AE"),
	AZ_AZ("az_AZ"),
	BG_BG("bg_BG"),
	CA_ES("ca_ES"),
	CS_CZ("cs_CZ"),
	DA_DK("da_DK"),
	DE_AT("de_AT"),
	DE_CH("de_CH"),
	DE_DE("de_DE"),
	EL_GR("el_GR"),
	EN_AU("en_AU"),
	EN_CA("en_CA"),
	EN_GB("en_GB"),
	EN_IE("en_IE"),
	EN_NZ("en_NZ"),
	EN_PH("en_PH"),
	EN_US("en_US"),
	EN_ZA("en_ZA"),
	ES_ES("es_ES"),
	ES_MX("es_MX"),
	ES_US("es_US"),
	ET_EE("et_EE"),
	EU_ES("eu_ES"),
	FI_FI("fi_FI"),
	FR_CA("fr_CA"),
	FR_CH("fr_CH"),
	FR_FR("fr_FR"),
	GA_IE("ga_IE"),
	GL_ES("gl_ES"),
	HI_IN("hi_IN"),
	HR_HR("hr_HR"),
	HU_HU("hu_HU"),
	HY_AM("hy_AM"),
	IS_IS("is_IS"),
	IT_IT("it_IT"),
	JA_JP("ja_JP"),
	KA_GE("ka_GE"),
	KK_KZ("kk_KZ"),
	KO_KR("ko_KR"),
	LT_LT("lt_LT"),
	LV_LV("lv_LV"),
	MK_MK("mk_MK"),
	NB_NO("nb_NO"),
	NL_BE("nl_BE"),
	NL_NL("nl_NL"),
	PL_PL("pl_PL"),
	PT_BR("pt_BR"),
	PT_PT("pt_PT"),
	RO_RO("ro_RO"),
	RU_RU("ru_RU"),
	SK_SK("sk_SK"),
	SL_SI("sl_SI"),
	SR_RS("sr_RS"),
	SV_SE("sv_SE"),
	TH_TH("th_TH"),
	TR_TR("tr_TR"),
	UK_UA("uk_UA"),
	UZ_UZ("uz_UZ"),
	VI_VN("vi_VN"),
	ZH_CN("zh_CN"),
	ZH_HK("zh_HK"),
	ZH_SG("zh_SG"),
	ZH_TW("zh_TW");

	private final String name;

	TizenLocale(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
