// Stand-in for the platform's YDMFactory: the per-context cache of loads.
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class YDMFactory {

	private static final Map<YFSContext, YDMFactory> caches = new WeakHashMap<YFSContext, YDMFactory>();
	private final Map<String, YFS_Load> loads = new HashMap<String, YFS_Load>();

	public static synchronized YDMFactory getCache(YFSContext ctx) {
		return caches.computeIfAbsent(ctx, k -> new YDMFactory());
	}

	/** The load read once per context; with lock, read with a row lock. */
	public YFS_Load getLoad(YFSContext ctx, String loadKey, boolean lock) {
		return loads.computeIfAbsent(loadKey, k -> lock ? YFS_LoadDBHome.getInstance().selectWithPKForUpdWait(ctx, k)
				: YFS_LoadDBHome.getInstance().selectWithPK(ctx, k));
	}
}
