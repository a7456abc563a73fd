/*
 * Lists the bookings of one worker or establishment as a Marcacao array, newest first, through the
 * provider registered as the default Evo data provider.
 */
package pelverex.data;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;

import java.util.List;

import pelverex.data.outer.MarcacoesEstabelecimentoData;
import pelverex.data.outer.MarcacoesTrabalhadorData;

public class MarcacaoListLoader
{
	private ProviderInterface JDO;

	public MarcacaoListLoader()
	{
		// The provider is looked up once per loader instance and reused by every load call.
		JDO = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
		}

	public Marcacao[] load(int tipo, Integer targetID) throws Exception
	{
		List result = null;		
		Class<? extends Marcacao> theClass = null;
		Object[] values = null;
		String[] keys = null;

		// The two worker tipos filter by trabalhador_id and tipo, so exams and consultations come
		// back as separate lists. TIPO_MARCACAO_EMPRESA and unknown tipos leave theClass null, so
		// no query runs.
		switch (tipo)
		{
		case Marcacao.TIPO_MARCACAO_TRABALHADOR_EXAMES:
		case Marcacao.TIPO_MARCACAO_TRABALHADOR_CONSULTA:
			theClass = MarcacoesTrabalhadorData.class;
			keys = new String[]{"marcacoes_trabalhador.trabalhador_id", "marcacoes_trabalhador.tipo"};
			values = new Object[]{targetID,new Integer(tipo)};
			break;
		case Marcacao.TIPO_MARCACAO_ESTABELECIMENTO:
			theClass = MarcacoesEstabelecimentoData.class;
			keys = new String[]{"marcacoes_estabelecimento.estabelecimento_id"};
			values = new Object[]{targetID};
		break;
		
		}
		if (theClass!=null)
			result = JDO.listLoad(theClass, values, keys, new String[]{"data descending"});
		// Never returns null. When no query ran or it returned null, the caller gets an empty
		// array.
		return (result==null)?new Marcacao[0]:(Marcacao[])result.toArray(new Marcacao[result.size()]);
	}
}
