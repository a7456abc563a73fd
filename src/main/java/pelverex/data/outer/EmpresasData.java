/*
 * Maps one row of empresas onto BaseObject, with column names and Java types in parallel arrays
 * and three references: two contacts and a logo image. The getters cast the stored value to the
 * column's type, and the a_ and b_ consultas and exames columns are read as strings.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.BaseObject;

/**
 * A row of the table empresas.
 */
public class EmpresasData extends BaseObject
{
	public static final String TABLENAME = "empresas";
	/**
	 * There are 40 names, matched one by one with the 40 classes below. For example, data_proposta
	 * to data_relatorio_anual are Date, while servicos and both servico tipo columns are Integer.
	 */
	public static final String[] FIELD_NAMES = new String[]{
		"id", "designacao_social", "designacao_social_plain", "morada", "codigo_postal", "localidade", "distrito", "concelho", "data_proposta", "data_aceitacao", "inicio_contrato", "data_cancelamento", "data_envio_contrato", "data_recepcao_contrato", "data_envio_idict", "data_relatorio_anual", "duracao", "perfil_1", "perfil_2", "codigo_1", "codigo_2", "codigo_3", "cae", "actividade", "contribuinte", "seguranca_social", "periodicidade", "servicos", "servico_saude_tipo", "servico_saude_designacao", "servico_higiene_tipo", "servico_higiene_designacao", "a_consultas", "a_exames", "b_consultas", "b_exames", "contacto_1", "contacto_2", "empresa_logo_id", "inactivo"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Date.class, Date.class, Date.class, Date.class, Date.class, Date.class, Date.class, Date.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.class, Integer.class, String.class, Integer.class, String.class, String.class, String.class, String.class, String.class, Integer.class, Integer.class, Integer.class, String.class};
	/**
	 * Both contact columns point at ContactosData, and empresa_logo_id points at ImageData.
	 */
	public static final Object[][] REFERENCES = new Object[][]{
		{"contacto_1", ContactosData.class}, {"contacto_2", ContactosData.class}, {"empresa_logo_id", ImageData.class}};

	public EmpresasData()
	{
	}

	public Integer getId()
	{
		return (Integer)get("id");
	}

	public String getDesignacao_social()
	{
		return (String)get("designacao_social");
	}

	public String getA_consultas()
	{
		return (String)get("a_consultas");
	}

	public String getA_exames()
	{
		return (String)get("a_exames");
	}

	public String getB_consultas()
	{
		return (String)get("b_consultas");
	}

	public String getB_exames()
	{
		return (String)get("b_exames");
	}

	public ImageData toEmpresa_logo_id()
	{
		// Loads the logo row through BaseObject from the id held in empresa_logo_id.
		return (ImageData)toReference("empresa_logo_id", ImageData.class);
	}

	public void setToEmpresa_logo_id(ImageData logo)
	{
		setReference("empresa_logo_id", logo);
	}
}
