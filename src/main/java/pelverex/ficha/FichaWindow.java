/*
 * Runs the window where a ficha de aptidão is produced. Each chooser change calls fill, which
 * pushes the chosen IDs into the five panels and keeps the ID of the worker's latest ficha. gravar
 * takes each panel's save result, renders the PDF in memory through XML, ficha.xsl and FOP, then
 * stores the worker and the ficha. imprimir prints the stored PDF of the ficha that fill kept.
 */
package pelverex.ficha;

import com.evolute.utils.strings.StringPlainer;
import com.evolute.utils.ui.DialogException;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import pelverex.FichaDataProvider;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.MedicosData;
import pelverex.data.outer.TrabalhadoresData;
import pelverex.ui.PELVEREXTabbedWindow;
import pelverex.ui.TrabalhadorChooserPanel;
import pelverex.util.fop.FOPCreator;

/**
 * Criação de Fichas de Aptidão: the user chooses a company, establishment and worker (or starts
 * new ones with Novo), edits them, picks the doctor, and Gravar stores them with a new ficha and
 * its PDF; Imprimir prints the worker's latest ficha.
 */
public class FichaWindow extends PELVEREXTabbedWindow implements ChangeListener
{
	/**
	 * grupo uses this shared format for every Date field: a two-digit day and month and a
	 * four-digit year, joined by hyphens.
	 */
	private static final SimpleDateFormat D_F = new SimpleDateFormat("dd-MM-yyyy");

	private static FichaWindow window;

	private final FichaDataProvider provider = FichaDataProvider.getProvider();

	final TrabalhadorChooserPanel chooser = new TrabalhadorChooserPanel();
	final UpperPanel upperPanel = new UpperPanel();
	final EmpresaPanel empresaPanel = new EmpresaPanel();
	final TrabalhadorPanel trabalhadorPanel = new TrabalhadorPanel();
	final ObservacoesPanel observacoesPanel = new ObservacoesPanel();
	final RecomendacoesPanel recomendacoesPanel = new RecomendacoesPanel();
	final JButton novoButton = new JButton("Novo");
	final JButton gravarButton = new JButton("Gravar");
	final JButton imprimirButton = new JButton("Imprimir");

	// the worker's latest stored ficha, the one Imprimir prints
	private Integer fichaID;

	/**
	 * Builds the window on the first call and returns the same instance on later calls, so the
	 * panels keep their contents between openings. If the constructor fails, window stays null and
	 * the next call tries again.
	 */
	public static FichaWindow getWindow() throws Exception
	{
		if (window == null)
		{
			window = new FichaWindow();
		}
		return window;
	}

	private FichaWindow() throws Exception
	{
		setTitle("Criação de Fichas de Aptidão");
		setSize(800, 760);
		upperPanel.owner = this;

		// A single column fills the width. The first four rows take their panels' preferred
		// heights, and the recomendações panel gets the height that is left.
		JPanel fichaPanel = new JPanel(new TableLayout(new double[][]{{TableLayout.FILL},
				{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}}));
		fichaPanel.add(upperPanel, new TableLayoutConstraints(0, 0));
		fichaPanel.add(empresaPanel, new TableLayoutConstraints(0, 1));
		fichaPanel.add(trabalhadorPanel, new TableLayoutConstraints(0, 2));
		fichaPanel.add(observacoesPanel, new TableLayoutConstraints(0, 3));
		fichaPanel.add(recomendacoesPanel, new TableLayoutConstraints(0, 4));
		tabbedPane.addTab("Ficha de Aptidão", fichaPanel);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(novoButton);
		buttonPanel.add(gravarButton);
		buttonPanel.add(imprimirButton);
		getContentPane().add(chooser, BorderLayout.NORTH);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		chooser.addChangeListener(this);
		novoButton.addActionListener(e -> novo());
		gravarButton.addActionListener(e -> gravar());
		imprimirButton.addActionListener(e -> imprimir());
		// Runs after the listeners are attached, so the panels show the chooser's starting
		// selection from the first display.
		fill();
	}

