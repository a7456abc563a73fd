/*
 * Maps one row of hs_relatorio onto BaseObject, linked through marcacao_id to a
 * MarcacoesEstabelecimentoData row that toMarcacao_id loads.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_relatorio.
 */
public class HsRelatorioData extends BaseObject
{
	public static final String TABLENAME = "hs_relatorio";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "marcacao_id", "is_submetido"};
	/**
	 * is_submetido is typed Date, so getIs_submetido yields a date, not a boolean.
	 */
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Date.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"marcacao_id", MarcacoesEstabelecimentoData.class}};

	public HsRelatorioData()
	{
	}

	public Date getIs_submetido()
	{
		return (Date)get("is_submetido");
	}

	public MarcacoesEstabelecimentoData toMarcacao_id()
	{
		return (MarcacoesEstabelecimentoData)toReference("marcacao_id", MarcacoesEstabelecimentoData.class);
	}
}
