/*
 * Maps one marcacoes_trabalhador row, a Marcacao for a worker. FIELD_NAMES and FIELD_CLASSES must
 * stay aligned by position: tipo, estado, motivo and prestador_id are Integers, data,
 * data_relatorio and data_email are Dates, and realizada is a String. toTrabalhador_id resolves
 * trabalhador_id as TrabalhadoresData.
 */
package pelverex.data.outer;

import java.util.Date;

import pelverex.data.Marcacao;

/**
 * A row of the table marcacoes_trabalhador.
 */
public class MarcacoesTrabalhadorData extends Marcacao
{
	public static final String TABLENAME = "marcacoes_trabalhador";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "trabalhador_id", "tipo", "data", "realizada", "estado", "motivo", "data_relatorio", "data_email", "prestador_id"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Integer.class, Date.class, String.class, Integer.class, Integer.class, Date.class, Date.class, Integer.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"trabalhador_id", TrabalhadoresData.class}};

	public MarcacoesTrabalhadorData()
	{
	}

	public TrabalhadoresData toTrabalhador_id()
	{
		return (TrabalhadoresData)toReference("trabalhador_id", TrabalhadoresData.class);
	}
}
