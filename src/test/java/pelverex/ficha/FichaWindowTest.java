/*
 * Drives the ficha window and its panels directly, reaching private fields through field by
 * reflection, then checks what reached the database through the data providers and the entity
 * provider. Validation tests call each panel's save through erro, which turns the panel's
 * ValuesException into its message so the full text of missing items can be compared. pdfText lets
 * the stored PDF be searched for the worker's name even where its streams are compressed.
 */
package pelverex.ficha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.sql.Delete;
import com.evolute.utils.ui.panel.RadioButtonFixedPanel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import pelverex.FichaDataProvider;
import pelverex.TestDB;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.MedicosData;
import pelverex.data.outer.TrabalhadoresData;

/**
 * Criação de Fichas: a ficha for a new company, establishment and worker, stored and chosen again;
 * and the panels' checks that keep Gravar from storing.
 */
public class FichaWindowTest
{
	@BeforeClass
	public static void connect() throws Exception
	{
		TestDB.connect();
	}

	@Test
	public void gravaFichaNovaEVoltaAEscolherOTrabalhador() throws Exception
	{
		MedicosData medico = null;
		for (String nome : new String[]{"Dr. Alves", "Dra. Brito"})
		{
			medico = new MedicosData();
			medico.set("nome", nome);
			// Gives distinct numbers, "C-9" and "C-10", from the lengths of the two names.
			medico.set("numero_cedula", "C-" + nome.length());
			medico.save();
		}
		FichaWindow window = FichaWindow.getWindow();
		// Reloads the doctors combo so it includes the two just saved.
		window.upperPanel.fillCombo();
		// Starts an empty ficha before the fields are filled.
		window.novoButton.doClick();
		((JTextField)field(window.empresaPanel, "designacaoSocialText")).setText("Fábrica Ficha Lda");
		((RadioButtonFixedPanel)field(window.empresaPanel, "servicoSaudeTipoPanel")).fill(3);
		((RadioButtonFixedPanel)field(window.empresaPanel, "servicoHigieneTipoPanel")).fill(3);
		// Worker data is keyed by field label.
		Hashtable<String, String> dados = new Hashtable<String, String>();
		dados.put("Nome do Funcionário", "Rui Ficha Teste");
		dados.put("Sexo", "masculino");
		window.trabalhadorPanel.setData(dados);
		window.recomendacoesPanel.fill(new Object[]{"Usar protetores auriculares", null});
		((JComboBox)field(window.upperPanel, "medicosCombo")).setSelectedIndex(1);
		// Stores company, establishment, worker, recommendations and ficha in one click.
		window.gravarButton.doClick();

		ProviderInterface jdo = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
		// The worker is found by the name typed above.
		TrabalhadoresData trabalhador = (TrabalhadoresData)jdo.load(TrabalhadoresData.class,
				new Object[]{"Rui Ficha Teste"}, new String[]{"nome"});
		EstabelecimentosData estabelecimento = trabalhador.toEstabelecimento_id();
		// No establishment name was typed, so the test expects the default name "Sede".
		assertEquals("Sede", estabelecimento.get("nome"));
		// Element 0 is the ficha id, element 1 its recommendations text.
		Object[] ficha = FichaDataProvider.getProvider().getUltimaFicha((Integer)trabalhador.get("id"));
		assertEquals("Usar protetores auriculares", ficha[1]);
		byte[] pdf = FichaDataProvider.getProvider().getPDFFicha((Integer)ficha[0]);
		// A PDF file starts with the bytes "%PDF".
		assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
		assertTrue(pdfText(pdf).contains("Rui Ficha Teste"));

		window.novoButton.doClick();
		// Selects the stored company, establishment and worker again, which must refill each panel
		// from the database.
		window.chooser.setSelection(estabelecimento.toEmpresa_id().getId(), estabelecimento.getId(), (Integer)trabalhador.get("id"));
		assertEquals("Rui Ficha Teste", ((TrabalhadoresData)window.trabalhadorPanel.save()).get("nome"));
		assertEquals("Fábrica Ficha Lda", ((EstabelecimentosData)window.empresaPanel.save()).toEmpresa_id().get("designacao_social"));
		assertEquals(medico.get("id"), ((MedicosData)window.upperPanel.save()).get("id"));
		assertEquals("Usar protetores auriculares", window.recomendacoesPanel.save()[0]);
	}

	@Test
	public void empresaPanelPedeDesignacaoTiposDeServicoENomeDoEstabelecimento() throws Exception
	{
		EmpresaPanel panel = new EmpresaPanel();
		// Null fill leaves every field empty, so every required item is missing.
		panel.fill(null);
		((JTextField)field(panel, "estabelecimentoText")).setText(" ");
		assertEquals("A empresa tem de ter uma designção social\nA empresa tem de ter um tipo de seriço de saúde\n"
				+ "A empresa tem de ter um tipo de seriço de higiene\nO estabelecimento tem de ter nome\n", erro(panel));
	}

	@Test
	public void fichaPedeNomeDoTrabalhadorEMedico() throws Exception
	{
		TrabalhadorPanel trabalhadorPanel = new TrabalhadorPanel();
		trabalhadorPanel.fill(null);
		// Each missing item gives its own line ending in a newline.
		assertEquals("O trabalhador tem de ter nome\nO trabalhador tem de ter um sexo definido\n", erro(trabalhadorPanel));
		// A Delete with no condition removes every doctor, so the upper panel has none to offer.
		TestDB.executer().executeQuery(new Delete("medicos", null));
		assertEquals("A ficha tem de ter um médico associado", erro(new UpperPanel()));
	}

	private static String erro(ControllableComponent panel)
	{
		try
		{
			// Returns null when saving passes the checks; exceptions other than ValuesException
			// propagate and fail the test.
			panel.save();
			return null;
		}
		catch (ValuesException ex)
		{
			return ex.getMessage();
		}
	}

	private static Object field(Object object, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on the object's own class, not those it
		// inherits.
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * The PDF's streams, inflated where compressed.
	 */
	static String pdfText(byte[] pdf) throws Exception
	{
		StringBuilder text = new StringBuilder();
		// (?s) lets the body span lines, and the lazy match stops each stream at its own
		// endstream.
		Matcher m = Pattern.compile("(?s)stream\n(.*?)endstream").matcher(new String(pdf, "ISO-8859-1"));
		while (m.find())
		{
			try
			{
				// Inflates each stream as zlib data; ISO-8859-1 maps every byte to one char.
				text.append(new String(new InflaterInputStream(new ByteArrayInputStream(pdf, m.start(1), m.end(1) - m.start(1))).readAllBytes(), "ISO-8859-1"));
			}
			catch (IOException ex)
			{
				// A stream that fails to inflate is appended as it stands.
				text.append(m.group(1));
			}
		}
		return text.toString();
	}
}
