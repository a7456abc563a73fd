package shst;

import shst.clientes.AvisosPanelInterface;

/**
 * The window tracker as the shared windows see it.
 */
public interface SHSTTrackerInterface
{
	public AvisosPanelInterface getAvisosPanel();
}
