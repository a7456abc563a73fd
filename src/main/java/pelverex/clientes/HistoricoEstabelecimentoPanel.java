/*
 * Edits one history entry of an establishment inside EstabelecimentoPanel. RegistoPanel supplies
 * the date and text fields and the buttons, and this subclass supplies the new row and the way
 * back to the list. setEstabelecimento must be called before a new entry is saved, because novo
 * reads the establishment's id.
 */
package pelverex.clientes;

import pelverex.data.BaseObject;
import pelverex.data.outer.EstabelecimentosData;
import pelverex.data.outer.HistoricoEstabelecimentoData;

/**
 * The editor card of EstabelecimentoPanel's Histórico: date and text of one history entry.
 */
public class HistoricoEstabelecimentoPanel extends RegistoPanel
{
	private static final long serialVersionUID = 1L;

	private final EstabelecimentoPanel estabelecimentoPanel;
	private EstabelecimentosData estabelecimento;

	public HistoricoEstabelecimentoPanel(EstabelecimentoPanel estabelecimentoPanel)
	{
		super("Erro a gravar o histórico");
		this.estabelecimentoPanel = estabelecimentoPanel;
	}

	public void setEstabelecimento(EstabelecimentosData estabelecimento)
	{
		this.estabelecimento = estabelecimento;
	}

	protected BaseObject novo()
	{
		HistoricoEstabelecimentoData historico = new HistoricoEstabelecimentoData();
		// Ties the new row to the establishment set last through setEstabelecimento.
		historico.set("estabelecimento_id", estabelecimento.getId());
		return historico;
	}

	protected void voltar()
	{
		estabelecimentoPanel.showHistorico();
	}

	protected void recarregar()
	{
		estabelecimentoPanel.reloadHistorico();
	}
}
