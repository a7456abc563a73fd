/*
 * A frame built on PELVEREXFrame whose constructor only sets its title to "Listagens" and its size
 * to 800 by 600 pixels.
 */
package pelverex.estatisticas;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import pelverex.ui.PELVEREXFrame;

public class EstatisticasWindow extends PELVEREXFrame {
	private JPanel filtrosPanel;
	private JPanel agrupamentosPanel;
	private JPanel buttonPanel;
	private JComboBox filtroEmpresa;

	public EstatisticasWindow() {
		setupComponents();
	}

	private void setupComponents() {
		setTitle("Listagens");
		setSize(800, 600);
	}
}
