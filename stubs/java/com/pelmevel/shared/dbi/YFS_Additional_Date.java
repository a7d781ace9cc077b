// Stand-in for the platform's YFS_Additional_Date: table YFS_ADDITIONAL_DATE.
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Additional_Date extends YFCEntity {

	static {
		table(YFS_Additional_Date.class, "YFS_ADDITIONAL_DATE", "AdditionalDate", "ADDITIONAL_DATE_KEY");
	}

	protected String additional_Date_Key;
	protected String reference_Key;
	protected String reference_Type;
	protected String date_Type_Id;
	protected YTimestamp actual_Date;

	public void setReference_Key(String value) {
		reference_Key = value;
	}

	public void setReference_Type(String value) {
		reference_Type = value;
	}

	public void setDate_Type_Id(String value) {
		date_Type_Id = value;
	}

	public void setActual_Date(YTimestamp value) {
		actual_Date = value;
	}

	public YTimestamp getActual_Date() {
		return actual_Date;
	}

	public static YFS_Additional_Date newInstance(YFSContext ctx) {
		return newInstance(ctx, YFS_Additional_Date.class);
	}

	/** Equal when reference key, reference type and date type are. */
	public boolean equals(Object o) {
		if (!(o instanceof YFS_Additional_Date))
			return false;
		YFS_Additional_Date d = (YFS_Additional_Date) o;
		return YFCObject.equals(reference_Key, d.reference_Key) && YFCObject.equals(reference_Type, d.reference_Type)
				&& YFCObject.equals(date_Type_Id, d.date_Type_Id);
	}

	public int hashCode() {
		return String.valueOf(reference_Key).hashCode();
	}
}
