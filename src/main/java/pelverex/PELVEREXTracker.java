/*
 * Builds the navigation tree of menu labels and a matching map from each label to a WindowCreator,
 * then hands both to the WindowTracker base. The root label and which branches appear come from
 * values read from Singleton, so those entries must be set before construction. The tracker
 * registers itself in Singleton first and shares one AvisosPanel with every clients window it
 * builds. The clients, medicina, multi-marcações and higiene windows are cached in fields and
 * reused through lazy getters, which the creators call. Other creators build a new window on each
 * call.
 */
package pelverex;

import com.evolute.utils.Singleton;
import com.evolute.utils.error.ErrorLogger;
import com.evolute.utils.tracker.TrackableWindow;
import com.evolute.utils.tracker.WindowCreator;
import com.evolute.utils.tracker.WindowTracker;
import com.evolute.utils.ui.window.LoginWindow;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import shst.SHSTTrackerInterface;
import shst.clientes.ClientesWindow;
import shst.cursos.CursosInit;
import shst.cursos.CursosWindowAdapter;
import shst.higiene.marcacoes.MarcacoesHigieneInterface;
import shst.medicina.MedicinaWindowInterface;
import shst.medicina.multi.MultiMarcacoesWindow;

import pelverex.clientes.AvisosPanel;
import pelverex.estatisticas.EstatisticasWindow;
import pelverex.ficha.FichaWindow;
import pelverex.higiene.gestao.GestaoRelatorioWindow;
import pelverex.higiene.mapa.MapaHigieneWindow;
import pelverex.higiene.marcacoes.MarcacoesHigieneWindow;
import pelverex.higiene.relatorio.RelatorioHigieneSegurancaWindow;
import pelverex.impressaofichas.ImpressaoFichasWindow;
import pelverex.lembretes.LembretesWindow;
import pelverex.medicina.MedicinaWindow;
import pelverex.medicina.exames.ui.RecepcaoExamesWindow;
import pelverex.medicina.locais_analise.EnviarAnalisesWindow;
import pelverex.medicina.locais_realizacao.LocaisRealizacaoWindow;
import pelverex.medicina.presencas.RegistarPresencasWindow;
import pelverex.medicina.prestadores.PrestadoresWindow;
import pelverex.pesquisas.RelatorioAnualWindow;

/**
 * Tree node text and creator map keys are the same strings, so each label added to the tree must
 * be put in the map with exactly that text for the two to line up.
 */
public class PELVEREXTracker extends WindowTracker implements SHSTTrackerInterface {

	/**
	 * Each label constant serves as both node text and map key, so editing one renames the menu
	 * entry and its lookup key together.
	 */
	public static final String FICHA_APTIDAO = "Ficha de Aptidão";
	public static final String CRIACAO_FICHA_APTIDAO = "Criação de Fichas de Aptidão";
	public static final String GESTAO_CLIENTES = "Gestão de Clientes";
	public static final String MEDICINA = "Medicina";
	public static final String MEDICINA_MARCACOES = "Marcações";
	public static final String MEDICINA_MULTI_MARCACOES = "Marcações em grupo";
	public static final String MEDICINA_LOCAIS = "Locais de Realização";
	public static final String MEDICINA_ENVIO_ANALISES = "Enviar ECDs PELVEREX para Análise";
	public static final String MEDICINA_PRESENCAS = "Presenças";

	public static final String HIGIENE_SEGURANCA = "Higiene e Segurança";
	public static final String RELATORIO_ANUAL = "Relatório Anual";
	public static final String LISTAGENS = "Listagens";

	/**
	 * Final and given to every ClientesWindow built here, so both cached clients windows report to
	 * the same panel.
	 */
	private final AvisosPanel avisos;
	/**
	 * Null means not yet built, or the eager build in the constructor failed; the matching getter
	 * then builds it on first request.
	 */
	private ClientesWindow clientesWindow;
	private MedicinaWindowInterface medicinaWindow;
	private MultiMarcacoesWindow multiMarcacoesWindow;
	private MarcacoesHigieneInterface higieneWindow;

