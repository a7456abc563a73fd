/*
 * Serves as the base for the three booking classes. A static factory picks the class by tipo,
 * getValue gives a three-column table view, and save and delete hooks keep one AvisosData row per
 * booking in step with it. save persists the entity and then runs postSave, which loads or creates
 * the aviso keyed by evento_id and a tipo code (2 for MarcacoesEmpresaData, 1 for
 * MarcacoesEstabelecimentoData, 0 for MarcacoesTrabalhadorData) and fills in its links, dates and
 * description. delete runs preDelete, then the parent delete, then postDelete, which removes that
 * aviso.
 */
package pelverex.data;

import com.evolute.entity.evo.EvoDataException;
import com.evolute.utils.tables.ColumnizedObject;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import pelverex.data.outer.AvisosData;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.MarcacoesEmpresaData;
import pelverex.data.outer.MarcacoesEstabelecimentoData;
import pelverex.data.outer.MarcacoesTrabalhadorData;
import pelverex.data.outer.TrabalhadoresData;
import pelverex.medicina.MedicinaDataProvider;

public abstract class Marcacao extends BaseObject implements ColumnizedObject
{
	/**
	 * These tipo values are shared with MarcacaoListLoader.load and with the tipo field on
	 * MarcacoesTrabalhadorData, which postSave and preDelete compare against.
	 */
	public static final int TIPO_MARCACAO_TRABALHADOR_EXAMES = 0;
	public static final int TIPO_MARCACAO_TRABALHADOR_CONSULTA = 1;
	public static final int TIPO_MARCACAO_ESTABELECIMENTO = 2;
	public static final int TIPO_MARCACAO_EMPRESA = 3;

	public static final int ESTADO_POR_REALIZAR = 0;
	public static final int ESTADO_PARCIALMENTE_REALIZADA = 1;
	public static final int ESTADO_REALIZADA = 2;
	public static final int ESTADO_DESMARCADA_TRABALHADOR = 3;
	public static final int ESTADO_DESMARCADA_SHST = 4;
	public static final int ESTADO_FALTOU = 5;

	public static final String DATA	= "data";
	public static final String REALIZADA = "realizada";
	public static final String DATA_EMAIL = "data_email";
	public static final String DATA_RELATORIO = "data_relatorio";
	public static final String ANTECEDENCIA_AVISO = "antecedencia_aviso";

