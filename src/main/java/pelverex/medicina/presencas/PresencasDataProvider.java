/*
 * Records the outcome of a worker's marcacao and keeps the related reminders and realization
 * details consistent with it. Each marcar method clears the stored realization details, updates
 * realizada and estado on the row with the given id, and deletes the reminders tied to that id.
 * Except for a full realization, it then creates a new REMARCACOES reminder dated now. A single
 * lazily created instance shares one executer and the medicina and lembretes providers.
 */
package pelverex.medicina.presencas;

import com.evolute.utils.Singleton;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Update;

import java.util.Date;

import pelverex.MedicinaConstants;
import pelverex.lembretes.LembretesConstants;
import pelverex.lembretes.LembretesDataProvider;
import pelverex.medicina.MedicinaDataProvider;

/**
 * Writes presence outcomes to marcacoes_trabalhador and keeps reminders in step. Estado values
 * written: 1 partial, 2 done, 3 worker cancelled, 4 PELVEREX cancelled, 5 missed. Only estado 2 sets
 * realizada to "y".
 */
public class PresencasDataProvider implements MedicinaConstants, LembretesConstants {
    
    /**
     * Guards creation of the single instance in getProvider.
     */
    private static final Object LOCK = new Object();
    
    private static PresencasDataProvider instance=null;
    
    private MedicinaDataProvider medicinaProvider;
    private LembretesDataProvider lembretesProvider;
    
    /**
     * Shared executer obtained from the DBManager registered under DEFAULT_DBMANAGER; every Update
     * in this class runs through it.
     */
    private Executer EXECUTER;
    
    public PresencasDataProvider() throws Exception{
     
        DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
        EXECUTER=dbm.getSharedExecuter(this);
        medicinaProvider = MedicinaDataProvider.getProvider();
        lembretesProvider = LembretesDataProvider.getProvider();
        
    }
    
    /**
     * Creation happens inside the lock, so concurrent first calls build one instance. If the
     * constructor throws, instance stays null and the next call tries again.
     */
    public static PresencasDataProvider getProvider() throws Exception {
        
        synchronized(LOCK) {
            
            if (instance==null) {
                instance = new PresencasDataProvider();
            }

            return instance;
            
        }        
    }
    
    /**
     * Called first by every marcar method, so old details never survive an outcome change.
     */
    protected void apagarDetalhesRealizacao(Integer marcacaoID) throws Exception {
        medicinaProvider.deleteDetalhesRealizadosForMarcacao(marcacaoID);
    }
    
    /**
     * The steps run in sequence with no transaction in this code, so if the Update throws, the
     * details are already deleted. The reminder is replaced rather than added, because the old
     * ones for this id are deleted before criarLembrete.
     */
    public void marcarFaltou(Integer id) throws Exception {
        
        apagarDetalhesRealizacao(id);
        
        Update update = new Update("marcacoes_trabalhador", new Assignment[] {
                    new Assignment(new Field("realizada"), "n"),
                    new Assignment(new Field("estado"), new Integer(ESTADO_FALTOU))
                },
                new Field("id").isEqual(id));
        
        EXECUTER.executeQuery(update);        
                
        lembretesProvider.apagarLembreteByMarcacaoTrabalhadorID(id);
        // The REMARCACOES type is looked up by code on every call. The date is the current time,
        // and the marcacao id goes in the same argument slot as in the other marcar methods.
        lembretesProvider.criarLembrete(
                    lembretesProvider.getTipoLembreteByCodigo("REMARCACOES").getID(),
                    new Date(),
                    LEMBRETE_FALTOU_TRABALHADOR_STRING,
                    null,
                    null,
                    null,
                    null,
                    null,
                    id,
                    false,
                    null,
                    null);
    
    }
    
