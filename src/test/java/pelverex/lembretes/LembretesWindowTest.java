/*
 * Marks a booking of today as missed and checks that LembretesWindow lists its reminder with date,
 * type, description, worker and company, and drops it once tratado is pressed. A second reminder
 * for the same worker, dated tomorrow, must not be listed, so only the one row appears.
 */
package pelverex.lembretes;

import static org.junit.Assert.assertEquals;
import static pelverex.TestDB.insert;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import pelverex.TestDB;
import pelverex.data.BaseObject;
import pelverex.medicina.presencas.PresencasDataProvider;

/**
 * A missed booking's reminder in Lembretes, with its worker and company, until it is marked
 * handled; a reminder dated tomorrow is not listed yet.
 */
public class LembretesWindowTest
{
	@Test
	public void faltaLembradaAteTratada() throws Exception
	{
		TestDB.connect();
		Integer trabalhador = insert("trabalhadores", "estabelecimento_id,nome", insert("estabelecimentos", "empresa_id,nome",
				insert("empresas", "designacao_social", "Delta"), "Sede"), "Lia Reis");
		// Marking the booking as missed is what creates the reminder the window is expected to
		// list.
		PresencasDataProvider.getProvider().marcarFaltou(insert("marcacoes_trabalhador", "trabalhador_id,tipo,data", trabalhador, 0, new Date()));
		Calendar amanha = Calendar.getInstance();
		amanha.add(Calendar.DATE, 1);
		LembretesDataProvider provider = LembretesDataProvider.getProvider();
		// A reminder dated tomorrow for the same worker, which the window must not list yet.
		provider.criarLembrete(provider.getTipoLembreteByCodigo("REMARCACOES").getID(), amanha.getTime(), "Amanhã", null, null, null,
				trabalhador, null, null, false, null, null);
		LembretesWindow window = new LembretesWindow();
		// A single row, so the reminder dated tomorrow is absent.
		assertEquals("[[" + BaseObject.DATE_FORMAT.format(new Date())
				+ ", Remarcações, Trabalhador Faltou, Lia Reis, Delta]]", linhas(window, "Lia Reis").toString());
		// The row index is the position of Lia Reis's row among all the window's rows.
		window.table.setRowSelectionInterval(linhas(window, null).indexOf(linhas(window, "Lia Reis").get(0)), 0);
		window.tratadoButton.doClick();
		// After tratado the window no longer lists the reminder.
		assertEquals("[]", linhas(window, "Lia Reis").toString());
		window.dispose();
	}

	/**
	 * The rows of the window's list of that worker (all for null).
	 */
	private static List<List<Object>> linhas(LembretesWindow window, String trabalhador)
	{
		List<List<Object>> linhas = new ArrayList<List<Object>>();
		for (int n = 0; n < window.model.getRowCount(); n++)
		{
			List<Object> linha = new ArrayList<Object>();
			for (int c = 0; c < window.model.getColumnCount(); c++)
			{
				linha.add(window.model.getValueAt(n, c));
			}
			// Column 3 holds the worker's name; null keeps every row.
			if (trabalhador == null || trabalhador.equals(linha.get(3)))
			{
				linhas.add(linha);
			}
		}
		return linhas;
	}
}
