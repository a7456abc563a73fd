/*
 * Starts the desktop client and acts as the login window's Connector. main sets Swing colour
 * defaults, registers the shutdown hook and loads user and company settings into Singleton. It
 * then opens a maximised LoginWindow, which calls back into connect, disconnect, executeAction,
 * exit and getTree. connect builds the database URL from those settings, registers the DBManager,
 * runs schema updates and sets up the ORM before creating the PELVEREXTracker. The tree and action
 * methods then delegate to that tracker, so they rely on a successful connect.
 */
package pelverex;

import com.evolute.module.updater.Updater;
import com.evolute.project.ProjectTools;
import com.evolute.utils.Singleton;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.JDBCManager;
import com.evolute.utils.db.keyretrievers.JDBCAutoKeyRetriever;
import com.evolute.utils.image.EvoImage;
import com.evolute.utils.jdbc.DBStatementExecuter;
import com.evolute.utils.jdbc.StatementExecuterFactory;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.strings.UnicodeChecker;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.window.Connector;
import com.evolute.utils.ui.window.LoginWindow;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import pelverex.clientes.AvisosPanel;
import pelverex.companydataloaders.PELVEREXDataLoader;
import pelverex.companydataloaders.PELVEREXPropertiesLoader;
import pelverex.initializer.PELVEREXLoggerInit;
import pelverex.initializer.SIPRPUIInitializer;
import pelverex.lembretes.LembretesDemon;
import pelverex.update.UpdateList;

public class Main implements Connector
{

	/**
	 * Database name read from settings once in main; connect reuses it, and the settings reload in
	 * disconnect does not refresh it.
	 */
	private static String dbase;
	/**
	 * Set by each successful connect and cleared when disconnect is allowed to quit; null before
	 * the first login.
	 */
	private static PELVEREXTracker pelverexTracker;
	private static LoginWindow loginWindow;
	private static AvisosPanel avisos = null;

	/**
	 * FOP configuration copied to a temporary file at the end of main; null until then, or if the
	 * resource is absent or the copy fails.
	 */
	public static File fopConfigFile;

	static {
				
		// Fills ProcessoConstants' shared code-to-description map when Main is loaded, using the
		// same literals as its PROCESSO_*_CODE and *_DESCRIPTION constants; code that reads the
		// map before this class loads finds it empty.
		ProcessoConstants.ESTADO_PROCESSO_BY_CODE.put("a", "Aberto");
		ProcessoConstants.ESTADO_PROCESSO_BY_CODE.put("f", "Fechado");
		ProcessoConstants.ESTADO_PROCESSO_BY_CODE.put("c", "Cancelado");
	}
	
	public Main()
	{
	}

