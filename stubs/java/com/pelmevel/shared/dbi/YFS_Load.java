// Stand-in for the platform's YFS_Load: table YFS_LOAD.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Load extends YFCEntity {

	static {
		table(YFS_Load.class, "YFS_LOAD", "Load", "LOAD_KEY", "LOAD_NO")
				.hasMany("LoadStops", YFS_Load_Stop.class, "LOAD_KEY", "LOAD_KEY", true);
	}

	protected String load_Key;
	protected String load_No;
	protected String trailer_No;
	protected String bol_No;
	protected String pro_No;
	protected Double number_Of_Cases;
	protected Double number_Of_Pallets;
	protected Double total_Weight;
	protected String total_Weight_Uom;
	protected Double total_Volume;
	protected String total_Volume_Uom;

	public String getLoad_Key() {
		return load_Key;
	}

	public Double getNumberOfCases() {
		return number_Of_Cases;
	}

	public Double getNumberOfPallets() {
		return number_Of_Pallets;
	}

	public Double getTotal_Weight() {
		return total_Weight;
	}

	public String getTotal_Weight_Uom() {
		return total_Weight_Uom;
	}

	public Double getTotal_Volume() {
		return total_Volume;
	}

	public String getTotal_Volume_UOM() {
		return total_Volume_Uom;
	}

	/** The load's stop at the node, or null. */
	public YFS_Load_Stop getLoadStop(String nodeKey) {
		for (YFS_Load_Stop stop : this.<YFS_Load_Stop>getRelatedList("LoadStops"))
			if (nodeKey != null && nodeKey.equals(stop.getNode_Key()))
				return stop;
		return null;
	}
}
