/*
 * Data access for prestadores. A lazily created shared instance runs SQL through a DBManager's
 * shared executer and loads or saves entity objects through the registered data provider. It
 * serves a search dialog by matching a name pattern against nome_plain and building a services
 * label. It also lists active prestadores filtered by the services they offer, and replaces a
 * prestador's protocol-group links inside one transaction.
 */
package pelverex.medicina.prestadores;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.arrays.Object2DArray;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Begin;
import com.evolute.utils.sql.Commit;
import com.evolute.utils.sql.Delete;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Rollback;
import com.evolute.utils.sql.Select;
import com.evolute.utils.ui.search.SearchDialog;
import com.evolute.utils.ui.search.SearchExecuter;

import pelverex.data.outer.ContactosData;
import pelverex.data.outer.PrestadoresData;

public class PrestadoresDataProvider implements SearchExecuter {

  /**
   * Guards the lazy creation in getProvider so that concurrent first calls build only one
   * instance.
   */
  private static final Object LOCK = new Object();
  private static PrestadoresDataProvider instance = null;

  private static final String SEARCH_TITLE = "Procurar prestadores";
  private static final String[] SEARCH_COLUMNS = new String[]{"Designação", "Serviços"};

  private Executer EXECUTER;
  private ProviderInterface JDO;

  /**
   * Needs "DEFAULT_DBMANAGER" and "DEFAULT_EVO_DATA_PROVIDER" registered in Singleton before the
   * first getProvider call; the casts throw ClassCastException if other types are registered under
   * those names.
   */
  public PrestadoresDataProvider() throws Exception {
    DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER"); 
    EXECUTER = dbm.getSharedExecuter(this);
    JDO = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
  }
  
  public static PrestadoresDataProvider getProvider() throws Exception {
    synchronized (LOCK) {
      if (null == instance) {
        instance = new PrestadoresDataProvider();
      }
    }  
    return instance;
  } 

  /**
   * Returns false, and showDetails is empty, so no details are shown for a search result.
   */
  public boolean hasDetails() {
    return false;
  }

  public String getSearchTitle() {
    return SEARCH_TITLE;
  }
  
  public String[] getColumnNames() {
    return SEARCH_COLUMNS;
  }

  public void showDetails(SearchDialog dialog, Object id) throws Exception {
  }
  
  public Virtual2DArray search(String pattern) throws Exception {
    // Example: " Clinica Norte " becomes "clinica%norte" and the filter is LIKE "%clinica%norte%",
    // so the words must appear in that order with anything between them. A null pattern throws
    // NullPointerException.
    pattern = pattern.trim().toLowerCase();
    pattern = pattern.replace(' ', '%');
    Select select = new Select(new String[]{"prestadores"},
                               new String[]{"id", "nome", "faz_consultas", "faz_ecds", "nome_plain"},
                               new Field("nome_plain").isLike("%" + pattern + "%"),
                               new String[]{"nome_plain"}, null); 
    Virtual2DArray array = EXECUTER.executeQuery(select);
    // columnLength gives the row count here. Each output row holds id, nome and the services
    // label, and nome_plain is fetched only for ordering.
    Object[][] data = new Object[array.columnLength()][3];
    for (int n = 0 ; n < data.length ; n++) {
      data[n][0] = array.get(n, 0);
      data[n][1] = array.get(n, 1);
      String servicos = "";
      // "y".equals tolerates null flags. Both flags set give "consultas, ecds", only faz_ecds
      // gives "ecds", and neither gives an empty string.
      if ("y".equals(array.get(n, 2))) servicos += "consultas";
      if ("y".equals(array.get(n, 3))) servicos += (servicos.length() > 0 ? ", " : "") + "ecds";
      data[n][2] = servicos;
    }  
    return new Object2DArray(data);
  }

