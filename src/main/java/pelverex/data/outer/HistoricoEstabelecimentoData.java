/*
 * Maps one row of historico_estabelecimento, a dated text entry of an establishment, onto
 * Historico. Its data and texto columns are the keys RegistoPanel reads and writes.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.Historico;

/**
 * A row of the table historico_estabelecimento.
 */
public class HistoricoEstabelecimentoData extends Historico
{
	public static final String TABLENAME = "historico_estabelecimento";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "estabelecimento_id", "data", "texto"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Date.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"estabelecimento_id", EstabelecimentosData.class}};

	public HistoricoEstabelecimentoData()
	{
	}
}
