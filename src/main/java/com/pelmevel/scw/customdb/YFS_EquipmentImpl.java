/*
 * Validates the CheckDigit attribute through YCPUtils before the base class reads the incoming
 * equipment XML element.
 */
package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_EquipmentImpl extends YFS_Equipment {

	public YFS_Equipment readXML(YFCElement element) {
    	
    	YCPUtils.validateCheckDigit(element.getAttribute("CheckDigit"));
    	
    	return super.readXML(element);
    	
	}
}
