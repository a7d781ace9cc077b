// Stand-in for the platform's YFS_Res_Pool_Consmptn_Dtls: table YFS_RES_POOL_CONSMPTN_DTLS.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Res_Pool_Consmptn_Dtls extends YFCEntity {

	static {
		table(YFS_Res_Pool_Consmptn_Dtls.class, "YFS_RES_POOL_CONSMPTN_DTLS", "ResPoolConsmptnDtls", "RES_POOL_CONSMPTN_DTLS_KEY")
				.hasOne("ResPoolCapctyConsmptn", YFS_Res_Pool_Capcty_Consmptn.class, "RES_POOL_CAPCTY_CONSMPTN_KEY", "RES_POOL_CAPCTY_CONSMPTN_KEY", true);
	}

	protected String res_Pool_Consmptn_Dtls_Key;
	protected String res_Pool_Capcty_Consmptn_Key;
	protected String reservation_Id;
	protected YTimestamp start_Timestamp;

	public String getRes_Pool_Consmptn_Dtls_Key() {
		return res_Pool_Consmptn_Dtls_Key;
	}

	public void setRes_Pool_Capcty_Consmptn_Key(String value) {
		res_Pool_Capcty_Consmptn_Key = value;
	}

	public void setReservation_ID(String value) {
		reservation_Id = value;
	}

	public void setStartTimestamp(YTimestamp value) {
		start_Timestamp = value;
	}

	public String getReservation_ID() {
		return reservation_Id;
	}

	public YTimestamp getStartTimestamp() {
		return start_Timestamp;
	}

	public YFS_Res_Pool_Capcty_Consmptn getResPoolCapctyConsmptn() {
		return getRelated("ResPoolCapctyConsmptn");
	}
}
