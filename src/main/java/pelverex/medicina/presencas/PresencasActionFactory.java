/*
 * Builds the Swing Action for one presence outcome, chosen once by the outcome code given to the
 * constructor. Callers hand the factory to a list panel through the ActionFactory interface, whose
 * two methods return an action for one Presenca or for an array of them. Both methods return null
 * for a code they do not handle.
 */
package pelverex.medicina.presencas;

import com.evolute.utils.ui.panel.multipleactionlist.ActionFactory;

import javax.swing.Action;

import pelverex.medicina.presencas.actions.DesmarcadoSHSTAction;
import pelverex.medicina.presencas.actions.DesmarcadoTrabalhadorAction;
import pelverex.medicina.presencas.actions.FaltouAction;
import pelverex.medicina.presencas.actions.RealizouAction;
import pelverex.medicina.presencas.actions.RealizouParcialmenteAction;

public class PresencasActionFactory implements ActionFactory<Presenca> {
    
    
    /**
     * Outcome codes for the constructor; for values outside 0 to 4, both createAction methods
     * return null.
     */
    public static final int REALIZOU=0;
    public static final int REALIZOU_PARCIALMENTE=1;    
    public static final int TRABALHADOR_DESMARCOU=2;
    public static final int SHST_DESMARCOU=3;
    public static final int FALTOU=4;

    protected final int TIPO;
    
    public PresencasActionFactory(int tipo) {
        this.TIPO=tipo;
    }
    
    /**
     * Batch actions exist only for SHST_DESMARCOU and FALTOU; any other code returns null. These
     * are MULTIPLE, while the single-object path builds SINGLE ones.
     */
    public Action createAction(Presenca[] objects) {
        switch (TIPO) {
       
            case SHST_DESMARCOU:
                return new DesmarcadoSHSTAction(DesmarcadoSHSTAction.MULTIPLE, objects);
                
            case FALTOU:
                return new FaltouAction(FaltouAction.MULTIPLE, objects);
            
        }
     
        return null;
    }

    /**
     * Handles all five codes. The SHST and FALTOU cases wrap the object in a one-element array
     * with SINGLE mode, while the other three take the object directly.
     */
    public Action createAction(Presenca object) {
    
        switch (TIPO) {
            
            case REALIZOU:
                return new RealizouAction(object);
            
            case REALIZOU_PARCIALMENTE:
                return new RealizouParcialmenteAction(object);
            
            case TRABALHADOR_DESMARCOU:
                return new DesmarcadoTrabalhadorAction(object);
                
            case SHST_DESMARCOU:                
                return new DesmarcadoSHSTAction(DesmarcadoSHSTAction.SINGLE, new Presenca[]{object});
            
            case FALTOU:
                return new FaltouAction(FaltouAction.SINGLE, new Presenca[]{object});
                
                
        }
        
        return null;
    }
    
}
