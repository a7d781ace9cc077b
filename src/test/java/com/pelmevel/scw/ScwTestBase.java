/*
 * Gives every test a fresh in-memory H2 database and lets subclasses call APIs by name with XML
 * input, in the way the platform calls them. It also lets them read the error code of a refused
 * call, and run or query SQL through a context of their own. Events from calls collect in the
 * per-instance list handed to the runner, which tests then read.
 */
package com.pelmevel.scw;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSApiRunner;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test gets its own in-memory database; APIs are called through the start, as the platform calls them.
 */
public abstract class ScwTestBase {

	/**
	 * Static and shared by every test class in the JVM, so each database name (scw1, scw2, and so
	 * on) is new and no rows carry over from an earlier test.
	 */
	private static final AtomicInteger dbs = new AtomicInteger();
	protected final List<YFCDocument> events = new ArrayList<YFCDocument>();

	@BeforeEach
	void newDatabase() {
		// DB_CLOSE_DELAY=-1 keeps an H2 in-memory database alive after its last connection closes,
		// so the separate contexts opened by call, sql and value all see the same data.
		System.setProperty("scw.db.url", "jdbc:h2:mem:scw" + dbs.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
	}

	protected YFCDocument call(String api, String xml) throws Exception {
		return YFSApiRunner.call(api, YFCDocument.getDocumentFor(xml), events);
	}

	protected String error(String api, String xml) {
		// Fails the test unless the call throws YFCException, and otherwise gives back that
		// exception's error code.
		return assertThrows(YFCException.class, () -> call(api, xml)).getErrorCode();
	}

	protected static void sql(String... statements) throws Exception {
		YFSContext ctx = new YFSContext("test", "sql");
		try (Statement st = ctx.getConnection().createStatement()) {
			for (String s : statements)
				st.execute(s);
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	protected static String value(String query) throws Exception {
		YFSContext ctx = new YFSContext("test", "sql");
		try (Statement st = ctx.getConnection().createStatement(); java.sql.ResultSet rs = st.executeQuery(query)) {
			// Only the first column of the first row is read, and null comes back when the query
			// finds no rows.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ctx.close();
		}
	}
}