	public void open()
	{
		// The chooser's lists are read again before the window shows, so companies, establishments
		// and workers added elsewhere appear.
		chooser.reload();
		super.open();
	}

	public void stateChanged(ChangeEvent e)
	{
		fill();
	}

	/**
	 * Shows the chosen company, establishment and worker; a level not chosen starts a new one.
	 */
	private void fill()
	{
		Integer empresaID = chooser.getEmpresaID();
		Integer estabelecimentoID = chooser.getEstabelecimentoID();
		Integer trabalhadorID = chooser.getTrabalhadorID();
		upperPanel.fill(new Integer[]{empresaID, estabelecimentoID, trabalhadorID});
		// No company means a new one is started. When a company is chosen, the establishment ID is
		// passed along even if it is null.
		empresaPanel.fill(empresaID == null ? null : new Object[]{empresaID, estabelecimentoID});
		trabalhadorPanel.fill(trabalhadorID);
		observacoesPanel.fill(trabalhadorID);
		try
		{
			// Element 0 is the stored ficha's ID. Elements 1 and 2 go to the recomendações panel,
			// as the same text-and-date pair that gravar later reads back from it.
			Object[] ficha = trabalhadorID == null ? null : provider.getUltimaFicha(trabalhadorID);
			// With no worker or no stored ficha, fichaID becomes null and Imprimir asks the user
			// to save first.
			fichaID = ficha == null ? null : (Integer)ficha[0];
			recomendacoesPanel.fill(ficha == null ? null : new Object[]{ficha[1], ficha[2]});
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a carregar a ficha", true);
		}
	}

	private void novo()
	{
		// Clearing all three levels makes fill treat company, establishment and worker as new.
		// fill is called here directly.
		chooser.setSelection(null, null, null);
		fill();
	}

