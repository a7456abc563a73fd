package pelverex;

import com.evolute.utils.Singleton;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Select;

import java.util.Date;

import pelverex.util.Rows;

/**
 * Queries of the ficha, clientes and avisos windows, all through one shared executer of the
 * default DBManager.
 */
public class FichaDataProvider
{
	private static final Object LOCK = new Object();
	private static FichaDataProvider instance = null;

	private Executer executer;

	public FichaDataProvider() throws Exception
	{
		DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
		executer = dbm.getSharedExecuter(this);
	}

	public static FichaDataProvider getProvider() throws Exception
	{
		synchronized (LOCK)
		{
			if (instance == null)
			{
				instance = new FichaDataProvider();
			}
		}
		return instance;
	}

	/**
	 * Rows [aviso id, data_evento, descricao, empresa] of the company avisos due by the date.
	 */
	public Object[][] getAvisosEmpresaByDate(Date date) throws Exception
	{
		return getAvisos(new String[]{"avisos", "empresas"},
				new String[]{"avisos.id", "avisos.data_evento", "avisos.descricao", "empresas.designacao_social"},
				new Field("avisos.tipo").isEqual(new Integer(2)), date);
	}

	/**
	 * Rows [aviso id, data_evento, descricao, empresa, estabelecimento, data_aviso].
	 */
	public Object[][] getAvisosEstabelecimentoByDate(Date date) throws Exception
	{
		return getAvisos(new String[]{"avisos", "empresas", "estabelecimentos"},
				new String[]{"avisos.id", "avisos.data_evento", "avisos.descricao", "empresas.designacao_social",
						"estabelecimentos.nome", "avisos.data_aviso"},
				new Field("avisos.tipo").isEqual(new Integer(1))
				.and(new Field("avisos.estabelecimento_id").isEqual(new Field("estabelecimentos.id"))), date);
	}

	/**
	 * Rows [aviso id, data_evento, descricao, empresa, estabelecimento, trabalhador, data_aviso].
	 */
	public Object[][] getAvisosTrabalhadorByDate(Date date) throws Exception
	{
		return getAvisos(new String[]{"avisos", "empresas", "estabelecimentos", "trabalhadores"},
				new String[]{"avisos.id", "avisos.data_evento", "avisos.descricao", "empresas.designacao_social",
						"estabelecimentos.nome", "trabalhadores.nome", "avisos.data_aviso"},
				new Field("avisos.tipo").isEqual(new Integer(0))
				.and(new Field("avisos.estabelecimento_id").isEqual(new Field("estabelecimentos.id")))
				.and(new Field("avisos.trabalhador_id").isEqual(new Field("trabalhadores.id"))), date);
	}

	private Object[][] getAvisos(String[] tables, String[] columns, com.evolute.utils.sql.Condition where, Date date) throws Exception
	{
		Select select = new Select(tables, columns,
				where.and(new Field("avisos.empresa_id").isEqual(new Field("empresas.id")))
				.and(new Field("avisos.data_aviso").isLessOrEqual(date)),
				new String[]{"avisos.data_evento", "empresas.designacao_social"}, null);
		return Rows.toArray(executer.executeQuery(select));
	}

	/**
	 * The company's establishments that are not deleted, by name.
	 */
	public IDObject[] getAllEstabelecimentosForEmpresa(Integer empresaID) throws Exception
	{
		return getIDObjects(new Select(new String[]{"estabelecimentos"}, new String[]{"id", "nome", "nome_plain"},
				new Field("empresa_id").isEqual(empresaID).and(new Field("inactivo").isDifferent("y")),
				new String[]{"nome_plain", "nome"}, null));
	}

	/**
	 * The companies that are not deleted, by name.
	 */
	public IDObject[] getAllEmpresas() throws Exception
	{
		return getIDObjects(new Select(new String[]{"empresas"}, new String[]{"id", "designacao_social", "designacao_social_plain"},
				new Field("inactivo").isDifferent("y"), new String[]{"designacao_social_plain", "designacao_social"}, null));
	}

	/**
	 * The establishment's workers that are not deleted, by name.
	 */
	public IDObject[] getAllTrabalhadoresForEstabelecimento(Integer estabelecimentoID) throws Exception
	{
		return getIDObjects(new Select(new String[]{"trabalhadores"}, new String[]{"id", "nome", "nome_plain"},
				new Field("estabelecimento_id").isEqual(estabelecimentoID).and(new Field("inactivo").isDifferent("y")),
				new String[]{"nome_plain", "nome"}, null));
	}