	/**
	 * Self-registration comes before any window is constructed, so the tracker is already
	 * reachable through both Singleton keys while those windows are built.
	 */
	public PELVEREXTracker(AvisosPanel avisosP) {
		Singleton.setInstance(SingletonConstants.PELVEREX_TRACKER, this);
		Singleton.setInstance("TRACKER", this);
		this.avisos = avisosP;
		// Links the panel back to this tracker before the panel is passed to ClientesWindow below.
		this.avisos.setTracker(this);
		Map<String, WindowCreator> creators = new HashMap<String, WindowCreator>();
		// The root's user object is whatever Singleton holds under COMPANY_ACRONYM, and the tree
		// shows its toString text.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(Singleton.getInstance(SingletonConstants.COMPANY_ACRONYM));
		// Unboxing a missing flag throws NullPointerException here and a non-Boolean value throws
		// ClassCastException, either of which aborts construction.
		boolean hasFicha = (Boolean)Singleton.getInstance(SingletonConstants.MODULE_FICHA);
		boolean hasGestao = (Boolean)Singleton.getInstance(SingletonConstants.MODULE_CLIENTES);
		boolean hasRelatorio = (Boolean)Singleton.getInstance(SingletonConstants.MODULE_RELATORIO);
		boolean hasListagens = (Boolean)Singleton.getInstance(SingletonConstants.MODULE_LISTAGENS);
		boolean hasCursos = false;
		if (hasGestao) {
			// If any of the three builds throws, all three fields are reset to null, even ones
			// that succeeded, and the error is only logged, so the tracker still finishes
			// constructing and the getters rebuild the windows when first asked.
			try {
				this.clientesWindow = new ClientesWindow(avisos);
				this.clientesWindow.setTracker(this);
				this.medicinaWindow = new MedicinaWindow();
				this.medicinaWindow.setTracker(this);
				this.higieneWindow = new MarcacoesHigieneWindow();
				this.higieneWindow.setTracker(this);
			} catch (Exception ex) {
				this.clientesWindow = null;
				this.medicinaWindow = null;
				this.higieneWindow = null;
				ErrorLogger.logException(ex);
			}
		} else {
			this.clientesWindow = null;
			this.medicinaWindow = null;
		}
		if (hasFicha) {
			DefaultMutableTreeNode fichaNode = new DefaultMutableTreeNode(FICHA_APTIDAO);
			fichaNode.add(new DefaultMutableTreeNode(CRIACAO_FICHA_APTIDAO));
			// The ficha creators are registered under the same literal text added to fichaNode;
			// the print-cards entry uses an inline literal rather than a constant.
			creators.put(CRIACAO_FICHA_APTIDAO, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return FichaWindow.getWindow();
				}});
			fichaNode.add(new DefaultMutableTreeNode("Impressão de Fichas de Aptidão"));
			creators.put("Impressão de Fichas de Aptidão", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new ImpressaoFichasWindow();
				}});
			rootNode.add(fichaNode);
		}
		// Children appear in insertion order; with every flag true the root holds, in order, Ficha
		// de Aptidão, Gestão de Clientes, Lembretes, Medicina, Higiene e Segurança, Relatório
		// Anual and Listagens.
		if (hasGestao) {
			rootNode.add(new DefaultMutableTreeNode(GESTAO_CLIENTES));
			// Delegates to the cached getter, so opening this entry again yields the same
			// ClientesWindow instance, unlike entries whose creator returns a new window.
			creators.put(GESTAO_CLIENTES, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return getClientesWindow();

				}});
			rootNode.add(new DefaultMutableTreeNode("Lembretes"));
			creators.put("Lembretes", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new LembretesWindow();
				}});
			// Medicina and Higiene are sub-menus: their own nodes get no creator, only their child
			// leaves do.
			DefaultMutableTreeNode medicinaNode = new DefaultMutableTreeNode(MEDICINA);
			medicinaNode.add(new DefaultMutableTreeNode(MEDICINA_MARCACOES));
			creators.put(MEDICINA_MARCACOES, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return getMedicinaWindow();
				}});
			medicinaNode.add(new DefaultMutableTreeNode(MEDICINA_MULTI_MARCACOES));
			creators.put(MEDICINA_MULTI_MARCACOES, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return getMultiMarcacoesWindow();
				}});
			medicinaNode.add(new DefaultMutableTreeNode(MEDICINA_LOCAIS));
			creators.put(MEDICINA_LOCAIS, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new LocaisRealizacaoWindow();
				}});
			medicinaNode.add(new DefaultMutableTreeNode(MEDICINA_ENVIO_ANALISES));
			creators.put(MEDICINA_ENVIO_ANALISES, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new EnviarAnalisesWindow();
				}});
			medicinaNode.add(new DefaultMutableTreeNode("Recepção de ECDs"));
			creators.put("Recepção de ECDs", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new RecepcaoExamesWindow();
				}});
			medicinaNode.add(new DefaultMutableTreeNode(MEDICINA_PRESENCAS));
			creators.put(MEDICINA_PRESENCAS, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new RegistarPresencasWindow();
				}});
			medicinaNode.add(new DefaultMutableTreeNode("Prestadores"));
			creators.put("Prestadores", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new PrestadoresWindow();
				}});
			rootNode.add(medicinaNode);
			DefaultMutableTreeNode higieneNode = new DefaultMutableTreeNode(HIGIENE_SEGURANCA);
			higieneNode.add(new DefaultMutableTreeNode("Marcações de Higiene e Segurança"));
			creators.put("Marcações de Higiene e Segurança", new WindowCreator() {

				@Override
				public TrackableWindow create() throws Exception {
					return getHigieneWindow();
				}
			});
			higieneNode.add(new DefaultMutableTreeNode("Mapa de Higiene e Segurança"));
			creators.put("Mapa de Higiene e Segurança", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new MapaHigieneWindow();
				}});
			higieneNode.add(new DefaultMutableTreeNode("Gestão de Relatório de H&S"));
			creators.put("Gestão de Relatório de H&S", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new GestaoRelatorioWindow();
				}});
			higieneNode.add(new DefaultMutableTreeNode("Relatórios de H&S"));
			creators.put("Relatórios de H&S", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new RelatorioHigieneSegurancaWindow();
				}});
			rootNode.add(higieneNode);
		}
		// Relatório Anual and Listagens are single top-level leaves, each present only when its
		// module flag is true.
		if (hasRelatorio) {
			rootNode.add(new DefaultMutableTreeNode(RELATORIO_ANUAL));
			creators.put(RELATORIO_ANUAL, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new RelatorioAnualWindow();
				}});
		}
		if (hasListagens) {
			rootNode.add(new DefaultMutableTreeNode(LISTAGENS));
			creators.put(LISTAGENS, new WindowCreator() {
				public TrackableWindow create() throws Exception {
					return new EstatisticasWindow();
				}});
		}
		if (hasCursos) {
			rootNode.add(new DefaultMutableTreeNode("Gestão de Cursos"));
			creators.put("Gestão de Cursos", new WindowCreator() {
				public TrackableWindow create() throws Exception {
					CursosInit.initFactory();
					return new CursosWindowAdapter();
				}});

		}
		// Hands the finished tree and label-to-creator map to the WindowTracker base.
		this.setRoot(rootNode);
		this.setCreators(creators);
	}

	/**
	 * Builds the shared clients window on first call and wires it to this tracker; any exception
	 * from construction propagates to the caller and leaves the field null, so the next call tries
	 * again.
	 */
	public ClientesWindow getClientesWindow() throws Exception {
		if (this.clientesWindow == null) {
			this.clientesWindow = new ClientesWindow(avisos);
			this.clientesWindow.setTracker(this);
		}
		return this.clientesWindow;
	}

	/**
	 * A second clients window, independent of the first, built only through getClientesWindow2 and
	 * never in the constructor; it shares the same AvisosPanel.
	 */
	private ClientesWindow clientesWindow2 = null;
	/**
	 * Null until setLoginWindow is called; this class only stores and returns it.
	 */
	private LoginWindow loginWindow = null;

	public ClientesWindow getClientesWindow2() throws Exception {
		if (this.clientesWindow2 == null) {
			this.clientesWindow2 = new ClientesWindow(avisos);
			this.clientesWindow2.setTracker(this);
		}
		return this.clientesWindow2;
	}

	/**
	 * Same lazy pattern as getClientesWindow; the field's declared type is the interface, so
	 * callers get MedicinaWindowInterface, not MedicinaWindow.
	 */
	public MedicinaWindowInterface getMedicinaWindow() throws Exception {
		if (this.medicinaWindow == null) {
			this.medicinaWindow = new MedicinaWindow();
			this.medicinaWindow.setTracker(this);
		}
		return this.medicinaWindow;
	}

	/**
	 * Never built in the constructor, so the first request for Marcações em grupo always goes
	 * through this lazy build.
	 */
	public MultiMarcacoesWindow getMultiMarcacoesWindow() throws Exception {
		if (this.multiMarcacoesWindow == null) {
			this.multiMarcacoesWindow = new MultiMarcacoesWindow();
			this.multiMarcacoesWindow.setTracker(this);
		}
		return this.multiMarcacoesWindow;
	}


	/**
	 * Lazy build for the higiene window; when the constructor's gestão branch was skipped, this is
	 * the only place it is created.
	 */
	public MarcacoesHigieneInterface getHigieneWindow() throws Exception {
		if (this.higieneWindow == null) {
			this.higieneWindow = new MarcacoesHigieneWindow();
			this.higieneWindow.setTracker(this);
		}
		return this.higieneWindow;
	}

	/**
	 * Returns the panel passed to the constructor, the same one handed to every ClientesWindow
	 * here.
	 */
	@Override
	public AvisosPanel getAvisosPanel() {
		return avisos;
	}

	public void setLoginWindow(LoginWindow loginWindow) {
		this.loginWindow = loginWindow;
	}

	public LoginWindow getLoginWindow() {
		return loginWindow;
	}

}
