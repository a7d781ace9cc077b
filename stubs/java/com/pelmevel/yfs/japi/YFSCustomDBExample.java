// Stand-in for the platform's calls of the module's custom DB classes: equipment location and WMS item attributes.
package com.pelmevel.yfs.japi;

import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_EquipmentCustomDBHome;
import com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import java.io.PrintStream;
import java.util.function.Supplier;

/**
 * Arguments: NODE EQUIPMENT_ID WMS_ITEM_ATTRIBUTES_KEY. Prints the equipment's location, validation and
 * multi-location answers (the last for equipment with details) through the custom DB home that the settings name, then the item attributes,
 * read through their home, as XML with their four flags. An error prints its code in place of the answer.
 */
public class YFSCustomDBExample {

	public static void main(String[] args) throws Exception {
		YFSContext ctx = new YFSContext("admin", "YFSCustomDBExample");
		try {
			print(ctx, args[0], args[1], args[2], System.out);
		} finally {
			ctx.close();
		}
	}

	public static void print(YFSContext ctx, String node, String equipmentId, String itemAttributesKey, PrintStream out)
			throws ReflectiveOperationException {
		YFS_EquipmentCustomDBHome home = (YFS_EquipmentCustomDBHome) Class.forName(
				YFSContext.getProperty("customdb.YFS_EquipmentCustomDBHome").trim()).getDeclaredConstructor().newInstance();
		answer(out, "getEquipmentLocation", () -> home.getEquipmentLocation(ctx, node, equipmentId));
		answer(out, "getEquipmentLocation(throw)", () -> home.getEquipmentLocation(ctx, node, equipmentId, true));
		YFS_Equipment equipment = home.validateEquipment(ctx, equipmentId, node, false);
		out.println("validateEquipment: " + (equipment == null ? null : equipment.getValue("EQUIPMENT_ID")));
		answer(out, "validateEquipment(throw)", () -> home.validateEquipment(ctx, equipmentId, node, true).getValue("EQUIPMENT_ID"));
		if (equipment != null && !equipment.getEquipment_DetailList().isEmpty())
			answer(out, "isMultiLocationEquipment", () -> home.isMultiLocationEquipment(equipment));
		YFS_WMS_Item_Attributes item = new YFCEntityDBHome<YFS_WMS_Item_Attributes>(YFS_WMS_Item_Attributes.class)
				.selectWithPK(ctx, itemAttributesKey);
		if (item == null) {
			out.println("WMSItemAttributes: none");
			return;
		}
		out.println(item.getXML(YFCDocument.createDocument(), null).getString());
		out.println("isStackable: " + item.isStackable() + ", isDeformable: " + item.isDeformable() + ", isConstrainedByHeight: "
				+ item.isConstrainedByHeight() + ", dontTrackDimensionsInContainer: " + item.dontTrackDimensionsInContainer());
	}

	private static void answer(PrintStream out, String name, Supplier<Object> call) {
		try {
			out.println(name + ": " + call.get());
		} catch (YFCException e) {
			out.println(name + ": error " + e.getErrorCode());
		}
	}
}