	private IDObject[] getIDObjects(Select select) throws Exception
	{
		return Rows.toIDObjects(executer.executeQuery(select));
	}

	/**
	 * Workers of the company's establishments that are neither dismissed nor deleted.
	 */
	public Long countTrabalhadoresActivosForEmpresa(Integer empresaID) throws Exception
	{
		Select select = new Select(new String[]{"trabalhadores", "estabelecimentos"}, new String[]{"count(*)"},
				new Field("estabelecimentos.empresa_id").isEqual(empresaID)
				.and(new Field("trabalhadores.estabelecimento_id").isEqual(new Field("estabelecimentos.id")))
				.and(new Field("trabalhadores.data_demissao").isEqual(null))
				.and(new Field("trabalhadores.inactivo").isDifferent("y"))
				.and(new Field("estabelecimentos.inactivo").isDifferent("y")));
		return (Long)executer.executeQuery(select).get(0, 0);
	}

	/**
	 * Rows [Integer id, nome, numero_cedula] of the doctors, by name.
	 */
	public Object[][] getAllMedicos() throws Exception
	{
		return getRows(new Select(new String[]{"medicos"}, new String[]{"id", "nome", "numero_cedula"}, null,
				new String[]{"nome"}, null));
	}

	/**
	 * The doctor of the latest ficha of a worker of the establishment; null when there is none.
	 */
	public Integer getMedicoForEstabelecimento(Integer estabelecimentoID) throws Exception
	{
		Object[][] rows = getRows(new Select(new String[]{"fichas", "trabalhadores"}, new String[]{"fichas.medico_id"},
				new Field("fichas.trabalhador_id").isEqual(new Field("trabalhadores.id"))
				.and(new Field("trabalhadores.estabelecimento_id").isEqual(estabelecimentoID)),
				new String[]{"fichas.data desc", "fichas.id desc"}, null));
		return rows.length > 0 ? (Integer)rows[0][0] : null;
	}

	/**
	 * [id, outras_recomendacoes, proximo_exame] of the worker's latest ficha; null when there is none.
	 */
	public Object[] getUltimaFicha(Integer trabalhadorID) throws Exception
	{
		Object[][] rows = getRows(new Select(new String[]{"fichas"}, new String[]{"id", "outras_recomendacoes", "proximo_exame"},
				new Field("trabalhador_id").isEqual(trabalhadorID), new String[]{"data desc", "id desc"}, null));
		return rows.length > 0 ? rows[0] : null;
	}

	/**
	 * Stores a ficha with its PDF and returns its id.
	 */
	public Integer criarFicha(Integer trabalhadorID, Integer medicoID, Date data, String outrasRecomendacoes,
			Date proximoExame, byte[] pdf) throws Exception
	{
		Insert insert = new Insert("fichas", new Assignment[]{
				new Assignment(new Field("trabalhador_id"), trabalhadorID),
				new Assignment(new Field("medico_id"), medicoID),
				new Assignment(new Field("data"), data),
				new Assignment(new Field("outras_recomendacoes"), outrasRecomendacoes),
				new Assignment(new Field("proximo_exame"), proximoExame),
				new Assignment(new Field("pdf"), pdf)});
		return (Integer)executer.executeQuery(insert).get(0, 0);
	}

	/**
	 * Rows [id, data, trabalhador, empresa] of the fichas dated from one day to another, by date.
	 */
	public Object[][] getFichasByData(Date from, Date to) throws Exception
	{
		return getRows(new Select(new String[]{"fichas", "trabalhadores", "estabelecimentos", "empresas"},
				new String[]{"fichas.id", "fichas.data", "trabalhadores.nome", "empresas.designacao_social"},
				new Field("fichas.trabalhador_id").isEqual(new Field("trabalhadores.id"))
				.and(new Field("trabalhadores.estabelecimento_id").isEqual(new Field("estabelecimentos.id")))
				.and(new Field("estabelecimentos.empresa_id").isEqual(new Field("empresas.id")))
				.and(new Field("fichas.data").isGreaterOrEqual(from))
				.and(new Field("fichas.data").isLessOrEqual(to)),
				new String[]{"fichas.data", "fichas.id"}, null));
	}

	public byte[] getPDFFicha(Integer fichaID) throws Exception
	{
		return (byte[])executer.executeQuery(new Select(new String[]{"fichas"}, new String[]{"pdf"},
				new Field("id").isEqual(fichaID))).get(0, 0);
	}

	private Object[][] getRows(Select select) throws Exception
	{
		return Rows.toArray(executer.executeQuery(select));
	}
}
