/*
 * Fixed codes and Portuguese labels for medical consultations and exams. Reasons and sub-reasons
 * each come as an int, a boxed Integer and a display string. Numeric states index the label
 * arrays, and the last strings are reminder-type labels. The label arrays read the company acronym
 * from Singleton when the interface is first initialised, so that setting must already be loaded
 * by then.
 */
package pelverex;

import com.evolute.utils.Singleton;

public interface MedicinaConstants{
	
	//Motivos das Consultas		
		
		public static final int MOTIVO_ADMISSAO=1;
		/**
		 * Boxed copy of the int code with the same value; it is not a compile-time constant, so it
		 * is read from the interface at run time instead of being inlined.
		 */
		public static final Integer MOTIVO_ADMISSAO_INTEGER=new Integer(1);
		public static final String MOTIVO_ADMISSAO_STR="Admissão";
	
		public static final int MOTIVO_PERIODICO=2;
		public static final Integer MOTIVO_PERIODICO_INTEGER=new Integer(2);
		public static final String MOTIVO_PERIODICO_STR="Periódico";
	
		public static final int MOTIVO_OCASIONAL=3;
		public static final Integer MOTIVO_OCASIONAL_INTEGER=new Integer(3);
		public static final String MOTIVO_OCASIONAL_STR="Ocasional";
	
		/**
		 * Reason codes are 1, 2, 3 and 5, so they cannot serve as contiguous array indexes.
		 */
		public static final int MOTIVO_PERIODICO_INICIAL=5;
		public static final Integer MOTIVO_PERIODICO_INICIAL_INTEGER=new Integer(5);
		public static final String MOTIVO_PERIODICO_INICIAL_STR="Periódico inicial";
		
	//Sub-motivos das Consultas		 
		
		public static final int SUB_MOTIVO_APOS_DOENCA=1;
		public static final Integer SUB_MOTIVO_APOS_DOENCA_INTEGER=new Integer(1);
		public static final String SUB_MOTIVO_APOS_DOENCA_STR="Após doença";
	
		public static final int SUB_MOTIVO_APOS_ACIDENTE=2;
		public static final Integer SUB_MOTIVO_APOS_ACIDENTE_INTEGER=new Integer(2);
		public static final String SUB_MOTIVO_APOS_ACIDENTE_STR="Após acidente";
	
		public static final int SUB_MOTIVO_PEDIDO_TRABALHADOR=3;
		public static final Integer SUB_MOTIVO_PEDIDO_TRABALHADOR_INTEGER=new Integer(3);
		public static final String SUB_MOTIVO_PEDIDO_TRABALHADOR_STR="A pedido do trabalhador";
	
		public static final int SUB_MOTIVO_PEDIDO_SERVICO=4;
		public static final Integer SUB_MOTIVO_PEDIDO_SERVICO_INTEGER=new Integer(4);
		public static final String SUB_MOTIVO_PEDIDO_SERVICO_STR="A pedido do serviço";
	
		public static final int SUB_MOTIVO_MUDANCA_FUNCAO=5;
		public static final Integer SUB_MOTIVO_MUDANCA_FUNCAO_INTEGER=new Integer(5);
		public static final String SUB_MOTIVO_MUDANCA_FUNCAO_STR="Por mudança de função";
	
		public static final int SUB_MOTIVO_ALTERACAO_CONDICOES=6;
		public static final Integer SUB_MOTIVO_ALTERACAO_CONDICOES_INTEGER=new Integer(6);
		public static final String SUB_MOTIVO_ALTERACAO_CONDICOES_STR="Por alteração das condições de trabalho";
	
		/**
		 * Sub-reason codes run 1 to 6, then jump to 10 for any other reason.
		 */
		public static final int SUB_MOTIVO_OUTRO=10;
		public static final Integer SUB_MOTIVO_OUTRO_INTEGER=new Integer(10);
		public static final String SUB_MOTIVO_OUTRO_STR="Outro";
		
	//Estados dos Exames e Consultas
		
		public static final int ESTADO_POR_REALIZAR=0;
		public static final int ESTADO_PARCIALMENTE_REALIZADO=1;
		/**
		 * Each state value, 0 to 7 with no gaps, indexes ESTADOS_CONSULTA_STR and
		 * ESTADOS_EXAME_STR; for example ESTADO_REALIZADO, 2, selects "Realizada" for a
		 * consultation and "Realizados" for exams.
		 */
		public static final int ESTADO_REALIZADO=2;	
		public static final int ESTADO_DESMARCADO_TRABALHADOR=3;	
		public static final int ESTADO_DESMARCADO_EMPRESA=4;
		public static final int ESTADO_FALTOU=5;
		public static final int ESTADO_ANULADO=6;
		public static final int ESTADO_POR_MARCAR=7;		
		
		/**
		 * Built once when the interface is initialised. If company_acronym is not yet in
		 * Singleton, string concatenation puts "null" into the label at index 4, and that text
		 * never changes afterwards.
		 */
		public static final String[] ESTADOS_CONSULTA_STR=new String[]{"Por Realizar","Parcialmente Realizada","Realizada","Desmarcada pelo Trabalhador","Desmarcada pela "+Singleton.getInstance("company_acronym"),"Trabalhador Faltou","Anulada","Por Marcar"};	
		public static final String[] ESTADOS_EXAME_STR=new String[]{"Por Realizar","Parcialmente Realizados","Realizados","Desmarcados pelo Trabalhador","Desmarcados pela "+Singleton.getInstance("company_acronym"),"Trabalhador Faltou","Anulado","Por Marcar"};
		/**
		 * Index 0 holds the exam labels and index 1 the consultation labels, matching TIPO_ECDS
		 * and TIPO_CONSULTA in ProcessoConstants; for example ESTADOS_STR[1][ESTADO_FALTOU] is
		 * "Trabalhador Faltou".
		 */
		public static final String[][] ESTADOS_STR=new String[][]{ESTADOS_EXAME_STR,ESTADOS_CONSULTA_STR,};

		//tipos de lembretes
				
		public static final String LEMBRETE_DESMARCOU_PELVEREX_STRING="PELVEREX Desmarcou";
		/**
		 * Display labels for the reminder types.
		 */
		public static final String LEMBRETE_DESMARCOU_TRABALHADOR_STRING="Trabalhador Desmarcou";
		public static final String LEMBRETE_FALTOU_TRABALHADOR_STRING="Trabalhador Faltou";
		public static final String LEMBRETE_RENOVACAO_FICHA_APTIDAO_STRING="Marcar novos Exames";		
		
}