  public void setGruposProtocoloForPrestador(Integer prestadorID, Integer[] gruposProtocoloID) throws Exception {
    // Delete and insert run between BEGIN and COMMIT so the old links are replaced as one unit; a
    // failure in either step rolls back and rethrows.
    EXECUTER.executeQuery(Begin.BEGIN);
    try {
      Delete delete = new Delete("prestadores_grupos_protocolo", new Field("prestador_id").isEqual(prestadorID));
      EXECUTER.executeQuery(delete);
      // The whole ID array is passed as the value of grupo_protocolo_id in a single Insert.
      Insert insert = new Insert("prestadores_grupos_protocolo", new Assignment[]{
                                   new Assignment(new Field("prestador_id"), prestadorID),
                                   new Assignment(new Field("grupo_protocolo_id"), gruposProtocoloID)});
      EXECUTER.executeQuery(insert);
    } catch (Exception ex) {
      EXECUTER.executeQuery(Rollback.ROLLBACK);
      throw ex;
    }  
    EXECUTER.executeQuery(Commit.COMMIT);
  }  

  public Integer[] getGruposProtocoloIDByPrestadorID(Integer prestadorID) throws Exception {
    Select select = new Select(new String[]{"prestadores_grupos_protocolo"},
                               new String[]{"grupo_protocolo_id"},
                               new Field("prestador_id").isEqual(prestadorID));
    Virtual2DArray array = EXECUTER.executeQuery(select);
    // Zero rows give an empty array; the cast throws ClassCastException if the column does not
    // come back as Integer.
    Integer[] ids = new Integer[array.columnLength()];
    for (int n = 0 ; n < ids.length ; n++) {
      ids[n] = (Integer)array.get(n, 0);
    }  
    return ids;
  }

  public PrestadoresData getPrestadorByID(Integer id) throws Exception {
    return (PrestadoresData)JDO.load(PrestadoresData.class, id);
  }

  /**
   * When contacto_id holds a ContactosData object, it is saved first and its id replaces the
   * object before the prestador is saved. Otherwise the field is saved as it is.
   */
  public void savePrestador(PrestadoresData prestador) throws Exception {
    if (prestador.get("contacto_id") instanceof ContactosData) {
      ContactosData contacto = (ContactosData)prestador.get("contacto_id");
      contacto.save();
      prestador.set("contacto_id", contacto.get("id"));
    }
    prestador.save();
  }

  /**
   * Only rows with activo = "y" are returned, ordered by nome_plain, each wrapped as a
   * MappableObject of id and nome; no rows give an empty array.
   */
  public IDObject[] getPrestadoresActivos() throws Exception {
    Select select = new Select(new String[]{"prestadores"},
                               new String[]{"id", "nome", "nome_plain"},
                               new Field("activo").isEqual("y"),
                               new String[]{"nome_plain"}, null);
    Virtual2DArray array = EXECUTER.executeQuery(select);
    IDObject[] prestadores = new IDObject[array.columnLength()];
    for (int n = 0 ; n < prestadores.length ; n++) {
      Integer id = (Integer)array.get(n, 0);
      String nome = (String)array.get(n, 1);
      prestadores[n] = new MappableObject(id, nome);
    }  
    return prestadores;
  }

  /**
   * Same listing narrowed to active prestadores with faz_consultas = "y".
   */
  public IDObject[] getPrestadoresConsultasActivos() throws Exception {
    Select select = new Select(new String[]{"prestadores"},
                               new String[]{"id", "nome", "nome_plain"},
                               new Field("activo").isEqual("y").and(new Field("faz_consultas").isEqual("y")),
                               new String[]{"nome_plain"}, null);
    Virtual2DArray array = EXECUTER.executeQuery(select);
    IDObject[] prestadores = new IDObject[array.columnLength()];
    for (int n = 0 ; n < prestadores.length ; n++) {
      Integer id = (Integer)array.get(n, 0);
      String nome = (String)array.get(n, 1);
      prestadores[n] = new MappableObject(id, nome);
    }  
    return prestadores;
  }

  /**
   * Same listing narrowed to active prestadores with faz_ecds = "y".
   */
  public IDObject[] getPrestadoresECDsActivos() throws Exception {
    Select select = new Select(new String[]{"prestadores"},
                               new String[]{"id", "nome", "nome_plain"},
                               new Field("activo").isEqual("y").and(new Field("faz_ecds").isEqual("y")),
                               new String[]{"nome_plain"}, null);
    Virtual2DArray array = EXECUTER.executeQuery(select);
    IDObject[] prestadores = new IDObject[array.columnLength()];
    for (int n = 0 ; n < prestadores.length ; n++) {
      Integer id = (Integer)array.get(n, 0);
      String nome = (String)array.get(n, 1);
      prestadores[n] = new MappableObject(id, nome);
    }  
    return prestadores;
  }

}
