/*
 * Maps one trabalhadores row of 19 columns, whose names and classes must stay aligned by position.
 * The four data_ columns are Dates, perfil and the ids are Integers, and the rest are Strings.
 * FichaWindow fills nome_plain from nome with StringPlainer and reads most columns into the
 * Trabalhador group of the PDF. toEstabelecimento_id resolves estabelecimento_id as
 * EstabelecimentosData.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.BaseObject;

/**
 * A row of the table trabalhadores.
 */
public class TrabalhadoresData extends BaseObject
{
	public static final String TABLENAME = "trabalhadores";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "estabelecimento_id", "nome", "nome_plain", "sexo", "data_nascimento", "data_admissao", "data_admissao_funcao", "data_demissao", "nacionalidade", "numero_mecanografico", "categoria", "local_trabalho", "funcao_proposta", "observacoes", "observacoes_gestao", "perfil", "bi", "inactivo"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, String.class, String.class, String.class, Date.class, Date.class, Date.class, Date.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.class, String.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"estabelecimento_id", EstabelecimentosData.class}};

	public TrabalhadoresData()
	{
	}

	public EstabelecimentosData toEstabelecimento_id()
	{
		return (EstabelecimentosData)toReference("estabelecimento_id", EstabelecimentosData.class);
	}
}
