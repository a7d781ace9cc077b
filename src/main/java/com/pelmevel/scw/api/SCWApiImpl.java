/*
 * Exposes dock appointment list, manage and details operations, plus a node copy operation, to
 * callers that hold a YFSEnvironment and a W3C Document. Each public method first gets a
 * YFSContext through getContext and wraps the input in a YFCDocument. It then hands both to a new
 * manager instance and unwraps the manager's YFCDocument result back into a plain Document. A null
 * result from the manager is returned as null. reset runs in a finally block after every call, so
 * it runs whether the manager returns or throws.
 */
package com.pelmevel.scw.api;

import com.pelmevel.scw.business.dockscheduling.SCWDockSchedulingManager;
import com.pelmevel.scw.business.tools.SCWCopyNodeManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class SCWApiImpl 
{
	/**
	 * Reuses env when it already is a YFSContext; otherwise builds a YCPContext from the caller's
	 * user id and program id. If that construction throws, the exception is thrown on as a
	 * YFCException.
	 */
	private YFSContext getContext(YFSEnvironment env)
	{
		if (env instanceof YFSContext)
		{
		   return (YFSContext)env;
		}
		else
		{
		   try
		   {
		       return new YCPContext(env.getUserId(),env.getProgId());
		   }
		   catch(Exception e)
		   {
		       throw new YFCException(e);
		   }
		}
	}


    /**
     * Called from the finally block of each public operation here; the body is empty, so it does
     * not change any result or exception.
     */
    public void reset()
    {
    }


	public  org.w3c.dom.Document getDockAppointmentList(YFSEnvironment env, Document inDoc) 
    {
		try {
    	   YFSContext ctx = getContext(env);
    	   YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
       	   // The manager is a local object created per call, so no manager instance is shared
       	   // between requests made on this object.
       	   SCWDockSchedulingManager oDockSchedulingMgr = new SCWDockSchedulingManager();
           YFCDocument outDoc = oDockSchedulingMgr.getDockAppointmentList(ctx,inpDoc);
           // A null from the manager is passed through as null, so callers of these methods must
           // accept a null Document.
           if (outDoc == null)
           {
             return null;
           }
           return outDoc.getDocument();
       } finally {
          // Because this is in finally, an exception from getContext or the manager still reaches
          // reset before it propagates.
          reset();
       }
    }


	public  org.w3c.dom.Document manageDockAppointment(YFSEnvironment env, Document inDoc) 
    {
		try {
    	   YFSContext ctx = getContext(env);
    	   YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
       	   SCWDockSchedulingManager oDockSchedulingMgr = new SCWDockSchedulingManager();
           YFCDocument outDoc = oDockSchedulingMgr.manageDockAppointment(ctx,inpDoc);
           if (outDoc == null)
           {
             return null;
           }
           return outDoc.getDocument();
       } finally {
          reset();
       }
    }

	public  org.w3c.dom.Document getDockAppointmentDetails(YFSEnvironment env, Document inDoc) 
    {
		try {
    	   YFSContext ctx = getContext(env);
    	   YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
       	   SCWDockSchedulingManager oDockSchedulingMgr = new SCWDockSchedulingManager();
           YFCDocument outDoc = oDockSchedulingMgr.getDockAppointmentDetails(ctx,inpDoc);
           if (outDoc == null)
           {
             return null;
           }
           return outDoc.getDocument();
       } finally {
          reset();
       }
    }
    
    /**
     * Follows the same steps as the dock appointment methods but delegates to SCWCopyNodeManager.
     */
    public  org.w3c.dom.Document copyNode(YFSEnvironment env, 
			org.w3c.dom.Document inDoc) {
       try {
    	   YFSContext ctx = getContext(env);
     	   YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
           SCWCopyNodeManager oCopyNode = new SCWCopyNodeManager();
           YFCDocument outDoc = oCopyNode.copyNode(ctx,inpDoc);
           if (outDoc == null)
           {
             return null;
           }
           return outDoc.getDocument();
       } finally {
          reset();
       }
    	
    } 
	
}
