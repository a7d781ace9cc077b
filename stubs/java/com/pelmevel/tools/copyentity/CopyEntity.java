// Stand-in for the platform's CopyEntity: copies an entity with its owned tree.
package com.pelmevel.tools.copyentity;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.HashMap;

public class CopyEntity {

	private String fromNode;
	private String toNode;

	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}

	public void setToNode(String toNode) {
		this.toNode = toNode;
	}

	/**
	 * Inserts a copy of the entity and of its owned relations' entities. ids set columns of the copy (by
	 * column name in any case); other values equal to the from node become the to node, and values that
	 * are keys in copyKeyMap become their new keys, also where that entity is copied later in the tree.
	 * A primary key that ids do not set and that is left unchanged is generated anew. An
	 * entity whose new key is already in copyContext with its class is referenced, not copied again.
	 */
	public YFCEntity copyEntityTree(YFCEntity from, HashMap<String, String> ids, HashMap<String, YFCEntity> copyContext,
			HashMap<String, String> copyKeyMap) {
		YFCEntity copy = copyTree(from, ids, copyContext, copyKeyMap);
		// once the tree is copied, values that are keys of entities copied later become their new keys
		for (YFCEntity c : copyContext.values()) {
			boolean changed = false;
			for (String col : c.meta().columns.keySet()) {
				Object v = c.getValue(col);
				if (!col.equals(c.meta().primaryKey) && copyKeyMap.containsKey(v) && !v.equals(copyKeyMap.get(v))) {
					c.setValue(col, copyKeyMap.get(v));
					changed = true;
				}
			}
			if (changed)
				c.update();
		}
		return copy;
	}

	private YFCEntity copyTree(YFCEntity from, HashMap<String, String> ids, HashMap<String, YFCEntity> copyContext,
			HashMap<String, String> copyKeyMap) {
		HashMap<String, String> set = new HashMap<String, String>();
		ids.forEach((k, v) -> set.put(k.toUpperCase(), v));
		YFCEntity.Meta m = from.meta();
		Object oldKey = from.getValue(m.primaryKey);
		Object newKey = newValue(from, m.primaryKey, set, copyKeyMap);
		YFCEntity known = copyContext.get(newKey);
		if (known != null && known.getClass() == from.getClass())
			return known;
		YFCEntity copy = YFCEntity.newInstance(from.getDBContext(), from.getClass());
		for (String col : m.columns.keySet())
			copy.setValue(col, newValue(from, col, set, copyKeyMap));
		copy.setValue(m.primaryKey, set.containsKey(m.primaryKey) || !YFCObject.equals(newKey, oldKey) ? newKey : null);
		copy.insert();
		newKey = copy.getValue(m.primaryKey);
		copyKeyMap.put((String) oldKey, (String) newKey);
		copyContext.put((String) newKey, copy);
		for (YFCEntity.Relation r : m.relations) {
			if (!r.owned)
				continue;
			HashMap<String, String> childIds = new HashMap<String, String>();
			for (int i = 0; i < r.localColumns.length; i++)
				childIds.put(r.targetColumns[i], (String) copy.getValue(r.localColumns[i]));
			for (YFCEntity child : from.readRelation(r))
				copyTree(child, childIds, copyContext, copyKeyMap);
		}
		return copy;
	}

	private Object newValue(YFCEntity from, String col, HashMap<String, String> set, HashMap<String, String> copyKeyMap) {
		if (set.containsKey(col))
			return set.get(col);
		Object v = from.getValue(col);
		if (v != null && v.equals(fromNode))
			return toNode;
		return v instanceof String && copyKeyMap.containsKey(v) ? copyKeyMap.get(v) : v;
	}
}
