package pelverex.lembretes;

import com.evolute.utils.Singleton;
import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.data.IDObject;
import com.evolute.utils.data.MappableObject;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Delete;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Select;
import com.evolute.utils.sql.Update;

import java.util.Date;

import pelverex.MedicinaConstants;
import pelverex.util.Rows;

/**
 * Reminders (table lembretes) and their types, through one shared executer of the default
 * DBManager. A reminder marked handled stays in the table but leaves the list.
 */
public class LembretesDataProvider implements LembretesConstants, MedicinaConstants
{
	private static final Object LOCK = new Object();
	private static LembretesDataProvider instance = null;

	private Executer executer;

	public LembretesDataProvider() throws Exception
	{
		DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
		executer = dbm.getSharedExecuter(this);
	}

	public static LembretesDataProvider getProvider() throws Exception
	{
		synchronized (LOCK)
		{
			if (instance == null)
			{
				instance = new LembretesDataProvider();
			}
		}
		return instance;
	}

	/**
	 * The type of that code as id and description, or null if there is none.
	 */
	public IDObject getTipoLembreteByCodigo(String codigo) throws Exception
	{
		Virtual2DArray array = executer.executeQuery(new Select(new String[]{"tipos_lembretes"},
				new String[]{"id", "descricao"}, new Field("codigo").isEqual(codigo)));
		return array.columnLength() == 0 ? null : new MappableObject((Integer)array.get(0, 0), array.get(0, 1));
	}

	public void criarLembrete(Integer tipoID, Date data, String descricao, String texto, Integer empresaID,
			Integer estabelecimentoID, Integer trabalhadorID, Integer marcacaoEstabelecimentoID,
			Integer marcacaoTrabalhadorID, boolean enviarEmail, Integer periodicidadeDias, Integer periodicidadeMeses)
			throws Exception
	{
		executer.executeQuery(new Insert("lembretes", new Assignment[]{
				new Assignment(new Field("tipo_id"), tipoID),
				new Assignment(new Field("data"), data),
				new Assignment(new Field("descricao"), descricao),
				new Assignment(new Field("texto"), texto),
				new Assignment(new Field("empresa_id"), empresaID),
				new Assignment(new Field("estabelecimento_id"), estabelecimentoID),
				new Assignment(new Field("trabalhador_id"), trabalhadorID),
				new Assignment(new Field("marcacao_estabelecimento_id"), marcacaoEstabelecimentoID),
				new Assignment(new Field("marcacao_trabalhador_id"), marcacaoTrabalhadorID),
				new Assignment(new Field("enviar_email"), enviarEmail),
				new Assignment(new Field("periodicidade_dias"), periodicidadeDias),
				new Assignment(new Field("periodicidade_meses"), periodicidadeMeses)}));
	}

	public void apagarLembreteByMarcacaoTrabalhadorID(Integer marcacaoID) throws Exception
	{
		executer.executeQuery(new Delete("lembretes", new Field("marcacao_trabalhador_id").isEqual(marcacaoID)));
	}

	public void marcarTratado(Integer lembreteID) throws Exception
	{
		executer.executeQuery(new Update("lembretes", new Assignment[]{new Assignment(new Field("tratado"), "y")},
				new Field("id").isEqual(lembreteID)));
	}

	/**
	 * The daemon's pass: a "Marcar novos Exames" reminder, dated the próximo exame, for each
	 * worker (not deleted) whose latest ficha's próximo exame has come by the date and who has no
	 * such reminder (handled or not) from that date on. Synchronized so that two passes never
	 * raise one reminder twice.
	 */
	public synchronized void criarLembretesRenovacao(Date data) throws Exception
	{
		Integer tipoID = getTipoLembreteByCodigo(CODIGO_RENOVACAO_FICHA_APTIDAO).getID();
		Virtual2DArray fichas = executer.executeQuery(new Select(new String[]{
				"fichas JOIN trabalhadores ON trabalhadores.id = fichas.trabalhador_id"},
				new String[]{"DISTINCT ON (fichas.trabalhador_id) fichas.trabalhador_id", "fichas.proximo_exame"},
				new Field("trabalhadores.inactivo").isDifferent("y"),
				new String[]{"fichas.trabalhador_id", "fichas.data desc", "fichas.id desc"}, null));
		for (int n = 0; n < fichas.columnLength(); n++)
		{
			Integer trabalhadorID = (Integer)fichas.get(n, 0);
			Date proximoExame = (Date)fichas.get(n, 1);
			if (proximoExame != null && !proximoExame.after(data)
					&& ((Long)executer.executeQuery(new Select(new String[]{"lembretes"}, new String[]{"count(*)"},
							new Field("trabalhador_id").isEqual(trabalhadorID).and(new Field("tipo_id").isEqual(tipoID))
							.and(new Field("data").isGreaterOrEqual(proximoExame)))).get(0, 0)).longValue() == 0)
			{
				criarLembrete(tipoID, proximoExame, LEMBRETE_RENOVACAO_FICHA_APTIDAO_STRING, null, null, null,
						trabalhadorID, null, null, false, null, null);
			}
		}
	}

	/**
	 * Rows [id, data, tipo, descricao, trabalhador, empresa] of the reminders not handled that are
	 * due by the date, oldest first. The worker is the reminder's own or that of its booking.
	 */
	public Object[][] getLembretesPendentes(Date data) throws Exception
	{
		String[] columns = new String[]{"lembretes.id", "lembretes.data", "tipos_lembretes.descricao", "lembretes.descricao",
				"trabalhadores.nome", "empresas.designacao_social"};
		return Rows.toArray(executer.executeQuery(new Select(new String[]{
				"lembretes JOIN tipos_lembretes ON tipos_lembretes.id = lembretes.tipo_id"
				+ " LEFT JOIN marcacoes_trabalhador ON marcacoes_trabalhador.id = lembretes.marcacao_trabalhador_id"
				+ " LEFT JOIN trabalhadores ON trabalhadores.id = coalesce(lembretes.trabalhador_id, marcacoes_trabalhador.trabalhador_id)"
				+ " LEFT JOIN estabelecimentos ON estabelecimentos.id = trabalhadores.estabelecimento_id"
				+ " LEFT JOIN empresas ON empresas.id = estabelecimentos.empresa_id"},
				columns, new Field("lembretes.data").isLessOrEqual(data).and(new Field("lembretes.tratado").isDifferent("y")),
				new String[]{"lembretes.data", "lembretes.id"}, null)));
	}
}
