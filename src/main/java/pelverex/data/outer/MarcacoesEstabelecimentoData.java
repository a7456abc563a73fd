/*
 * Maps one marcacoes_estabelecimento row, an establishment visit handled by
 * MarcacoesHigieneWindow. The arrays line up by position. realizada is a String that the window
 * sets to y or n from the Integer estado before saving, and data_email holds the date the visit
 * e-mail was sent. toEstabelecimento_id resolves estabelecimento_id as EstabelecimentosData.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.Marcacao;

/**
 * A row of the table marcacoes_estabelecimento.
 */
public class MarcacoesEstabelecimentoData extends Marcacao
{
	public static final String TABLENAME = "marcacoes_estabelecimento";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "estabelecimento_id", "data", "realizada", "estado", "data_email", "data_relatorio", "tecnico_hst", "tecnico_superior_hst", "observacoes"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Date.class, String.class, Integer.class, Date.class, Date.class, Integer.class, Integer.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"estabelecimento_id", EstabelecimentosData.class}};

	public MarcacoesEstabelecimentoData()
	{
	}

	public EstabelecimentosData toEstabelecimento_id()
	{
		return (EstabelecimentosData)toReference("estabelecimento_id", EstabelecimentosData.class);
	}
}
