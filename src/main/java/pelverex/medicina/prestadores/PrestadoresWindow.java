/*
 * Edits one provider record at a time: the form shows the PrestadoresData held in prestador, which
 * fill sets either from a search result or from a blank new record. The constructor ends with
 * novo, so a record is present before any button is pressed. Gravar copies the form into that same
 * record. It saves the contact panel first and stores the contact's id, saves the provider, and
 * then hands over the protocol groups that are ticked.
 */
package pelverex.medicina.prestadores;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.strings.StringPlainer;
import com.evolute.utils.ui.DialogException;
import com.evolute.utils.ui.panel.CheckBoxPanel;
import com.evolute.utils.ui.search.SearchDialog;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import pelverex.clientes.ClientesDataProvider;
import pelverex.clientes.ContactoPanel;
import pelverex.data.outer.ContactosData;
import pelverex.data.outer.PrestadoresData;
import pelverex.ui.PELVEREXFrame;

/**
 * The providers: Procurar loads one, Novo starts a new one, Gravar stores the one shown with its
 * contact and the real protocol groups it does.
 */
public class PrestadoresWindow extends PELVEREXFrame implements ActionListener
{
	protected PrestadoresDataProvider provider = PrestadoresDataProvider.getProvider();
	/**
	 * The record the form edits; fill replaces it and gravar writes into it.
	 */
	protected PrestadoresData prestador;

	protected JButton procurarButton = new JButton("Procurar");
	protected JButton novoButton = new JButton("Novo");
	protected JButton gravarButton = new JButton("Gravar");
	protected JTextField nomeText = new JTextField();
	protected JCheckBox activoCheck = new JCheckBox("Activo");
	protected JCheckBox consultasCheck = new JCheckBox("Faz consultas");
	protected JCheckBox ecdsCheck = new JCheckBox("Faz ECDs");
	protected ContactoPanel contactoPanel = new ContactoPanel();
	/**
	 * One box per real protocol group; the list of groups is read once, when the window is built.
	 */
	protected CheckBoxPanel gruposPanel;

	public PrestadoresWindow() throws Exception
	{
		setTitle("Prestadores");
		setSize(700, 450);
		gruposPanel = new CheckBoxPanel(ClientesDataProvider.getProvider().getAllGruposProtocoloReais());

		JPanel botoesPanel = new JPanel();
		botoesPanel.add(procurarButton);
		botoesPanel.add(novoButton);
		botoesPanel.add(gravarButton);
		procurarButton.addActionListener(this);
		novoButton.addActionListener(this);
		gravarButton.addActionListener(this);

		JPanel flagsPanel = new JPanel();
		flagsPanel.add(activoCheck);
		flagsPanel.add(consultasCheck);
		flagsPanel.add(ecdsCheck);
		contactoPanel.setBorder(BorderFactory.createTitledBorder("Contacto"));
		// Kept at the top of the scroll pane, at their own height.
		JPanel gruposTopPanel = new JPanel(new BorderLayout());
		gruposTopPanel.add(gruposPanel, BorderLayout.NORTH);
		JScrollPane gruposScroll = new JScrollPane(gruposTopPanel);
		gruposScroll.setBorder(BorderFactory.createTitledBorder("Grupos de protocolo"));

		// Three columns: the labels at their minimum width, then two columns that share the rest.
		// Four rows, of which only the last stretches, so the contact and groups panels get the
		// spare height.
		TableLayout layout = new TableLayout(new double[][]{{TableLayout.MINIMUM, TableLayout.FILL, TableLayout.FILL},
				{TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL}});
		layout.setHGap(5);
		layout.setVGap(5);
		getContentPane().setLayout(layout);
		getContentPane().add(botoesPanel, new TableLayoutConstraints(0, 0, 2, 0));
		getContentPane().add(new JLabel("Nome"), new TableLayoutConstraints(0, 1));
		getContentPane().add(nomeText, new TableLayoutConstraints(1, 1, 2, 1));
		getContentPane().add(flagsPanel, new TableLayoutConstraints(0, 2, 2, 2));
		// The contact panel spans the first two columns and sits at the top of its cell; the
		// groups take the third column.
		getContentPane().add(contactoPanel, new TableLayoutConstraints(0, 3, 1, 3, TableLayout.FULL, TableLayout.TOP));
		getContentPane().add(gruposScroll, new TableLayoutConstraints(2, 3));

		novo();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		try
		{
			// Procurar and Novo are matched first; any other source, which is Gravar, goes through
			// the name check.
			if (source.equals(procurarButton))
			{
				SearchDialog dialog = new SearchDialog(provider);
				dialog.setVisible(true);
				// Null when the dialog closes without a choice; the form then keeps the current
				// provider.
				Integer id = (Integer)dialog.getSelected();
				if (id != null)
				{
					fill(provider.getPrestadorByID(id));
				}
			}
			else if (source.equals(novoButton))
			{
				novo();
			}
			else if (nomeText.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Indique o nome do prestador.", "Gravar", JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				gravar();
			}
		}
		catch (Exception ex)
		{
			DialogException.showExceptionMessage(ex, "Erro nos prestadores", true);
		}
	}

	/**
	 * Starts a new record marked active; the other flags are unset, so their boxes show unchecked.
	 */
	protected void novo() throws Exception
	{
		PrestadoresData novo = new PrestadoresData();
		novo.set("activo", "y");
		fill(novo);
	}

	protected void fill(PrestadoresData prestador) throws Exception
	{
		this.prestador = prestador;
		nomeText.setText((String)prestador.get("nome"));
		// Flags are stored as y or n; any other value, null included, shows unchecked.
		activoCheck.setSelected("y".equals(prestador.get("activo")));
		consultasCheck.setSelected("y".equals(prestador.get("faz_consultas")));
		ecdsCheck.setSelected("y".equals(prestador.get("faz_ecds")));
		Integer contactoID = (Integer)prestador.get("contacto_id");
		ProviderInterface jdo = (ProviderInterface)Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
		// A provider without a contact shows an empty contact panel; otherwise the contact is
		// loaded by id through the shared data provider.
		contactoPanel.fill(contactoID == null ? null : (ContactosData)jdo.load(ContactosData.class, contactoID));
		gruposPanel.setSelected(provider.getGruposProtocoloIDByPrestadorID((Integer)prestador.get("id")));
	}

	protected void gravar() throws Exception
	{
		String nome = nomeText.getText().trim();
		prestador.set("nome", nome);
		// The name is also stored in the plain form that StringPlainer produces.
		prestador.set("nome_plain", StringPlainer.convertString(nome));
		prestador.set("activo", activoCheck.isSelected() ? "y" : "n");
		prestador.set("faz_consultas", consultasCheck.isSelected() ? "y" : "n");
		prestador.set("faz_ecds", ecdsCheck.isSelected() ? "y" : "n");
		// The contact is saved before the provider, so its id is in place when the provider is
		// stored.
		prestador.set("contacto_id", contactoPanel.save());
		provider.savePrestador(prestador);
		// The id is read after savePrestador, so a provider saved for the first time already has
		// one when its ticked group ids are stored.
		provider.setGruposProtocoloForPrestador((Integer)prestador.get("id"), gruposPanel.getSelected());
	}
}
