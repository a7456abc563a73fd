/*
 * Edits one company task inside EmpresaPanel, adding a Realizada box to RegistoPanel's date and
 * text fields. fill and gravar keep the box in step with the row's realizada value, which is
 * stored as "y" or "n". setEmpresa must run before a new task is saved, so that novo can set
 * empresa_id.
 */
package pelverex.clientes;

import javax.swing.JCheckBox;

import pelverex.data.BaseObject;
import pelverex.data.outer.EmpresasData;
import pelverex.data.outer.MarcacoesEmpresaData;

/**
 * The editor card of EmpresaPanel's Tarefas tab: date, done flag and text of one company task.
 */
public class MarcacaoEmpresaPanel extends RegistoPanel
{
	private static final long serialVersionUID = 1L;

	private final EmpresaPanel empresaPanel;
	private EmpresasData empresa;

	private final JCheckBox realizadaCheck = new JCheckBox("Realizada");

	public MarcacaoEmpresaPanel(EmpresaPanel empresaPanel)
	{
		super("Erro a gravar a tarefa");
		this.empresaPanel = empresaPanel;
		// Index 2 places the box after the Data label and the date field, before the buttons.
		dadosPanel.add(realizadaCheck, 2);
	}

	public void setEmpresa(EmpresasData empresa)
	{
		this.empresa = empresa;
	}

	public void fill(Object value)
	{
		super.fill(value);
		// Only "y" ticks the box, so a new entry (null) or any other stored value leaves it clear.
		realizadaCheck.setSelected(value != null && "y".equals(((MarcacoesEmpresaData)value).get("realizada")));
	}

	protected BaseObject novo()
	{
		MarcacoesEmpresaData marcacao = new MarcacoesEmpresaData();
		marcacao.set("empresa_id", empresa.getId());
		return marcacao;
	}

	protected void gravar(BaseObject marcacao) throws Exception
	{
		marcacao.set("realizada", realizadaCheck.isSelected() ? "y" : "n");
		// Marcacao.save raises the task's aviso.
		marcacao.save();
	}

	protected void voltar()
	{
		empresaPanel.showMarcacoes();
	}

	protected void recarregar()
	{
		empresaPanel.reloadMarcacoes();
	}
}
