/*
 * Runs the selects the H&S windows need through one executer, taken from the DBManager registered
 * as DEFAULT_DBMANAGER. A single provider is created lazily under LOCK. List queries become
 * ColumnizedMappable rows through getRows, or IDObjects through Rows.
 */
package pelverex.higiene;

import com.evolute.utils.Singleton;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Select;
import com.evolute.utils.tables.ColumnizedMappable;

import pelverex.util.Rows;

/**
 * Queries of the H&S windows, all through one shared executer of the default DBManager.
 */
public class HigieneDataProvider
{
	private static final Object LOCK = new Object();
	private static HigieneDataProvider instance = null;

	private final Executer executer;

	private HigieneDataProvider() throws Exception
	{
		DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
		executer = dbm.getSharedExecuter(this);
	}

	/**
	 * If the constructor throws, instance stays null and the exception reaches the caller, so a
	 * later call tries again.
	 */
	public static HigieneDataProvider getProvider() throws Exception
	{
		synchronized (LOCK)
		{
			if (instance == null)
			{
				instance = new HigieneDataProvider();
			}
		}
		return instance;
	}

	/**
	 * The active companies by name, one column: the name.
	 */
	public ColumnizedMappable[] getAllEmpresas() throws Exception
	{
		// Companies whose inactivo is y are left out, and the rows are ordered by
		// designacao_social.
		return getRows(new Select(new String[]{"empresas"}, new String[]{"id", "designacao_social"},
				new Field("inactivo").isDifferent("y"), new String[]{"designacao_social"}, null));
	}

	/**
	 * The company's active establishments by name, one column: the name.
	 */
	public ColumnizedMappable[] getAllEstabelecimentosForEmpresa(Integer empresaID) throws Exception
	{
		return getRows(new Select(new String[]{"estabelecimentos"}, new String[]{"id", "nome"},
				new Field("empresa_id").isEqual(empresaID).and(new Field("inactivo").isDifferent("y")), new String[]{"nome"}, null));
	}

	/**
	 * Expects the select's columns to be the id, then one display value. columnLength is used as
	 * the row count, so an empty result gives an empty array, and each row's column 0 must be an
	 * Integer.
	 */
	private ColumnizedMappable[] getRows(Select select) throws Exception
	{
		Virtual2DArray array = executer.executeQuery(select);
		ColumnizedMappable[] rows = new ColumnizedMappable[array.columnLength()];
		for (int n = 0; n < rows.length; n++)
		{
			rows[n] = new ColumnizedMappable((Integer)array.get(n, 0), array.get(n, 1));
		}
		return rows;
	}

	/**
	 * The técnicos superiores, or the other técnicos, by name.
	 */
	public IDObject[] getTecnicos(boolean superior) throws Exception
	{
		// The flag is compared with the superior column as a Boolean, and the rows are ordered by
		// nome before Rows turns them into IDObjects.
		return Rows.toIDObjects(executer.executeQuery(new Select(new String[]{"tecnicos_hst"}, new String[]{"id", "nome"},
				new Field("superior").isEqual(Boolean.valueOf(superior)), new String[]{"nome"}, null)));
	}

	/**
	 * The e-mail of the establishment's contact, or null.
	 */
	public String getEmailForEstabelecimento(Integer estabelecimentoID) throws Exception
	{
		// Joins the establishment to its contact through contacto_id. If no contact matches, there
		// is no row and null is returned; if several match, only the first is used.
		Virtual2DArray array = executer.executeQuery(new Select(new String[]{"estabelecimentos", "contactos"}, new String[]{"contactos.email"},
				new Field("estabelecimentos.id").isEqual(estabelecimentoID).and(new Field("contactos.id").isEqual(new Field("estabelecimentos.contacto_id")))));
		return array.columnLength() == 0 ? null : (String)array.get(0, 0);
	}
}
