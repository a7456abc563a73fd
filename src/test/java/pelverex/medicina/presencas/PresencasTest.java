/*
 * Sets up one day's bookings and drives RegistarPresencasWindow and its actions. setUp creates
 * three real protocol groups, gives company Alfa one protocol element per group for perfil 1, and
 * books Zé and Ana of Alfa, Ana's with a prestador, and Bruno of Beta, who has one booking of tipo
 * 0 and one of tipo 1. Tests read the outcome straight from marcacoes_trabalhador and lembretes.
 * Actions that ask which groups were done open DetalhesRealizacaoDialog, which escolher answers
 * from a Swing timer. Zé's booking is shared by two tests, and each action is expected to replace
 * its reminder rather than add to it.
 */
package pelverex.medicina.presencas;

import static org.junit.Assert.assertEquals;
import static pelverex.TestDB.executer;
import static pelverex.TestDB.insert;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Select;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import pelverex.TestDB;
import pelverex.medicina.MedicinaDataProvider;
import pelverex.medicina.presencas.actions.DesmarcadoSHSTAction;
import pelverex.medicina.presencas.actions.DesmarcadoTrabalhadorAction;
import pelverex.medicina.presencas.actions.FaltouAction;
import pelverex.medicina.presencas.actions.RealizouAction;
import pelverex.medicina.presencas.actions.RealizouParcialmenteAction;

/**
 * Presenças: a day's bookings of three workers of two companies (Ana's with a provider), and the
 * outcomes marked through the window's actions.
 */
