/*
 * Maps one row of avisos onto BaseObject. The two arrays give each column's name and Java type by
 * position, and REFERENCES marks the columns that point at a company, an establishment and a
 * worker. Each to... method loads the referenced row through BaseObject, and each setTo... method
 * stores one.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.BaseObject;

/**
 * A row of the table avisos.
 */
public class AvisosData extends BaseObject
{
	public static final String TABLENAME = "avisos";
	/**
	 * FIELD_NAMES and FIELD_CLASSES must keep the same length and order; data_evento, for example,
	 * pairs with Date.
	 */
	public static final String[] FIELD_NAMES = new String[]{
		"id", "tipo", "evento_id", "data_evento", "data_aviso", "descricao", "empresa_id", "estabelecimento_id", "trabalhador_id"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Integer.class, Date.class, Date.class, String.class, Integer.class, Integer.class, Integer.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"empresa_id", EmpresasData.class}, {"estabelecimento_id", EstabelecimentosData.class}, {"trabalhador_id", TrabalhadoresData.class}};

	public AvisosData()
	{
	}

	/**
	 * FichaDataProvider reads tipo 0 as worker avisos, 1 as establishment avisos and 2 as company
	 * avisos.
	 */
	public void setTipo(int tipo)
	{
		set("tipo", new Integer(tipo));
	}

	public EmpresasData toEmpresa_id()
	{
		return (EmpresasData)toReference("empresa_id", EmpresasData.class);
	}

	public void setToEmpresa_id(EmpresasData empresa)
	{
		setReference("empresa_id", empresa);
	}

	public EstabelecimentosData toEstabelecimento_id()
	{
		return (EstabelecimentosData)toReference("estabelecimento_id", EstabelecimentosData.class);
	}

	public void setToEstabelecimento_id(EstabelecimentosData estabelecimento)
	{
		setReference("estabelecimento_id", estabelecimento);
	}

	public TrabalhadoresData toTrabalhador_id()
	{
		return (TrabalhadoresData)toReference("trabalhador_id", TrabalhadoresData.class);
	}

	public void setToTrabalhador_id(TrabalhadoresData trabalhador)
	{
		setReference("trabalhador_id", trabalhador);
	}
}
