/*
 * Maps one marcacoes_empresa row, a Marcacao for a company. The arrays line up by position, so
 * data is a Date and realizada and texto are Strings. toEmpresa_id resolves empresa_id as
 * EmpresasData through toReference.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.Marcacao;

/**
 * A row of the table marcacoes_empresa.
 */
public class MarcacoesEmpresaData extends Marcacao
{
	public static final String TABLENAME = "marcacoes_empresa";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "empresa_id", "data", "realizada", "texto"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Date.class, String.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"empresa_id", EmpresasData.class}};

	public MarcacoesEmpresaData()
	{
	}

	public EmpresasData toEmpresa_id()
	{
		return (EmpresasData)toReference("empresa_id", EmpresasData.class);
	}
}
