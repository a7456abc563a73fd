/*
 * Single-presenca Swing action that asks the shared PresencasDataProvider to record that the
 * worker cancelled, then disables itself so this action cannot mark the same presenca twice.
 */
package pelverex.medicina.presencas.actions;

import com.evolute.utils.ui.DialogException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import pelverex.medicina.presencas.Presenca;
import pelverex.medicina.presencas.PresencasDataProvider;

public class DesmarcadoTrabalhadorAction extends AbstractAction {

  protected Presenca presenca;

  public DesmarcadoTrabalhadorAction(Presenca presenca) {
    super("Desmarcou");
    this.presenca = presenca;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      PresencasDataProvider provider = PresencasDataProvider.getProvider();
      provider.marcarDesmarcadoTrabalhador(presenca.getID());
      // Reached only when the provider call returns; after an exception the action stays enabled
      // so it can be retried.
      setEnabled(false);
    } catch (Exception ex) {
      DialogException.showExceptionMessage(ex, "Erro a marcar", true);
    }  
  }  

}
