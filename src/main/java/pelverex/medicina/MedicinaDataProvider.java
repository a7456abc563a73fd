/*
 * Answers the medicina screens' reads and writes with SQL built through the library's Select,
 * Insert and Delete classes, run on the executer obtained in the constructor. getProvider hands
 * out a single lazily created instance. The two daily lists share getListaByData and differ only
 * in booking tipo. The remaining methods read the protocol groups a worker is due, and read, store
 * or remove the groups recorded as done for a booking. Results come back as plain arrays built by
 * Rows or by hand.
 */
package pelverex.medicina;

import com.evolute.utils.Singleton;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Delete;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Select;

import java.util.Date;

import pelverex.MedicinaConstants;
import pelverex.data.Marcacao;
import pelverex.util.Rows;

/**
 * Queries of the medicina windows (bookings, presenças), through one shared executer of the
 * default DBManager.
 */
public class MedicinaDataProvider implements MedicinaConstants
{
	/**
	 * The appointment reasons indexed by their codes (1, 2, 3 and 5; 0 and 4 unused).
	 */
	public static final String[] TIPOS_CONSULTAS = new String[]{
		"", MOTIVO_ADMISSAO_STR, MOTIVO_PERIODICO_STR, MOTIVO_OCASIONAL_STR, "", MOTIVO_PERIODICO_INICIAL_STR};

	/**
	 * Guards the lazy creation in getProvider so that concurrent first calls build only one
	 * instance.
	 */
	private static final Object LOCK = new Object();
	private static MedicinaDataProvider instance = null;

	private Executer executer;

	public MedicinaDataProvider() throws Exception
	{
		DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
		// Every query of this class runs on the executer obtained here.
		executer = dbm.getSharedExecuter(this);
	}

	public static MedicinaDataProvider getProvider() throws Exception
	{
		synchronized (LOCK)
		{
			if (instance == null)
			{
				instance = new MedicinaDataProvider();
			}
		}
		return instance;
	}

	/**
	 * The day's ECD bookings (tipo 0) of workers that are not deleted: rows [marcação id, worker
	 * nome, nome_plain, company designação, tipo, prestador id or null].
	 */
	public Object[][] getListaECDsByData(Date data) throws Exception
	{
		return getListaByData(data, new Integer(Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES));
	}

	/**
	 * The day's consultas (tipo 1), rows as in getListaECDsByData.
	 */
	public Object[][] getListaConsultasByData(Date data) throws Exception
	{
		return getListaByData(data, new Integer(Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA));
	}

	private Object[][] getListaByData(Date data, Integer tipo) throws Exception
	{
		// The column order here is the row layout that callers index into.
		String[] columns = new String[]{"marcacoes_trabalhador.id", "trabalhadores.nome", "trabalhadores.nome_plain",
				"empresas.designacao_social", "marcacoes_trabalhador.tipo", "marcacoes_trabalhador.prestador_id"};
		// The four tables are joined by equality conditions in the WHERE clause, so a booking
		// appears only if its worker has an establishment and that establishment has a company.
		// The day is passed as java.sql.Date so it is bound as an SQL date value.
		Select select = new Select(new String[]{"marcacoes_trabalhador", "trabalhadores", "estabelecimentos", "empresas"}, columns,
				new Field("marcacoes_trabalhador.data").isEqual(new java.sql.Date(data.getTime()))
				.and(new Field("marcacoes_trabalhador.tipo").isEqual(tipo))
				.and(new Field("marcacoes_trabalhador.trabalhador_id").isEqual(new Field("trabalhadores.id")))
				.and(new Field("trabalhadores.estabelecimento_id").isEqual(new Field("estabelecimentos.id")))
				.and(new Field("estabelecimentos.empresa_id").isEqual(new Field("empresas.id")))
				.and(new Field("trabalhadores.inactivo").isDifferent("y")));
		return Rows.toArray(executer.executeQuery(select));
	}

	public Integer getTrabalhadorIDByMarcacaoID(Integer marcacaoID) throws Exception
	{
		Select select = new Select(new String[]{"marcacoes_trabalhador"}, new String[]{"trabalhador_id"},
				new Field("id").isEqual(marcacaoID));
		// Reads the first row directly, so the booking is expected to exist.
		return (Integer)executer.executeQuery(select).get(0, 0);
	}

	/**
	 * The protocol groups of the company's protocol for the worker's perfil, in group order; the
	 * text of each is the group's name.
	 */
	public IDObject[] getDetalhesValidosTrabalhador(Integer empresaID, Integer trabalhadorID) throws Exception
	{
		// Links the company's protocol elements to the worker through numero_perfil =
		// trabalhadores.perfil, then each element type to its group. Grouping by the three group
		// columns keeps one row per group even when several of its elements match. For example,
		// three matching elements in one group and one in another give two rows, ordered by ordem.
		Select select = new Select(new String[]{"prt_grupos_protocolo", "prt_tipos_elementos_protocolo", "prt_elementos_protocolo", "trabalhadores"},
				new String[]{"prt_grupos_protocolo.id", "prt_grupos_protocolo.descricao", "prt_grupos_protocolo.ordem"},
				new Field("prt_elementos_protocolo.empresa_id").isEqual(empresaID)
				.and(new Field("trabalhadores.id").isEqual(trabalhadorID))
				.and(new Field("prt_elementos_protocolo.numero_perfil").isEqual(new Field("trabalhadores.perfil")))
				.and(new Field("prt_elementos_protocolo.tipo_elemento_protocolo_id").isEqual(new Field("prt_tipos_elementos_protocolo.id")))
				.and(new Field("prt_tipos_elementos_protocolo.grupo_protocolo_id").isEqual(new Field("prt_grupos_protocolo.id"))),
				new String[]{"prt_grupos_protocolo.ordem"},
				new String[]{"prt_grupos_protocolo.id", "prt_grupos_protocolo.descricao", "prt_grupos_protocolo.ordem"});
		return Rows.toIDObjects(executer.executeQuery(select));
	}

	/**
	 * The protocol groups stored as done for the booking.
	 */
	public Integer[] getDetalhesRealizadosForEstadosMarcacao(Integer marcacaoID) throws Exception
	{
		Select select = new Select(new String[]{"marcacoes_grupos_realizados"}, new String[]{"grupo_protocolo_id"},
				new Field("marcacao_trabalhador_id").isEqual(marcacaoID));
		Virtual2DArray array = executer.executeQuery(select);
		// columnLength gives the number of result rows, so the array is empty when the booking has
		// no recorded groups.
		Integer[] grupos = new Integer[array.columnLength()];
		for (int n = 0; n < grupos.length; n++)
		{
			grupos[n] = (Integer)array.get(n, 0);
		}
		return grupos;
	}

	/**
	 * Stores the groups as done for the booking, one row per group.
	 */
	public void setDetalhesRealziadosForMarcacao(Integer marcacaoID, Integer[] grupos) throws Exception
	{
		executer.executeQuery(new Insert("marcacoes_grupos_realizados", new Assignment[]{
				new Assignment(new Field("marcacao_trabalhador_id"), marcacaoID),
				new Assignment(new Field("grupo_protocolo_id"), grupos)}));
	}

	public void deleteDetalhesRealizadosForMarcacao(Integer marcacaoID) throws Exception
	{
		// Removes every group row of the booking at once; when there are none, the delete changes
		// nothing.
		executer.executeQuery(new Delete("marcacoes_grupos_realizados", new Field("marcacao_trabalhador_id").isEqual(marcacaoID)));
	}
}
