// Stand-in for the platform's API runner: runs SQL files and calls the module's APIs by name, one transaction each.
package com.pelmevel.yfs.japi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.pm.ui.backend.YCPRuleSetAPI;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Arguments, in order: FILE.sql runs the script on the database; API FILE.xml calls the API with the
 * document and prints its output. An error prints its code and attributes on stderr and exits 1.
 */
public class YFSApiRunner {

	private static boolean initialized;

	public static void main(String[] args) {
		try {
			for (int i = 0; i < args.length; i++) {
				if (args[i].endsWith(".sql")) {
					runScript(args[i]);
					continue;
				}
				if (i + 1 >= args.length)
					throw new IllegalArgumentException("No input document after " + args[i]);
				YFCDocument out = call(args[i], YFCDocument.getDocumentFor(new File(args[++i])), null);
				System.out.println(out == null ? "" : out.getString());
			}
		} catch (YFCException e) {
			System.err.println("Error " + e.getErrorCode() + " " + e.getAttributes());
			System.exit(1);
		} catch (Exception e) {
			System.err.println("Error " + e);
			System.exit(1);
		}
	}

	/** Runs the module initializers that the settings name, once. */
	public static synchronized void initialize() throws ReflectiveOperationException {
		if (initialized)
			return;
		String names = YFSContext.getProperty("module.initializers");
		if (!YFCObject.isVoid(names))
			for (String name : names.split(","))
				((YFCModuleInitializer) Class.forName(name.trim()).getDeclaredConstructor().newInstance()).initialize();
		initialized = true;
	}

	public static void runScript(String file) throws SQLException {
		YFSContext ctx = new YFSContext("admin", "runScript");
		try (Statement st = ctx.getConnection().createStatement()) {
			st.execute("RUNSCRIPT FROM '" + file.replace("'", "''") + "'");
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	/**
	 * Calls the API that the setting api.<name> names, in one transaction: committed when it returns,
	 * rolled back when it throws. Raised events are printed on stderr and, when a list is given, added to it.
	 */
	public static YFCDocument call(String api, YFCDocument in, List<YFCDocument> events) throws Exception {
		initialize();
		String className = YFSContext.getProperty("api." + api);
		if (YFCObject.isVoid(className)) {
			YFCException ex = new YFCException("YCP0001");
			ex.setAttribute("ApiName", api);
			throw ex;
		}
		YFSContext ctx = new YFSContext("admin", api);
		ctx.setOrganizationCode(in.getDocumentElement().getAttribute("OrganizationCode"));
		try {
			Object target = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			Object out;
			if (target instanceof YCPRuleSetAPI) {
				((YCPRuleSetAPI) target).setContext(ctx);
				out = target.getClass().getMethod(api, YFCDocument.class).invoke(target, in);
			} else
				out = target.getClass().getMethod(api, YFSEnvironment.class, Document.class).invoke(target, ctx, in.getDocument());
			ctx.commit();
			for (YFCDocument event : ctx.getRaisedEvents()) {
				System.err.println(event.getString());
				if (events != null)
					events.add(event);
			}
			return out instanceof Document ? YFCDocument.getDocumentFor((Document) out) : (YFCDocument) out;
		} catch (InvocationTargetException e) {
			ctx.rollback();
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		} catch (Exception e) {
			ctx.rollback();
			throw e;
		} finally {
			ctx.close();
		}
	}
}
