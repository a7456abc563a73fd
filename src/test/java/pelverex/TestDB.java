package pelverex;

import com.evolute.entity.evo.EvoDataObject;
import com.evolute.utils.Singleton;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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
					JOptionPane pane = find(window, JOptionPane.class, null);
					window.dispose();
					thread.join(10000);
					return pane == null ? "" : String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	/**
	 * Answers Yes to the next confirmation dialog.
	 */
	public static void answerYes()
	{
		whenDialog(dialog -> ((JOptionPane)dialog.getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION));
	}

	/**
	 * Runs the answer on the event thread once a dialog shows (a little later, since a JOptionPane
	 * clears its value when it has been shown).
	 */
	public static void whenDialog(Consumer<JDialog> answer)
	{
		new Thread(() -> {
			try
			{
				while (true)
				{
					for (Window window : Window.getWindows())
					{
						if (window instanceof JDialog && window.isShowing())
						{
							Thread.sleep(200);
							SwingUtilities.invokeLater(() -> answer.accept((JDialog)window));
							return;
						}
					}
					Thread.sleep(50);
				}
			}
			catch (InterruptedException e)
			{
				return;
			}
		}).start();
	}

	/**
	 * The first component of the type inside the container, for buttons the one with the text (null: any).
	 */
	public static <T> T find(Container container, Class<T> type, String text)
	{
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component) && (text == null || text.equals(((AbstractButton)component).getText())))
				return type.cast(component);
			T found = component instanceof Container ? find((Container)component, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Inserts a row of the comma-separated columns and returns its id.
	 */
	public static Integer insert(String table, String columns, Object... values) throws Exception
	{
		String[] names = columns.split(",");
		Assignment[] assignments = new Assignment[names.length];
		for (int n = 0; n < names.length; n++)
		{
			assignments[n] = new Assignment(new Field(names[n]), values[n]);
		}
		return (Integer)executer().executeQuery(new Insert(table, assignments), null).get(0, 0);
	}

	/**
	 * Runs a statement on a connection of its own.
	 */
	public static void sql(String statement) throws Exception
	{
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + DB, "pelverex", "pelverex");
				Statement jdbc = connection.createStatement())
		{
			jdbc.execute(statement);
		}
	}

	public static Executer executer() throws Exception
	{
		return ((DBManager)Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(null);
	}

	/**
	 * Sets the column/value pairs on the object and saves it.
	 */
	public static <T extends EvoDataObject> T save(T object, Object... values) throws Exception
	{
		for (int n = 0; n < values.length; n += 2)
			object.set((String)values[n], values[n + 1]);
		object.save();
		return object;
	}
}
