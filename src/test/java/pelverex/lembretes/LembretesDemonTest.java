/*
 * Gives two workers fichas and checks that only one is reminded. Eva's only ficha has its próximo
 * exame today; Rui's older ficha was due a year ago, but his latest, dated today, is due a year
 * ahead. LembretesDemon runs on its own, so the test polls until a reminder appears, then calls
 * criarLembretesRenovacao directly to check that a reminder is not raised a second time, before or
 * after it is marked tratado.
 */
package pelverex.lembretes;

import static org.junit.Assert.assertEquals;
import static pelverex.TestDB.executer;
import static pelverex.TestDB.insert;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import pelverex.TestDB;

/**
 * The daemon started at login raises "Marcar novos Exames" for the worker whose latest ficha's
 * próximo exame has come, and later passes raise it no more, even once it is handled.
 */
public class LembretesDemonTest
{
	@Test
	public void renovacaoLembradaUmaVez() throws Exception
	{
		TestDB.connect();
		// insert returns the new row's id, so the calls nest to build the company, establishment
		// and workers.
		Integer estabelecimento = insert("estabelecimentos", "empresa_id,nome", insert("empresas", "designacao_social", "Épsilon"), "Sede");
		Integer eva = insert("trabalhadores", "estabelecimento_id,nome", estabelecimento, "Eva");
		Integer rui = insert("trabalhadores", "estabelecimento_id,nome", estabelecimento, "Rui");
		Calendar cal = Calendar.getInstance();
		Date hoje = cal.getTime();
		cal.add(Calendar.YEAR, -1);
		// A ficha of a year ago whose próximo exame is today, so Eva is due.
		insert("fichas", "trabalhador_id,data,proximo_exame", eva, cal.getTime(), hoje);
		insert("fichas", "trabalhador_id,data,proximo_exame", rui, cal.getTime(), cal.getTime());
		cal.add(Calendar.YEAR, 2);
		// A later ficha due a year ahead, so Rui's overdue older ficha no longer counts.
		insert("fichas", "trabalhador_id,data,proximo_exame", rui, hoje, cal.getTime());
		LembretesDemon.go();
		// Polls for up to 100 times 100 ms, about 10 seconds, until the daemon has written any
		// reminder for the two workers.
		for (int n = 0; n < 100 && renovacoes(eva, rui).isEmpty(); n++)
		{
			Thread.sleep(100);
		}
		LembretesDataProvider provider = LembretesDataProvider.getProvider();
		// A second pass on the same day must not add a reminder, as the assert below shows.
		provider.criarLembretesRenovacao(new Date());
		assertEquals("[Eva: Marcar novos Exames]", renovacoes(eva, rui).toString());
		provider.marcarTratado((Integer)lembretes(eva, rui, "lembretes.id").get(0, 0));
		// Even with the reminder marked tratado, a new pass still leaves only the one reminder.
		provider.criarLembretesRenovacao(new Date());
		assertEquals(1, renovacoes(eva, rui).size());
	}

	private static List<String> renovacoes(Integer eva, Integer rui) throws Exception
	{
		// Each entry reads as name, colon and descrição, for example "Eva: Marcar novos Exames".
		Virtual2DArray array = lembretes(eva, rui, "trabalhadores.nome || ': ' || lembretes.descricao");
		List<String> renovacoes = new ArrayList<String>();
		for (int n = 0; n < array.columnLength(); n++)
		{
			renovacoes.add((String)array.get(n, 0));
		}
		return renovacoes;
	}

	private static Virtual2DArray lembretes(Integer eva, Integer rui, String column) throws Exception
	{
		// Limited to the two workers, so reminders made by other tests are ignored.
		return executer().executeQuery(new Select(
				new String[]{"lembretes JOIN trabalhadores ON trabalhadores.id = lembretes.trabalhador_id"}, new String[]{column},
				new Field("lembretes.trabalhador_id").isIn(new Object[]{eva, rui})));
	}
}
