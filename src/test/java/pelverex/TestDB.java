package pelverex;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Starts the program once per test run against an emptied test database (system property test.db,
 * default pelverex_test; role pelverex/pelverex on localhost) and logs in as the login window does.
 */
public class TestDB
{
	public static final String DB = System.getProperty("test.db", "pelverex_test");

	private static boolean connected = false;

	public static synchronized void connect() throws Exception
	{
		if (connected)
		{
			return;
		}
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + DB, "pelverex", "pelverex");
				Statement statement = connection.createStatement())
		{
			statement.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public");
		}
		File settings = File.createTempFile("pelverex", ".properties");
		settings.deleteOnExit();
		try (FileWriter writer = new FileWriter(settings))
		{
			writer.write("local_db_name=" + DB + "\n");
		}
		System.setProperty("pelverex.properties", settings.getPath());
		Main.main(new String[0]);
		if (!new Main().connect("pelverex", "pelverex"))
		{
			throw new IllegalStateException("login failed");
		}
		connected = true;
	}

	/**
	 * Runs the action on another thread, waits for the message dialog it shows, closes it and
	 * returns its message.
	 */
	public static String answerDialog(Runnable action) throws Exception
	{
		Thread thread = new Thread(action);
		thread.start();
		for (int n = 0; n < 200; n++)
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isShowing())
				{
					JOptionPane pane = find((JDialog)window);
					window.dispose();
					thread.join(10000);
					return pane == null ? "" : String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	private static JOptionPane find(java.awt.Container container)
	{
		for (java.awt.Component component : container.getComponents())
		{
			if (component instanceof JOptionPane)
				return (JOptionPane)component;
			if (component instanceof java.awt.Container && find((java.awt.Container)component) != null)
				return find((java.awt.Container)component);
		}
		return null;
	}
}
