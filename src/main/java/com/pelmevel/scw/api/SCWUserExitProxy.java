/*
 * Wraps a configured implementation of the before-manage-dock-appointment user exit with state
 * handling, logging, timing and statistics. The inherited useFlow flag selects whether the exit
 * runs as a flow or directly on actualInstance. Exceptions are converted by getUserExitException
 * or rethrown unchanged, depending on handleException. The finally block releases the lock,
 * restores the saved state and records elapsed time, whether the exit returns or throws.
 */
package com.pelmevel.scw.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.japi.ue.WMSBeforeManageDockAppointmentUE;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public class SCWUserExitProxy  extends YCPUEDefaultImpl implements WMSBeforeManageDockAppointmentUE 
{

	private static YFCLogCategory cat = YFCLogCategory.instance(SCWUserExitProxy.class);
	
	public org.w3c.dom.Document beforeManageDockAppointment(YFSEnvironment env, org.w3c.dom.Document inDoc) throws YFSUserExitException {
		String userExitName = "com.pelmevel.wms.japi.ue.WMSBeforeManageDockAppointmentUE";
		String ueName = "UE:" + userExitName;
		// Captured before the try so that restoreStatePostUE in finally can put this state back
		// after any outcome.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();

		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE",userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName,
					new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"},
					new Object[] {env, inDoc}));
			}
			org.w3c.dom.Document out;
			if (useFlow) {
				out = invokeFlow(env, inDoc);
				
			} else {
				out = ((WMSBeforeManageDockAppointmentUE)actualInstance).beforeManageDockAppointment(env, inDoc);
				// When retry of custom code is disabled, the direct call marks the context as not
				// safe to roll back; env is cast to YFSContext here.
				if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
					((YFSContext)env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		}
		catch(YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			}
			else {
				throw e;
			}
		}
		catch(RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			}
			else {
				throw e;
			}
		}
		finally {
		    long endTime = System.currentTimeMillis();
			releaseLock(env);
			// Statistics are filed as AGENT when the current log group is AGENTS, otherwise as
			// API.
			String statType = "AGENTS".equals(YFCLogRegistry.getCurrentGroup()) ? "AGENT" : "API";
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getTypedContext(userExitName, statType);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Records elapsed milliseconds from startTime, taken before the try, to endTime, taken
			// first in finally.
			oCtx.addToStatistic("Invocations", (endTime-startTime));
			oCtx.notifyCollector();
		}
	}
}
