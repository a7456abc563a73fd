/*
 * Checks, against the shared test database, that each kind of booking (company task, establishment
 * visit, worker consultation or exams) gets an aviso row dated by the rules of its kind, that
 * deleting the booking removes it, and that the avisos panel lists, handles and reloads them.
 * Before each test createWorker makes a freshly named company with one establishment and one
 * worker; book attaches a Marcacao to one of these and aviso reads its aviso back by booking id
 * and aviso type. Dates are compared as midnight values from day, and rows walks the panel's Swing
 * tree to keep only this test's rows, since rows from earlier tests stay in the database.
 */
package pelverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;

import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pelverex.clientes.AvisosPanel;
import pelverex.data.Marcacao;
import pelverex.data.outer.AvisosData;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.TrabalhadoresData;

public class AvisosTest
{
	/**
	 * Entity provider shared by all tests, fetched once the program has started and logged in.
	 */
	private static ProviderInterface jdo;
	/**
	 * Counts tests run so far, so each test's company name is distinct, e.g. "Empresa dos Avisos
	 * 3" for the third.
	 */
	private static int count = 0;
	private String nome;
	private EmpresasData empresa;
	private EstabelecimentosData estabelecimento;
	private TrabalhadoresData trabalhador;

	@BeforeClass
	public static void connect() throws Exception
	{
		TestDB.connect();
		jdo = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
	}

	@Before
	public void createWorker() throws Exception
	{
		// Pre-increment, so the first test gets number 1.
		nome = "Empresa dos Avisos " + ++count;
		empresa = new EmpresasData();
		empresa.set("designacao_social", nome);
		empresa.save();
		estabelecimento = new EstabelecimentosData();
		estabelecimento.set("nome", "Sede dos Avisos");
		estabelecimento.setToEmpresa_id(empresa);
		estabelecimento.save();
		trabalhador = new TrabalhadoresData();
		trabalhador.set("nome", "Ana dos Avisos");
		trabalhador.set("estabelecimento_id", estabelecimento.get("id"));
		trabalhador.save();
	}

	static Date day(int offset)
	{
		Calendar cal = Calendar.getInstance();
		// Keeps today's date at midnight, so equality with stored aviso dates does not depend on
		// the time the test runs.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// E.g. day(-13) is 13 days before today at midnight and day(20) is 20 days after it.
		cal.add(Calendar.DATE, offset);
		return cal.getTime();
	}

	private Marcacao book(int tipo, int offset) throws Exception
	{
		Marcacao marcacao = Marcacao.getMarcacao(tipo);
		marcacao.set("data", day(offset));
		// Company and establishment bookings link only to their owner, while worker bookings also
		// carry their own tipo and a periodic motivo, which shows up in the description "Consulta
		// (Periódico)".
		if (tipo == Marcacao.TIPO_MARCACAO_EMPRESA)
			marcacao.set("empresa_id", empresa.get("id"));
		else if (tipo == Marcacao.TIPO_MARCACAO_ESTABELECIMENTO)
			marcacao.set("estabelecimento_id", estabelecimento.get("id"));
		else
		{
			marcacao.set("trabalhador_id", trabalhador.get("id"));
			marcacao.set("tipo", tipo);
			marcacao.set("motivo", MedicinaConstants.MOTIVO_PERIODICO_INTEGER);
		}
		marcacao.save();
		return marcacao;
	}

	private static AvisosData aviso(Marcacao marcacao, int tipo) throws Exception
	{
		// Returns null when the booking has no aviso of that type, which the assertNull checks
		// rely on; types are 0 for worker bookings, 1 for visits and 2 for company tasks as used
		// here.
		return (AvisosData)jdo.load(AvisosData.class, new Object[]{marcacao.get("id"), tipo}, new String[]{"evento_id", "tipo"});
	}

	@Test
	public void eachKindOfBookingDatesItsAviso() throws Exception
	{
		// a company task is due on its own day, even today
		assertEquals(day(0), aviso(book(Marcacao.TIPO_MARCACAO_EMPRESA, 0), 2).get("data_aviso"));
		// a visit 14 days ahead; none for a visit today
		AvisosData visita = aviso(book(Marcacao.TIPO_MARCACAO_ESTABELECIMENTO, 1), 1);
		// Booked 1 day ahead, so the aviso comes 14 days earlier: 1 - 14 = -13.
		assertEquals(day(-13), visita.get("data_aviso"));
		assertEquals("Visita ", visita.get("descricao"));
		assertNull(aviso(book(Marcacao.TIPO_MARCACAO_ESTABELECIMENTO, 0), 1));
		// a worker booking 14 days ahead, or on its day when that date has passed; none today
		AvisosData consulta = aviso(book(Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA, 20), 0);
		// 20 - 14 = 6 days ahead.
		assertEquals(day(6), consulta.get("data_aviso"));
		assertEquals("Consulta (Periódico)", consulta.get("descricao"));
		// 5 - 14 = -9 has already passed, so the aviso falls on the booking day itself.
		assertEquals(day(5), aviso(book(Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES, 5), 0).get("data_aviso"));
		assertNull(aviso(book(Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES, 0), 0));
		// a worker booking with no date is stored, with no aviso
		Marcacao semData = book(Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES, 0);
		// Clearing the date on a booking that already exists must leave it stored but with no
		// aviso.
		semData.set("data", null);
		semData.save();
		assertNull(aviso(semData, 0));
	}

	@Test
	public void deletingABookingRemovesItsAviso() throws Exception
	{
		Marcacao exames = book(Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES, 30);
		// 30 - 14 = 16.
		assertEquals(day(16), aviso(exames, 0).get("data_aviso"));
		exames.delete();
		assertNull(aviso(exames, 0));
		Marcacao visita = book(Marcacao.TIPO_MARCACAO_ESTABELECIMENTO, 30);
		Marcacao tarefa = book(Marcacao.TIPO_MARCACAO_EMPRESA, 30);
		visita.delete();
		tarefa.delete();
		assertNull(aviso(visita, 1));
		assertNull(aviso(tarefa, 2));
	}

