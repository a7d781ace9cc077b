// Stand-in for the platform's YFSContext: the environment of one transaction, on an H2 connection.
package com.pelmevel.shared.ycp;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Document;

public class YFSContext implements YFSEnvironment {

	private static Properties settings;
	private static final Set<String> schemaApplied = new HashSet<String>();

	private final String userId;
	private final String progId;
	private String organizationCode;
	private final Connection conn;
	private final Map<String, Document> templates = new HashMap<String, Document>();
	private final List<YFCDocument> events = new ArrayList<YFCDocument>();
	private boolean rollbackSafe = true;

	public YFSContext(String userId, String progId) {
		this.userId = userId;
		this.progId = progId;
		this.conn = openConnection();
	}

	/** The module's yfs.properties from the classpath; a system property of the same name overrides it. */
	public static synchronized String getProperty(String key) {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = YFSContext.class.getResourceAsStream("/yfs.properties")) {
				if (in != null)
					settings.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("yfs.properties: " + e.getMessage(), e);
			}
		}
		return System.getProperty(key, settings.getProperty(key));
	}

	/** Connects to scw.db.url, a file under target/ by default, creating the schema when missing. */
	private static synchronized Connection openConnection() {
		String url = System.getProperty("scw.db.url", "jdbc:h2:./target/scw-db");
		try {
			Connection c = DriverManager.getConnection(url, "sa", "");
			if (schemaApplied.add(url))
				try (Statement st = c.createStatement()) {
					st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
				}
			c.setAutoCommit(false);
			return c;
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot open " + url + ": " + e.getMessage(), e);
		}
	}

	public Connection getConnection() {
		return conn;
	}

	public void commit() throws SQLException {
		conn.commit();
	}

	public void rollback() throws SQLException {
		conn.rollback();
	}

	public void close() throws SQLException {
		conn.close();
	}

	public String getUserId() {
		return userId;
	}

	public String getProgId() {
		return progId;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public YFSEnvironment getEnvironment() {
		return this;
	}

	public Locale getYFCLocale() {
		return Locale.getDefault();
	}

	public String getDBType(Object home) {
		return "H2";
	}

	public void setRollbackSafe(boolean rollbackSafe) {
		this.rollbackSafe = rollbackSafe;
	}

	public boolean isRollbackSafe() {
		return rollbackSafe;
	}

	public YTimestamp getDBDate() {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT LOCALTIMESTAMP")) {
			rs.next();
			return new YTimestamp(rs.getTimestamp(1).toLocalDateTime());
		} catch (SQLException e) {
			throw new YFCException(e);
		}
	}

	public long getNextDBSeqNo(String sequence, int length) {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR " + sequence)) {
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			throw new YFCException(e);
		}
	}

	public void setApiTemplate(String api, Document template) {
		templates.put(api, template);
	}

	public void clearApiTemplate(String api) {
		templates.remove(api);
	}

	public Document getApiTemplate(String api) {
		return templates.get(api);
	}

	/** Keeps an event with its data; the caller of the API reads them with getRaisedEvents. */
	public void raiseEvent(String transactionId, String eventId, String node, YFCElement data) {
		YFCDocument event = YFCDocument.createDocument("Event");
		YFCElement root = event.getDocumentElement();
		root.setAttribute("TransactionId", transactionId);
		root.setAttribute("EventId", eventId);
		root.setAttribute("Node", node);
		root.importNode(data);
		events.add(event);
	}

	public List<YFCDocument> getRaisedEvents() {
		return events;
	}
}