	public static void main(String[] args) throws Exception
	{
		// Editable text components show dark red text and inactive or disabled ones show black;
		// these defaults are set before any component is built, so every later component picks
		// them up.
		UIManager.put("TextField.inactiveForeground", ColorUIResource.BLACK);
		UIManager.put("TextField.foreground", ColorUIResource.RED.darker());

		UIManager.put("TextArea.inactiveForeground", ColorUIResource.BLACK);
		UIManager.put("TextArea.foreground", ColorUIResource.RED.darker());

		UIManager.put("ComboBox.disabledForeground", ColorUIResource.BLACK);
		UIManager.put("ComboBox.foreground", ColorUIResource.RED.darker());

		UIManager.put("FormattedTextField.inactiveForeground", ColorUIResource.BLACK);
		UIManager.put("FormattedTextField.foreground", ColorUIResource.RED.darker());
		
		new PELVEREXShutdownHook().init();

		new SIPRPUIInitializer().doInit();

		// Must run before the Singleton reads below, which all depend on keys it loads.
		loadSettings();

		dbase = (String)Singleton.getInstance("local_db_name");
        // Key retriever for inserts until connect, where ORMInitializer replaces it.
        Insert.setDefaultKeyRetriever(JDBCAutoKeyRetriever.DEFAULT);
		UnicodeChecker.setUseDoubleSlash(true);

		avisos = new AvisosPanel();
		
		String logoFileName = (String)Singleton.getInstance("company_logo");
		loginWindow = new LoginWindow(new Main(),
				logoFileName,
				new String[] {(String)Singleton.getInstance("software_name") }, // labels
				new String[] { "Versão "
						+ ProjectTools.getInstance().getVersion(),
						"(NORTHWIND 2004-2010)" }, "",
				(String)Singleton.getInstance("local_user"),
				(String)Singleton.getInstance("local_password"), avisos, false);
		loginWindow.setTitle((String)Singleton.getInstance("software_name"));		
		String iconPath = (String)Singleton.getInstance("app.icon.path");
		if (iconPath != null && !"".equals(iconPath.trim())) {
		  loginWindow.setIconImage(new EvoImage(iconPath).getImage());			
		}
		loginWindow.getButtOK().setEnabled(false);
		JPanel left = loginWindow.getLeftPanel();
		left.setBackground(Color.white);
		// This is the size the window returns to when restored; the next line opens it maximised
		// while keeping any state bits already set.
		loginWindow.setSize(1024, 510);
		loginWindow.setExtendedState(loginWindow.getExtendedState()
				| JFrame.MAXIMIZED_BOTH);
		loginWindow.setVisible(true);
		// Runs later on the event thread; the tracker gets the login window in connect, once it
		// exists.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				loginWindow.expandAll();
			}
		});
		
		fopConfigFile =  loadFopConfigFile();
		
	}
	
	
	/**
	 * Puts the user's connection settings and the company's data into Singleton.
	 */
	private static void loadSettings() throws Exception
	{
		PELVEREXPropertiesLoader.getInstance().load();
		new PELVEREXDataLoader().load();
	}

	/**
	 * Copies the classpath resource to a fresh temp file in 256-byte chunks and returns that file.
	 * The loop stops when read returns -1 at end of stream. Returns null if the resource is
	 * missing, and also if any step throws, after printing the stack trace.
	 */
	private static File loadFopConfigFile() {
		try (InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream("pelverex/util/fop/fop.xconf")) {
			if (is == null) {
				return null;
			}  
		
			File tempFile = File.createTempFile("fop",".xconf");
			try (FileOutputStream fos = new FileOutputStream(tempFile)) {
				byte buf[] = new byte[256];
				int read = 0;
				while ((read = is.read(buf)) > 0) {
					fos.write(buf, 0, read);
				} 
			}
			
			return tempFile;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns true once the database, schema updates, ORM and tracker are ready; if any setup step
	 * fails, it shows the URL in an error dialog and returns false. The DBManager goes into
	 * Singleton before the executer and updates that use it, and updates run before the ORM starts
	 * on the same URL.
	 */
	public boolean connect(String user, String passwd)
	{
		String url = null;
		DBManager dbm = null;
		try
		{
			String server = (String)Singleton.getInstance("local_url");

			String prefix = (String)Singleton.getInstance("local_url_prefix");
			// Prefix and server are joined with no separator, and the database follows a slash:
			// prefix "P", server "S" and database "D" give "PS/D".
			url = prefix + server + "/" + dbase; 

			dbm = new JDBCManager(
					url,
					user, passwd, 10, 8, 8, null);

			Singleton.setInstance("DEFAULT_DBMANAGER",dbm);
			StatementExecuterFactory.initialize(new DBStatementExecuter(dbm.getSharedExecuter(this)));

			Updater.getInstance().executeUpdates(UpdateList.UPDATE_LIST);

			// Initialize new ORM for corresponding DB
			new ORMInitializer().initializeORM(url, user, passwd);
			
			Singleton.setInstance("TODAY", new Date() );

		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex,
												 "Não foi possível estabelecer a ligação à base de dados.\n(" +
												 url + ")", false);
			// A manager built before the failure is closed, so no connection stays open.
			try
			{
				if (dbm != null) dbm.close();
			}
			catch (Exception closeEx)
			{
				closeEx.printStackTrace();
			}

			return false;
		}

		// USERNAME and DEFAULT_DBMANAGER are both in Singleton before logging starts; SHSTLogger
		// reads both when it is constructed.
		Singleton.setInstance("USERNAME", user);
		PELVEREXLoggerInit.init();
		// A new tracker is made for each login, tied to the notices panel built in main.
		pelverexTracker = new PELVEREXTracker(avisos);
		pelverexTracker.setLoginWindow(loginWindow);
		avisos.refresh();
		
		LembretesDemon.go();
		
		return true;
	}

	/**
	 * Closes the database, clears every Singleton entry and loads the settings again for the next
	 * connect, only if the tracker agrees to quit; an exception is shown, what follows it is
	 * skipped, and true is still returned.
	 */
	public boolean disconnect()
	{
		if (pelverexTracker.quit())
		{
			// With the tracker gone, a later exit skips the quit check.
			pelverexTracker = null;
			try
			{
				((DBManager)Singleton.getInstance("DEFAULT_DBMANAGER")).close();
				Singleton.clear();
				loadSettings();
			}
			catch (Exception ex)
			{
				DialogException.showException(ex);
			}
			return true;
		}
		return false;
	}

	/**
	 * Opens the window named by the node's user object, which must be a String; a cast failure or
	 * any error from the tracker is shown in a dialog instead of thrown.
	 */
	public void executeAction(DefaultMutableTreeNode node)
	{
		try
		{
			pelverexTracker.openWindow((String)node.getUserObject());
		}
		catch (Exception ex)
		{
			DialogException.showException(ex);
		}
	}

	/**
	 * Before login there is no tracker, so the process exits at once. After login it exits only if
	 * the tracker's quit agrees, and hides and disposes the login window first.
	 */
	public void exit()
	{
		if (pelverexTracker == null || pelverexTracker.quit()) {
			if (pelverexTracker != null && pelverexTracker.getLoginWindow() != null) {
				pelverexTracker.getLoginWindow().setVisible(false);
				pelverexTracker.getLoginWindow().dispose();				
			}
			System.exit(0);			
		}
	}

	/**
	 * Needs a tracker from a successful connect.
	 */
	public MutableTreeNode getTree()
	{
		return pelverexTracker.getRoot();
	}
}
