/*
 * Codes, descriptions and icon resource paths for a medical process and its item types, plus a
 * shared map from state code to description.
 */
package pelverex;

import java.util.HashMap;

public interface ProcessoConstants {

	  /**
	   * Item type codes run 0 to 2; the values 0 and 1 also index MedicinaConstants.ESTADOS_STR.
	   */
	  public static final int TIPO_ECDS=0;
	  public static final int TIPO_CONSULTA=1;
	  public static final int TIPO_FICHA_APTIDAO=2;
	  
	  
	  public static final String PROCESSO_ABERTO_CODE="a";
	  public static final String PROCESSO_FECHADO_CODE="f";
	  public static final String PROCESSO_CANCELADO_CODE="c";
	  
	  public static final String PROCESSO_ABERTO_DESCRIPTION="Aberto";
	  public static final String PROCESSO_FECHADO_DESCRIPTION="Fechado";
	  public static final String PROCESSO_CANCELADO_DESCRIPTION="Cancelado";
	  /**
	   * Has no matching code, so it gets no entry in the map below.
	   */
	  public static final String PROCESSO_POR_ABRIR_DESCRIPTION="Por Abrir";
	  
	//Paths dos Icons:
	  
	  	public static final String ECDS_ICON_PATH="pelverex/medicina/processo/icons/ecds.png";
	  	public static final String CONSULTA_ICON_PATH="pelverex/medicina/processo/icons/consulta.png";
	  	public static final String FICHA_APTIDAO_ICON_PATH = "pelverex/medicina/processo/icons/fichaaptidao.png";
		public static final String FECHAR_ICON_PATH="pelverex/medicina/processo/icons/lock.png";
		public static final String DATA_ICON_PATH="pelverex/medicina/processo/estrutura/icons/data.png";
		
		/**
		 * Starts empty; Main's static initializer fills it with the three code-description pairs,
		 * and any caller can change it.
		 */
		public static final HashMap<String, String> ESTADO_PROCESSO_BY_CODE = new HashMap<String, String>();
}
