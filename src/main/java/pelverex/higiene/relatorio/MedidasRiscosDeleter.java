/*
 * Deletes, on its own thread, every medida whose risco_id is the given report risco's id. For each
 * medida it removes the posto links (HsRelatorioPostoMedidaData with that medida_id) first and
 * then the medida itself. Any failure is logged and ends the pass, leaving the rest in place.
 */
package pelverex.higiene.relatorio;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.error.ErrorLogger;

import pelverex.data.outer.HsRelatorioMedidaData;
import pelverex.data.outer.HsRelatorioPostoMedidaData;
import pelverex.data.outer.HsRelatorioRiscoData;

/**
 * Removes, in the background, the medidas of a removed report risco and their posto links.
 */
public class MedidasRiscosDeleter extends Thread
{
	private final HsRelatorioRiscoData risco;

	public MedidasRiscosDeleter(HsRelatorioRiscoData risco)
	{
		// The risco must not be null: its id is read here to name the thread.
		super("MedidasRiscosDeleter " + risco.get("id"));
		this.risco = risco;
	}

	public void run()
	{
		try
		{
			ProviderInterface provider = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
			for (Object medida : provider.listLoad(HsRelatorioMedidaData.class, new Object[]{risco.get("id")}, new String[]{"risco_id"}, null))
			{
				Object medidaID = ((HsRelatorioMedidaData)medida).get("id");
				for (Object link : provider.listLoad(HsRelatorioPostoMedidaData.class, new Object[]{medidaID}, new String[]{"medida_id"}, null))
				{
					((HsRelatorioPostoMedidaData)link).delete();
				}
				((HsRelatorioMedidaData)medida).delete();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
	}
}
