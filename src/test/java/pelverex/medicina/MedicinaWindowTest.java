/*
 * Opens MedicinaWindow on one worker and works its exames and consultas panels. An exam and a
 * periodic consulta are booked 21 days ahead, and the exam is then moved to day 22 by saving the
 * selected row. The asserts check the stored bookings and their avisos, each dated 14 days before
 * its booking, then delete the consulta and check that both the booking and its aviso go.
 */
package pelverex.medicina;

import static org.junit.Assert.assertEquals;
import static pelverex.TestDB.executer;
import static pelverex.TestDB.insert;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Select;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import pelverex.TestDB;
import pelverex.data.Marcacao;
import pelverex.data.MarcacaoListLoader;

/**
 * Medicina > Marcações on a worker opened as an aviso opens it: book an exam and a periodic
 * appointment three weeks ahead, move the exam a day, delete the appointment.
 */
public class MedicinaWindowTest
{
	// A failing action shows a modal error dialog; the test then fails instead of waiting.
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Dates are compared as yyyy-MM-dd text, so the time of day does not matter.
	 */
	private static final SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd");

	@Test
	public void marcarEditarEApagar() throws Exception
	{
		TestDB.connect();
		Integer empresa = insert("empresas", "designacao_social", "Gama");
		Integer estabelecimento = insert("estabelecimentos", "empresa_id,nome", empresa, "Sede");
		Integer trabalhador = insert("trabalhadores", "estabelecimento_id,nome", estabelecimento, "Rui Sá");
		MedicinaWindow window = new MedicinaWindow();
		window.setEmpresaAndEstabelecimentoAndTrabalhador(empresa, estabelecimento, trabalhador);
		Calendar cal = Calendar.getInstance();
		// Both bookings fall 21 days ahead, so their avisos are expected 7 days from today.
		cal.add(Calendar.DATE, 21);
		window.examesPanel.novoButton.doClick();
		gravar(window.examesPanel, cal.getTime());
		window.consultasPanel.novoButton.doClick();
		// Index 1 of motivoCombo gives the consulta whose aviso the asserts below look up under
		// "Consulta (Periódico)".
		window.consultasPanel.motivoCombo.setSelectedIndex(1);
		gravar(window.consultasPanel, cal.getTime());
		// The consulta's date is kept before cal moves on for the exam.
		Date consulta = cal.getTime();
		// With row 0 selected the save below edits that exam; the count of 1 below checks that no
		// second exam was added.
		window.examesPanel.table.setRowSelectionInterval(0, 0);
		cal.add(Calendar.DATE, 1);
		gravar(window.examesPanel, cal.getTime());
		Marcacao[] exames = new MarcacaoListLoader().load(Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES, trabalhador);
		assertEquals(1, exames.length);
		assertEquals(exames[0].getValue(0), window.examesPanel.model.getValueAt(0, 0));
		assertEquals(F.format(cal.getTime()), F.format(exames[0].get("data")));
		// The aviso follows the moved exam: 22 minus 14 gives 8 days from today.
		assertEquals(F.format(aviso(cal)), avisos(trabalhador, "Exames"));
		cal.setTime(consulta);
		// The consulta's aviso stays at 21 minus 14, which is 7 days from today.
		assertEquals(F.format(aviso(cal)), avisos(trabalhador, "Consulta (Periódico)"));
		window.consultasPanel.table.setRowSelectionInterval(0, 0);
		TestDB.answerYes();
		window.consultasPanel.apagarButton.doClick();
		assertEquals(0, window.consultasPanel.model.getRowCount());
		assertEquals(0, new MarcacaoListLoader().load(Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA, trabalhador).length);
		// No aviso row is left, so avisos returns the empty string.
		assertEquals("", avisos(trabalhador, "Consulta (Periódico)"));
		window.dispose();
	}

	private static void gravar(MedicinaWindow.MarcacoesPanel panel, Date data)
	{
		// The date is set before Gravar, which saves a new booking or the selected one.
		panel.dataPanel.setDate(data);
		panel.gravarButton.doClick();
	}

	private static Date aviso(Calendar cal)
	{
		// Works on a clone, so the caller's calendar is not moved.
		Calendar aviso = (Calendar)cal.clone();
		aviso.add(Calendar.DATE, -14);
		return aviso.getTime();
	}

	/**
	 * The data_aviso of the worker's avisos of that description, space-separated.
	 */
	private static String avisos(Integer trabalhador, String descricao) throws Exception
	{
		Virtual2DArray array = executer().executeQuery(
				new Select(new String[]{"avisos"}, new String[]{"data_aviso"},
						new Field("trabalhador_id").isEqual(trabalhador).and(new Field("descricao").isEqual(descricao))));
		String avisos = "";
		for (int n = 0; n < array.columnLength(); n++)
		{
			// Each date after the first is preceded by a space.
			avisos += (n == 0 ? "" : " ") + F.format(array.get(n, 0));
		}
		return avisos;
	}
}
