// Stand-in for the platform's manageCapacityReservation API: a reservation is a YFS_RES_POOL_CONSMPTN_DTLS row and its YFS_RES_POOL_CAPCTY_CONSMPTN row.
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Capcty_Consmptn;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class INVCapacityReservation {

	/**
	 * Each CapacityReservation is created, or with Operation Modify or Delete changed or deleted by its
	 * ResPoolConsmptnDtlsKey. A consumption is for the CapacityConsumption's date and times, on the
	 * service resource named under its ServiceResource (Node, ResourcePoolId, ServiceResourceId). Each
	 * one is answered with its key, reservation id and consumption.
	 */
	public YFCDocument manageCapacityReservation(YFSContext ctx, YFCDocument inDoc) {
		YFCDocument out = YFCDocument.createDocument("CapacityReservationList");
		for (YFCElement in : inDoc.getDocumentElement().getChildren()) {
			String op = in.getAttribute("Operation");
			YFS_Res_Pool_Consmptn_Dtls dtls;
			YFS_Res_Pool_Capcty_Consmptn cons;
			if (YFCObject.equals(op, "Modify") || YFCObject.equals(op, "Delete")) {
				dtls = new YFCEntityDBHome<YFS_Res_Pool_Consmptn_Dtls>(YFS_Res_Pool_Consmptn_Dtls.class).selectWithPK(ctx,
						in.getAttribute("ResPoolConsmptnDtlsKey"));
				if (dtls == null)
					throw new YFCException("YCP0353", in.toString());
				cons = dtls.getResPoolCapctyConsmptn();
			} else {
				dtls = YFCEntity.newInstance(ctx, YFS_Res_Pool_Consmptn_Dtls.class);
				cons = YFCEntity.newInstance(ctx, YFS_Res_Pool_Capcty_Consmptn.class);
				dtls.setReservation_ID(in.getAttribute("ReservationId"));
			}
			if (YFCObject.equals(op, "Delete"))
				dtls.deleteRecursive();
			else {
				YFCElement consElem = in.getChildElement("CapacityConsumption");
				YFCElement resElem = consElem.getChildElement("ServiceResource");
				PLTQueryBuilder pool = new PLTQueryBuilder();
				pool.appendString("NODE_KEY", "=", resElem.getAttribute("Node"));
				pool.appendAND();
				pool.appendString("RESOURCE_POOL_ID", "=", resElem.getAttribute("ResourcePoolId"));
				cons.setResource_Pool_Key(YFS_Res_PoolDBHome.getInstance().selectWithWhere(ctx, pool).getResource_Pool_Key());
				cons.setService_Resource_ID(resElem.getAttribute("ServiceResourceId"));
				YDate date = consElem.getDateAttribute("ConsumptionDate").getYDate();
				YTime start = consElem.getTimeAttribute("StartTime");
				cons.setConsumption_Date(date);
				cons.setStart_Time(start.toString());
				cons.setEnd_Time(consElem.getTimeAttribute("EndTime").toString());
				dtls.setStartTimestamp(new YTimestamp(date.getLocalDateTime().toLocalDate().atTime(start.getLocalTime())));
				if (dtls.getRes_Pool_Consmptn_Dtls_Key() == null) {
					cons.insert();
					dtls.setRes_Pool_Capcty_Consmptn_Key(cons.getRes_Pool_Capcty_Consmptn_Key());
					dtls.insert();
				} else {
					cons.update();
					dtls.update();
				}
			}
			YFCElement res = out.getDocumentElement().createChild("CapacityReservation");
			res.setAttribute("ResPoolConsmptnDtlsKey", dtls.getRes_Pool_Consmptn_Dtls_Key());
			res.setAttribute("ReservationId", dtls.getReservation_ID());
			res.appendChild(cons.getXML(out, null, "CapacityConsumption"));
		}
		return out;
	}
}
