/*
 * Checks program start and login, window opening from the main tree, error logging to the database
 * and the spell checker, all against the one database that TestDB empties and logs into once per
 * run. The tests share that database and the TRACKER singleton, so each one counts from a snapshot
 * it takes itself or looks only at rows it writes. Dialogs raised by a failed login are caught and
 * closed through TestDB.answerDialog, which returns their message.
 */
package pelverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evolute.module.updater.Updater;
import com.evolute.utils.Singleton;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.db.Executer;
import com.evolute.utils.error.ErrorLogger;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Select;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import pelverex.medicina.prestadores.PrestadoresDataProvider;
import pelverex.update.UpdateList;

public class MainTest
{
	private static Executer executer;

	@BeforeClass
	public static void connect() throws Exception
	{
		TestDB.connect();
		executer = TestDB.executer();
	}

	@Test
	public void loginCreatesTheSchemaOnceAndAWrongPasswordIsRefused() throws Exception
	{
		Select updates = new Select(new String[]{"updates"}, new String[]{"name"}, null);
		assertEquals(UpdateList.UPDATE_LIST.length, executer.executeQuery(updates).columnLength());
		// Running the update list again must add no rows, since every update is already recorded.
		Updater.getInstance().executeUpdates(UpdateList.UPDATE_LIST);
		assertEquals(UpdateList.UPDATE_LIST.length, executer.executeQuery(updates).columnLength());

		// A refused login returns false and shows a dialog naming the JDBC URL.
		String message = TestDB.answerDialog(() -> assertFalse(new Main().connect("pelverex", "wrong")));
		assertTrue(message, message.startsWith("Não foi possível estabelecer a ligação à base de dados.\n(jdbc:postgresql://localhost:5432/"));
	}

	@Test
	public void afterDisconnectTheUserLogsInAgainAndTheProvidersRead() throws Exception
	{
		// Obtained before disconnecting, to show that the same provider works again on the new
		// connection.
		PrestadoresDataProvider prestadores = PrestadoresDataProvider.getProvider();
		Main main = new Main();
		assertTrue(main.disconnect());
		String message = TestDB.answerDialog(() -> assertFalse(main.connect("pelverex", "wrong")));
		assertTrue(message, message.contains("(jdbc:postgresql://localhost:5432/" + TestDB.DB + ")"));
		assertTrue(main.connect("pelverex", "pelverex"));
		// nome_plain holds the lowercase unaccented name, which is the form the search for
		// "reentrada" is expected to match.
		TestDB.insert("prestadores", "nome,nome_plain,activo", "Clínica Reentrada", "clinica reentrada", "y");
		// Column 1 of the first result holds the display name.
		assertEquals("Clínica Reentrada", prestadores.search("reentrada").get(0, 1));
	}

	@Test
	public void everyLeafOfTheTreeOpensATitledWindowAndSharedOnesOpenOnce() throws Exception
	{
		PELVEREXTracker tracker = (PELVEREXTracker)Singleton.getInstance("TRACKER");
		// Hides every frame already showing so each leaf's new window can be found as the
		// difference between two snapshots.
		for (Frame frame : showing())
			frame.setVisible(false);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)new Main().getTree();
		assertEquals("PELVEREX", root.getUserObject());
		List<String> top = new ArrayList<String>();
		for (int n = 0; n < root.getChildCount(); n++)
			top.add(((DefaultMutableTreeNode)root.getChildAt(n)).getUserObject() + "/" + root.getChildAt(n).getChildCount());
		// Each entry is "label/child count"; entries with 0 children are leaves themselves.
		assertEquals("[Ficha de Aptidão/2, Gestão de Clientes/0, Lembretes/0, Medicina/7, Higiene e Segurança/4, Relatório Anual/0, Listagens/0]",
				top.toString());
		for (Enumeration<?> leaves = root.depthFirstEnumeration(); leaves.hasMoreElements();)
		{
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)leaves.nextElement();
			if (leaf.isLeaf())
			{
				// Exactly one new frame, with a non-empty title, must appear per leaf.
				List<Frame> before = showing();
				tracker.openWindow((String)leaf.getUserObject());
				List<Frame> added = showing();
				added.removeAll(before);
				assertEquals(leaf.toString(), 1, added.size());
				assertFalse(leaf.toString(), added.get(0).getTitle().isEmpty());
			}
		}
		int open = showing().size();
		// Both are already open from the loop, so opening them again must not add frames.
		tracker.openWindow(PELVEREXTracker.GESTAO_CLIENTES);
		tracker.openWindow(PELVEREXTracker.MEDICINA_MARCACOES);
		assertEquals(open, showing().size());
		assertSame(tracker.getClientesWindow(), tracker.getClientesWindow());
		// The two clients window getters must give distinct instances.
		assertNotSame(tracker.getClientesWindow(), tracker.getClientesWindow2());
		// quit must report success and leave no frame showing other than the login window.
		assertTrue(tracker.quit());
		assertEquals(0, showing().size());
	}

	private static List<Frame> showing()
	{
		List<Frame> frames = new ArrayList<Frame>();
		for (Frame frame : Frame.getFrames())
		{
			// The login window is left out because it is not one of the windows the tree opens.
			if (frame.isShowing() && frame != ((PELVEREXTracker)Singleton.getInstance("TRACKER")).getLoginWindow())
				frames.add(frame);
		}
		return frames;
	}

	@Test
	public void loggedErrorsAndLinesBecomeRowsOfErrors() throws Exception
	{
		// Both entries end up in the errors table; the shared "registada" text lets the query find
		// exactly these two.
		ErrorLogger.logException(new IllegalStateException("falha registada"));
		ErrorLogger.log("linha registada");
		// Sorted by id, so the exception comes first and the plain line second.
		Virtual2DArray rows = executer.executeQuery(new Select(new String[]{"errors"},
				new String[]{"type", "environment", "description"},
				new Field("description").isLike("%registada%"), new String[]{"id"}, null));
		assertEquals(2, rows.columnLength());
		assertEquals("ERROR", rows.get(0, 0));
		assertTrue(((String)rows.get(0, 1)).contains("User: pelverex"));
		// The description holds the message, then the stack trace starting at the frame of this
		// test class.
		assertTrue(((String)rows.get(0, 2)).startsWith("Exception Message: falha registada\nStack Trace: pelverex.MainTest"));
		assertEquals("LOG", rows.get(1, 0));
		assertEquals("linha registada", rows.get(1, 2));
	}

	@Test
	public void theSpellCheckerAttachesToATextField()
	{
		JTextField field = new JTextField("texto");
		// Attaching must leave the field's text as it was.
		PELVEREXSpellChecker.getInstance().attachSpellCheckToComponent(field);
		assertEquals("texto", field.getText());
	}
}
