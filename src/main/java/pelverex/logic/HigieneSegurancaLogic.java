package pelverex.logic;

import com.evolute.entity.ProviderInterface;
import com.evolute.entity.evo.EvoJoinObject;
import com.evolute.utils.Singleton;
import com.evolute.utils.error.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.HsMedidaData;
import pelverex.data.outer.HsPostoRiscoData;
import pelverex.data.outer.HsRelatorioMedidaData;
import pelverex.data.outer.HsRelatorioPostoData;
import pelverex.data.outer.HsRelatorioPostoMedidaData;
import pelverex.data.outer.HsRelatorioPostoRiscoData;
import pelverex.data.outer.HsRelatorioRiscoData;
import pelverex.data.outer.HsRiscoData;
import pelverex.data.outer.HsTemaData;
import pelverex.logic.node.NodeRisco;

/**
 * The rules of the H&S reports: the catalogue of riscos, and the riscos and medidas copied into a
 * report's postos.
 */
public class HigieneSegurancaLogic
{
	private static ProviderInterface getProvider()
	{
		return (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
	}

	/**
	 * A report risco is filled in once its probabilidade and severidade are given.
	 */
	public static boolean isRelatorioRiscoPreenchido(HsRelatorioPostoRiscoData risco)
	{
		return risco.get("probabilidade") != null && risco.get("severidade") != null;
	}

	/**
	 * The catalogue, one node per tema holding a NodeRisco per risco. The catalogue is the same for
	 * every company.
	 */
	public static DefaultMutableTreeNode getRiscosTree(EmpresasData empresa)
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		try
		{
			for (Object tema : getProvider().listLoad(HsTemaData.class, null, null, new String[]{"descricao"}))
			{
				DefaultMutableTreeNode temaNode = new DefaultMutableTreeNode(((HsTemaData)tema).get("descricao"));
				for (Object risco : getProvider().listLoad(HsRiscoData.class, new Object[]{((HsTemaData)tema).get("id")}, new String[]{"tema_id"}, new String[]{"descricao"}))
				{
					temaNode.add(new NodeRisco((HsRiscoData)risco));
				}
				root.add(temaNode);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
		return root;
	}

	/**
	 * The catalogue risco a report risco was copied from.
	 */
	public static HsRiscoData findHsRiscoFor(HsRelatorioRiscoData risco)
	{
		return risco.toHs_risco_id();
	}

	/**
	 * Copies the catalogue risco and its medidas into the report and links them to the posto, the
	 * risco at the given ordem.
	 */
	public static void addRiscoToRelatorioPosto(Integer relatorioID, HsRiscoData risco, int ordem, HsRelatorioPostoData posto) throws Exception
	{
		HsRelatorioRiscoData relatorioRisco = new HsRelatorioRiscoData();
		relatorioRisco.set("relatorio_id", relatorioID);
		relatorioRisco.set("hs_risco_id", risco.get("id"));
		relatorioRisco.set("descricao", risco.get("descricao"));
		relatorioRisco.save();

		HsRelatorioPostoRiscoData postoRisco = new HsRelatorioPostoRiscoData();
		postoRisco.set("posto_id", posto.get("id"));
		postoRisco.set("risco_id", relatorioRisco.get("id"));
		postoRisco.set("ordem", ordem);
		postoRisco.save();

		HsPostoRiscoData link = new HsPostoRiscoData();
		link.set("posto_id", posto.get("id"));
		link.set("risco_id", risco.get("id"));
		link.set("ordem", ordem);
		link.save();

		for (Object medida : getProvider().listLoad(HsMedidaData.class, new Object[]{risco.get("id")}, new String[]{"risco_id"}, new String[]{"id"}))
		{
			HsRelatorioMedidaData relatorioMedida = new HsRelatorioMedidaData();
			relatorioMedida.set("risco_id", relatorioRisco.get("id"));
			relatorioMedida.set("descricao", ((HsMedidaData)medida).get("descricao"));
			relatorioMedida.save();

			HsRelatorioPostoMedidaData postoMedida = new HsRelatorioPostoMedidaData();
			postoMedida.set("posto_id", posto.get("id"));
			postoMedida.set("medida_id", relatorioMedida.get("id"));
			postoMedida.set("is_plano_actuacao", Boolean.FALSE);
			postoMedida.save();
		}
	}

	/**
	 * One row per medida of the posto, each with its posto risco; the rows of a risco are next to
	 * each other, the riscos by ordem.
	 */
	public static List<EvoJoinObject> getRelatorioMedidasForPosto(HsRelatorioPostoData posto) throws Exception
	{
		List<EvoJoinObject> result = new ArrayList<EvoJoinObject>();
		for (Object postoRisco : getProvider().listLoad(HsRelatorioPostoRiscoData.class, new Object[]{posto.get("id")}, new String[]{"posto_id"}, new String[]{"ordem", "id"}))
		{
			Object riscoID = ((HsRelatorioPostoRiscoData)postoRisco).get("risco_id");
			for (Object medida : getProvider().listLoad(HsRelatorioMedidaData.class, new Object[]{riscoID}, new String[]{"risco_id"}, new String[]{"id"}))
			{
				HsRelatorioPostoMedidaData postoMedida = (HsRelatorioPostoMedidaData)getProvider().load(HsRelatorioPostoMedidaData.class,
						new Object[]{posto.get("id"), ((HsRelatorioMedidaData)medida).get("id")}, new String[]{"posto_id", "medida_id"});
				if (postoMedida != null)
				{
					result.add(new EvoJoinObject((HsRelatorioPostoRiscoData)postoRisco, postoMedida));
				}
			}
		}
		return result;
	}
}