	/**
	 * Checks the panels' values (a ValuesException shows its message and stores nothing), then
	 * stores the company, establishment and worker and a new ficha with its PDF.
	 */
	private void gravar()
	{
		try
		{
			// All four panels are read before trabalhador.save, so a ValuesException from any of
			// them ends gravar before the records below are saved.
			MedicosData medico = (MedicosData)upperPanel.save();
			EstabelecimentosData estabelecimento = (EstabelecimentosData)empresaPanel.save();
			TrabalhadoresData trabalhador = (TrabalhadoresData)trabalhadorPanel.save();
			Object[] recomendacoes = recomendacoesPanel.save();
			// Both nome_plain columns are derived from nome on every save, so they follow any
			// change to the name.
			estabelecimento.set("nome_plain", StringPlainer.convertString((String)estabelecimento.get("nome")));
			trabalhador.set("nome_plain", StringPlainer.convertString((String)trabalhador.get("nome")));
			trabalhador.set("observacoes", observacoesPanel.save());
			// The establishment object itself, not its ID, goes into estabelecimento_id.
			trabalhador.set("estabelecimento_id", estabelecimento);
			// One timestamp is used for the PDF's exam date and for the stored ficha, so the two
			// always match.
			Date data = new Date();
			// The PDF is built before trabalhador.save, so a failure in the XML, XSL or FOP step
			// skips every save below.
			byte[] pdf = criarPDF(estabelecimento, trabalhador, medico, data, recomendacoes);
			// saves the establishment and its company first
			trabalhador.save();
			// Index 0 of recomendacoes is the text and index 1 is the date, the same order that
			// criarPDF prints.
			provider.criarFicha((Integer)trabalhador.get("id"), (Integer)medico.get("id"), data,
					(String)recomendacoes[0], (Date)recomendacoes[1], pdf);
			chooser.reload();
			// The lists are reloaded first, so newly created rows are in the chooser when the
			// saved company, establishment and worker are selected.
			chooser.setSelection(estabelecimento.toEmpresa_id().getId(), estabelecimento.getId(), (Integer)trabalhador.get("id"));
		}
		catch (ValuesException ex)
		{
			// Invalid input gets a plain error dialog with the panel's message; any other failure
			// gets the full exception dialog.
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Erro...", JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a gravar a ficha", true);
		}
	}

	private void imprimir()
	{
		try
		{
			if (fichaID == null)
			{
				JOptionPane.showMessageDialog(this, "Grave a ficha antes de a imprimir.", "Imprimir", JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				// Prints the PDF stored with the ficha rather than a new rendering, so the
				// printout matches what Gravar saved.
				new PDFFilePrinter(provider.getPDFFicha(fichaID), true);
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro a imprimir", true);
		}
	}

	/**
	 * The ficha as XML (grupo/campo, see ficha.xsl), then XSL-FO, then PDF.
	 */
	private byte[] criarPDF(EstabelecimentosData estabelecimento, TrabalhadoresData trabalhador, MedicosData medico,
			Date data, Object[] recomendacoes) throws Exception
	{
		// The company is reached through the establishment's empresa_id reference.
		EmpresasData empresa = estabelecimento.toEmpresa_id();
		Element ficha = new Element("ficha");
		ficha.addContent(grupo("Empresa/Entidade", new Object[][]{
				{"Designação Social", empresa.get("designacao_social")},
				{"Estabelecimento", estabelecimento.get("nome")},
				{"Localidade", estabelecimento.get("localidade")}}));
		ficha.addContent(grupo("Trabalhador", new Object[][]{
				{"Nome", trabalhador.get("nome")},
				{"Sexo", "m".equals(trabalhador.get("sexo")) ? "Masculino" : "Feminino"},
				{"Data de Nascimento", trabalhador.get("data_nascimento")},
				{"Nacionalidade", trabalhador.get("nacionalidade")},
				{"Número Mecanográfico/outro", trabalhador.get("numero_mecanografico")},
				{"Data de Admissão", trabalhador.get("data_admissao")},
				{"Categoria Profissional", trabalhador.get("categoria")},
				{"Local de Trabalho", trabalhador.get("local_trabalho")},
				{"Função proposta", trabalhador.get("funcao_proposta")},
				{"Data de Admissão na Função", trabalhador.get("data_admissao_funcao")}}));
		ficha.addContent(grupo("Exame", new Object[][]{
				{"Data", data},
				{"Médico", medico.get("nome")},
				{"Cédula Profissional", medico.get("numero_cedula")},
				{"Observações", trabalhador.get("observacoes")},
				{"Outras Recomendações", recomendacoes[0]},
				{"Próximo Exame", recomendacoes[1]}}));
		// The whole chain runs in memory: the XML bytes feed the XSL-FO step, and the FO bytes
		// feed the PDF rendering.
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new XMLOutputter().output(new Document(ficha), xml);
		ByteArrayOutputStream fo = new ByteArrayOutputStream();
		FOPCreator.getFOPCreator().createFOfromXML(new ByteArrayInputStream(xml.toByteArray()),
				getClass().getResourceAsStream("/pelverex/ficha/ficha.xsl"), fo);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		FOPCreator.getFOPCreator().createPDFfromFO(new ByteArrayInputStream(fo.toByteArray()), pdf);
		return pdf.toByteArray();
	}

	private static Element grupo(String nome, Object[][] campos)
	{
		Element grupo = new Element("grupo");
		grupo.setAttribute("nome", nome);
		for (Object[] campo : campos)
		{
			Element element = new Element("campo");
			element.setAttribute("nome", (String)campo[0]);
			// Dates are formatted with D_F, null becomes empty text so the campo is still written,
			// and anything else uses toString. For example, a null localidade gives an empty campo
			// named Localidade.
			element.setText(campo[1] instanceof Date ? D_F.format(campo[1]) : campo[1] == null ? "" : campo[1].toString());
			grupo.addContent(element);
		}
		return grupo;
	}
}
