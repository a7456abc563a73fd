/*
 * Window contract for medicine: given the tracker and the company, establishment and worker whose
 * data it shows.
 */
package shst.medicina;

import com.evolute.utils.tracker.TrackableWindow;

import shst.SHSTTrackerInterface;

public interface MedicinaWindowInterface extends TrackableWindow
{
	public void setTracker(SHSTTrackerInterface tracker);

	public void setEmpresaAndEstabelecimentoAndTrabalhador(Integer empresaID, Integer estabelecimentoID, Integer trabalhadorID);
}
