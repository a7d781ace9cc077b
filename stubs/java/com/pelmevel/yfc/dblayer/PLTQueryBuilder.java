// Stand-in for the platform's PLTQueryBuilder: SQL text with bound values; a WHERE is put in front when asked.
package com.pelmevel.yfc.dblayer;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PLTQueryBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> values = new ArrayList<Object>();
	private boolean where;

	public PLTQueryBuilder() {
		this(true);
	}

	/** With where, the text renders behind " WHERE " once it holds a condition. */
	public PLTQueryBuilder(boolean where) {
		this.where = where;
	}

	public PLTQueryBuilder append(String s) {
		sql.append(s);
		return this;
	}

	public void appendString(String column, String operator, String value) {
		appendValue(column, operator, value);
	}

	void appendValue(String column, String operator, Object value) {
		sql.append(' ').append(column).append(' ').append(operator).append(" ? ");
		values.add(value);
	}

	public void appendStringForIN(String column, String[] inValues) {
		sql.append(' ').append(column).append(" IN (");
		for (int i = 0; i < inValues.length; i++) {
			sql.append(i == 0 ? "?" : ", ?");
			values.add(inValues[i]);
		}
		sql.append(") ");
	}

	public void appendAND() {
		sql.append(" AND ");
	}

	public void appendOR() {
		sql.append(" OR ");
	}

	public void appendOpenParenthesis() {
		sql.append(" ( ");
	}

	public void appendCloseParenthesis() {
		sql.append(" ) ");
	}

	public void appendQueryBuilder(PLTQueryBuilder other) {
		sql.append(other.getClause());
		values.addAll(other.values);
	}

	public void appendWhereByDefault() {
		where = true;
	}

	public String getClause() {
		return where && sql.toString().trim().length() > 0 ? " WHERE " + sql : sql.toString();
	}

	public int bind(PreparedStatement ps, int from) throws SQLException {
		for (Object v : values)
			ps.setObject(from++, v);
		return from;
	}

	/** The clause with each bound value written in as a quoted literal. */
	public String getReadableWhereClause() {
		String clause = getClause();
		StringBuilder out = new StringBuilder();
		boolean quoted = false;
		int v = 0;
		for (char c : clause.toCharArray()) {
			if (c == '\'')
				quoted = !quoted;
			if (c == '?' && !quoted) {
				Object value = values.get(v++);
				out.append(value == null ? "NULL" : "'" + value.toString().replace("'", "''") + "'");
			} else
				out.append(c);
		}
		return out.toString();
	}

	public String toString() {
		return getReadableWhereClause();
	}
}
