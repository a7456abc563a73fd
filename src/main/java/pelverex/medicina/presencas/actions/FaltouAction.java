/*
 * Swing action that records each given presenca as a no-show through the shared
 * PresencasDataProvider. It loops over the array in order and shows an error dialog on the first
 * failure.
 */
package pelverex.medicina.presencas.actions;

import com.evolute.utils.ui.DialogException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import pelverex.medicina.presencas.Presenca;
import pelverex.medicina.presencas.PresencasDataProvider;

public class FaltouAction extends AbstractAction {

  public static final int SINGLE = 0;
  public static final int MULTIPLE = 1;  
  
  protected int cardinality;
  protected Presenca[] presencas;

  /**
   * With SINGLE the label is "Faltou" and the action disables itself after success. A batch action
   * built with MULTIPLE stays enabled.
   */
  public FaltouAction(int cardinality, Presenca[] presencas) {
    super(cardinality == SINGLE ? "Faltou" : "Marcar restantes como \"Faltou\"");
    this.cardinality = cardinality;
    this.presencas = presencas;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      PresencasDataProvider provider = PresencasDataProvider.getProvider();
      for (int n = 0 ; n < presencas.length ; n++) {
        // An exception stops the loop, so presencas before the failing one stay marked and the
        // rest are not.
        provider.marcarFaltou(presencas[n].getID());
      }  
      if (cardinality == SINGLE) {
        setEnabled(false);
      }  
    } catch (Exception ex) {
      DialogException.showExceptionMessage(ex, "Erro a marcar", true);
    }  
  }  

}
