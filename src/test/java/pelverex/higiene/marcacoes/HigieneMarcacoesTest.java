/*
 * Drives MarcacoesHigieneWindow against the test database in one ordered test. It builds a company
 * with one establishment and a técnico, books visits for tomorrow and for 30 days ahead, checks
 * tomorrow's aviso, edits that visit and deletes the other. All steps share the window and its row
 * order, so the edit's selection of row 1 and the delete's selection of row 0 reach the intended
 * visits only because of the order asserted after the two saves.
 */
package pelverex.higiene.marcacoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import pelverex.TestDB;
import pelverex.data.outer.AvisosData;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.MarcacoesEstabelecimentoData;

/**
 * Marcações de Higiene e Segurança: two visits booked, one edited and one deleted through the window.
 */
public class HigieneMarcacoesTest
{
	/**
	 * Caps the test at 60 seconds, so a click that blocks on a dialog ends as a failure rather
	 * than a hang.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void bookEditAndDeleteVisits() throws Exception
	{
		TestDB.connect();
		EmpresasData empresa = TestDB.save(new EmpresasData(), "designacao_social", "Visitas Lda");
		EstabelecimentosData estabelecimento = new EstabelecimentosData();
		estabelecimento.setToEmpresa_id(empresa);
		TestDB.save(estabelecimento, "nome", "Sede");
		// The generated id is what the edit below must store as tecnico_hst once index 1 of the
		// técnico list is chosen.
		Integer tecnico = TestDB.insert("tecnicos_hst", "nome", "Rui");

		MarcacoesHigieneWindow window = new MarcacoesHigieneWindow();
		window.open();
		window.setEmpresaAndEstabelecimento(empresa.getId(), estabelecimento.getId());
		// A freshly created establishment has no visits yet, so the two saves below account for
		// every row.
		assertEquals(0, window.model.getRowCount());
		window.visitaPanel.getDataPanel().setDate(days(1));
		window.gravarButton.doClick();
		// Novo between the two saves makes the second date a visit of its own; the row count of 2
		// checks it.
		window.novoButton.doClick();
		window.visitaPanel.getDataPanel().setDate(days(30));
		window.gravarButton.doClick();
		assertEquals(2, window.model.getRowCount());

		// the newest first; the one of tomorrow has its aviso
		MarcacoesEstabelecimentoData amanha = (MarcacoesEstabelecimentoData)window.model.getRowAt(1);
		// The aviso is looked up by evento_id and tipo, here the visit's id and 1.
		assertNotNull(amanha.getProvider().load(AvisosData.class, new Object[]{amanha.get("id"), 1}, new String[]{"evento_id", "tipo"}));

		window.table.setRowSelectionInterval(1, 1);
		window.visitaPanel.getTecnicoList().setSelectedIndex(1);
		window.visitaPanel.getEstadoList().fill(2);
		window.visitaPanel.getObservacoesText().setText("Feita");
		window.gravarButton.doClick();
		// Reloaded by id so the asserts see what was stored rather than the object the table model
		// holds.
		MarcacoesEstabelecimentoData gravada = (MarcacoesEstabelecimentoData)amanha.getProvider().load(MarcacoesEstabelecimentoData.class, amanha.get("id"));
		assertEquals(tecnico, gravada.get("tecnico_hst"));
		assertEquals(2, gravada.get("estado"));
		assertEquals("y", gravada.get("realizada"));
		assertEquals("Feita", gravada.get("observacoes"));

		window.table.setRowSelectionInterval(0, 0);
		// Pre-answers the confirmation that Apagar asks for before it deletes.
		TestDB.answerYes();
		window.apagarButton.doClick();
		assertEquals(1, window.model.getRowCount());
		// The survivor is tomorrow's visit, so the delete removed the visit 30 days ahead.
		assertEquals(amanha, window.model.getRowAt(0));
		window.close();
	}

	/**
	 * Returns now plus the given number of days, keeping the current time of day.
	 */
	private static Date days(int days)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}
}
