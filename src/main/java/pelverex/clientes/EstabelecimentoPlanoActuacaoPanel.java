/*
 * An empty JPanel meeting the ControllableComponent contract: clear, fill and setEnabled do
 * nothing, and save returns null.
 */
package pelverex.clientes;

import com.evolute.utils.dataui.ControllableComponent;

import javax.swing.JPanel;

public class EstabelecimentoPlanoActuacaoPanel extends JPanel implements ControllableComponent<Object> {

	public void clear() {
	}

	public void fill(Object obj) {
	}

	public Object save() {
		return null;
	}

	public void setEnabled(boolean enabled) {
	}

}