	@Test
	public void aFailedLoadOfTheAvisosIsShownAndTriedAgain() throws Exception
	{
		book(Marcacao.TIPO_MARCACAO_EMPRESA, 0);
		AvisosPanel panel = new AvisosPanel();
		// Hides the table so the panel's load fails and shows an error dialog, which answerDialog
		// closes and returns.
		TestDB.sql("ALTER TABLE avisos RENAME TO avisos_fora");
		String message;
		try
		{
			message = TestDB.answerDialog(panel::refresh);
		}
		finally
		{
			// In finally, so later tests find the table even when the dialog never appears.
			TestDB.sql("ALTER TABLE avisos_fora RENAME TO avisos");
		}
		assertTrue(message, message.startsWith("Erro a carregar os avisos"));
		// A second refresh with the table back must recover and list this test's single company
		// task.
		panel.refresh();
		assertEquals(1, rows(panel, new ArrayList<JPanel>()).size());
	}

	@Test
	public void theAvisosOfTodayOpenTheirWindowsOnce() throws Exception
	{
		Marcacao tarefa = book(Marcacao.TIPO_MARCACAO_EMPRESA, 0);
		Marcacao visita = book(Marcacao.TIPO_MARCACAO_ESTABELECIMENTO, 1);
		Marcacao consulta = book(Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA, 20);
		AvisosData avisoConsulta = aviso(consulta, 0);
		// Moves the consultation's aviso to today so the panel lists it next to the task and the
		// visit.
		avisoConsulta.set("data_aviso", day(0));
		avisoConsulta.save();

		PELVEREXTracker tracker = (PELVEREXTracker)Singleton.getInstance("TRACKER");
		AvisosPanel panel = new AvisosPanel();
		panel.setTracker(tracker);
		panel.refresh();
		// A second panel on the same tracker, used at the end to handle an aviso that the first
		// panel has already dealt with.
		AvisosPanel other = new AvisosPanel();
		other.setTracker(tracker);
		other.refresh();
		List<JPanel> rows = rows(panel, new ArrayList<JPanel>());
		// Rows are flattened by texts: button text, then company, establishment and worker labels
		// where present, then the description.
		assertEquals("[Tratar, " + nome + ", Tarefa  hoje]", texts(rows.get(0)));
		assertEquals("[Marcar, " + nome + ", Sede dos Avisos, Ana dos Avisos, Consulta (Periódico) no dia "
				+ DateFormat.getDateInstance(DateFormat.SHORT).format(day(20)) + "]", texts(rows.get(1)));
		assertEquals("[Marcar, " + nome + ", Sede dos Avisos, Visita  no dia "
				+ DateFormat.getDateInstance(DateFormat.SHORT).format(day(1)) + "]", texts(rows.get(2)));

		// Handling a task deletes its aviso and opens the clients window.
		button(rows.get(0)).doClick();
		assertNull(aviso(tarefa, 2));
		assertTrue(tracker.getClientesWindow().isShowing());
		// Handling a consultation puts its aviso back on the booking date and opens the medicine
		// window.
		button(rows.get(1)).doClick();
		assertEquals(day(20), aviso(consulta, 0).get("data_aviso"));
		assertTrue(tracker.getMedicinaWindow() instanceof Component && ((Component)tracker.getMedicinaWindow()).isShowing());
		button(rows.get(2)).doClick();
		assertEquals(day(1), aviso(visita, 1).get("data_aviso"));
		assertTrue(((Component)tracker.getHigieneWindow()).isShowing());
		// A handled row keeps showing but its button is disabled.
		assertFalse(button(rows.get(2)).isEnabled());

		// The other panel still lists the deleted task aviso, so clicking it must raise the
		// "already handled" message.
		String message = TestDB.answerDialog(() -> button(rows(other, new ArrayList<JPanel>()).get(0)).doClick());
		assertEquals("Este aviso já foi tratado.", message);
		tracker.quit();
	}

	/**
	 * The aviso rows of this test's company, in the order shown.
	 */
	private List<JPanel> rows(Container container, List<JPanel> rows)
	{
		// Depth-first over the components, so rows come out in the order they are laid out.
		for (Component component : container.getComponents())
		{
			// The trailing comma keeps "Empresa dos Avisos 1" from also matching rows of "Empresa
			// dos Avisos 10"; a matching panel is a row when its first child is a button,
			// otherwise a group of rows to search inside.
			if (component instanceof JPanel && texts((JPanel)component).contains(nome + ","))
			{
				if (((JPanel)component).getComponent(0) instanceof JButton)
					rows.add((JPanel)component);
				else
					rows((JPanel)component, rows);
			}
			else if (component instanceof Container)
				rows((Container)component, rows);
		}
		return rows;
	}

	/**
	 * Texts of buttons and labels in component order, each nested container giving its own
	 * bracketed list, e.g. "[Marcar, X, [a, b]]".
	 */
	private static String texts(Container container)
	{
		List<String> texts = new ArrayList<String>();
		for (Component component : container.getComponents())
		{
			if (component instanceof JButton)
				texts.add(((JButton)component).getText());
			else if (component instanceof JLabel)
				texts.add(((JLabel)component).getText());
			else if (component instanceof Container)
				texts.add(texts((Container)component));
		}
		return texts.toString();
	}

	private static JButton button(JPanel row)
	{
		// Every row built by the panel starts with its action button.
		return (JButton)row.getComponent(0);
	}
}
