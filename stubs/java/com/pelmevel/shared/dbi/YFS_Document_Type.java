// Stand-in for the platform's YFS_Document_Type: table YFS_DOCUMENT_TYPE.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Document_Type extends YFCEntity {

	static {
		table(YFS_Document_Type.class, "YFS_DOCUMENT_TYPE", "DocumentType", "DOCUMENT_TYPE_KEY");
	}

	protected String document_Type_Key;
	protected String document_Type;
	protected String application_Code;
	protected String module_Code;
}