	protected static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);

	public Marcacao()
	{
	}

	/**
	 * Both worker tipos map to the same class; the tipo field is not set here. An
	 * unknown tipo returns null.
	 */
	public static Marcacao getMarcacao(int tipo)
	{
		switch (tipo)
		{
		case TIPO_MARCACAO_TRABALHADOR_EXAMES:
		case TIPO_MARCACAO_TRABALHADOR_CONSULTA:
			return new MarcacoesTrabalhadorData();
		case TIPO_MARCACAO_ESTABELECIMENTO:
			return new MarcacoesEstabelecimentoData();
			
		case TIPO_MARCACAO_EMPRESA:
			return new MarcacoesEmpresaData();
		}
		return null;
	}
	
	public Object getValue(int col)
	{
		// Column 1 maps realizada "y" to one label and anything else, null included, to the other.
		// In column 2 MarcacoesEmpresaData shows the first line of its trimmed texto (for example
		// "  Visit\nnotes" gives "Visit"), while the other classes show data_relatorio formatted,
		// or an empty string when it is null.
		switch (col)
		{
		case 0:
			Date data = (Date)get(DATA);
			String dataStr = DATE_FORMAT.format(data);
			return dataStr;
		case 1:
			String realizada = (String)get(REALIZADA);
			realizada = "y".equals(realizada)? "Sim": "N\u00e3o"; 
			return realizada;
		case 2:
			String textoStr="";
			if (this instanceof MarcacoesEmpresaData){
				textoStr = (String)get("texto");
				if (textoStr==null) textoStr = "";
				textoStr = textoStr.trim();
				int index = textoStr.indexOf("\n");
				if (index!=-1){
					textoStr = textoStr.substring(0,index);
				}
			}else{				
				Date dataRelatorio = (Date)get(DATA_RELATORIO);
				textoStr = (dataRelatorio!=null)?DATE_FORMAT.format(dataRelatorio):"";
	        }
			return textoStr;
		}
		return null;
	}

	public void save() throws EvoDataException
	{
		// postSave reads this object's id to key the aviso, so it runs only after the entity has
		// been persisted.
		super.save();
		postSave(this);
	}

	public void delete() throws EvoDataException
	{
		// Nothing is deleted when preDelete returns false. In the code here it either returns true
		// or throws.
		if (preDelete(this))
		{
			super.delete();
			postDelete(this);
		}
	}

	protected boolean postSave(Marcacao object) throws EvoDataException
	{
		boolean result = false;
		try
		{
			if (object instanceof MarcacoesEmpresaData)
			{
				// Loading or creating by (evento_id, tipo) makes repeated saves update the same
				// aviso instead of adding a new one. In this branch data_aviso equals the event
				// date and the aviso is saved with no date check, unlike the other two branches.
				AvisosData aviso = (AvisosData)getProvider().load(AvisosData.class, new Object[] {object.get("id"), new Integer(2)}, new String[] {"evento_id", "tipo"});
				if (aviso==null) aviso=new AvisosData();

				aviso.setTipo(2);
				EmpresasData empresa = ((MarcacoesEmpresaData)object).toEmpresa_id();
				aviso.setToEmpresa_id(empresa);
				aviso.set("evento_id",object.get("id"));
				Date data_evento = (Date)object.get(DATA);
				aviso.set("data_evento",data_evento);
				aviso.set("data_aviso", data_evento);
				String descricao ="Tarefa ";
				aviso.set("descricao", descricao);
				aviso.save();
				empresa.save();
			}
			
			else if (object instanceof MarcacoesEstabelecimentoData)
			{
				AvisosData aviso = (AvisosData)getProvider().load(AvisosData.class, new Object[] {object.get("id"), new Integer(1)}, new String[] {"evento_id", "tipo"});
				if (aviso==null) aviso=new AvisosData();

				aviso.set("tipo", new Integer(1));
				EstabelecimentosData estabelecimento = ((MarcacoesEstabelecimentoData)object).toEstabelecimento_id();
				aviso.setToEstabelecimento_id(estabelecimento);
				EmpresasData empresa = estabelecimento.toEmpresa_id();
				aviso.setToEmpresa_id(empresa);
				aviso.set("evento_id",object.get("id"));
				Date data_evento = (Date)object.get(DATA);
				// Copies the booking's date so the Calendar arithmetic leaves the booking
				// untouched. The reminder goes 14 days before the event at the same time of day;
				// an event at 15:30 gives a data_aviso 14 days earlier at 15:30.
				Date data_aviso = new Date(data_evento.getTime());
				Calendar cal = Calendar.getInstance();
				cal.setTime(data_aviso);
				cal.add(Calendar.DATE, -14);
				data_aviso = cal.getTime();
				aviso.set("data_aviso", data_aviso);
				aviso.set("data_evento",data_evento);
				String descricao ="Visita ";
				aviso.set("descricao", descricao);
				cal = Calendar.getInstance();
				cal.setTime(data_evento);
				// The event is cut to midnight and compared with today at 10:00, so the aviso is
				// saved only when the event day is after today. An event tomorrow passes (10:00
				// today is before 00:00 tomorrow), but one today fails. A failed check leaves any
				// earlier saved aviso as it was.
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				data_evento 	= cal.getTime();			
				cal 		= Calendar.getInstance();
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 10, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				Date hoje 		= cal.getTime();
				if(hoje.before(data_evento)){
					aviso.save();					
				}
				estabelecimento.save();
			}
			
			
			

			if (object instanceof MarcacoesTrabalhadorData)
			{
				AvisosData aviso = (AvisosData)getProvider().load(AvisosData.class, new Object[] {object.get("id"), new Integer(0)}, new String[] {"evento_id", "tipo"});
				if (aviso==null) aviso=new AvisosData();

				aviso.set("tipo",new Integer(0));
				TrabalhadoresData trab = ((MarcacoesTrabalhadorData)object).toTrabalhador_id();
				aviso.setToTrabalhador_id(trab);
				EstabelecimentosData estabelecimento = trab.toEstabelecimento_id();
				aviso.setToEstabelecimento_id(estabelecimento);
				EmpresasData empresa = estabelecimento.toEmpresa_id();
				aviso.setToEmpresa_id(empresa);
				aviso.set("evento_id",object.get("id"));
				Date data_evento = (Date)object.get(DATA);
				// A booking with no date counts as today's, so no aviso is saved for it.
				if (data_evento==null) data_evento = new Date();
				Date data_aviso = new Date(data_evento.getTime());
				Calendar cal = Calendar.getInstance();
				cal.setTime(data_aviso);
				cal.add(Calendar.DATE, -14);
				data_aviso = cal.getTime();
				aviso.set("data_aviso", data_aviso);
				// Stores a copy, so the aviso does not share the booking's Date instance.
				aviso.set("data_evento",data_evento.clone());
				String descricao = "";
				// Unboxing needs a non-null tipo. A null tipo throws, and the catch below wraps
				// that throw. A consultation's motivo indexes
				// MedicinaDataProvider.TIPOS_CONSULTAS, a null motivo leaves "Consulta " with a
				// trailing space, and any other tipo leaves the description empty.
				switch ((Integer)object.get("tipo"))
				{
				case Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES:
					descricao = "Exames";
					break;
				case Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA:
					Integer motivo = (Integer)object.get("motivo");
					descricao = "Consulta "+(motivo==null?"":"("+MedicinaDataProvider.TIPOS_CONSULTAS[motivo]+")");
					break;
				}
				aviso.set("descricao", descricao);
				cal = Calendar.getInstance();
				cal.setTime(data_evento);
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				data_evento = cal.getTime();
				cal = Calendar.getInstance();
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 10, 0, 0);
				cal.set(Calendar.MILLISECOND,0);
				Date hoje = cal.getTime();
				if(hoje.before(data_evento)){
					// When the 14-day reminder is already at or before today 10:00, the reminder
					// moves to the event day at midnight. For example, an event five days away
					// gives a data_aviso nine days ago, so data_aviso becomes the event day.
					if (!hoje.before(data_aviso)) aviso.set("data_aviso", data_evento.clone());
					aviso.save();					
				}
				trab.save();
			}
			else
			{
				result = false;
			}				
		}
		catch (Exception e)
		{
			// Any failure, including a ClassCastException or NullPointerException from the casts
			// above, reaches the caller as an EvoDataException.
			throw new EvoDataException(e);
		}
		// Whenever no exception is thrown the method returns true, whichever branch ran.
		result = true;
		return result;
	}

	protected boolean preDelete(Marcacao object) throws EvoDataException
	{
		boolean result = false;
		try
		{
			if (object instanceof MarcacoesTrabalhadorData)
			{
				// Only exam bookings for a worker clear their realised details, looked up by the
				// booking id. This happens before the row itself is deleted.
				if (((Integer)object.get("tipo"))==Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES) {
					MedicinaDataProvider provider = MedicinaDataProvider.getProvider();
					provider.deleteDetalhesRealizadosForMarcacao((Integer)object.get("id"));					
				}
				result = true;
			}
			else
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			throw new EvoDataException(e);
		}
		return result;
	}

	protected boolean postDelete(Marcacao object) throws EvoDataException
	{
		try
		{
			int tipo = -1;
			if (object instanceof MarcacoesEmpresaData)
				tipo = 2;
			else if (object instanceof MarcacoesEstabelecimentoData)
				tipo = 1;
			// Any other type returns false here.
			else if (object instanceof MarcacoesTrabalhadorData)
				tipo = 0;
			else
				return false;
			// Uses the same tipo codes as postSave to find the aviso. A missing aviso is not an
			// error.
			AvisosData aviso = (AvisosData)getProvider().load(AvisosData.class, new Object[] {object.get("id"), tipo}, new String[] {"evento_id", "tipo"});
			if (aviso!=null)
			{
				aviso.delete();
			}
		}
		catch (Exception e)
		{
			throw new EvoDataException(e);
		}

		return true;
	}
}
