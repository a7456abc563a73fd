/*
 * Reads and writes protocol groups, element types and per-company protocol elements, the latest
 * label id and the link from worker to company, all through one shared SQL executer. getProvider
 * creates a single instance lazily under a lock, and every query method runs Select, Insert or
 * Delete statements through the executer obtained from the default DBManager. Protocol elements
 * are stored as rows per company and profile number: setElementosProtocoloForEmpresa writes them,
 * and getElementosProtocoloForEmpresa reads them back into the same per-profile array shape.
 */
package pelverex.clientes;

import com.evolute.utils.Singleton;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.metadb.MetaProvider;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Delete;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientesDataProvider extends MetaProvider {

    /**
     * Guards lazy creation, so concurrent first calls build only one instance.
     */
    private static final Object LOCK = new Object();
    private static ClientesDataProvider instance = null;
    private final Executer executer;
    private Integer etiquetaID;

    private ClientesDataProvider() throws Exception {
        DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
        // The executer is shared through the DBManager held by the named singleton.
        this.executer = dbm.getSharedExecuter(this);
    }

    public static ClientesDataProvider getProvider() throws Exception {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ClientesDataProvider();
            }
        }
        return instance;
    }

    public IDObject[] getAllGruposProtocoloReais() throws Exception {
        return getAllGruposProtocoloPorTipo(true);
    }

    public IDObject[] getAllGruposProtocoloFalsos() throws Exception {
        return getAllGruposProtocoloPorTipo(false);
    }

    /**
     * Returns groups whose grupo_real column is 'y' (real) or 'n' as id and description pairs,
     * sorted by ordem; columnLength here gives the number of result rows.
     */
    public IDObject[] getAllGruposProtocoloPorTipo(boolean real) throws Exception {
        Select select = new Select(
                new String[]{"prt_grupos_protocolo"},
                new String[]{"id", "descricao", "ordem"},
                new Field("grupo_real").isEqual(real ? "y" : "n"),
                new String[]{"ordem"}, null);
        Virtual2DArray array = this.executer.executeQuery(select);
        IDObject[] grupos = new IDObject[array.columnLength()];
        for (int n = 0; n < grupos.length; n++) {
            grupos[n] = new MappableObject((Integer) array.get(n, 0), (String) array.get(n, 1));
        }
        return grupos;
    }

    /**
     * Groups element types by their group id. Rows are sorted by group and then by ordem, so each
     * list stays in ordem order; a group with no types gets no key.
     */
    public Map<Integer, List<IDObject>> getAllTiposElementosProtocoloByGrupo() throws Exception {
        Select select = new Select(
                new String[]{"prt_tipos_elementos_protocolo"},
                new String[]{"id", "descricao", "ordem", "grupo_protocolo_id"},
                null,
                new String[]{"grupo_protocolo_id", "ordem"}, null);
        Virtual2DArray array = this.executer.executeQuery(select);
        Map<Integer, List<IDObject>> tipos = new HashMap<Integer, List<IDObject>>();
        for (int n = 0; n < array.columnLength(); n++) {
            IDObject tipo = new MappableObject((Integer) array.get(n, 0), (String) array.get(n, 1));
            Integer grupoID = (Integer) array.get(n, 3);

            if (!tipos.containsKey(grupoID)) {
                tipos.put(grupoID, new ArrayList<IDObject>());
            }
            List<IDObject> tiposGrupo = tipos.get(grupoID);
            tiposGrupo.add(tipo);
        }
        return tipos;
    }

    /**
     * Replaces all of a company's elements: its rows are deleted, then one row is inserted per
     * element, with a profile number one more than the outer index. For example, {{3,5},{7}}
     * stores (3, profile 1), (5, profile 1) and (7, profile 2). An empty array just clears the
     * company.
     */
    public void setElementosProtocoloForEmpresa(Integer empresaID, Integer[][] elementos) throws Exception {
        try {
            Delete delete = new Delete("prt_elementos_protocolo", new Field("empresa_id").isEqual(empresaID));
            this.executer.executeQuery(delete);
            for (int p = 0; p < elementos.length; p++) {
                Integer numeroPerfil = new Integer(p + 1);
                for (int e = 0; e < elementos[p].length; e++) {
                    Insert insert = new Insert(
                            "prt_elementos_protocolo",
                            new Assignment[]{
                                new Assignment(new Field("empresa_id"), empresaID),
                                new Assignment(new Field("tipo_elemento_protocolo_id"), elementos[p][e]),
                                new Assignment(new Field("numero_perfil"), numeroPerfil)
                            });
                    this.executer.executeQuery(insert, null);
                }
            }
        } catch (Exception ex) {
            // Rethrown unchanged to the caller.
            throw ex;
        }
    }

    /**
     * Inverse of setElementosProtocoloForEmpresa: profile k goes to index k-1, so stored profile
     * numbers must lie between 1 and numeroPerfis or the array index fails. Rows (3,1), (5,1) and
     * (7,2) with numeroPerfis 3 give {{3,5},{7},{}}.
     */
    public Integer[][] getElementosProtocoloForEmpresa(Integer empresaID, int numeroPerfis) throws Exception {
        Select select = new Select(
                new String[]{"prt_elementos_protocolo"},
                new String[]{"tipo_elemento_protocolo_id", "numero_perfil"},
                new Field("empresa_id").isEqual(empresaID),
                new String[]{"numero_perfil"},
                null);
        Virtual2DArray array = this.executer.executeQuery(select);
        List<Integer> data[] = new List[numeroPerfis];
        for (int n = 0; n < array.columnLength(); n++) {
            int perfil = ((Integer) array.get(n, 1)).intValue() - 1;
            Integer tipo = (Integer) array.get(n, 0);
            if (data[perfil] == null) {
                data[perfil] = new ArrayList<Integer>();
            }
            data[perfil].add(tipo);
        }
        Integer[][] elementos = new Integer[numeroPerfis][];
        for (int n = 0; n < numeroPerfis; n++) {
            // A profile without rows becomes an empty array, never null.
            if (data[n] == null) {
                elementos[n] = new Integer[0];
            }else{
                elementos[n] = data[n].toArray(new Integer[data[n].size()]);
            }
        }
        return elementos;
    }
    
    /**
     * Returns the highest id in etiquetas, cached after the first non-null read for the life of
     * the singleton. An empty table returns null without caching, so the query runs again on the
     * next call.
     */
    public Integer getEtiquetaID() throws Exception{
        if (this.etiquetaID==null){
            Select select = new Select(
            new String[]{"etiquetas"},new String[]{"max(id)"},null);        
        Virtual2DArray array = this.executer.executeQuery(select);
        if (array.columnLength()==0 || array.get(0,0)==null) return null;
        this.etiquetaID = (Integer)array.get(0,0);
        } 
        return this.etiquetaID;
        
    }
    
    /**
     * Returns the worker's company by joining through the worker's establishment, or null when no
     * row matches.
     */
    public Integer getEmpresaIDByTrabalhadorID(Integer trabalhadorID) throws Exception{
        Select select = new Select(new String[]{"trabalhadores","estabelecimentos"},
                new String[]{"estabelecimentos.empresa_id"},
                new Field("trabalhadores.id").isEqual(trabalhadorID)
                .and(new Field("trabalhadores.estabelecimento_id").isEqual(new Field("estabelecimentos.id"))));
        Virtual2DArray array = this.executer.executeQuery(select);
        return array.columnLength()==0 ? null : (Integer)array.get(0,0);
    }
}
