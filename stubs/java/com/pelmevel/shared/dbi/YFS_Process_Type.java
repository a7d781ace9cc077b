// Stand-in for the platform's YFS_Process_Type: table YFS_PROCESS_TYPE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Process_Type extends YFCEntity {

	static {
		table(YFS_Process_Type.class, "YFS_PROCESS_TYPE", "ProcessType", "PROCESS_TYPE_KEY");
	}

	protected String process_Type_Key;
	protected String document_Type;
	protected String base_Process_Type;
}
