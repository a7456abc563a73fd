/*
 * Marks a batch of presencas as cancelled by PELVEREX through the shared PresencasDataProvider. It
 * makes one provider call per presenca ID and reports any failure in an error dialog instead of
 * throwing.
 */
package pelverex.medicina.presencas.actions;

import com.evolute.utils.ui.DialogException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import pelverex.medicina.presencas.Presenca;
import pelverex.medicina.presencas.PresencasDataProvider;

/**
 * Swing action that marks each given presenca as "PELVEREX desmarcou". Cardinality only picks the
 * label and decides whether the action disables itself afterwards.
 */
public class DesmarcadoSHSTAction extends AbstractAction {

  /**
   * SINGLE is the only value that changes behaviour. Any other cardinality, MULTIPLE included,
   * gets the plural label and stays enabled.
   */
  public static final int SINGLE = 0;
  public static final int MULTIPLE = 1;  
  
  protected int cardinality;
  protected Presenca[] presencas;

  public DesmarcadoSHSTAction(int cardinality, Presenca[] presencas) {
    super(cardinality == SINGLE ? "PELVEREX Desmarcou" : "Marcar restantes como \"PELVEREX desmarcou\"");
    this.cardinality = cardinality;
    this.presencas = presencas;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      PresencasDataProvider provider = PresencasDataProvider.getProvider();
      for (int n = 0 ; n < presencas.length ; n++) {
        // The calls are not grouped. If the third of five IDs fails, the first two stay marked,
        // the rest are skipped and the action stays enabled.
        provider.marcarDesmarcadoSHST(presencas[n].getID());
      }  
      if (cardinality == SINGLE) {
        setEnabled(false);
      }  
    } catch (Exception ex) {
      DialogException.showExceptionMessage(ex, "Erro a marcar", true);
    }  
  }  

}
