// Stand-in for the platform's YFS_Shipment: table YFS_SHIPMENT.
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntity;
import java.util.List;

public class YFS_Shipment extends YFCEntity {

	static {
		table(YFS_Shipment.class, "YFS_SHIPMENT", "Shipment", "SHIPMENT_KEY")
				.hasMany("AdditionalDates", YFS_Additional_Date.class, "SHIPMENT_KEY", "REFERENCE_KEY", false);
	}

	protected String shipment_Key;
	protected String shipment_No;
	protected String shipnode_Key;
	protected String receiving_Node;
	protected String shipment_Closed_Flag;
	protected String trailer_No;
	protected String bol_No;
	protected String pro_No;
	protected Double num_Of_Cartons;
	protected Double num_Of_Pallets;
	protected Double total_Weight;
	protected String total_Weight_Uom;
	protected Double total_Volume;
	protected String total_Volume_Uom;

	public String getShipment_Key() {
		return shipment_Key;
	}

	public Double getNum_Of_Cartons() {
		return num_Of_Cartons;
	}

	public Double getNum_Of_Pallets() {
		return num_Of_Pallets;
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

	public String getTotal_Volume_Uom() {
		return total_Volume_Uom;
	}

	public List<YFS_Additional_Date> getAdditionalDateList() {
		return getRelatedList("AdditionalDates");
	}
}
