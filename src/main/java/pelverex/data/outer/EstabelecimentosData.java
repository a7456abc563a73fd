/*
 * Maps one row of estabelecimentos onto BaseObject, with references to its company and its
 * contact. getHashData adjusts the map BaseObject builds, so that contacto_id carries the value
 * found under to_contacto_id.
 */
package pelverex.data.outer;

import java.util.Map;

import pelverex.data.BaseObject;

/**
 * A row of the table estabelecimentos.
 */
public class EstabelecimentosData extends BaseObject
{
	public static final String TABLENAME = "estabelecimentos";
	/**
	 * These 12 columns match the classes below by position. prestador_consulta_id and
	 * prestador_ecds_id are Integer but have no entry in REFERENCES.
	 */
	public static final String[] FIELD_NAMES = new String[]{
		"id", "empresa_id", "nome", "nome_plain", "morada", "localidade", "codigo_postal", "contacto_id", "historico", "prestador_consulta_id", "prestador_ecds_id", "inactivo"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, String.class, String.class, String.class, String.class, String.class, Integer.class, String.class, Integer.class, Integer.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"empresa_id", EmpresasData.class}, {"contacto_id", ContactosData.class}};

	public EstabelecimentosData()
	{
	}

	public Integer getId()
	{
		return (Integer)get("id");
	}

	public EmpresasData toEmpresa_id()
	{
		return (EmpresasData)toReference("empresa_id", EmpresasData.class);
	}

	public void setToEmpresa_id(EmpresasData empresa)
	{
		setReference("empresa_id", empresa);
	}

	/**
	 * The establishment panel binds its contact panel to contacto_id, so that key carries the
	 * ContactosData.
	 */
	public Map<String, Object> getHashData()
	{
		Map<String, Object> hash = super.getHashData();
		// Overwrites contacto_id; if the map has no to_contacto_id key, contacto_id becomes null.
		hash.put("contacto_id", hash.get("to_contacto_id"));
		return hash;
	}
}
