// Stand-in for the platform's YFS_Base_Rules: table YFS_BASE_RULES.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Base_Rules extends YFCEntity {

	static {
		table(YFS_Base_Rules.class, "YFS_BASE_RULES", "Rules", "BASE_RULES_KEY", "RULE_SET_FIELD_NAME");
	}

	protected String base_Rules_Key;
	protected String organization_Code;
	protected String rule_Set_Field_Name;
	protected String rule_Set_Value;
}
