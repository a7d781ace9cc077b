/*
 * Provides create, modify, delete, list and details operations for equipment types and equipment
 * by routing each request through a generic entity API. Each method follows the same order of
 * calls. First it registers an entity template on the context, pairing its own public name (for
 * example getEquipmentTypeList) with an entity operation name (listEquipmentType). Then it invokes
 * that same entity operation with the same input document. The delete methods ignore the entity
 * API's result and return null, and only the details methods check the result for null.
 */
package com.pelmevel.scw.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class SCWEntityApiImpl 
{
	
	/**
	 * Unlike the context lookup in SCWApiImpl, no fallback context is built here: any environment
	 * that is not already a YFSContext yields null, and that null is passed on unchanged to the
	 * template manager and entity API.
	 */
	private YFSContext getContext(YFSEnvironment env)
	{
		if (env instanceof YFSContext)
		{
		   return (YFSContext)env;
		}
		else
		{
		   return null;
		}
	}
	
	public org.w3c.dom.Document getEquipmentTypeList(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// The second argument is this method's public name and the last is the entity operation
		// that invoke runs on the next line; here they differ, while the modify, create and delete
		// methods use one name for both.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getEquipmentTypeList", inpDoc, "listEquipmentType");
		// The template was registered on ctx for this input just before, so invoke runs with that
		// template already in place.
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listEquipmentType", inpDoc);
		return outDoc.getDocument() ;

	}
	
	public org.w3c.dom.Document getEquipmentTypeDetails(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getEquipmentTypeDetails", inpDoc, "getEquipmentType");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getEquipmentType", inpDoc);
		
		// Returns null when invoke returns null instead of unwrapping it.
		if (outDoc != null)
		{
			return outDoc.getDocument();
		}
		
		return null ;
	}
	
	public org.w3c.dom.Document modifyEquipmentType(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Public name and entity operation are the same string here, unlike the list and details
		// methods.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyEquipmentType", inpDoc, "modifyEquipmentType");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyEquipmentType", inpDoc);
		return outDoc.getDocument() ;
	}
	
	public org.w3c.dom.Document createEquipmentType(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createEquipmentType", inpDoc, "createEquipmentType");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createEquipmentType", inpDoc);
		return outDoc.getDocument() ;
	}
	
	public org.w3c.dom.Document deleteEquipmentType(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteEquipmentType", inpDoc, "deleteEquipmentType");
		// The entity API's return value is discarded; callers of a delete always get null.
		YCPEntityApi.getInstance().invoke(ctx, "deleteEquipmentType", inpDoc);
		return null ;
	}
	
	public org.w3c.dom.Document getEquipmentList(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Equipment list requests map to the listEquipment entity operation.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getEquipmentList", inpDoc, "listEquipment");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listEquipment", inpDoc);
		return outDoc.getDocument() ;

	}
	
	public org.w3c.dom.Document getEquipmentDetails(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Maps the public details name to the getEquipment entity operation.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getEquipmentDetails", inpDoc, "getEquipment");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getEquipment", inpDoc);
		
		// As with the equipment type details, a null result from invoke is returned as null.
		if (outDoc != null)
		{
			return outDoc.getDocument();
		}
		
		return null ;
	}
	
	public org.w3c.dom.Document modifyEquipment(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyEquipment", inpDoc, "modifyEquipment");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyEquipment", inpDoc);
		return outDoc.getDocument() ;
	}
	
	public org.w3c.dom.Document createEquipment(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createEquipment", inpDoc, "createEquipment");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createEquipment", inpDoc);
		return outDoc.getDocument() ;
	}
	
	public org.w3c.dom.Document deleteEquipment(YFSEnvironment env, org.w3c.dom.Document inDoc)
	{
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteEquipment", inpDoc, "deleteEquipment");
		// As with deleteEquipmentType, the result is discarded and null is returned.
		YCPEntityApi.getInstance().invoke(ctx, "deleteEquipment", inpDoc);
		return null ;
	}

}
