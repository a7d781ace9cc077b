package com.pelmevel.scw.customdb;

import com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDoubleUtils;

public class YFS_WMS_Item_AttributesImpl
	extends
		YFS_WMS_Item_Attributes {

	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {

		YFCElement outElem = super.getXML(doc, template, elementName);

		// Stackable is written when there is no template, an empty template, or a template asking
		// for it.
		if ((template == null) || (template.getAttributes().size() == 0)
				|| (template.hasAttribute("Stackable"))) {

			outElem.setAttribute("Stackable", isStackable());
		}
		return outElem;

	}

	/**
	 * Only exactly "Y" counts. Null or any other value gives false.
	 */
	public boolean isDeformable() {

		return YFCObject.equals(getDeformable(), "Y");
	}

	/**
	 * Checks if the item is stackable. If the Stacked Height Increment is not
	 * set for the item, then it won't be stackable.
	 * 
	 * @return boolean indicating whether the item is stackable or not
	 */
	public boolean isStackable() {

		// A null increment means not stackable. Otherwise it must exceed 0.0, so zero or negative
		// also gives false.
		if (getStacked_Height_Inc() == null)
			return false;
		return YFCDoubleUtils
				.greaterThan(getStacked_Height_Inc(), 0.0);
	}

	/**
	 * Checks whether the Constrained By Height flag is set to Y.
	 * 
	 * @return boolean indicating whether the constrained by height flag is true
	 *         or not
	 */
	public boolean isConstrainedByHeight() {

		return YFCObject.equals(getConstrained_By_Height(), "Y");
	}

	/**
	 * If the attribute Pack_By_Volume is set to Y, then the dimensions of the
	 * item are not tracked in the container.
	 * 
	 * @return boolean indicating whether the dimensions are not to be tracked
	 *         in the container.
	 */
	public boolean dontTrackDimensionsInContainer() {

		return YFCObject.equals(getPack_By_Volume(), "Y");
	}
}