    /**
     * Same sequence as marcarFaltou, differing only in the estado constant and the reminder text.
     */
    public void marcarDesmarcadoSHST(Integer id) throws Exception {
        
        apagarDetalhesRealizacao(id);
    
        Update update = new Update("marcacoes_trabalhador", new Assignment[] {
                    new Assignment(new Field("realizada"), "n"),
                    new Assignment(new Field("estado"), new Integer(ESTADO_DESMARCADO_EMPRESA))
                },
                new Field("id").isEqual(id));
        
        EXECUTER.executeQuery(update);        
                
        lembretesProvider.apagarLembreteByMarcacaoTrabalhadorID(id);
        lembretesProvider.criarLembrete(
                    lembretesProvider.getTipoLembreteByCodigo("REMARCACOES").getID(),
                    new Date(),
                    LEMBRETE_DESMARCOU_PELVEREX_STRING,
                    null,
                    null,
                    null,
                    null,
                    null,
                    id,
                    false,
                    null,
                    null);
        
    }
    
    /**
     * Same sequence again, with the worker-cancelled estado and its reminder text.
     */
    public void marcarDesmarcadoTrabalhador(Integer id) throws Exception {
    
        apagarDetalhesRealizacao(id);
    
        Update update = new Update("marcacoes_trabalhador", new Assignment[] {
                    new Assignment(new Field("realizada"), "n"),
                    new Assignment(new Field("estado"), new Integer(ESTADO_DESMARCADO_TRABALHADOR))
                },
                new Field("id").isEqual(id));
        
        EXECUTER.executeQuery(update);        
                
        lembretesProvider.apagarLembreteByMarcacaoTrabalhadorID(id);
        lembretesProvider.criarLembrete(
                    lembretesProvider.getTipoLembreteByCodigo("REMARCACOES").getID(),
                    new Date(),
                    LEMBRETE_DESMARCOU_TRABALHADOR_STRING,
                    null,
                    null,
                    null,
                    null,
                    null,
                    id,
                    false,
                    null,
                    null);
        
    }
    
    /**
     * Details are deleted and then written from grupos, so afterwards only these groups are stored
     * for the marcacao. Only this method writes realizada as y, and it only deletes reminders,
     * creating none.
     */
    public void marcarRealizado(Integer id, Integer[] grupos) throws Exception {

        apagarDetalhesRealizacao(id);        
        medicinaProvider.setDetalhesRealziadosForMarcacao(id, grupos);
    
        Update update = new Update("marcacoes_trabalhador", new Assignment[] {
                    new Assignment(new Field("realizada"), "y"),
                    new Assignment(new Field("estado"), new Integer(ESTADO_REALIZADO))
                },
                new Field("id").isEqual(id));
        
        EXECUTER.executeQuery(update);        
                
        lembretesProvider.apagarLembreteByMarcacaoTrabalhadorID(id);
        
    }
    
    /**
     * Stores the groups done, as marcarRealizado does, but keeps realizada as n and adds a
     * reminder whose text is a literal rather than a constant.
     */
    public void marcarParcialmenteRealizado(Integer id, Integer[] grupos) throws Exception {
        
        apagarDetalhesRealizacao(id);
        medicinaProvider.setDetalhesRealziadosForMarcacao(id, grupos);
        
        Update update = new Update("marcacoes_trabalhador", new Assignment[] {
                    new Assignment(new Field("realizada"), "n"),
                    new Assignment(new Field("estado"), new Integer(ESTADO_PARCIALMENTE_REALIZADO))
                },
                new Field("id").isEqual(id));
        
        EXECUTER.executeQuery(update);        
                
        lembretesProvider.apagarLembreteByMarcacaoTrabalhadorID(id);
        lembretesProvider.criarLembrete(
                    lembretesProvider.getTipoLembreteByCodigo("REMARCACOES").getID(),
                    new Date(),
                    "ECDs por realizar",
                    null,
                    null,
                    null,
                    null,
                    null,
                    id,
                    false,
                    null,
                    null);
        
    }
}
