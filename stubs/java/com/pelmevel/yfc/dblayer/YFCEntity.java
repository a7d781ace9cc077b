// Stand-in for the platform's YFCEntity: one generic base for every YFS_* entity, its columns being the
// protected fields of its class (ORGANIZATION_CODE <-> organization_Code <-> XML OrganizationCode).
package com.pelmevel.yfc.dblayer;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class YFCEntity extends YFCObject {

	private static final Map<Class<?>, Meta> metas = new ConcurrentHashMap<Class<?>, Meta>();
	private static final Map<Class<?>, Class<?>> implementations = new ConcurrentHashMap<Class<?>, Class<?>>();
	private static final AtomicLong keySeq = new AtomicLong();

	private YFSContext ctx;
	private final Map<String, Object> dbValues = new HashMap<String, Object>();
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final Map<String, Object> related = new HashMap<String, Object>();

	/** A relation to another entity: its columns here (comma separated) match its columns there. */
	public static final class Relation {
		public final String name;
		public final Class<? extends YFCEntity> target;
		public final String[] localColumns, targetColumns;
		public final boolean many, owned;

		Relation(String name, Class<? extends YFCEntity> target, String local, String remote, boolean many, boolean owned) {
			this.name = name;
			this.target = target;
			this.localColumns = local.split(",");
			this.targetColumns = remote.split(",");
			this.many = many;
			this.owned = owned;
		}
	}

	/** Table, XML name, keys, columns and relations of an entity class, declared once in its static block. */
	public static final class Meta {
		public final Class<?> type;
		public final String table, xmlName, primaryKey;
		final String[] uniqueKey;
		public final Map<String, Field> columns = new LinkedHashMap<String, Field>();
		public final List<Relation> relations = new ArrayList<Relation>();

		Meta(Class<?> type, String table, String xmlName, String primaryKey, String[] uniqueKey) {
			this.type = type;
			this.table = table;
			this.xmlName = xmlName;
			this.primaryKey = primaryKey;
			this.uniqueKey = uniqueKey;
			for (Field f : type.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (!Modifier.isStatic(f.getModifiers()) && (t == String.class || t == Double.class || YFCDate.class.isAssignableFrom(t))) {
					f.setAccessible(true);
					columns.put(f.getName().toUpperCase(), f);
				}
			}
		}

		/** A list of target entities whose columns match; owned ones are deleted and copied with this one. */
		public Meta hasMany(String name, Class<? extends YFCEntity> target, String local, String remote, boolean owned) {
			relations.add(new Relation(name, target, local, remote, true, owned));
			return this;
		}

		/** One target entity whose columns match. */
		public Meta hasOne(String name, Class<? extends YFCEntity> target, String local, String remote, boolean owned) {
			relations.add(new Relation(name, target, local, remote, false, owned));
			return this;
		}

		public Relation relation(String name) {
			for (Relation r : relations)
				if (r.name.equals(name))
					return r;
			return null;
		}

		public String columnForXML(String xml) {
			for (String col : columns.keySet())
				if (xmlName(col).equals(xml))
					return col;
			return null;
		}
	}

	protected static Meta table(Class<? extends YFCEntity> type, String table, String xmlName, String primaryKey, String... uniqueKey) {
		Meta m = new Meta(type, table, xmlName, primaryKey, uniqueKey);
		metas.put(type, m);
		return m;
	}

	/** NODE_KEY is Node; other columns are camel cased: ORGANIZATION_CODE is OrganizationCode. */
	public static String xmlName(String column) {
		if (column.equals("NODE_KEY"))
			return "Node";
		StringBuilder sb = new StringBuilder();
		for (String part : column.toLowerCase().split("_"))
			if (!part.isEmpty())
				sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		return sb.toString();
	}

	public static Meta meta(Class<?> type) {
		for (Class<?> k = type; k != null && k != YFCEntity.class; k = k.getSuperclass()) {
			try {
				Class.forName(k.getName(), true, k.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			Meta m = metas.get(k);
			if (m != null)
				return m;
		}
		throw new IllegalStateException("No table declared for " + type);
	}

	public Meta meta() {
		return meta(getClass());
	}

	/** The class to instantiate for an entity: a registered one, else the settings' entity.<Name>, else the entity's own. */
	@SuppressWarnings("unchecked")
	public static <T extends YFCEntity> T newInstance(YFSContext ctx, Class<T> type) {
		try {
			Class<?> impl = implementations.get(type);
			String named = YFSContext.getProperty("entity." + type.getSimpleName());
			if (impl == null && named != null)
				impl = Class.forName(named.trim());
			YFCEntity e = (YFCEntity) (impl == null ? type : impl).getDeclaredConstructor().newInstance();
			e.ctx = ctx;
			return (T) e;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot instantiate " + type + ": " + ex, ex);
		}
	}

	static void setImplementation(Class<?> type, Class<?> impl) {
		implementations.put(type, impl);
	}

	public YFSContext getDBContext() {
		return ctx;
	}

	public Object getValue(String column) {
		try {
			return meta().columns.get(column).get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a column, converting a string to the column's type. */
	public void setValue(String column, Object value) {
		Field f = meta().columns.get(column);
		try {
			f.set(this, convert(f.getType(), value));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object convert(Class<?> t, Object v) {
		if (v == null || t.isInstance(v))
			return v;
		if (v instanceof String && ((String) v).trim().isEmpty())
			return t == String.class ? v : null;
		if (t == String.class)
			return v.toString();
		if (t == Double.class)
			return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString());
		if (v instanceof Timestamp)
			v = new YTimestamp(((Timestamp) v).toLocalDateTime());
		else if (v instanceof java.sql.Date)
			v = new YDate(((java.sql.Date) v).toLocalDate());
		else if (v instanceof String)
			v = YFCDate.parse((String) v);
		if (t == YTimestamp.class && !(v instanceof YTimestamp))
			v = new YTimestamp(((YFCDate) v).getLocalDateTime());
		return v;
	}

	/** The value of a column as the DB held it before it was changed here; null when unchanged. */
	public Object getOldValue(String xmlName) {
		String col = meta().columnForXML(xmlName);
		Object old = dbValues.get(col);
		return YFCObject.equals(old, getValue(col)) ? null : old;
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public YFCEntity readXML(YFCElement elem) {
		for (String col : meta().columns.keySet())
			if (elem.hasAttribute(xmlName(col)))
				setValue(col, elem.getAttribute(xmlName(col)));
		return this;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, meta().xmlName);
	}

	/**
	 * Fills the document's root when it has the given name, makes it the root when there is none, else
	 * gives a new element of the document. A void template gives every attribute; a template's child
	 * element named as a relation renders the related entities with that child as their template.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement root = doc.getDocumentElement();
		YFCElement out = root != null && root.getNodeName().equals(elementName) ? root
				: root == null ? doc.appendChild(doc.createElement(elementName)) : doc.createElement(elementName);
		boolean all = template == null || template.getAttributes().isEmpty();
		for (String col : meta().columns.keySet()) {
			Object v = getValue(col);
			if (all ? v != null : template.hasAttribute(xmlName(col)))
				out.setAttribute(xmlName(col), v);
		}
		if (template == null)
			return out;
		for (YFCElement child : template.getChildren()) {
			Relation r = meta().relation(child.getNodeName());
			if (r == null)
				continue;
			if (!r.many) {
				YFCEntity e = getRelated(r.name);
				if (e != null)
					out.appendChild(e.getXML(doc, child, r.name));
			} else {
				YFCElement list = out.createChild(r.name);
				for (YFCEntity e : this.<YFCEntity>getRelatedList(r.name))
					list.appendChild(e.getXML(doc, child.getFirstChildElement(), meta(r.target).xmlName));
			}
		}
		return out;
	}

	/** The target entities whose columns match this entity's, read anew. */
	@SuppressWarnings("unchecked")
	public List<YFCEntity> readRelation(Relation r) {
		PLTQueryBuilder b = new PLTQueryBuilder();
		for (int i = 0; i < r.localColumns.length; i++) {
			if (i > 0)
				b.appendAND();
			b.appendValue(r.targetColumns[i], "=", getValue(r.localColumns[i]));
		}
		return new YFCEntityDBHome<YFCEntity>((Class<YFCEntity>) r.target).listWithWhere(ctx, b, r.many ? Integer.MAX_VALUE : 1);
	}

	private Object loadRelated(Relation r) {
		List<YFCEntity> list = readRelation(r);
		return r.many ? list : list.isEmpty() ? null : list.get(0);
	}

	/** The one entity of a relation, read once. */
	@SuppressWarnings("unchecked")
	protected <T extends YFCEntity> T getRelated(String relation) {
		return (T) related.computeIfAbsent(relation, k -> loadRelated(meta().relation(k)));
	}

	/** The entities of a relation, read once into a list that later changes of this call see. */
	@SuppressWarnings("unchecked")
	protected <T> List<T> getRelatedList(String relation) {
		return (List<T>) related.computeIfAbsent(relation, k -> loadRelated(meta().relation(k)));
	}

	void load(ResultSet rs) throws SQLException {
		for (String col : meta().columns.keySet())
			setValue(col, rs.getObject(col));
		snapshot();
	}

	private void snapshot() {
		for (String col : meta().columns.keySet())
			dbValues.put(col, getValue(col));
	}

	private static Object toJdbc(Object v) {
		return v instanceof YFCDate ? Timestamp.valueOf(((YFCDate) v).getLocalDateTime()) : v;
	}

	private void execute(String sql, List<Object> values) {
		try (PreparedStatement ps = ctx.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, toJdbc(values.get(i)));
			ps.executeUpdate();
		} catch (SQLException e) {
			YFCDBException ex = new YFCDBException(e);
			ex.setSqlStatement(sql);
			throw ex;
		}
	}

	/** Inserts the row, generating the primary key when it is void. */
	public void insert() {
		Meta m = meta();
		if (YFCObject.isVoid(getValue(m.primaryKey)))
			setValue(m.primaryKey, String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL%2$05d", LocalDateTime.now(),
					keySeq.incrementAndGet() % 100000));
		List<Object> values = new ArrayList<Object>();
		for (String col : m.columns.keySet())
			values.add(getValue(col));
		execute("INSERT INTO " + m.table + " (" + String.join(", ", m.columns.keySet()) + ") VALUES ("
				+ "?, ".repeat(values.size() - 1) + "?)", values);
		snapshot();
	}

	public void update() {
		Meta m = meta();
		List<Object> values = new ArrayList<Object>();
		for (String col : m.columns.keySet())
			values.add(getValue(col));
		values.add(getValue(m.primaryKey));
		execute("UPDATE " + m.table + " SET " + String.join(" = ?, ", m.columns.keySet()) + " = ? WHERE "
				+ m.primaryKey + " = ?", values);
		snapshot();
	}

	public void delete() {
		List<Object> key = new ArrayList<Object>();
		key.add(getValue(meta().primaryKey));
		execute("DELETE FROM " + meta().table + " WHERE " + meta().primaryKey + " = ?", key);
	}

	/** Deletes the owned relations' entities, then this one. */
	public void deleteRecursive() {
		for (Relation r : meta().relations) {
			if (!r.owned)
				continue;
			if (r.many)
				for (YFCEntity e : this.<YFCEntity>getRelatedList(r.name))
					e.deleteRecursive();
			else if (getRelated(r.name) != null)
				getRelated(r.name).deleteRecursive();
		}
		delete();
	}
}