public class PresencasTest
{
	// An action that fails shows a modal error dialog; the test then fails instead of waiting.
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	// A day of its own, so bookings made by other tests do not show.
	private static final Date DIA = new Date(2240000000000L);
	/**
	 * Set once in setUp and shared by all tests; ze and ana hold booking ids, not worker ids.
	 */
	private static Integer g1, g2, g3, prestador, ze, ana;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDB.connect();
		// Groups are created in the order Análises, Raio-X, Audiograma, which is the order the
		// dialog is expected to offer them.
		g1 = insert("prt_grupos_protocolo", "descricao,ordem,grupo_real", "Análises", 1, "y");
		g2 = insert("prt_grupos_protocolo", "descricao,ordem,grupo_real", "Raio-X", 2, "y");
		g3 = insert("prt_grupos_protocolo", "descricao,ordem,grupo_real", "Audiograma", 3, "y");
		Integer alfa = insert("empresas", "designacao_social", "Alfa");
		// One element per group on perfil 1 links every Alfa worker below, all on perfil 1, to the
		// three groups.
		for (Integer grupo : new Integer[]{g1, g2, g3})
		{
			Integer tipo = insert("prt_tipos_elementos_protocolo", "descricao,grupo_protocolo_id", "Tipo", grupo);
			insert("prt_elementos_protocolo", "empresa_id,tipo_elemento_protocolo_id,numero_perfil", alfa, tipo, 1);
		}
		Integer estAlfa = insert("estabelecimentos", "empresa_id,nome", alfa, "Sede");
		// Beta has no protocol elements.
		Integer estBeta = insert("estabelecimentos", "empresa_id,nome", insert("empresas", "designacao_social", "Beta"), "Sede");
		prestador = insert("prestadores", "nome,nome_plain,activo", "Clínica Sul", "clinica sul", "y");
		ze = insert("marcacoes_trabalhador", "trabalhador_id,tipo,data", insert("trabalhadores",
				"estabelecimento_id,nome,nome_plain,perfil", estAlfa, "Zé Silva", "ze silva", 1), 0, DIA);
		ana = insert("marcacoes_trabalhador", "trabalhador_id,tipo,data,prestador_id", insert("trabalhadores",
				"estabelecimento_id,nome,nome_plain,perfil", estAlfa, "Ana Costa", "ana costa", 1), 0, DIA, prestador);
		Integer bruno = insert("trabalhadores", "estabelecimento_id,nome,nome_plain,perfil", estBeta, "Bruno Dias", "bruno dias", 1);
		insert("marcacoes_trabalhador", "trabalhador_id,tipo,data", bruno, 0, DIA);
		// Bruno's second booking is of tipo 1, apart from the three tipo 0 bookings.
		insert("marcacoes_trabalhador", "trabalhador_id,tipo,data", bruno, 1, DIA);
	}

	@Test
	public void listaDoDiaFiltradaPorPrestador() throws Exception
	{
		RegistarPresencasWindow window = new RegistarPresencasWindow();
		window.dataPanel.setDate(DIA);
		// Without a chosen prestador only bookings without one are listed, and Bruno appears once.
		window.carregar();
		assertEquals("[Bruno Dias, Zé Silva]", nomes(window.ECDS));
		// Index 1 of the combo lists every booking of the day, whatever the prestador.
		window.prestadoresCombo.setSelectedIndex(1);
		window.carregar();
		assertEquals("[Ana Costa, Bruno Dias, Zé Silva]", nomes(window.ECDS));
		// Only the prestador's id is given; the expected list is Ana's booking alone.
		window.prestadoresCombo.setSelectedItem(new MappableObject(prestador, null));
		window.carregar();
		assertEquals("[Ana Costa]", nomes(window.ECDS));
		// The day has exactly one consulta, Bruno's tipo 1 booking.
		assertEquals(1, MedicinaDataProvider.getProvider().getListaConsultasByData(DIA).length);
		window.dispose();
	}

	@Test
	public void realizouGuardaGruposEApagaLembretes() throws Exception
	{
		Presenca presenca = new Presenca(ze, "Zé Silva", "ze silva", "Alfa", 0);
		// Faltou first creates a reminder, so the empty list at the end shows that Realizou
		// removes it.
		new FaltouAction(0, new Presenca[]{presenca}).actionPerformed(null);
		escolher(new RealizouAction(presenca), new Integer[]{g1, g3});
		// Realizou with g1 and g3 stores realizada y and estado 2, keeps exactly those two groups
		// and leaves no reminder.
		assertEquals("[y, 2]", estado(ze));
		assertEquals(Arrays.asList(g1, g3), Arrays.asList(MedicinaDataProvider.getProvider().getDetalhesRealizadosForEstadosMarcacao(ze)));
		assertEquals("[]", lembretes(ze));
	}

	@Test
	public void parcialmenteDeixaLembreteEOFaltaFazer() throws Exception
	{
		Presenca presenca = new Presenca(ana, "Ana Costa", "ana costa", "Alfa", 0);
		// Doing only Raio-X gives realizada n and estado 1 and leaves an "ECDs por realizar"
		// reminder.
		escolher(new RealizouParcialmenteAction(presenca), new Integer[]{g2});
		assertEquals("[n, 1]", estado(ana));
		assertEquals("[ECDs por realizar]", lembretes(ana));
		// Realizou then offers only the groups still to do.
		escolher(new RealizouAction(presenca), null);
		assertEquals("[Análises, Audiograma]", oferecidos);
		// Cancelling the dialog leaves the state and the reminder unchanged.
		assertEquals("[n, 1][ECDs por realizar]", estado(ana) + lembretes(ana));
	}

	@Test
	public void desmarcacoesEFaltaComLembrete() throws Exception
	{
		Presenca presenca = new Presenca(ze, "Zé Silva", "ze silva", "Alfa", 0);
		new DesmarcadoTrabalhadorAction(presenca).actionPerformed(null);
		// Each action replaces the booking's single reminder: estados 3, 4 and 5 come with the
		// Trabalhador Desmarcou, PELVEREX Desmarcou and Trabalhador Faltou reminders.
		assertEquals("[n, 3][Trabalhador Desmarcou]", estado(ze) + lembretes(ze));
		new DesmarcadoSHSTAction(0, new Presenca[]{presenca}).actionPerformed(null);
		assertEquals("[n, 4][PELVEREX Desmarcou]", estado(ze) + lembretes(ze));
		new FaltouAction(0, new Presenca[]{presenca}).actionPerformed(null);
		assertEquals("[n, 5][Trabalhador Faltou]", estado(ze) + lembretes(ze));
	}

	/**
	 * Set by escolher's timer with the options the dialog offered; JUnit creates a new instance
	 * per test, so it only holds this test's value.
	 */
	private String oferecidos;

	/**
	 * Runs the action, ticking the given groups in its dialog and pressing OK, or Cancelar for null.
	 */
	private void escolher(Action action, final Integer[] grupos)
	{
		// Checks every 100 ms for a showing DetalhesRealizacaoDialog and stops itself after the
		// first one found, so a dialog is answered once.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window window : Window.getWindows())
			{
				if (window instanceof DetalhesRealizacaoDialog && window.isShowing())
				{
					timer.stop();
					DetalhesRealizacaoDialog dialog = (DetalhesRealizacaoDialog)window;
					oferecidos = Arrays.toString(dialog.opcoes);
					if (grupos == null)
					{
						dialog.cancelButton.doClick();
					}
					else
					{
						dialog.opcoesPanel.setSelected(grupos);
						dialog.okButton.doClick();
					}
				}
			}
		});
		// Started before the action, because the asserts after escolher read oferecidos and the
		// booking, which the dialog must already have settled when the action returns.
		timer.start();
		action.actionPerformed(null);
	}

	private static String nomes(Presenca[] presencas)
	{
		List<String> nomes = new ArrayList<String>();
		for (Presenca presenca : presencas)
		{
			nomes.add(presenca.getNome());
		}
		return nomes.toString();
	}

	private static String estado(Integer marcacaoID) throws Exception
	{
		Virtual2DArray array = executer().executeQuery(new Select(new String[]{"marcacoes_trabalhador"},
				new String[]{"realizada", "estado"}, new Field("id").isEqual(marcacaoID)));
		// Row 0 as "[realizada, estado]", for example "[n, 1]".
		return "[" + array.get(0, 0) + ", " + array.get(0, 1) + "]";
	}

	/**
	 * The descrições of every reminder of that booking, in the order read; "[]" when there are
	 * none.
	 */
	private static String lembretes(Integer marcacaoID) throws Exception
	{
		Virtual2DArray array = executer().executeQuery(new Select(new String[]{"lembretes"},
				new String[]{"descricao"}, new Field("marcacao_trabalhador_id").isEqual(marcacaoID)));
		List<Object> descricoes = new ArrayList<Object>();
		for (int n = 0; n < array.columnLength(); n++)
		{
			descricoes.add(array.get(n, 0));
		}
		return descricoes.toString();
	}
}
