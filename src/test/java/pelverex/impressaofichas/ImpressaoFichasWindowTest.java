/*
 * Creates a worker and a ficha dated 3 February 2001, searches the Impressão de Fichas window for
 * that single day and checks that the one row found carries the ficha's id, the worker's name and
 * the company's designação social.
 */
package pelverex.impressaofichas;

import static org.junit.Assert.assertEquals;

import com.evolute.utils.tables.ColumnizedMappable;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import pelverex.FichaDataProvider;
import pelverex.TestDB;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.TrabalhadoresData;

/**
 * Impressão de Fichas: the fichas of the chosen days are listed with their worker and company.
 */
public class ImpressaoFichasWindowTest
{
	@Test
	public void listaAsFichasDosDias() throws Exception
	{
		TestDB.connect();
		EstabelecimentosData estabelecimento = new EstabelecimentosData();
		estabelecimento.setToEmpresa_id(TestDB.save(new EmpresasData(), "designacao_social", "Oficina Impressão"));
		TrabalhadoresData trabalhador = TestDB.save(new TrabalhadoresData(), "nome", "Carla Impressão", "estabelecimento_id", estabelecimento);
		// The month of GregorianCalendar counts from 0, so 1 is February.
		Date dia = new GregorianCalendar(2001, 1, 3).getTime();
		Integer fichaID = FichaDataProvider.getProvider().criarFicha((Integer)trabalhador.get("id"), null, dia, "", null, new byte[1]);

		ImpressaoFichasWindow window = new ImpressaoFichasWindow();
		// De and até on the same day limit the search to that one day's fichas.
		window.dePanel.setDate(dia);
		window.atePanel.setDate(dia);
		window.procurarButton.doClick();
		assertEquals(1, window.model.getRowCount());
		ColumnizedMappable row = (ColumnizedMappable)window.model.getRowAt(0);
		assertEquals(fichaID, row.getID());
		// Column 1 holds the worker's name and column 2 the company's designação social.
		assertEquals("Carla Impressão", row.getValue(1));
		assertEquals("Oficina Impressão", row.getValue(2));
	}
}
