package shst.clientes;

/**
 * The avisos panel as the windows see it: reloaded, and its buttons of one kind (0 trabalhador,
 * 1 estabelecimento, 2 empresa) turned on or off.
 */
public interface AvisosPanelInterface
{
	public void refresh();

	public void setEnabled(boolean enable, int type);
}
