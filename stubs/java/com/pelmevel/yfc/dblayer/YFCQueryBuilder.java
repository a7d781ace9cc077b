// Stand-in for the platform's YFCQueryBuilder: a where clause by example from an input element.
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Map;

public class YFCQueryBuilder {

	private static final Map<String, String> OPERATORS = new HashMap<String, String>();

	static {
		String[] ops = { "EQ", "=", "NE", "<>", "LT", "<", "LE", "<=", "GT", ">", "GE", ">=", "LIKE", "LIKE", "FLIKE", "LIKE" };
		for (int i = 0; i < ops.length; i += 2)
			OPERATORS.put(ops[i], ops[i + 1]);
	}

	/** An input element and the entity it selects. */
	public static class EntityNode {
		final YFCEntity.Meta meta;
		final YFCElement elem;

		EntityNode(YFCEntity.Meta meta, YFCElement elem) {
			this.meta = meta;
			this.elem = elem;
		}
	}

	public PLTQueryBuilder getWhereClausePS(EntityNode node) {
		PLTQueryBuilder b = new PLTQueryBuilder();
		appendConditions(b, node.meta, node.elem);
		return b;
	}

	/**
	 * Each non-void attribute that names a column is a condition, its operator from the attribute's
	 * XQryType companion (EQ by default; FLIKE matches the start, LIKE any part). A child element named
	 * as a relation becomes an EXISTS subquery on the related table.
	 */
	private static boolean appendConditions(PLTQueryBuilder b, YFCEntity.Meta m, YFCElement elem) {
		boolean any = false;
		for (String col : m.columns.keySet()) {
			String xml = YFCEntity.xmlName(col);
			String v = elem.getAttribute(xml);
			if (YFCObject.isVoid(v))
				continue;
			String type = elem.getAttribute(xml + "QryType");
			String op = OPERATORS.getOrDefault(YFCObject.isVoid(type) ? "EQ" : type, "=");
			if ("FLIKE".equals(type))
				v = v + "%";
			else if ("LIKE".equals(type))
				v = "%" + v + "%";
			if (any)
				b.appendAND();
			b.appendValue(m.table + "." + col, op, v);
			any = true;
		}
		for (YFCElement child : elem.getChildren()) {
			YFCEntity.Relation r = m.relation(child.getNodeName());
			if (r == null)
				continue;
			YFCEntity.Meta t = YFCEntity.meta(r.target);
			PLTQueryBuilder sub = new PLTQueryBuilder(false);
			for (int i = 0; i < r.localColumns.length; i++)
				sub.append((i > 0 ? " AND " : "") + t.table + "." + r.targetColumns[i] + " = " + m.table + "." + r.localColumns[i]);
			PLTQueryBuilder conditions = new PLTQueryBuilder(false);
			if (!appendConditions(conditions, t, child))
				continue;
			sub.appendAND();
			sub.appendQueryBuilder(conditions);
			if (any)
				b.appendAND();
			b.append(" EXISTS (SELECT 1 FROM " + t.table + " WHERE ");
			b.appendQueryBuilder(sub);
			b.append(") ");
			any = true;
		}
		return any;
	}
}
