/*
 * Lists dock availability and creates, modifies or deletes dock appointments, using the node's
 * DOCKS resource pool and its service resources (one per dock location) as the capacity model. For
 * a list call, getDockAppointmentList validates the node, finds the matching service resources and
 * calls getServiceResourceCapacity once per resource. massageApptListOutDoc then turns that output
 * into a DockAppointmentList of Dock, Date and UnavailableSlot elements with the occupying
 * appointments attached. For manageDockAppointment, the steps run in a fixed order: user exit,
 * validation, capacity reservation through manageCapacityReservation, then the appointment row and
 * the appointment dates on linked loads and shipments. The reservation must come first because its
 * ResPoolConsmptnDtlsKey is written back into the input before the appointment is read from it.
 * The getServiceResourceCapacity output template is stored on the context as shared state.
 */
package com.pelmevel.scw.business.dockscheduling;

import com.pelmevel.scw.util.SCWEventBridge;
import com.pelmevel.shared.dbclasses.YFS_Base_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbclasses.YFS_Dock_AppointmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Resource_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Dock_Appointment;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.scw.struct.SCWAfterGetDockAppointmentListStruct;
import com.pelmevel.shared.scw.struct.SCWBeforeCreateOrModifyDockAppointmentStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.japi.ue.WMSBeforeManageDockAppointmentUE;
import com.pelmevel.ycp.business.calendar.YCPCalendarDayDetails;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SCWDockSchedulingManager 
{
	/**
	 * Shared logger for every call. Each public API starts a named timer and ends it in a finally
	 * block, so the timer is closed even when a YFCException escapes.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(SCWDockSchedulingManager.class);

	private static final String sLocationID = "LocationId";
	private static final String sNode = "Node";
	private static final String sDockType = "DockType";

	/**
	 *	Takes a Service Resource Id, the starting date and No. of days from start date and
	 *	provides the list of docks along with their availability and the appointments
	 *	occupying their unavailable slots.
	 */
	public YFCDocument getDockAppointmentList(YFSContext ctx, YFCDocument inpDoc)
	{
		cat.beginTimer("getDockAppointmentList");
		try
		{
			YFCElement dockApptInElem = inpDoc.getDocumentElement();
			// Appends the API template into the input document as a Template child and returns its
			// DockAppointmentList element. It throws YCP0048 when no template is found, so an
			// unconfigured template fails the call before any capacity query runs.
			YFCElement templateRootElem = getTemplateElement(ctx, "getDockAppointmentList", inpDoc);
			// Logged only. The query type reaches the resource search through
			// setServiceResourceInputElement, which copies it as ServiceResourceIdQryType.
			String sQryType = dockApptInElem.getAttribute("LocationIdQryType");
			cat.debug("<<--Query Type Passed is-->> " + sQryType);
			YFCDocument outDoc = YFCDocument.createDocument("ServiceResources"); // create an element for list call output
			YFCElement outDocRootElem = outDoc.getDocumentElement();
			// Runs before getServiceListFromInput, so a missing or unknown Node fails here with
			// YCP0362 or YCP0098. The call also installs the output template for
			// getServiceResourceCapacity on ctx. The single document it returns is reused for
			// every resource in the loop.
			YFCDocument serviceResourceInDoc = getServiceResourceInDoc(ctx, dockApptInElem); // Prepare getServiceResourceCapacity API Input
			YFCElement serResElem = serviceResourceInDoc.getDocumentElement();
			// Resources whose id matches LocationId under LocationIdQryType within the node's
			// DOCKS pool. An empty list yields an empty DockAppointmentList.
			List serResList = getServiceListFromInput(ctx, dockApptInElem);
			Iterator itr = serResList.iterator();
			while ( itr.hasNext() ) // loop on each desired Service Resource
			{
				YFS_Service_Resource oService = (YFS_Service_Resource) itr.next(); // iterate on each serviceResource
				// Overwrites ServiceResourceId on the shared input element. Each capacity call
				// therefore targets exactly one resource by its exact id; no query type is set on
				// this element.
				setServiceResourceInputElement(serResElem, oService); // sets the service resource id attribute
				// invoke getServiceResourceCapacity API for that serviceResource
				YFCDocument singleCallOutDoc = INVFactory.getInstance().getInvGetServiceResourceCapacity().getServiceResourceCapacity(ctx,
						serviceResourceInDoc);
				// populate the output with each ServiceResource
				if (singleCallOutDoc != null)
				{
					// A null capacity output, or one without a ServiceResource child, adds nothing
					// for that resource, so that dock is left out of the list.
					YFCElement singleCallOutDocSerResElem = singleCallOutDoc.getDocumentElement();
					if ( cat.isDebugEnabled() )
						cat.debug("output from getServiceResourceCapacity:" + singleCallOutDocSerResElem);
					YFCElement childSingleCallOutDoc = singleCallOutDocSerResElem.getChildElement("ServiceResource");
					if (!YFCObject.isVoid(childSingleCallOutDoc))
						outDocRootElem.importNode(childSingleCallOutDoc); // actual copy to output document
				}
			}
			// Logged after the loop, so the input shown carries the id of the last resource
			// processed.
			if (cat.isDebugEnabled())
			{
				cat.debug("<<--ServiceResourceCapacity API Input-->>");
				cat.debug(serviceResourceInDoc.getDocumentElement().toString());
			}
			// Reshapes the collected ServiceResources into the DockAppointmentList expected by
			// callers and attaches the appointments.
			outDoc = massageApptListOutDoc(ctx, outDoc, dockApptInElem, templateRootElem);
			return outDoc;
		} finally
		{
			cat.endTimer("getDockAppointmentList");
		}
	}


	/*
	 * getServiceListFromInput() :
	 * Invokes listWithWhere of YFS_Service_ResourceDBHome to retrieve the list of Service Resource Rows of 
	 * the desired node satisfying the search criteria. 
	 */
	private List getServiceListFromInput(YFSContext ctx, YFCElement dockApptInElem)
	{
		// prepare input document
		YFCDocument tempInDoc = YFCDocument.createDocument(YFS_Service_ResourceDBHome.getInstance().getXMLName());
		// The root is the ServiceResource XML name, so the element can be turned into a where
		// clause for that entity.
		YFCElement tempInElem = tempInDoc.getDocumentElement(); // YFS_Service_Resource
		// Copies LocationId and LocationIdQryType as ServiceResourceId and its query type, so the
		// list honours the caller's matching mode on the id.
		setServiceResourceInputElement(tempInElem,dockApptInElem); // tempInElem/LocationId
		// Append ResourcePool Element
		YFCElement resourcePoolInElem = tempInElem.createChild(YFS_Res_PoolDBHome.getInstance().getXMLName());
		// The node is not checked here. getDockAppointmentList calls getServiceResourceInDoc
		// first, and that call rejects a void or unknown node.
		String sNode = dockApptInElem.getAttribute("Node");
		// The same four pool attributes that setResourcePoolInputElment sets, so the search covers
		// the pool that capacity calls and createResourcePoolAndServiceResource use.
		resourcePoolInElem.setAttribute("ResourcePoolId", "DOCKS");
		resourcePoolInElem.setAttribute("Purpose", "DOCK");
		resourcePoolInElem.setAttribute("Node", sNode);
		resourcePoolInElem.setAttribute("ProviderOrganizationCode", sNode);
		cat.debug("ServiceResourceList input : " + tempInElem.toString());
		// prepare where clause for list call
		PLTQueryBuilder sWherClause = getWhereClauseForServiceResource(ctx, tempInElem);
		sWherClause.appendWhereByDefault();
		// Invoke list call
		return YFS_Service_ResourceDBHome.getInstance().listWithWhere(ctx, sWherClause, Integer.MAX_VALUE);
	}

	/*
	 * getWhereClauseForServiceResource() :
	 * This is a utility method to transform an input element into the search criteria
	 * for a list call on YFS_Service_ResourceDBHome.
	 */
	PLTQueryBuilder getWhereClauseForServiceResource(YFSContext ctx, YFCElement tempInElem)
	{
		// Builds an entity node from the element, including child elements such as ResourcePool,
		// and renders it as a prepared-statement where clause.
		YFCQueryBuilder.EntityNode bldr = YFS_Service_ResourceDBHome.getInstance().getWhereClauseNodePS(ctx, tempInElem);
		YFCQueryBuilder qb = new YFCQueryBuilder();
		return qb.getWhereClausePS(bldr);
	}

	/**
	 *	This api for dock scheduling will allow to create/delete/modify appointments
	 */
	public YFCDocument manageDockAppointment(YFSContext ctx, YFCDocument inpDoc) 
	{
		cat.beginTimer("manageDockAppointment");
		try 
		{
			// The user exit may return a different document. Every later step reads the returned
			// one, so changes made by the exit take effect.
			inpDoc = beforeManageDockAppointmentUE(ctx, inpDoc);
			YTimestamp dockApptStartTimestamp = null;
			YFCElement dockApptInElem = inpDoc.getDocumentElement();
			// Looks up an existing appointment by the key attributes of the input. This is null
			// for a Create, and for Modify or Delete with an unknown key.
			YFS_Dock_Appointment dockAppointment = YFS_Dock_AppointmentDBHome.getInstance().selectWithKey(ctx, dockApptInElem);
			// check if dock appointment entity is present and valid
			validateDockAppointment(ctx, dockAppointment, dockApptInElem);
			// Delete skips the date checks, and with them skips the pool and resource provisioning
			// done inside validateConsDate.
			if ( YFCObject.equals(dockApptInElem.getAttribute("Operation"), "Create") || 
					YFCObject.equals(dockApptInElem.getAttribute("Operation"), "Modify"))
				validateConsDate(ctx, dockApptInElem);
			// Captures the current start of the appointment's consumption before the capacity call
			// and readXML change it. The delete and update helpers only remove shipment
			// APPOINTMENT dates equal to this old start.
			if (!YFCObject.isVoid(dockAppointment) && !YFCObject.isVoid(dockAppointment.getRes_Pool_Consmptn_Dtls())) 
				dockApptStartTimestamp = dockAppointment.getRes_Pool_Consmptn_Dtls().getStartTimestamp();
			// Reserves, modifies or releases capacity first. The returned ResPoolConsmptnDtlsKey
			// is what links the appointment row to its consumption.
			YFCDocument outManCapDoc = getManageCapacityInDoc(ctx, dockAppointment, dockApptInElem);
			YFCDocument outDoc = massageManageApptOutDoc(ctx, dockAppointment, dockApptInElem, outManCapDoc, dockApptStartTimestamp);
			if ( cat.isDebugEnabled() )
			{
				cat.debug("<<--ManageDockAppointment API Output-->>");
				cat.debug((outDoc.getDocumentElement().toString()));
			}
			return outDoc;
		} finally 
		{
			cat.endTimer("manageDockAppointment");
		}
	}

	/*
	 *	Runs User Exit
	 */
	private YFCDocument beforeManageDockAppointmentUE(YFSContext oEnv, YFCDocument inpDoc) 
	{
		YFCDocument outDoc = null;
		String eCode = "";
		cat.debug("WMSBeforeManageDockAppointmentUE: Document Element" + inpDoc.getDocumentElement());
		// The enterprise code comes from the element returned by getElementById for "Order". When
		// there is none, eCode stays empty and the exit is looked up with an empty code.
		YFCElement order = inpDoc.getElementById("Order");
		cat.debug("WMSBeforeManageDockAppointmentUE: Order Element" + order);
		if (!YFCObject.isNull(order))
		{
			eCode = order.getAttribute("EnterpriseCode");
		}
		cat.debug("WMSBeforeManageDockAppointmentUE: Enterprise Code:" + eCode);
		try
		{
			// A null exit means none is configured for this code, and the input passes through
			// unchanged.
			WMSBeforeManageDockAppointmentUE oUe = (WMSBeforeManageDockAppointmentUE) YFSUserExitHelper.getUserExit(oEnv, eCode,
					"scw.ue.beforeManageDockAppointment.class");
			if (oUe == null)
				return inpDoc;
			// The exit works on the environment and the W3C document. Its result is wrapped back
			// into a YFCDocument.
			outDoc = YFCDocument.getDocumentFor (oUe.beforeManageDockAppointment(oEnv.getEnvironment(),inpDoc.getDocument()));
		} catch (YFSUserExitException e)
		{
			// Keeps the exit's message and records which exit failed as the UserExit attribute.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "scw.ue.beforeManageDockAppointment.class");
			throw ex;
		}
		return outDoc;
	}

	/*
	 * Invokes readXML() of the DockAppointment object with the manageDockAppointment() api input.
	 */
	private void readDockApptFromXML(YFS_Dock_Appointment oDockAppt, YFCElement dockApptInElem) 
	{
		// Fills the entity's columns from the (possibly enriched) input element.
		oDockAppt.readXML(dockApptInElem);
	}

	/*
	 * prepareManageCapacityInDoc() 
	 * 	      - returns the input document for the manageCapacityReservation() API call.
	 * callManageCapacityReservation()
	 *        - calls manageCapacityReservation() with that input,
	 *        - returns manageCapacityReservation() Output
	 */
	private YFCDocument getManageCapacityInDoc(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YFCElement dockApptInElem) 
	{
		// Builds the reservation input and then calls the API, so validation errors in
		// prepareManageCapacityInDoc stop the call before any capacity changes.
		YFCDocument capacityReservationListInDoc = prepareManageCapacityInDoc(oEnv, dockAppointment, dockApptInElem);
		return callManageCapacityReservation(oEnv, capacityReservationListInDoc);
	}

	/*
	 * callManageCapacityReservation() :
	 * This method invokes manageCapacityReservation() API with input
	 * and logs its input and output when debugging.
	 */
	private YFCDocument callManageCapacityReservation(YFSContext oEnv, YFCDocument capacityReservationListInDoc) 
	{
		if ( cat.isDebugEnabled() ) 
		{
			cat.debug("<<--ManageCapacityReservation API Input-->>");
			cat.debug(capacityReservationListInDoc.getDocumentElement().toString());
		}
		// The output must have a document element; the debug branch and massageManageApptOutDoc
		// read it directly.
		YFCDocument manCapResOutDoc = INVFactory.getInstance().getInvManageCapacityReservation().manageCapacityReservation(oEnv,
				capacityReservationListInDoc);
		if ( cat.isDebugEnabled() ) 
		{
			cat.debug("<<--ManageCapacityReservation API Output-->>");
			cat.debug(manCapResOutDoc.getDocumentElement().toString());
		}
		return manCapResOutDoc;
	}

	/*
	 * Returns the dock appointment matching the input key, rendered with the
	 * getDockAppointmentDetails template; an empty document if none is found.
	 */
	public YFCDocument getDockAppointmentDetails(YFSContext ctx, YFCDocument inpDoc)
	{
		cat.beginTimer("getDockAppointmentDetails");
		// Created before the lookup, so an unknown key returns this empty document rather than
		// null.
		YFCDocument outDoc = YFCDocument.createDocument();
		try
		{
			YFCElement inElem = inpDoc.getDocumentElement();
			if (YFCObject.isVoid(inElem))
			{
				// An input with no root element is rejected with YDM00001.
				throw new YFCException("YDM00001");
			}
			YFS_Dock_Appointment oDockAppointment = YFS_Dock_AppointmentDBHome.getInstance().selectWithKey(ctx, inElem);
			if (oDockAppointment == null)
			{
				return outDoc;
			}
			YFCDocument tempOutDoc = YFCDocument.createDocument(ctx.getYFCLocale());
			// A null template leaves templateRoot null, and getXML then renders without one.
			YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getDockAppointmentDetails", null, null);
			YFCElement templateRoot = null;
			if (template != null)
				templateRoot = template.getDocumentElement();
			// The element is built in a temporary locale-aware document and then imported, because
			// a node cannot be appended directly to another document.
			YFCElement retElem = oDockAppointment.getXML(tempOutDoc, templateRoot, YFS_Dock_AppointmentDBHome.getInstance().getXMLName());
			outDoc.appendChild(outDoc.importNode(retElem, true));
			return outDoc;
		} finally
		{
			cat.endTimer("getDockAppointmentDetails");
		}
	}

	/**
	 * Returns the system rule value of the configurable dock appointment date limit
	 */
	private int getMaxApptDays(YFSContext oEnv)
	{
		YFCElement tempElem = YFCDocument.createDocument(YFS_Base_RulesDBHome.getInstance().getXMLName()).getDocumentElement();
		tempElem.setAttribute("RuleSetFieldName", "DOCK_APPOINTMENT_MAX_NO_OF_DAYS");
		YFCDocument outRuleDoc = YFSRuleManager.getSystemRules(oEnv, tempElem.getOwnerDocument());
		// With no RuleSetValue the limit defaults to 1 working day.
		return outRuleDoc.getDocumentElement().getIntAttribute("RuleSetValue", 1);
	}

	/**
	 * Validates the consumption date of the appointment against the node calendar
	 * and the configured maximum number of appointment days.
	 * Extensions may supply the calendar to be used.
	 */
	private void validateConsDate(YFSContext oEnv, YFCElement dockApptInElem)
	{
		// Validate ConsumptionDate Exists else throw exception
		YFCElement oConsElem = dockApptInElem.getChildElement("CapacityConsumption");
		// Both a missing CapacityConsumption element and a missing ConsumptionDate raise the same
		// SCW83_0002.
		if (oConsElem == null)
			throw new YFCException("SCW83_0002");
		YFCDate cnsDate = oConsElem.getDateAttribute("ConsumptionDate");
		if (YFCObject.isNull(cnsDate))
			throw new YFCException("SCW83_0002");
		// Appointment Date Limit Validations Start
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, dockApptInElem.getAttribute("Node"));
		// The node must exist as a ship node; YCP0359 carries the node code.
		if (YFCObject.isVoid(oNode))
		{
			YFCException e = new YFCException("YCP0359");
			e.setAttribute("Node", dockApptInElem.getAttribute("Node"));
			throw e;
		}
		// In case no calendar is supplied by an extension, the node's planning calendar
		// is used, falling back to the business calendar of the node organization
		YFS_Calendar oCal = null;
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		SCWBeforeCreateOrModifyDockAppointmentStruct struct = new SCWBeforeCreateOrModifyDockAppointmentStruct();
		struct.setDockAppointmentElement(dockApptInElem);
		struct.setNode(oNode);
		struct.setCalendar(oCal);
		// Enables Capability of Choosing Custom Calendar
		epr.invokeExtensions(oEnv, "com.pelmevel.wms.ep.beforeCreateModifyDockAppointment", struct);
		// A non-void calendar from the extension wins. Otherwise the node's planning calendar is
		// used, and failing that the node organization's business calendar.
		oCal = struct.getCalendar();
		if (YFCObject.isVoid(oCal))
		{
			oCal = oNode.getPlanningCalendar();
			if (YFCObject.isVoid(oCal))
			{
				YFS_Organization oOrg = oNode.getOrganization();
				String sCalendarKey = oOrg.getBusiness_Calendar_Key();
				oCal = YFS_CalendarDBHome.getInstance().selectWithPK(oEnv, sCalendarKey);
			}
		}
		// Pass Node, Location And Obtained Calendar
		createResourcePoolAndServiceResource(oEnv, oNode, dockApptInElem.getAttribute("LocationId"), oCal);
		int iDays = getMaxApptDays(oEnv); // looks at the system rule and gets value
											// of Configurable Max Days
		YTimestamp curDate = oEnv.getDBDate();
		YFCDate newDate = null;
		// workingDays is the calendar-day offset from today; cntDays counts working days found so
		// far. The loop ends after iDays working days or as soon as the candidate date passes the
		// requested date.
		int workingDays = 1;
		int cntDays = 1;
		// Max Appt Date is the current date moved forward by the configured number of working days in the calendar
		while (cntDays <= iDays)
		{
			newDate = curDate.getNewDate(workingDays);
			// Stops early once the candidate passes the requested date. newDate is then just after
			// cnsDate, so the limit check below passes.
			if (newDate.gt(cnsDate, true)) // if passed value is greater than
											// limit then break out
				break;
			if (oCal.isDayWorking(newDate.getYDate()))
				cntDays++;
			workingDays++;
		}
		if ( cat.isDebugEnabled() )
		{
			cat.debug("Max Appointment Date" + newDate.toString());
			cat.debug("Appointdate passed" + cnsDate.toString());
		}
		// A consumption date after the last allowed working day is rejected here.
		if (cnsDate.gt(newDate, true)) // if Date Passed is Greater than Max
										// For Appointment then Throw
										// Exception
		{
			YFCException ex = new YFCException("SCW83_0003");
			ex.setAttribute("ConsumptionDate", cnsDate.getDateString(oEnv.getYFCLocale()));
			throw ex;
		}
		// A date within the limit must still be a working day of the chosen calendar.
		if (!oCal.isDayWorking(cnsDate.getYDate()))
			throw new YFCException("SCW83_0006"); // Date Passed is not a
													// Working Day As Per
													// Calendar
	}

	/**
	 *	Prepares Input for API call to getServiceResourceCapacity
	 */
	private YFCDocument getServiceResourceInDoc(YFSContext oEnv, YFCElement dockApptInElem)
	{
		// Create Service Resource Document
		YFCDocument serviceResourceInDoc = YFCDocument.createDocument(YFS_Service_ResourceDBHome.getInstance().getXMLName());// ServiceResource
		// Root Element of the ServiceResource Document
		YFCElement serviceResourceInElem = serviceResourceInDoc.getDocumentElement();
		// Create Resource Pool Element from ServiceResource Element
		YFCElement resourcePoolInElem = serviceResourceInElem.createChild(YFS_Res_PoolDBHome.getInstance().getXMLName());// ResourcePool
		// attributes of ResourcePool: ResourcePoolId, Purpose, Node, ProviderOrganizationCode
		setResourcePoolInputElment(oEnv, resourcePoolInElem, dockApptInElem);
		// Copies ResourcePoolId, Purpose, Node and ProviderOrganizationCode onto the
		// ServiceResource element itself, as well as keeping them on its ResourcePool child.
		serviceResourceInElem.setAttributes(resourcePoolInElem.getAttributes());
		// StartDate defaults to the database date when the caller omits it.
		serviceResourceInElem.setAttribute("StartDate", dockApptInElem.getDateAttribute("StartDate", oEnv.getDBDate()));
		// Zero, negative or missing day counts become 1, so at least one Date is requested. For
		// example, -3 is sent as 1.
		serviceResourceInElem.setAttribute("NumberOfDaysFromStartDate",
				Math.max(1, dockApptInElem.getIntAttribute("NumberOfDaysFromStartDate")));
		// Side effect on ctx: it replaces the API template that the following
		// getServiceResourceCapacity calls use for their output shape.
		setTemplate(oEnv); // Set Template
		return serviceResourceInDoc;
	}

	/*
	 * Sets the output template of getServiceResourceCapacity:
	 * ServiceResources/ServiceResource/ResourcePool and
	 * ServiceResources/ServiceResource/Dates/Date/UnavailableSlots/UnavailableSlot/CurrentConsumptions/CurrentConsumption
	 */
	private void setTemplate(YFSContext oEnv) 
	{
		// Attributes set to empty strings mark what the API should return. StartTime, EndTime,
		// DueToCalendar and ResPoolConsmptnDtlsKey are the fields massageApptListOutDoc relies on.
		YFCDocument serResorcesDoc = YFCDocument.createDocument("ServiceResources");
		YFCElement serResorcessElem = serResorcesDoc.getDocumentElement();
		serResorcessElem.setAttribute("StartDate", "");
		serResorcessElem.setAttribute("NumberOfDaysFromStartDate", "");
		YFCElement serResElem = serResorcessElem.createChild(YFS_Service_ResourceDBHome.getInstance().getXMLName());
		serResElem.setAttribute("ServiceResourceId", "");
		serResElem.setAttribute("ServiceResourceKey", "");
		YFCElement resPoolElem = serResElem.createChild(YFS_Res_PoolDBHome.getInstance().getXMLName());
		resPoolElem.setAttribute("ItemGroupCode", "");
		resPoolElem.setAttribute("Node", "");
		resPoolElem.setAttribute("ProviderOrganizationCode", "");
		resPoolElem.setAttribute("ResourcePoolDescription", "");
		resPoolElem.setAttribute("ResourcePoolId", "");
		resPoolElem.setAttribute("ResourcePoolKey", "");
		YFCElement datesElem = serResElem.createChild("Dates");
		YFCElement dateElem = datesElem.createChild("Date");
		dateElem.setAttribute("Date", "");
		dateElem.setAttribute("TotalAvailableHours", "");
		dateElem.setAttribute("TotalWorkingHours", "");
		YFCElement unAvlSltsElem = dateElem.createChild("UnavailableSlots");
		YFCElement unAvlSltElem = unAvlSltsElem.createChild("UnavailableSlot");
		unAvlSltElem.setAttribute("DueToCalendar", "");
		unAvlSltElem.setAttribute("EndTime", "");
		unAvlSltElem.setAttribute("StartTime", "");
		YFCElement currConsElem = unAvlSltElem.createChild("CurrentConsumptions");
		YFCElement currConElem = currConsElem.createChild("CurrentConsumption");
		currConElem.setAttribute("ResPoolConsmptnDtlsKey", "");
		// Clears any earlier template for this API on the context before setting this one, so a
		// template from an earlier call does not stay in effect.
		oEnv.clearApiTemplate("getServiceResourceCapacity");
		oEnv.setApiTemplate("getServiceResourceCapacity", serResorcesDoc.getDocument());
	}

	/*
	 * Prepares the XML input for manageCapacityReservation().
	 * Uses the existing dock appointment to get the previous consumption details
	 * for the appointment to be modified/deleted.
	 */
	private YFCDocument prepareManageCapacityInDoc( YFSContext oEnv, YFS_Dock_Appointment dockAppointment,
			YFCElement dockApptInElem) 
	{
		// Present for Create and Modify, since validateConsDate requires it. For Delete it may be
		// absent.
		YFCElement dockApptCapacityConsumptInElem = dockApptInElem.getChildElement("CapacityConsumption");
		// Create manageCapacity Reservation document
		YFCDocument capacityReservationListInDoc = YFCDocument.createDocument("CapacityReservationList");
		// Get the root element of the document
		YFCElement capacityReservationListInElem = capacityReservationListInDoc.getDocumentElement();
		// Create a CapacityReservation child for CapacityReservationList root
		YFCElement capacityReservationInElem = capacityReservationListInElem.createChild("CapacityReservation");
		// set ResPoolConsmptnDtlsKey from the existing Dock Appointment
		if (dockAppointment != null) {
			// The existing consumption key lets the reservation API find the consumption being
			// modified or deleted. A Create has no appointment and sends no key.
			capacityReservationInElem.setAttribute("ResPoolConsmptnDtlsKey", dockAppointment.getRes_Pool_Consmptn_Dtls_Key());
		}
		// set proper CapacityReservation Operation
		if (YFCObject.equals(dockApptInElem.getAttribute("Operation"), "Delete"))
			capacityReservationInElem.setAttribute("Operation", "Delete");
		else if (YFCObject.equals(dockApptInElem.getAttribute("Operation"), "Modify"))
			capacityReservationInElem.setAttribute("Operation", "Modify");
		// default not slot based
		capacityReservationInElem.setAttribute("IsSlotBased", "N");
		YFCElement capacityConsumptionInElem = capacityReservationInElem.createChild("CapacityConsumption");
		// If dockApptCapacityConsumption Exists
		if (dockApptCapacityConsumptInElem != null) 
		{
			String sStartTime = dockApptCapacityConsumptInElem.getAttribute("StartTime");
			String sEndTime = dockApptCapacityConsumptInElem.getAttribute("EndTime");
			// Either time missing raises SCW83_0004 with both values attached.
			if (YFCObject.isNull(sStartTime) || YFCObject.isNull(sEndTime)) {
				YFCException ex = new YFCException("SCW83_0004");
				ex.setAttribute("StartTime", sStartTime);
				ex.setAttribute("EndTime", sEndTime);
				throw ex;
			}
			YTime yStartTime = YTime.getYTime(sStartTime);
			YTime yEndTime = YTime.getYTime(sEndTime);
			// The end must be strictly after the start. An equal pair such as 10:00:00 to 10:00:00
			// is rejected with SCW83_0005, like 11:00 to 09:00.
			if (yEndTime.lte(yStartTime)) {
				YFCException ex = new YFCException("SCW83_0005");
				ex.setAttribute("StartTime", yStartTime.toString());
				ex.setAttribute("EndTime", yEndTime.toString());
				throw ex;
			}
			// The raw input strings are forwarded; the parsed YTime values above are used only for
			// the check.
			capacityConsumptionInElem.setAttribute("ConsumptionDate",
					dockApptCapacityConsumptInElem.getAttribute("ConsumptionDate"));
			capacityConsumptionInElem.setAttribute("StartTime",
					dockApptCapacityConsumptInElem.getAttribute("StartTime"));
			capacityConsumptionInElem.setAttribute("EndTime",
					dockApptCapacityConsumptInElem.getAttribute("EndTime"));
		}
		// Resource pool of the node: DOCKS with purpose DOCK
		YFCDocument resPoolInDoc = YFCDocument.createDocument(YFS_Res_PoolDBHome.getInstance().getXMLName());
		YFCElement resPoolInElem = resPoolInDoc.getDocumentElement();
		setResourcePoolInputElment(oEnv, resPoolInElem, dockApptInElem);
		// create the service resource as child of the capacity consumption element
		YFCElement serviceResourceInElem = capacityConsumptionInElem.createChild(YFS_Service_ResourceDBHome.getInstance()
				.getXMLName()); // ServiceResource
		serviceResourceInElem.setAttribute("Node", resPoolInElem.getAttribute("Node"));
		serviceResourceInElem.setAttribute("ResourcePoolId", resPoolInElem.getAttribute("ResourcePoolId"));
		serviceResourceInElem.setAttribute("ResourcePoolKey", resPoolInElem.getAttribute("ResourcePoolKey"));
		// Adds LocationId as ServiceResourceId plus its query type, which names the dock whose
		// capacity is reserved.
		setServiceResourceInputElement(serviceResourceInElem, dockApptInElem);
		return capacityReservationListInDoc;
	}

	/*
	 * set ResourcePoolElement Attributes
	 */
	private void setResourcePoolInputElment(YFSContext oEnv, YFCElement resPoolInElem, YFCElement dockApptInElem)
	{
		String sNode = dockApptInElem.getAttribute("Node");
		// A void node raises YCP0362. A node that is not a ship node raises YCP0098 with ShipNode
		// set.
		if (YFCObject.isVoid(sNode))
			throw new YFCException("YCP0362");
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
		if (oNode == null)
		{
			YFCException ex = new YFCException("YCP0098");
			ex.setAttribute("ShipNode", sNode);
			throw ex;
		}
		resPoolInElem.setAttribute("ResourcePoolId", "DOCKS");
		resPoolInElem.setAttribute("Purpose", "DOCK");
		resPoolInElem.setAttribute("Node", sNode);
		// The node code doubles as the provider organization of the pool.
		resPoolInElem.setAttribute("ProviderOrganizationCode", sNode);
	}

	/* 
	 * Sets the service resource id and its query type from the dock appointment input.
	 */
	private void setServiceResourceInputElement(YFCElement serviceResourceInElem, YFCElement dockApptInElem)
	{
		serviceResourceInElem.setAttribute("ServiceResourceId", dockApptInElem.getAttribute("LocationId"));
		serviceResourceInElem.setAttribute("ServiceResourceIdQryType", dockApptInElem.getAttribute("LocationIdQryType"));
		if ( cat.isDebugEnabled() )
			cat.debug("ServiceResourceCapacity input :-" + serviceResourceInElem.toString());
	}

	/*
	 * Sets the service resource id from an existing service resource.
	 */
	private void setServiceResourceInputElement(YFCElement serviceResourceInElem, YFS_Service_Resource oService)
	{
		serviceResourceInElem.setAttribute("ServiceResourceId", oService.getService_Resource_ID());
		if ( cat.isDebugEnabled() )
			cat.debug("ServiceResourceCapacity input : "+serviceResourceInElem.toString());
	}

	private static HashSet houseKeeping = new HashSet();
	/**
	 * Attribute names for the list-wide earliest shift start and latest shift end, kept on the
	 * DockAppointmentList root by setStartTimesAndEndTimesOnDateElem.
	 */
	private static final String MIN_START_TIME = "MinStartTime";
	private static final String MAX_END_TIME = "MaxEndTime";

	static
	{
		houseKeeping.add("Lockid");
		houseKeeping.add("Createts");
		houseKeeping.add("Modifyts");
		houseKeeping.add("Createuserid");
		houseKeeping.add("Modifyuserid");
		houseKeeping.add("Createprogid");
		houseKeeping.add("Modifyprogid");
	}

	/*
	 * Finds if any transaction level references exist in the input to getDockAppointmentList()
	 */
	private boolean containsTranReferences(YFCElement dockApptInElem) 
	{
		boolean retval = false;
		// Only the keys in the map from getAttributes(true) count. Node, LocationId, StartDate and
		// the query types are not among the checked names, so a plain availability search returns
		// false.
		Map nonVoidAttrs = dockApptInElem.getAttributes(true);
		// AppointmentType alone, even the value BOTH, makes this a reference search.
		// massageApptListOutDoc then drops BOTH from the query.
		retval = retval || nonVoidAttrs.containsKey("AppointmentType");
		retval = retval || nonVoidAttrs.containsKey("AppointmentNo");
		retval = retval || nonVoidAttrs.containsKey("BolNo");
		retval = retval || nonVoidAttrs.containsKey("Carrier");
		retval = retval || nonVoidAttrs.containsKey("DockAppointmentKey");
		retval = retval || nonVoidAttrs.containsKey("LoadKey");
		retval = retval || nonVoidAttrs.containsKey("Notes");
		retval = retval || nonVoidAttrs.containsKey("OrderHeaderKey");
		retval = retval || nonVoidAttrs.containsKey("OrganizationCode");
		retval = retval || nonVoidAttrs.containsKey("ProNo");
		retval = retval || nonVoidAttrs.containsKey("ResPoolConsmptnDtlsKey");
		retval = retval || nonVoidAttrs.containsKey("ShipmentKey");
		retval = retval || nonVoidAttrs.containsKey("TrailerNo");
		// An Extn element counts once it or any nested element carries an attribute, as decided by
		// isElementVoid.
		retval = retval || !isExtnElementVoid(dockApptInElem);
		// Verify the tran elements
		YFCElement tranElement = dockApptInElem.getChildElement(YFS_LoadDBHome.getInstance().getXMLName());
		// Load, shipment, order header and CapacityConsumption children count only when they carry
		// at least one attribute from getAttributes(true).
		if (tranElement != null)
			retval = retval || tranElement.getAttributes(true).size() > 0;
		tranElement = dockApptInElem.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName());
		if (tranElement != null)
			retval = retval || tranElement.getAttributes(true).size() > 0;

		tranElement = dockApptInElem.getChildElement(YFS_Order_HeaderDBHome.getInstance().getXMLName());
		if (tranElement != null)
			retval = retval || tranElement.getAttributes(true).size() > 0;
		tranElement = dockApptInElem.getChildElement("CapacityConsumption");
		if (tranElement != null)
			retval = retval || tranElement.getAttributes(true).size() > 0;

		return retval;
	}


	/*
	 * getDockAppointmentElement() :
	 * Constructs a YFCElement using the YFS_Dock_Appointment's getXML call
	 * with the DockAppointment part of the template.
	 */
	private YFCElement getDockAppointmentElement(YFS_Dock_Appointment appointment, YFCElement templateRootElem,
			String sResPoolConsptnDtlKey) 
	{
		YFCElement dockApptTemplateElem = null;
		// Uses the first DockAppointment element found anywhere under the template. With no
		// template, or none inside it, getXML renders without a template.
		if (!YFCObject.isVoid(templateRootElem)) {
			YFCNodeList dockApptTemplateList = templateRootElem.getElementsByTagName("DockAppointment");
			if (!YFCObject.isVoid(dockApptTemplateList) && dockApptTemplateList.getLength() > 0)
				dockApptTemplateElem = dockApptTemplateList.item(0);
		}
		// call to the underlying entity to prepare the output accordingly
		YFCElement element = appointment.getXML(YFCDocument.createDocument(), dockApptTemplateElem);
		cat.debug("After calling getXML:: " + element);
		// IsReservedForInputCriteria is a transient attribute set on the entity by
		// massageApptListOutDoc (Y) or getAppointment (N). It is carried onto the XML here.
		element.setAttribute("IsReservedForInputCriteria", (String) appointment.getAttribute("IsReservedForInputCriteria"));
		// Writes the key the caller already has, in the same attribute name the input uses.
		element.setAttribute("ResPoolConsmptnDtlsKey", sResPoolConsptnDtlKey); // To match the input format
		return element;
	}

	/*
	 * Returns the appointment cached for the given consumption key;
	 * if absent, reads the appointment for this key and caches it.
	 */
	private YFS_Dock_Appointment getAppointment(YFSContext oEnv, Map appointments, String sResPoolConsumptionKey)
	{
		// Keys are trimmed both here and when massageApptListOutDoc fills the map, so padded and
		// unpadded forms hit the same entry.
		sResPoolConsumptionKey = sResPoolConsumptionKey.trim();
		if (appointments.containsKey(sResPoolConsumptionKey)) 
		{
			// A cached null is returned as null, so a key whose appointment was not found is not
			// queried again.
			return (YFS_Dock_Appointment) appointments.get(sResPoolConsumptionKey);
		}
		YFCDocument temDoc = YFCDocument.createDocument(YFS_Dock_AppointmentDBHome.getInstance().getXMLName());
		YFCElement temElem = temDoc.getDocumentElement();
		temElem.setAttribute("ResPoolConsmptnDtlsKey", sResPoolConsumptionKey);
		YFS_Dock_Appointment dockAppointment = YFS_Dock_AppointmentDBHome.getInstance().selectWithKey(oEnv, temElem);
		if (dockAppointment != null)
		{
			// An appointment reached only through a capacity slot did not match the search
			// criteria, so it is marked N.
			dockAppointment.setAttribute("IsReservedForInputCriteria", "N");
		}
		// Caches the result, including null, for reuse by later slots of any dock or date in the
		// same list call.
		appointments.put(sResPoolConsumptionKey, dockAppointment);
		return dockAppointment;
	}

	/* 
	 * Sets the Start and End Time on Date Element, from the calendar of the Date element's own dock
	 * End Time - by default 23:59:59, Start Time to 00:00:00
	 * If Working Day  - then End Time as last shift end time, StartTime as Earliest Shift Start Time
	 */
	private void setStartTimesAndEndTimesOnDateElem(YFSContext oEnv, YFCElement dateElement, YFCElement dockElem, YFCElement dockApptListOutElem) 
	{
		// The dock's own calendar comes from its service resource (node plus LocationId). This
		// query runs once per Date element.
		YFS_Calendar oCal = getCalendarForDockAppointment(oEnv, dockElem );
		cat.debug("oCal.getCalendar_Id(): " + oCal.getCalendar_Id());
		// get dock node
		String orgCode = dockElem.getAttribute("Node");
		cat.debug("orgCode : " + orgCode);
		// Shift times are taken from the Date element's own date.
		YDate aDate = dateElement.getDateAttribute("Date").getYDate();
		YFCDate ydate = new YFCDate(aDate);
		YFCDocument calendarDoc = YFCDocument.createDocument("Calendar");
		YFCElement calendarElem = calendarDoc.getDocumentElement();
		calendarElem.setAttribute("CalendarId", oCal.getCalendar_Id());
		calendarElem.setAttribute("FromDate", ydate.getString());
		calendarElem.setAttribute("ToDate", ydate.getString());
		calendarElem.setAttribute("OrganizationCode", orgCode);

		YCPCalendarDayDetails oCalDtls = new YCPCalendarDayDetails();
		// Day details for a single day, since FromDate and ToDate are the same date.
		YFCDocument outDoc = oCalDtls.getCalendarDayDetails(oEnv, calendarDoc); // Input doc is the calendar document just prepared
		// Defaults cover the whole day, and apply when the date is not a working day of the dock
		// calendar.
		YTime endTime = YTime.getYTime("23:59:59");
		YTime startTime = YTime.getYTime("00:00:00");
		cat.debug("aDate: " + aDate);
		if (oCal.isDayWorking(aDate))
		{
			// Assign only if working
			endTime = outDoc.getDocumentElement().getChildElement("Dates").getChildElement("Date").getTimeAttribute("LastShiftEndTime");
			startTime = outDoc.getDocumentElement().getChildElement("Dates").getChildElement("Date").getTimeAttribute("EarliestShiftStartTime");
			cat.debug("endTime: " + endTime);
		}
		/*
		 * Set Start Time and End Time based on Above Operations
		 */
		dateElement.setAttribute("StartTime", startTime);
		// A last shift ending at midnight is shown as 23:59:59 on the Date. MaxEndTime still
		// compares the raw endTime.
		if ( endTime.toString().equals("00:00:00") ) 
		{
			dateElement.setAttribute("EndTime", "23:59:59");
		}else 
		{
			dateElement.setAttribute("EndTime", endTime);
		}
		// Keep the earliest start time and the latest end time on the list element
		if (dockApptListOutElem.hasAttribute(MIN_START_TIME)) 
		{
			YTime minStartTime = dockApptListOutElem.getTimeAttribute(MIN_START_TIME);
			if (startTime.before(minStartTime))
				dockApptListOutElem.setAttribute(MIN_START_TIME, startTime);
		}
		if (dockApptListOutElem.hasAttribute(MAX_END_TIME)) 
		{
			YTime maxEndTime = dockApptListOutElem.getTimeAttribute(MAX_END_TIME);
			if (!YFCObject.isVoid(endTime) && endTime.after(maxEndTime))
				dockApptListOutElem.setAttribute(MAX_END_TIME, endTime);
		}
		// These run after the comparisons, so the first Date seeds both attributes without being
		// compared against a missing value.
		if (!dockApptListOutElem.hasAttribute(MIN_START_TIME)) 
		{
			dockApptListOutElem.setAttribute(MIN_START_TIME, startTime);
		}
		if (!dockApptListOutElem.hasAttribute(MAX_END_TIME))
		{
			dockApptListOutElem.setAttribute(MAX_END_TIME, endTime);
		}
	}

	/*
	 * Builds the DockAppointmentList output from the getServiceResourceCapacity output:
	 * one Dock per service resource with its Dates, the merged calendar slots and
	 * the unavailable slots occupied by appointments.
	 */
	private YFCDocument massageApptListOutDoc(YFSContext oEnv, YFCDocument outDoc, YFCElement dockApptInElem, YFCElement templateElem) 
	{
		cat.beginTimer("massageApptListOutDoc");
		YFCDocument dockApptListOutDoc = YFCDocument.createDocument("DockAppointmentList");
		YFCElement dockApptListOutElem = dockApptListOutDoc.getDocumentElement();
		// Appointment cache keyed by trimmed consumption key. It is shared across all docks and
		// dates, and filled by the reference search and by getAppointment.
		Map consumptions = new HashMap();
		int iNumberOfRecordsFetchedFromCriteria = 0;
		boolean bContainsTranReferences = false;
		if (containsTranReferences(dockApptInElem)) 
		{
			bContainsTranReferences = true;
			// BOTH means any appointment type, so the attribute is removed before it would become
			// an equality filter.
			if ("BOTH".equals(dockApptInElem.getAttribute("AppointmentType")))
				dockApptInElem.removeAttribute("AppointmentType");
			/* 
			 * if you are searching on particular shipment Or on the load:
			 * Add those into the same search criteria using or.
			 */
			PLTQueryBuilder sWhereClause = getWhereClause(oEnv, dockApptInElem); //<-- Invoke for Main Input
			// Adds appointments tied to the referenced shipment or load through trailer, BOL or
			// PRO number. Appended to the main clause, the result is the main criteria OR those
			// references.
			PLTQueryBuilder sOrClauseForReferences = getOrQueryForReferencesOfShipmentsAndLoads(dockApptInElem); //<-- Invoke for Helper Entities
			sWhereClause.appendQueryBuilder(sOrClauseForReferences); // <-- merge the helpers to main where query
			if ( cat.isDebugEnabled() )
				cat.debug("sWhereClause: " + sWhereClause.getReadableWhereClause());
			// At most 1000 appointments are preloaded. Each is marked Y, meaning it matched the
			// search.
			List appts = YFS_Dock_AppointmentDBHome.getInstance().listWithWhere(oEnv, sWhereClause, 1000);
			Iterator i = appts.iterator();
			while (i.hasNext()) 
			{
				YFS_Dock_Appointment oAppt = (YFS_Dock_Appointment) i.next();
				oAppt.setAttribute("IsReservedForInputCriteria", "Y");
				// cache the matching appointments by consumption key
				consumptions.put(oAppt.getRes_Pool_Consmptn_Dtls_Key().trim(), oAppt); 
			}
		}
		YFCElement outElem = outDoc.getDocumentElement();
		if ( cat.isDebugEnabled() )
			cat.debug("looping on serviceResourceElements" + outElem);
		for (Iterator children = outElem.getChildren(); 
				children.hasNext();) // ServiceResources == root
		{
			YFCElement serviceResourceElem = (YFCElement) children.next(); // ServiceResource Iterations
			// One Dock element per ServiceResource returned by the capacity calls, in the same
			// order.
			YFCElement dockElem = dockApptListOutElem.createChild("Dock");
			dockElem.setAttribute("LocationId", serviceResourceElem.getAttribute("ServiceResourceId"));
			YFCElement resPoolElem = serviceResourceElem.getChildElement(YFS_Res_PoolDBHome.getInstance().getXMLName());
			dockElem.setAttribute("Node", resPoolElem.getAttribute("Node"));
			// The Dock was just created, so this always sets an empty DockType. The
			// populateDockType extension called at the end receives the whole list and can fill
			// it.
			if ( YFCObject.isVoid(dockElem.getAttribute("DockType")) )
				dockElem.setAttribute("DockType", "");
			YFCElement dockDates = dockElem.createChild("Dates");
			YFCElement resDatesElem = serviceResourceElem.getChildElement("Dates");
			// Iterate on Date over each ServiceResource element
			for (Iterator children1 = resDatesElem.getChildren(); children1.hasNext();)
			{
				// The counter, the last consumption key and the previous slot end are reset for
				// each Date, so merging and duplicate suppression never cross dates.
				iNumberOfRecordsFetchedFromCriteria = 0;
				String resPoolKey = "";
				String lastResPoolKey = "";
				String currentUnavailableSlotStartTime = "";
				String currentUnavailableSlotEndTime = "";
				String previousUnavailableSlotEndTime ="";
				YFCElement dockDate = dockDates.createChild("Date");
				YFCElement resDate = (YFCElement) children1.next();
				dockDate.setAttributes(resDate.getAttributes());		// ALL Attr : Date, TotalAvailableHours, TotalWorkingHours
				// Needs the Dock's Node and LocationId, which are set above, before it can look up
				// the dock calendar.
				setStartTimesAndEndTimesOnDateElem(oEnv, dockDate, dockElem, dockApptListOutElem);
				if ( cat.isDebugEnabled() )
					cat.debug("after setting attributes from resdate elem to dockdate elem:" + dockDate);
				YFCElement dockUnavailableSlotsElem = dockDate.createChild("UnavailableSlots");
				YFCElement resUnavailableSlotsElem = resDate.getChildElement("UnavailableSlots");
				if ( resUnavailableSlotsElem != null )
				{
					YFCElement dockUnavailableSlotElem = null;
					for (Iterator children2 = resUnavailableSlotsElem.getChildren(); children2.hasNext();)
					{
						YFCElement resUnavailableSlotElem = (YFCElement) children2.next();
						if ( cat.isDebugEnabled() )
							cat.debug("massageApptListOutDoc resUnavailableSlotElem:" + resUnavailableSlotElem);
						// UnavailableSlot -> CurrentConsumptions -> CurrentConsumption
						YFCElement resCurrentConsumptionsElem = resUnavailableSlotElem.getChildElement("CurrentConsumptions");
						YFCElement resCurrentConsumptionElem = resCurrentConsumptionsElem.getChildElement("CurrentConsumption");
						// A slot without a current consumption is capacity the calendar makes
						// unavailable, not an appointment.
						if (YFSObject.isVoid(resCurrentConsumptionElem))
						{
							if ( cat.isDebugEnabled() )
								cat.debug("massageApptListOutDoc resCurrentConsumptionElem is void" + resCurrentConsumptionElem);
							// The labelled loop runs at most once. break calendarSlot skips the slot, and the
							// final break ends the single pass.
							calendarSlot: while(true)
							{
								currentUnavailableSlotStartTime = resUnavailableSlotElem.getAttribute("StartTime");
								currentUnavailableSlotEndTime = resUnavailableSlotElem.getAttribute("EndTime");
								// slots starting at midnight are left out
								if (YFCObject.equals(currentUnavailableSlotStartTime,"00:00:00"))
								{
									break calendarSlot;
								}
								// only slots due to the calendar are added
								if ( !YFCObject.equals(resUnavailableSlotElem.getAttribute("DueToCalendar"),"Y") )
								{
									break calendarSlot;
								}
								// a slot starting where the previous one ended extends it,
								// otherwise a new slot is created
								if (!currentUnavailableSlotStartTime.equals(previousUnavailableSlotEndTime))
								{
									dockUnavailableSlotElem = dockUnavailableSlotsElem.createChild("UnavailableSlot");
									dockUnavailableSlotElem.setAttributes(resUnavailableSlotElem.getAttributes());
								}
								else {
									dockUnavailableSlotElem.setAttribute("EndTime", currentUnavailableSlotEndTime);
								}
								previousUnavailableSlotEndTime = currentUnavailableSlotEndTime;
								break;
							}
						}
						else
						{
							if ( cat.isDebugEnabled() )
								cat.debug("massageApptListOutDoc resCurrentConsumptionElem is NOT void" + resCurrentConsumptionElem);
							resPoolKey = resCurrentConsumptionElem.getAttribute("ResPoolConsmptnDtlsKey");
							// When consecutive slots belong to the same consumption, only the
							// first produces an UnavailableSlot. For example, three half-hour
							// slots of one two-hour appointment give one entry. Non-adjacent
							// repeats are not suppressed.
							if ( !YFCObject.isVoid(lastResPoolKey) && YFCObject.equals(lastResPoolKey, resPoolKey) )
							{
								if ( cat.isDebugEnabled() )
									cat.debug("Avoid adding UnavailableSlot elements for the same RES_POOL_CONSMPTN_DTLS_KEY" + lastResPoolKey);
								continue;
							}
							// The slot is added even when no appointment is found for the key. It
							// then keeps the capacity slot's own times and has no DockAppointment
							// child.
							dockUnavailableSlotElem = dockUnavailableSlotsElem.createChild("UnavailableSlot");
							dockUnavailableSlotElem.setAttributes(resUnavailableSlotElem.getAttributes());
							if ( cat.isDebugEnabled() )
								cat.debug("massageApptListOutDoc trying to getAppointment for " + resPoolKey);
							// appointments are cached to reduce the DB traffic
							YFS_Dock_Appointment appointment = getAppointment(oEnv, consumptions, resPoolKey);
							if (appointment != null) 
							{
								if ( cat.isDebugEnabled() )
									cat.debug("massageApptListOutDoc got an appointment " + appointment.getAppointment_No());
								YFCElement dockApptElemAftercallingGetXML = getDockAppointmentElement(appointment, templateElem, resPoolKey);
								// Without a reference search every appointment shown counts as
								// matching. With one, only the preloaded appointments keep Y.
								if (!bContainsTranReferences)
									dockApptElemAftercallingGetXML.setAttribute("IsReservedForInputCriteria", "Y");
								if ( cat.isDebugEnabled() )
									cat.debug("massageApptListOutDoc appointment XML" + dockApptElemAftercallingGetXML);
								dockUnavailableSlotElem.importNode(dockApptElemAftercallingGetXML);
								// NoOfMatchingAppointments for a date counts the appointments
								// shown that carry Y.
								String isSearchedAppt = dockApptElemAftercallingGetXML.getAttribute("IsReservedForInputCriteria");
								if (YFCObject.equals(isSearchedAppt, "Y"))
								{
									iNumberOfRecordsFetchedFromCriteria++;
								}
								if ( cat.isDebugEnabled() )
									cat.debug("massageApptListOutDoc after appending appointment: " + dockUnavailableSlotElem);
								YFCElement dockAppointmentElem = dockUnavailableSlotElem.getChildElement("DockAppointment");
								// slot times are those of the appointment's consumption
								dockUnavailableSlotElem.setAttribute("StartTime", appointment.getRes_Pool_Consmptn_Dtls().getResPoolCapctyConsmptn().getStart_Time());
								dockUnavailableSlotElem.setAttribute("EndTime", appointment.getRes_Pool_Consmptn_Dtls().getResPoolCapctyConsmptn().getEnd_Time());
								String reservationId = appointment.getRes_Pool_Consmptn_Dtls().getReservation_ID();
								{
									// The reservation id is added as a CapacityConsumption child
									// of the DockAppointment element imported above.
									if (!YFCObject.isVoid(reservationId))
									{
										YFCElement tempElem = dockAppointmentElem.createChild("CapacityConsumption");
										tempElem.setAttribute("ReservationId", reservationId);
									}
								}
								if ( cat.isDebugEnabled() )
									cat.debug(" After setting all attributes: " + dockUnavailableSlotsElem);
							}
							// Updated only in the consumption branch. A calendar slot between two
							// slots of the same consumption does not reset it.
							lastResPoolKey = resPoolKey;
						}
					}
					// Set only when the capacity output had UnavailableSlots for this date.
					dockUnavailableSlotsElem.setAttribute("NoOfMatchingAppointments", iNumberOfRecordsFetchedFromCriteria);
				}
			}
		}
		YCPExtensionPointRegistry reg = YCPExtensionPointRegistry.getInstance();
		SCWAfterGetDockAppointmentListStruct struct = new SCWAfterGetDockAppointmentListStruct();
		struct.setDockAppointmentListElement(dockApptListOutElem);
		// Runs once, after every Dock is built, so an extension sees and can change the complete
		// list.
		reg.invokeExtensions(oEnv, "com.pelmevel.wms.ep.afterGetDockAppointment.populateDockType", struct);
		cat.endTimer("massageApptListOutDoc");
		return dockApptListOutDoc;
	}

	/*
	 * Forms the where clause for dock appointments from the input element
	 */
	PLTQueryBuilder getWhereClause(YFSContext oEnv, YFCElement dockApptInElem) {
		// Turns the input's attributes and child elements into a prepared where clause on the dock
		// appointment table.
		return new YFCQueryBuilder().getWhereClausePS(YFS_Dock_AppointmentDBHome.getInstance().getWhereClauseNodePS(oEnv,
																														dockApptInElem));
	}

	/*
	 * If a shipment or load is referenced, appointments whose trailer no, BOL no or
	 * PRO no are not null and equal those of the shipment or load are included with OR.
	 */
	PLTQueryBuilder getOrQueryForReferencesOfShipmentsAndLoads(YFCElement dockApptInElem) {
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		String sReferenceTable, sAppointmentTable;
		YFCElement shipmentElem = dockApptInElem.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName());
		// The shipment branch applies when ShipmentKey is given or a Shipment child has
		// ShipmentNo. ShipmentKey wins when both are present.
		if (!YFCObject.isVoid(dockApptInElem.getAttribute("ShipmentKey"))
				|| (!YFCObject.isVoid(shipmentElem) && !YFCObject.isVoid(shipmentElem.getAttribute("ShipmentNo")))) 
		{
			bldr.appendOR();
			// A correlated EXISTS: an appointment matches if the shipment exists and shares a
			// non-null trailer, BOL or PRO number with it. For example, a shipment with trailer T1
			// matches every appointment with trailer T1.
			bldr.append("( EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT WHERE ");
				if (!YFCObject.isVoid(dockApptInElem.getAttribute("ShipmentKey"))) 
				{
					bldr.appendOpenParenthesis();
					bldr.appendString("YFS_SHIPMENT.SHIPMENT_KEY", "=", dockApptInElem.getAttribute("ShipmentKey"));
					bldr.appendAND();
				}else 
				{
					bldr.appendOpenParenthesis();
					bldr.appendString("YFS_SHIPMENT.SHIPMENT_NO", "=", shipmentElem.getAttribute("ShipmentNo"));
					bldr.appendAND();
				}	
			sReferenceTable = "YFS_SHIPMENT.";
			sAppointmentTable = "YFS_DOCK_APPOINTMENT.";
			bldr.appendOpenParenthesis();
			bldr.append(sAppointmentTable+"TRAILER_NO IS NOT NULL AND "+sAppointmentTable+"TRAILER_NO = "+sReferenceTable+"TRAILER_NO ");
			bldr.appendOR();
			bldr.append(" "+sAppointmentTable+"BOL_NO IS NOT NULL AND "+sAppointmentTable+"BOL_NO = "+sReferenceTable+"BOL_NO ");
			bldr.appendOR();
			bldr.append(" "+sAppointmentTable+"PRO_NO IS NOT NULL AND "+sAppointmentTable+"PRO_NO = "+sReferenceTable+"PRO_NO ");
			// Closes the inner condition group, the key group, the subquery and the EXISTS group.
			// The group opened with appendOpenParenthesis is closed last.
			bldr.append(" ) ) )");
			bldr.append(" ) ");
		}
		YFCElement loadElem = dockApptInElem.getChildElement(YFS_LoadDBHome.getInstance().getXMLName());
		// Same test for loads: LoadKey wins over a Load child's LoadNo. The branch is joined with
		// a literal OR after any shipment branch.
		if (!YFCObject.isVoid(dockApptInElem.getAttribute("LoadKey"))
				|| (!YFCObject.isVoid(loadElem) && !YFCObject.isVoid(loadElem.getAttribute("LoadNo")))) 
		{
			// Load Search
			bldr.append(" OR ( EXISTS ( SELECT 'CONST' FROM YFS_LOAD WHERE ");
				if (!YFCObject.isVoid(dockApptInElem.getAttribute("LoadKey"))) {
					bldr.appendOpenParenthesis();
					bldr.appendString("YFS_LOAD.LOAD_KEY", "=", dockApptInElem.getAttribute("LoadKey"));
					bldr.appendAND();
				} else {
					bldr.appendOpenParenthesis();
					bldr.appendString("YFS_LOAD.LOAD_NO", "=", loadElem.getAttribute("LoadNo"));
					bldr.appendAND();
				}	
			sReferenceTable = "YFS_LOAD.";
			sAppointmentTable = "YFS_DOCK_APPOINTMENT.";
			// The load branch opens its inner group with a literal parenthesis rather than
			// appendOpenParenthesis. The closing sequence balances it the same way.
			bldr.append(" ( "+sAppointmentTable+"TRAILER_NO IS NOT NULL AND "+sAppointmentTable+"TRAILER_NO = "+sReferenceTable+"TRAILER_NO ");
			bldr.appendOR();
			bldr.append(" "+sAppointmentTable+"BOL_NO IS NOT NULL AND "+sAppointmentTable+"BOL_NO = "+sReferenceTable+"BOL_NO ");
			bldr.appendOR();
			bldr.append(" "+sAppointmentTable+"PRO_NO IS NOT NULL AND "+sAppointmentTable+"PRO_NO = "+sReferenceTable+"PRO_NO ");
			bldr.append(" ) ) )");
			bldr.append(" ) ");
		}
		return bldr;
	}

	/*
	 * Creates the output of manageDockAppointment and deletes, updates or inserts the appointment
	 */
	private YFCDocument massageManageApptOutDoc(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YFCElement dockApptInElem,
			YFCDocument outDoc, YTimestamp dockApptStartTimestamp)
	{
		// <DockAppointment>
		YFCDocument dockApptManageOutDoc = YFCDocument.createDocument(YFS_Dock_AppointmentDBHome.getInstance().getXMLName());// DockAppointment
		YFCElement dockApptOutElem = dockApptManageOutDoc.getDocumentElement();
		// <CapacityReservationList> output of manageCapacityReservation
		YFCElement capacityReservationListElem = outDoc.getDocumentElement();
		if (capacityReservationListElem != null)
		{
			// Present when the reservation call returned a reservation. Its id, consumption
			// attributes and key are copied into the output.
			YFCElement capacityReservationElem = capacityReservationListElem.getChildElement("CapacityReservation");		 
			if (capacityReservationElem != null)
			{
				// <DockAppointment>
				// <CapacityReservation>
				// <CapacityConsumption>
				YFCElement dockCapacityReservationElem = dockApptOutElem.createChild("CapacityReservation");		
				dockCapacityReservationElem.setAttribute("ReservationId", capacityReservationElem.getAttribute("ReservationId"));
				YFCElement capacityConsumptionElem = capacityReservationElem.getChildElement("CapacityConsumption");
				YFCElement dockCapacityConsumptionElem = dockCapacityReservationElem.createChild("CapacityConsumption");
				dockCapacityConsumptionElem.setAttributes(capacityConsumptionElem.getAttributes());
				String capacityConsumptionDtlKey = capacityReservationElem.getAttribute("ResPoolConsmptnDtlsKey");
				dockApptOutElem.setAttribute("ResPoolConsmptnDtlsKey", capacityConsumptionDtlKey);
				// Making Dock Appointment Reference Capacity Reservation
				dockApptInElem.setAttribute("ResPoolConsmptnDtlsKey", capacityConsumptionDtlKey);
			}
		}
		if (dockAppointment == null)
		{
			// A Create has no existing row, so a fresh entity is filled from the input.
			dockAppointment = YFS_Dock_Appointment.newInstance(oEnv);
		}
		if (YFCObject.equals(dockApptInElem.getAttribute("Operation"), "Delete"))
		{
			// readXML runs first so the helper sees the appointment's load, shipment, node and
			// number. The row is deleted after the linked details.
			readDockApptFromXML(dockAppointment, dockApptInElem);
			deleteApptDetailsForLoadAndShipment(oEnv, dockAppointment, dockApptStartTimestamp);
			dockAppointment.delete();
		}else {
			// Operation:Modify or Create
			dockAppointment.setRes_Pool_Consmptn_Dtls_Key(dockApptOutElem.getAttribute("ResPoolConsmptnDtlsKey"));
			// Each lookup validates its reference and throws when it is unknown or, for number
			// searches, ambiguous. Resolved keys are written back so readXML stores keys and the
			// SCAC rather than numbers.
			String sShipmentKey = getShipmentKey(oEnv, dockApptInElem);
			String sLoadKey = getLoadKey(oEnv, dockApptInElem);
			String sOrderHeaderKey = getOrderHeaderKey(oEnv, dockApptInElem);
			String sCarrier = getCarrier(oEnv, dockApptInElem);
			if (!YFCObject.isVoid(sShipmentKey))
				dockApptInElem.setAttribute("ShipmentKey", sShipmentKey);
			if (!YFCObject.isVoid(sLoadKey))
				dockApptInElem.setAttribute("LoadKey", sLoadKey);
			if (!YFCObject.isVoid(sOrderHeaderKey))
				dockApptInElem.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			if (!YFCObject.isVoid(sCarrier))
				dockApptInElem.setAttribute("Carrier", sCarrier);
			readDockApptFromXML(dockAppointment, dockApptInElem);
			// Modify relies on readXML having changed the entity, so getOldValue in the update
			// helper can report the previous load and shipment.
			if (YFCObject.equals(dockApptInElem.getAttribute("Operation"), "Modify"))
			{
				updateApptDetailsForLoadAndShipment(oEnv, dockAppointment, dockApptStartTimestamp);
				dockAppointment.update();
			} else {
				// Any Other case == Create
				long appointmentNo = oEnv.getNextDBSeqNo("SEQ_YFS_DOCK_APPOINTMENT_NO", 40);
				dockAppointment.setAppointment_No(String.valueOf(appointmentNo));
				createApptDetailsForLoadAndShipment(oEnv, dockAppointment);
				dockAppointment.insert();
				
			}
		}
		// The MANAGE_DOCK_APPNTMNT event is raised after the database work for all three
		// operations.
		SCWEventBridge.raiseEntityEvent(oEnv, dockAppointment, "MANAGE_DOCK_APPNTMNT", "ON_SUCCESS", dockAppointment.getNode_Key());
		return dockApptManageOutDoc;
	}

	/*
	 * Derive ShipmentKey from DB
	 */
	private String getShipmentKey(YFSContext oEnv, YFCElement dockApptInElem) {
		String shipmentKey = "";
		// A given ShipmentKey is checked by primary key and raises YDM00017 when unknown.
		// Otherwise a Shipment child is resolved by number, and with neither an empty key is
		// returned.
		if (dockApptInElem.hasAttribute("ShipmentKey")) {
			shipmentKey = dockApptInElem.getAttribute("ShipmentKey");
		}
		YFS_Shipment oShipment = null;
		if (!YFCObject.isVoid(shipmentKey)) {
			oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, shipmentKey);
			if (oShipment == null) {
				throw new YFCException("YDM00017", "ShipmentKey=" + shipmentKey);
			}
		} else {
			YFCElement shipmentElem = dockApptInElem.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName());
			if (!YFCObject.isVoid(shipmentElem)) 
			{
				String shipmentNo = shipmentElem.getAttribute("ShipmentNo");
				String shipNode = dockApptInElem.getAttribute("Node");
				String sAppointmentType = dockApptInElem.getAttribute("AppointmentType");
				PLTQueryBuilder whereClause = getWhereClauseforShipment(shipmentNo, shipNode, sAppointmentType);
				// Fetching at most 2 rows is enough to tell none (YDM00017), exactly one (use it)
				// and more than one (YFS10002).
				List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, whereClause, 2);
				if (colShipments.size() == 0) {
					// No Such Shipment Exists
					YFCException ex = new YFCException("YDM00017");
					ex.setAttribute("ShipmentNo", shipmentElem.getAttribute("ShipmentNo"));
					throw ex;
				} else if (colShipments.size() == 1) { // Found...
					oShipment = (YFS_Shipment) colShipments.get(0);
					shipmentKey = oShipment.getShipment_Key();
				} else // more than one matching shipment
				{
					throw new YFCException("YFS10002");
				}
			}
		}
		return shipmentKey;
	}

	/*
	 * 	Open shipments with the shipment no; for inbound appointments the node is the receiving node,
	 *  otherwise the ship node
	 */
	PLTQueryBuilder getWhereClauseforShipment(String shipmentNo, String shipNode, String sAppointmentType) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("SHIPMENT_NO", "=", shipmentNo);
		bldr.appendAND();
		{
			// Only shipments whose closed flag sorts below Y are considered, for example N.
			bldr.appendString(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentClosedFlag"), "<", "Y");
		}
		if (!YFCObject.isVoid(shipNode)) {
			// INBOUND appointments match the receiving node. Any other type, including an empty
			// one, matches the ship node. With no node there is no node filter.
			if (!YFCObject.equals(sAppointmentType, "INBOUND")) {
				bldr.appendAND();
				bldr.appendString("SHIPNODE_KEY", "=", shipNode);
			} else {
				bldr.appendAND();
				bldr.appendString("RECEIVING_NODE", "=", shipNode);
			}
		}
		return bldr;
	}

	/*
	 * Get Carrier from DB
	 */
	private String getCarrier(YFSContext oEnv, YFCElement dockApptInElem) 
	{
		String carrier = "";
		String sCarrier = dockApptInElem.getAttribute("Carrier");
		if (!YFCObject.isVoid(sCarrier)) {
			// The carrier must exist as a SCAC, or YDM00087 is raised. The stored SCAC value is
			// returned.
			YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithPK(oEnv, sCarrier);
			if (oSCAC == null) {
				YFCException ex = new YFCException("YDM00087");
				ex.setAttribute("Scac", sCarrier);
				throw ex;
			}
			carrier = oSCAC.getScac();
		}
		return carrier;
	}

	/*
	 * Get Load Key from DB
	 */
	private String getLoadKey(YFSContext oEnv, YFCElement dockApptInElem) {
		String loadKey = "";
		if (dockApptInElem.hasAttribute("LoadKey")) {
			loadKey = dockApptInElem.getAttribute("LoadKey");
		}
		YFS_Load oLoad = null;
		if (!YFCObject.isVoid(loadKey)) //Top level load validation if exists
		{// LoadKey - select with PK
			oLoad = YFS_LoadDBHome.getInstance().selectWithPK(oEnv, loadKey);
			if (oLoad == null) {
				throw new YFCException("YDM00029", "LoadKey=" + loadKey);
			}
		} else // search with the Load element
		{
			YFCElement loadElem = dockApptInElem.getChildElement(YFS_LoadDBHome.getInstance().getXMLName());
			if (!YFCObject.isVoid(loadElem)) {// select with Key
				// The Load child is resolved by its key attributes. No match raises YDM00029 with
				// the LoadNo.
				oLoad = YFS_LoadDBHome.getInstance().selectWithKey(oEnv, loadElem);
				if (oLoad == null) {
					YFCException ex = new YFCException("YDM00029");
					ex.setAttribute("LoadNo", loadElem.getAttribute("LoadNo"));
					throw ex;
				}
				loadKey = oLoad.getLoad_Key();
			}
		}
		return loadKey;
	}

	/*
	 * Get Order Header Key from DB
	 */
	private String getOrderHeaderKey(YFSContext oEnv, YFCElement dockApptInElem) {
		String orderHeaderKey = "";
		if (dockApptInElem.hasAttribute("OrderHeaderKey")) {
			orderHeaderKey = dockApptInElem.getAttribute("OrderHeaderKey");
		}
		YFS_Order_Header oOrderHeader = null;
		if (!YFCObject.isVoid(orderHeaderKey)) {
			oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, orderHeaderKey);
			if (oOrderHeader == null) {
				throw new YFCException("YFS10003", "OrderHeaderKey=" + orderHeaderKey);
			}
		} else {
			YFCElement orderHeaderElem = dockApptInElem.getChildElement(YFS_Order_HeaderDBHome.getInstance().getXMLName());
			if (orderHeaderElem != null) {
				PLTQueryBuilder sWhereClause = getWhereClauseForOrderHdr(orderHeaderElem);
				// Same 2-row check as for shipments: none raises YFS10003 with the OrderNo,
				// several raise YFS10002.
				List colOrders = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, sWhereClause, 2);				
				if (colOrders.size() == 0) {
					YFCException ex = new YFCException("YFS10003");
					ex.setAttribute("OrderNo", orderHeaderElem.getAttribute("OrderNo"));
					throw ex;
				} else if (colOrders.size() > 1) {
					throw new YFCException("YFS10002");
				} else {
					oOrderHeader = (YFS_Order_Header) colOrders.get(0);
					orderHeaderKey = oOrderHeader.getOrder_Header_Key();
				}
			}
		}
		return orderHeaderKey;
	}

	/*
	 * Create the where clause for the order header list call
	 */
	PLTQueryBuilder getWhereClauseForOrderHdr(YFCElement orderHeaderElem) {
		PLTQueryBuilder bldr = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(orderHeaderElem);
		bldr.appendWhereByDefault();
		return bldr;
	}

	/*
	 * Records the appointment on the linked load and shipment
	 */
	private void createApptDetailsForLoadAndShipment(YFSContext oEnv, YFS_Dock_Appointment dockAppointment) {
		// Covers the shipment linked directly to the appointment and, through the load, the
		// shipments at this node's stop. A shipment reached both ways has its date written twice.
		YFS_Shipment oShipment = dockAppointment.getShipment();
		YFS_Load oLoad = null;
		if (!YFCObject.isVoid(dockAppointment.getLoad_Key())) {
			oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, dockAppointment.getLoad_Key(), true);
		}
		createApptDetailsForLoad(oEnv, dockAppointment, oLoad);
		createApptDetailsForShipment(oEnv, dockAppointment, oShipment);
	}

	/*
	 * For the load stop at the appointment node:
	 *   ----- Sets Carrier Appointment No
	 *   ----- Sets Departure Date
	 *   ----- Sets Appt Date and Dock Location
	 *   ----- For Each Shipment dropped off (inbound) or picked up (outbound) at the stop
	 *   ----- Records the appointment on the shipment
	 */
	private void createApptDetailsForLoad(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YFS_Load oLoad) {
		if (oLoad != null) {
			// Only the load's stop at the appointment's node is updated. With no such stop,
			// nothing on the load or its shipments changes.
			YFS_Load_Stop oLoadStop = oLoad.getLoadStop(dockAppointment.getNode_Key());
			if (oLoadStop != null) 
			{
				//Populate Carrier Details
				oLoadStop.setCarrier_Appointment_No(dockAppointment.getAppointment_No());
				// The expected departure and the carrier appointment date both take the
				// consumption's start timestamp.
				oLoadStop.setExpected_Departure_Date(dockAppointment.getRes_Pool_Consmptn_Dtls().getStartTimestamp());
				oLoadStop.setCarrier_Appointment_Date(dockAppointment.getRes_Pool_Consmptn_Dtls().getStartTimestamp());
				String sServiceResourceId = dockAppointment.getRes_Pool_Consmptn_Dtls().getResPoolCapctyConsmptn()
						.getService_Resource_ID();
				oLoadStop.setDock_Location_Id(sServiceResourceId);
				oLoadStop.update();
				List oLoadShipmentList = new ArrayList();
				// INBOUND appointments affect shipments dropped off at the stop; any other type
				// affects shipments picked up there.
				if (YFCObject.equals(dockAppointment.getAppointment_Type(), "INBOUND")) 
				{
					oLoadShipmentList = oLoadStop.getDropoffLoadStopDetailsList();
				} else 
				{
					oLoadShipmentList = oLoadStop.getPickupLoadStopDetailsList();
				}
				Iterator oIter = oLoadShipmentList.iterator();
				while (oIter.hasNext()) 
				{
					YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
					if (oLoadShipment.getShipment() != null) 
					{
						createApptDetailsForShipment(oEnv, dockAppointment, oLoadShipment.getShipment());
					}
				}
			}
		}
	}

	/*
	 * Sets the APPOINTMENT additional date of the shipment to the appointment start
	 */
	private void createApptDetailsForShipment(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YFS_Shipment oShipment) 
	{
		if (oShipment != null) 
		{
			List oDateList = oShipment.getAdditionalDateList();
			YFS_Additional_Date oApptDate = YFS_Additional_Date.newInstance(oEnv);
			oApptDate.setReference_Key(oShipment.getShipment_Key());
			oApptDate.setReference_Type("10");
			oApptDate.setDate_Type_Id("APPOINTMENT");
			// The probe carries the shipment key, reference type 10 and date type APPOINTMENT.
			// indexOf relies on YFS_Additional_Date's equals to find the existing date.
			int i = oDateList.indexOf(oApptDate);

			// Updates the existing APPOINTMENT date or inserts a new one, so each call leaves the
			// date at the appointment's current start.
			if (i >= 0) 
			{
				oApptDate = (YFS_Additional_Date) oDateList.get(i);
				oApptDate.setActual_Date(dockAppointment.getRes_Pool_Consmptn_Dtls().getStartTimestamp());
				oApptDate.update();
			} else 
			{
				oApptDate.setActual_Date(dockAppointment.getRes_Pool_Consmptn_Dtls().getStartTimestamp());
				oApptDate.insert();
			}
		}
	}

	/*
	 * Removes the appointment from the previously linked load and shipment, if any,
	 * then records it on the currently linked ones
	 */
	private void updateApptDetailsForLoadAndShipment(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YTimestamp dockApptStartTimestamp) {
		// Old values come from before readXML. The old load is read with a waiting lock before its
		// stop is cleared.
		String sOldLoadKey = (String) dockAppointment.getOldValue("LoadKey");
		if (sOldLoadKey != null) {
			YFS_Load oOldLoad = YFS_LoadDBHome.getInstance().selectWithPKForUpdWait(oEnv, sOldLoadKey);
			if (oOldLoad != null) {
				deleteApptDetailsForLoad(oEnv, dockAppointment, oOldLoad, dockApptStartTimestamp);
			}
		}
		String sOldShipmentKey = (String) dockAppointment.getOldValue("ShipmentKey");
		if (sOldShipmentKey != null) {
			YFS_Shipment oOldShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, sOldShipmentKey);
			if (oOldShipment != null) {
				deleteApptDetailsForShipment(oEnv, dockApptStartTimestamp, oOldShipment);
			}
		}
		// After the previous links are cleared, the current load and shipment get the new
		// appointment details.
		createApptDetailsForLoadAndShipment(oEnv, dockAppointment);
	}

	private void deleteApptDetailsForLoadAndShipment(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YTimestamp dockApptStartTimestamp) {
		// Mirror of createApptDetailsForLoadAndShipment, using the start timestamp captured before
		// the capacity change.
		YFS_Shipment oShipment = dockAppointment.getShipment();
		YFS_Load oLoad = null;
		if (!YFCObject.isVoid(dockAppointment.getLoad_Key())) {
			oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, dockAppointment.getLoad_Key(), true);
		}
		deleteApptDetailsForLoad(oEnv, dockAppointment, oLoad, dockApptStartTimestamp);
		deleteApptDetailsForShipment(oEnv, dockApptStartTimestamp, oShipment);
	}

	private void deleteApptDetailsForLoad(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YFS_Load oLoad, YTimestamp dockApptStartTimestamp) 
	{
		if (oLoad != null) 
		{
			YFS_Load_Stop oLoadStop = oLoad.getLoadStop(dockAppointment.getNode_Key());
			// The stop is cleared only while it still carries this appointment's number, so a stop
			// already given another appointment is left alone.
			if ((oLoadStop != null) && YFCObject.equals(dockAppointment.getAppointment_No(), oLoadStop.getCarrier_Appointment_No())) 
			{
				oLoadStop.setCarrier_Appointment_No("");
				// High dates mark the departure and appointment dates as no longer set.
				oLoadStop.setExpected_Departure_Date(YDate.getHighDate());
				oLoadStop.setDock_Location_Id("");
				oLoadStop.setCarrier_Appointment_Date(YDate.getHighDate());
				oLoadStop.update();
				List oLoadShipmentList = new ArrayList();
				if (YFCObject.equals(dockAppointment.getAppointment_Type(), "INBOUND")) {
					oLoadShipmentList = oLoadStop.getDropoffLoadStopDetailsList();
				} else {
					oLoadShipmentList = oLoadStop.getPickupLoadStopDetailsList();
				}
				Iterator oIter = oLoadShipmentList.iterator();
				while (oIter.hasNext()) 
				{
					YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
					if (oLoadShipment.getShipment() != null) 
					{
						deleteApptDetailsForShipment(oEnv, dockApptStartTimestamp, oLoadShipment.getShipment());
					}
				}
			}
		}
	}

	private void deleteApptDetailsForShipment(YFSContext oEnv, YTimestamp dockApptStartTimestamp, YFS_Shipment oShipment) {
		if (oShipment != null) {
			List oDateList = oShipment.getAdditionalDateList();
			YFS_Additional_Date oApptDate = YFS_Additional_Date.newInstance(oEnv);
			oApptDate.setReference_Key(oShipment.getShipment_Key());
			oApptDate.setReference_Type("10");
			oApptDate.setDate_Type_Id("APPOINTMENT");
			int i = oDateList.indexOf(oApptDate);
			if (i >= 0) {
				oApptDate = (YFS_Additional_Date) oDateList.get(i);
				// only remove the date if it still matches the appointment start
				if (YFCObject.equals(dockApptStartTimestamp, oApptDate.getActual_Date())) {
					oApptDate.delete();
					oDateList.remove(oApptDate);
				}
			}
		}
	}

	/*
	 * Loads Template for getDockAppointmentList
	 */
	private YFCElement getTemplateElement(YFSContext oEnv, String sTemplateName, YFCDocument inpDoc) 
	{
		if (YFCLogUtil.isTimerEnabled())
			cat.beginTimer("getTemplateElement");
		// appends the template of the api into the input document
		YCPTemplateManager.getInstance().appendTemplate(oEnv, sTemplateName, inpDoc); 
		YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement("Template");
		if (templateRootElem == null) {
			throw new YFCException("YCP0048", sTemplateName);
		}
		YFCElement tempResultElem = templateRootElem.getChildElement("DockAppointmentList"); // Root Element in Template
		if (YFCLogUtil.isDebugEnabled())
			cat.debug("Template element is: " + tempResultElem.toString());
		if (YFCLogUtil.isTimerEnabled())
			cat.endTimer("getTemplateElement");
		return tempResultElem;
	}

	/*
	 * Useful to decide if the incoming doc has extension references or not
	 */
	private boolean isExtnElementVoid(YFCElement dockApptInElem) {
		// No Extn child counts as void.
		YFCElement extnElem = dockApptInElem.getChildElement("Extn");
		if (YFCObject.isVoid(extnElem))
			return true;
		else
			return isElementVoid(extnElem);
	}

	// Check if the element or any of hangoff entities contained by this
	// element are non-void
	private boolean isElementVoid(YFCElement element) {
		// Check if the current element is not void
		Map extnAttrMap = element.getAttributes(true);
		// Any attribute from getAttributes(true) makes the element non-void. Otherwise every
		// descendant is checked recursively, so an Extn whose only content is a nested element
		// with one attribute is non-void.
		if (extnAttrMap.size() > 0)
			return false;
		// Iterate over the hangoff entities to see if they are non-void
		for (Iterator children = element.getChildren(); children.hasNext();) {
			YFCElement hangOffEntity = (YFCElement) children.next();
			if (!isElementVoid(hangOffEntity)) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Creates the DOCKS resource pool of the node, the service resource for the location
	 * and its assignment to the pool, when they are not there yet.
	 */
	private void createResourcePoolAndServiceResource(YFSContext oEnv, YFS_Ship_Node oNode, String sLocationId, YFS_Calendar oCalendar) 
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The pool is identified by node, the node organization's capacity organization and the id
		// DOCKS.
		builder.appendString("NODE_KEY", "=", oNode.getShip_Node());
		builder.appendAND();
		String sCapOrgOfNode = oNode.getOrganization().getCapacity_Organization_Code();
		builder.appendString("CAPACITY_ORGANIZATION_CODE", "=", sCapOrgOfNode);
		builder.appendAND();
		builder.appendString("RESOURCE_POOL_ID", "=", "DOCKS");
		if ( cat.isDebugEnabled() )
			cat.debug("Res_Pool Query" + builder.getReadableWhereClause());
		YFS_Res_Pool resourcePool = YFS_Res_PoolDBHome.getInstance().selectWithWhere(oEnv, builder);
		if (YFCObject.isVoid(resourcePool))
		{
			// A missing pool is created with hour-based capacity kept at resource level, item
			// group PS and a limit on concurrent appointments.
			resourcePool = YFS_Res_Pool.newInstance(oEnv);
			resourcePool.setNode_Key(oNode.getShipnode_Key());
			resourcePool.setProvider_Organization_Code(oNode.getShipnode_Key());
			resourcePool.setCapacity_Organization_Code(sCapOrgOfNode);
			resourcePool.setResource_Pool_Id("DOCKS");
			resourcePool.setPurpose("DOCK");
			resourcePool.setItem_Group_Code("PS");
			resourcePool.setCapacity_Uom("HR");
			resourcePool.setCap_Maintain_At_Resource_Level("Y");
			resourcePool.setCapacity_Info_Available("Y");
			resourcePool.setRestrict_Max_Concurrent_Appt("Y");
			resourcePool.insert();
		}
		PLTQueryBuilder serviceResourceQuery = new PLTQueryBuilder();
		serviceResourceQuery.appendString("RESOURCE_POOL_KEY", "=", resourcePool.getResource_Pool_Key());
		serviceResourceQuery.appendAND();
		serviceResourceQuery.appendString("SERVICE_RESOURCE_ID", "=", sLocationId);
		YFS_Service_Resource oServiceResource = YFS_Service_ResourceDBHome.getInstance().selectWithWhere(oEnv, serviceResourceQuery);
		// The dock's service resource is created when missing. It takes the chosen calendar's key
		// when one is available.
		if (YFCObject.isVoid(oServiceResource))
		{
			oServiceResource = YFS_Service_Resource.newInstance(oEnv);		 // dock resource
			oServiceResource.setService_Resource_ID(sLocationId);
			oServiceResource.setNode_Key(oNode.getShipnode_Key());
			if (!YFCObject.isVoid(oCalendar))
			{
				oServiceResource.setCalendar_Key(oCalendar.getCalendar_Key());
			}
			oServiceResource.setResource_Pool_Key(resourcePool.getResource_Pool_Key());
			oServiceResource.insert();
		}
		// The assignment is matched on both the resource key and the pool key. A missing one is
		// created with an open-ended validity from LOW_DATE to HIGH_DATE.
		String sWhereClauseForAssignment = " WHERE SERVICE_RESOURCE_KEY = '"+oServiceResource.getService_Resource_Key()+"' ";
		sWhereClauseForAssignment += " AND ASSIGNED_TO_RESOURCE_POOL_KEY = '"+resourcePool.getResource_Pool_Key()+"' ";
		YFS_Service_Resource_Assignment oAssignment = YFS_Service_Resource_AssignmentDBHome.getInstance().selectWithWhere(oEnv,
																													sWhereClauseForAssignment);
		if (YFCObject.isVoid(oAssignment)) 
		{
			oAssignment = YFS_Service_Resource_Assignment.newInstance(oEnv);
			oAssignment.setAssigned_To_Resource_Pool_Key(resourcePool.getResource_Pool_Key());
			oAssignment.setAssignment_End_Date(YFCDate.HIGH_DATE);
			oAssignment.setAssignment_Start_Date(YFCDate.LOW_DATE);
			oAssignment.setService_Resource_Key(oServiceResource.getService_Resource_Key());
			oServiceResource.addServiceResourceAssignment(oAssignment);
			oAssignment.insert();
		}
		// For any capacity organization other than DEFAULT, an HR time unit is also ensured for
		// it.
		if (!YFCObject.equals(sCapOrgOfNode, "DEFAULT")) 
		{
				 createItemUOMMaster(oEnv, sCapOrgOfNode);
		} else {
			if ( cat.isDebugEnabled() )
				cat.debug("Capacity Organization is DEFAULT");
		}
	}

	/**
	 * method to create ItemUOMMaster Record for Capacity Organization
	 */
	private void createItemUOMMaster(YFSContext oEnv, String sCapOrgOfNode) 
	{
		// Looks for the HR unit of type TIME in item group PS for the capacity organization and
		// inserts it when absent.
		PLTQueryBuilder itemMasterUOMbuilder = new PLTQueryBuilder();
		itemMasterUOMbuilder.appendString("UOM", "=", "HR");
		itemMasterUOMbuilder.appendAND();
		itemMasterUOMbuilder.appendString("UOM_TYPE", "=", "TIME");
		itemMasterUOMbuilder.appendAND();
		itemMasterUOMbuilder.appendString("ORGANIZATION_CODE", "=", sCapOrgOfNode);// CapOrgOfNode
		itemMasterUOMbuilder.appendAND();
		itemMasterUOMbuilder.appendString("ITEM_GROUP_CODE", "=", "PS");
		if ( cat.isDebugEnabled() )
			cat.debug("Item Uom Master Query" + itemMasterUOMbuilder.getReadableWhereClause());
		YFS_Item_UOM_Master itemUOMMaster = YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oEnv, itemMasterUOMbuilder);
		if (YFCObject.isVoid(itemUOMMaster)) 
		{
			if ( cat.isDebugEnabled() )
				cat.debug("Adding ItemUOMMaster for Cap Org " + sCapOrgOfNode);
			itemUOMMaster = YFS_Item_UOM_Master.newInstance(oEnv);
			itemUOMMaster.setOrganization_Code(sCapOrgOfNode);
			itemUOMMaster.setUom_Type("TIME");
			itemUOMMaster.setUom("HR");
			itemUOMMaster.setItem_Group_Code("PS");
			itemUOMMaster.setDescription("HOUR");
			itemUOMMaster.setIs_Inventory_Uom("Y");
			itemUOMMaster.setIs_Operational_Uom("N");
			itemUOMMaster.setIs_Ordering_Uom("Y");
			itemUOMMaster.insert();
		}
	}

	/*
	 * Validate Input
	 */
	private void validateDockAppointment(YFSContext oEnv, YFS_Dock_Appointment dockAppointment, YFCElement dockApptInElem) 
	{
		if (YFCObject.isVoid(dockApptInElem)) {
			throw new YFCException("YDM00001");
		}
		// An empty Operation is normalised to Create in the input itself, and later steps read the
		// normalised value.
		if (YFCObject.equals(dockApptInElem.getAttribute("Operation"), "")) {
			dockApptInElem.setAttribute("Operation", "Create");
		}
		// Delete and Modify need an existing appointment, or YCP0353 is raised with the input XML.
		if ((YFCObject.equals(dockApptInElem.getAttribute("Operation"), "Delete") || YFCObject.equals(dockApptInElem
																										.getAttribute("Operation"), "Modify"))
				&& (dockAppointment == null)) {
			throw new YFCException("YCP0353", dockApptInElem.toString());
		}
	}

	/*
	 * Get Calendar here :
	 * 1. read with service resource id and its node -> read calendar key on obj
	 * 2. lookup calendar on obtained key
	 */
	private YFS_Calendar getCalendarForDockAppointment(YFSContext oEnv, YFCElement dockAppointment) 
	{
		String sServiceResourceID = dockAppointment.getAttribute("LocationId");
		String sNode = dockAppointment.getAttribute("Node");
		PLTQueryBuilder serviceResourceQuery = new PLTQueryBuilder();
		// The node code from the Dock element is compared with NODE_KEY, and LocationId with
		// SERVICE_RESOURCE_ID, so this finds the service resource created for that dock.
		serviceResourceQuery.appendString("NODE_KEY", "=", sNode);
		serviceResourceQuery.appendAND();
		serviceResourceQuery.appendString("SERVICE_RESOURCE_ID", "=", sServiceResourceID);
		YFS_Service_Resource oServiceResource = YFS_Service_ResourceDBHome.getInstance().selectWithWhere(oEnv, serviceResourceQuery);
		String sCalendarKey = oServiceResource.getCalendar_Key();
		YFS_Calendar oCal = YFS_CalendarDBHome.getInstance().selectWithPK(oEnv, sCalendarKey);
		return oCal;
	}

}
