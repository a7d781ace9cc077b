// Stand-in for the platform's YFCEntityDBHome: one generic home that reads entities of one class from H2.
package com.pelmevel.yfc.dblayer;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class YFCEntityDBHome<T extends YFCEntity> {

	private final Class<T> type;

	public YFCEntityDBHome(Class<T> type) {
		this.type = type;
	}

	public YFCEntity.Meta meta() {
		return YFCEntity.meta(type);
	}

	public String getTableName() {
		return meta().table;
	}

	public String getXMLName() {
		return meta().xmlName;
	}

	public String getColumnName(String xmlName) {
		return meta().columnForXML(xmlName);
	}

	/** Entities of this home are read and created as the given class from now on. */
	public void setEntityClass(Class<? extends T> impl) {
		YFCEntity.setImplementation(type, impl);
	}

	public T newEntity(YFSContext ctx) {
		return YFCEntity.newInstance(ctx, type);
	}

	/** Reads the rows behind "SELECT table.* FROM table", the clause and the order, up to max rows. */
	private List<T> query(YFSContext ctx, String clause, PLTQueryBuilder values, int max) {
		String sql = "SELECT " + getTableName() + ".* FROM " + getTableName() + " " + clause;
		List<T> list = new ArrayList<T>();
		try (PreparedStatement ps = ctx.getConnection().prepareStatement(sql)) {
			if (values != null)
				values.bind(ps, 1);
			ps.setMaxRows(max);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					T e = newEntity(ctx);
					e.load(rs);
					list.add(e);
				}
			}
		} catch (SQLException e) {
			YFCDBException ex = new YFCDBException(e);
			ex.setSqlStatement(values == null ? sql : "SELECT * FROM " + getTableName() + values.getReadableWhereClause());
			throw ex;
		}
		return list;
	}

	public List<T> listWithWhere(YFSContext ctx, PLTQueryBuilder where, int max) {
		return query(ctx, where.getClause(), where, max);
	}

	public List<T> listWithWhere(YFSContext ctx, String where, String orderBy, List<? super T> out, int max) {
		List<T> list = query(ctx, where + (YFCObject.isVoid(orderBy) ? "" : " ORDER BY " + orderBy), null, max);
		out.addAll(list);
		return list;
	}

	public T selectWithWhere(YFSContext ctx, PLTQueryBuilder where) {
		List<T> list = listWithWhere(ctx, where, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	public T selectWithWhere(YFSContext ctx, String where) {
		List<T> list = query(ctx, where, null, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * In this stub the forUpdate, wait and orderBy arguments are ignored: it reads the first
	 * matching row with no lock and no ORDER BY. The platform's method locks the selected row when
	 * forUpdate is set.
	 */
	public T selectEntityWithWhereClause(YFSContext ctx, PLTQueryBuilder where, boolean forUpdate, boolean wait, String orderBy) {
		return selectWithWhere(ctx, where);
	}

	public T selectWithPK(YFSContext ctx, String key) {
		PLTQueryBuilder b = new PLTQueryBuilder();
		b.appendString(meta().primaryKey, "=", key);
		return selectWithWhere(ctx, b);
	}

	public T selectEntityWithPK(YFSContext ctx, String key) {
		return selectWithPK(ctx, key);
	}

	/** Reads the row and locks it until the transaction ends. */
	public T selectWithPKForUpdWait(YFSContext ctx, String key) {
		PLTQueryBuilder b = new PLTQueryBuilder();
		b.appendString(meta().primaryKey, "=", key);
		List<T> list = query(ctx, b.getClause() + " FOR UPDATE", b, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/** By the primary key's attribute when given, else by the unique key's attributes when all are given. */
	public T selectWithKey(YFSContext ctx, YFCElement elem) {
		YFCEntity.Meta m = meta();
		String pk = elem.getAttribute(YFCEntity.xmlName(m.primaryKey));
		if (!YFCObject.isVoid(pk))
			return selectWithPK(ctx, pk);
		if (m.uniqueKey.length == 0)
			return null;
		PLTQueryBuilder b = new PLTQueryBuilder();
		for (int i = 0; i < m.uniqueKey.length; i++) {
			String v = elem.getAttribute(YFCEntity.xmlName(m.uniqueKey[i]));
			if (YFCObject.isVoid(v))
				return null;
			if (i > 0)
				b.appendAND();
			b.appendString(m.uniqueKey[i], "=", v);
		}
		return selectWithWhere(ctx, b);
	}

	public YFCQueryBuilder.EntityNode getWhereClauseNodePS(YFSContext ctx, YFCElement elem) {
		return new YFCQueryBuilder.EntityNode(meta(), elem);
	}

	public PLTQueryBuilder getWhereClausePS(YFCElement elem) {
		return new YFCQueryBuilder().getWhereClausePS(new YFCQueryBuilder.EntityNode(meta(), elem));
	}
}
