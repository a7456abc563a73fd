/*
 * Holds the string keys for values kept in the Singleton registry, so code that stores a value and
 * code that reads it use one shared constant instead of repeating the text. The class is only a
 * namespace of constants and cannot be instantiated. Of the entries shown, PELVEREXTracker reads
 * COMPANY_ACRONYM and four module flags and writes PELVEREX_TRACKER.
 */
package pelverex;

/**
 * Each constant's value is the lookup key, so two constants must never share a value or they would
 * address the same entry.
 */
public class SingletonConstants {

	private SingletonConstants() {
		// constants holder, not instantiable
	}

	public static final String PERSISTENCE_MANAGER = "PERSISTENCE_MANAGER";
	public static final String SOFTWARE_NAME = "software_name";
	public static final String COMPANY_NAME = "company_name";
	public static final String COMPANY_LOGO = "company_logo";
	/**
	 * PELVEREXTracker uses the stored object directly as its root tree node, so its toString text
	 * becomes the top label of the navigation tree.
	 */
	public static final String COMPANY_ACRONYM = "company_acronym";
	public static final String SUBJECT_CONSULTA = "subject_consulta";
	public static final String LETTER_CONSULTA = "letter_consulta";
	public static final String SUBJECT_CONSULTA_VACINAS = "subject_consulta_vacinas";
	public static final String LETTER_CONSULTA_VACINAS = "letter_consulta_vacinas";
	public static final String SUBJECT_EXAMES = "subject_exames";
	public static final String LETTER_EXAMES = "letter_exames";
	public static final String SUBJECT_VISITA = "subject_visita";
	public static final String LETTER_VISITA = "letter_visita";
	public static final String USES_HOUR = "uses_hour";
	public static final String CODIGO_EMPRESA_FORMAT = "codigo_empresa_format";
	public static final String FICHA_MARCA_EXAMES = "ficha_marca_exames";
	public static final String EXCEL_FORMAT = "excel_format";
	public static final String EXCEL_FORMAT_DEMISSAO = "excel_format_demissao";
	/**
	 * PELVEREXTracker reads MODULE_FICHA, MODULE_CLIENTES, MODULE_RELATORIO and MODULE_LISTAGENS as
	 * Boolean. Their stored values must be non-null Booleans before the tracker is constructed.
	 */
	public static final String MODULE_FICHA = "module_ficha";
	/**
	 * When this flag is true the tracker builds the clients, medicina and higiene windows eagerly
	 * and adds the Gestão de Clientes, Lembretes, Medicina and Higiene e Segurança branches.
	 */
	public static final String MODULE_CLIENTES = "module_clientes";
	public static final String WEB_AWARE = "web_aware";
	/**
	 * Controls only whether the tracker adds the Relatório Anual leaf.
	 */
	public static final String MODULE_RELATORIO = "module_relatorio";
	/**
	 * Controls only whether the tracker adds the Listagens leaf.
	 */
	public static final String MODULE_LISTAGENS = "module_listagens";
	public static final String MODULE_CURSOS = "module_cursos";
	public static final String WEB_USER = "web_user";
	public static final String WEB_PASSWORD = "web_password";
	public static final String WEB_URL_PREFIX= "web_url_prefix";
	public static final String WEB_URL = "web_url";
	public static final String WEB_DB_NAME = "web_db_name";
	public static final String WEB_DRIVER_NAME = "web_driver_name";
	public static final String LOCAL_USER = "local_user";
	public static final String LOCAL_PASSWORD = "local_password";
	public static final String LOCAL_URL_PREFIX= "local_url_prefix";
	public static final String LOCAL_URL = "local_url";
	public static final String LOCAL_DB_NAME = "local_db_name";
	public static final String LOCAL_DRIVER_NAME = "local_driver_name";

	/**
	 * PELVEREXTracker registers itself under this key in its constructor, and also under the literal
	 * "TRACKER".
	 */
	public static final String PELVEREX_TRACKER = "PELVEREX_TRACKER";

}
