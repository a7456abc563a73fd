/*
 * Records that a presenca was only partly carried out. It finds the worker and company behind the
 * marcacao and keeps the details valid for that worker that have not yet been realised for this
 * marcacao. The user chooses among them in a DetalhesRealizacaoDialog, and the choice is saved as
 * partial through PresencasDataProvider. The flow matches RealizouAction except for the final
 * provider call and the consulta check at construction.
 */
package pelverex.medicina.presencas.actions;

import com.evolute.utils.data.IDObject;
import com.evolute.utils.ui.DialogException;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;

import pelverex.clientes.ClientesDataProvider;
import pelverex.data.Marcacao;
import pelverex.medicina.MedicinaDataProvider;
import pelverex.medicina.presencas.DetalhesRealizacaoDialog;
import pelverex.medicina.presencas.Presenca;
import pelverex.medicina.presencas.PresencasDataProvider;

public class RealizouParcialmenteAction extends AbstractAction {

  protected Presenca presenca;

  public RealizouParcialmenteAction(Presenca presenca) {
    super("Parcialmente");
    this.presenca = presenca;
    // Starts disabled when the presenca is a consulta. A null tipo throws NullPointerException here.
    if (Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA == presenca.getTipo().intValue()) {
      setEnabled(false);
    }
  }

  public void actionPerformed(ActionEvent e) {
    try {
      PresencasDataProvider provider = PresencasDataProvider.getProvider();
      ClientesDataProvider clientesProvider = ClientesDataProvider.getProvider();
      MedicinaDataProvider medicinaProvider = MedicinaDataProvider.getProvider(); 
      Integer trabalhadorID = medicinaProvider.getTrabalhadorIDByMarcacaoID(presenca.getID());
      Integer empresaID = clientesProvider.getEmpresaIDByTrabalhadorID(trabalhadorID);
      Integer[] realizados = medicinaProvider.getDetalhesRealizadosForEstadosMarcacao(presenca.getID());
      Vector realizadosVector = new Vector();
      // The realised IDs go into a Vector so each valid detail can be tested with contains, which
      // matches Integer values through equals.
      realizadosVector.addAll(Arrays.asList(realizados));
      IDObject[] validos = medicinaProvider.getDetalhesValidosTrabalhador(empresaID, trabalhadorID);
      Vector aRealizar = new Vector();
      // The order of the valid details is kept; with valid 2, 4 and 6 and realised 4 and 6, the
      // dialog offers only 2.
      for (int n = 0 ; n < validos.length ; n++) {
        Integer id = validos[n].getID();
        if (!realizadosVector.contains(id)) {
          aRealizar.add(validos[n]);
        }  
      }  
      DetalhesRealizacaoDialog dialog = new DetalhesRealizacaoDialog(null, (IDObject[])aRealizar.toArray(new IDObject[aRealizar.size()]));
      Integer[] escolhidos = dialog.getSelected();
      // Only a non-null selection is saved and disables the action; otherwise nothing changes and
      // the action can be used again.
      if (escolhidos != null) {
        provider.marcarParcialmenteRealizado(presenca.getID(), escolhidos);
        setEnabled(false);
      }
    } catch (Exception ex) {
      DialogException.showExceptionMessage(ex, "Erro a marcar", true);
    }  
  }  

}
