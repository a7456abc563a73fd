/*
 * Window contract for hygiene bookings: given the tracker and the company and establishment whose
 * bookings to show.
 */
package shst.higiene.marcacoes;

import com.evolute.utils.tracker.TrackableWindow;

import shst.SHSTTrackerInterface;

public interface MarcacoesHigieneInterface extends TrackableWindow
{
	public void setTracker(SHSTTrackerInterface tracker);

	public void setEmpresaAndEstabelecimento(Integer empresaID, Integer estabelecimentoID);
}
