package pelverex.lembretes;

/**
 * Codes of the reminder types (tipos_lembretes.codigo) that ship with the schema.
 */
public interface LembretesConstants
{
	public static final String CODIGO_RENOVACAO_FICHA_APTIDAO = "RENOVACAO_FICHA_APTIDAO";
}
