/*
 * Builds a small form of six labelled text fields for one contact (name, role, phone, mobile, fax
 * and email) and binds it to a ContactosData object through a ComponentsHashtable keyed by field
 * name. The constructor lays out the fields first and then registers them, because registration
 * needs the field objects. fill loads an object's values into the fields and remembers the object.
 * save writes the fields back into that same object, or into a new one when none was filled. clear
 * and setEnabled act on every registered key.
 */
package pelverex.clientes;

import com.evolute.utils.dataui.ComponentController;
import com.evolute.utils.dataui.ComponentsHashtable;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelverex.data.outer.ContactosData;

public class ContactoPanel extends JPanel implements ControllableComponent<ContactosData>{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The object last passed to fill; save writes into it and returns it, so edits update that
	 * instance. Null after clear.
	 */
	private ContactosData contacto;
	/**
	 * Maps field names to the widgets that show them; ComponentController reads and writes the
	 * fields through this table.
	 */
	private ComponentsHashtable components;
	
	private JTextField nomeText;
	private JTextField cargoText;
	private JTextField telefoneText;
	private JTextField telemovelText;
	private JTextField faxText;
	private JTextField emailText;

	
	public ContactoPanel(){
		super();
		setupComponents();
		setupComponentsHashtable();
	}
	
	private void setupComponents(){
		JLabel nomeLabel = new JLabel("Nome");
		nomeText = new JTextField();
		
		JLabel cargoLabel = new JLabel("Cargo");
		cargoText = new JTextField();
		
		JLabel telefoneLabel = new JLabel("Telef.");
		telefoneText = new JTextField();
			
		JLabel telemovelLabel = new JLabel("Tlm.");
		telemovelText = new JTextField();
		
		JLabel faxLabel = new JLabel("Fax");
		faxText = new JTextField();
		
		JLabel emailLabel = new JLabel("Email");
		emailText = new JTextField();
		
		// Uso de um gridbag layout
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		
		// Local onde os componentes sao alocados dentro do seu container
		c.insets = new Insets(1,1,1,1);
	    // The one constraints object is reused for every row. Each label gets weightx 0, and most
	    // fields get weightx 1 with REMAINDER, so labels keep their preferred width while the
	    // fields take the spare width and end the row.
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.gridheight = 1;
        
		// Nome 
	    c.weighty = 0;
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(nomeLabel,c);
        add(nomeLabel);
 
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(nomeText,c);
        add(nomeText);
        
        // Cargo 
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(cargoLabel,c);
        add(cargoLabel);
 
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(cargoText,c);
        add(cargoText);
        
        // Telefone 
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(telefoneLabel,c);
        add(telefoneLabel);
 
        // The phone and mobile fields share one row. Both get weightx 0.5, so spare width splits
        // evenly between them, and only the mobile field ends the row with REMAINDER.
        c.weightx = 0.5;
        c.gridwidth = 1;
        gridbag.setConstraints(telefoneText,c);
        add(telefoneText);
        
     // Telemovel 
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(telemovelLabel,c);
        add(telemovelLabel);
 
        c.weightx = 0.5;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(telemovelText,c);
        add(telemovelText);
        
     // Fax 
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(faxLabel,c);
        add(faxLabel);
 
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(faxText,c);
        add(faxText);
        
     // Email 
	    c.weightx = 0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(emailLabel,c);
        add(emailLabel);
 
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(emailText,c);
        add(emailText);
        
        // Each text field gets its own CopyPasteHandler; the instances are not kept in any field.
        new CopyPasteHandler(nomeText);
        new CopyPasteHandler(cargoText);
        new CopyPasteHandler(telefoneText);
        new CopyPasteHandler(telemovelText);
        new CopyPasteHandler(faxText);
        new CopyPasteHandler(emailText);
	}
	
	private void setupComponentsHashtable(){
		components = new ComponentsHashtable();
		components.putComponent("nome", nomeText);
		components.putComponent("cargo", cargoText);
		components.putComponent("telefone", telefoneText);
		components.putComponent("telemovel", telemovelText);
		components.putComponent("fax", faxText);
		components.putComponent("email", emailText);
		// Runs after the six putComponent calls; clear and setEnabled later take every key in the
		// table, including any entries this call adds.
		components.addMissingFieldsAsDummy(ContactosData.FIELD_NAMES);
	}
	
	
	public void clear(){
		// Uses the table's keys rather than ContactosData's field names, so the six fields and any
		// extra entries are all cleared.
		String[] names = components.keySet().toArray(new String[]{});
		ComponentController.clear(names, components);
		contacto = null;
	}

	public void fill(ContactosData value) {
		// clear nulls contacto, so it must run before the new value is stored; fill(null)
		// therefore leaves an empty form and no remembered object.
		clear();
		contacto = value;
		if (contacto == null) return;
		ComponentController.fill(contacto.getFieldNames(), contacto.getPropertiesValues(contacto.getFieldNames()), components);
	}

	public ContactosData save() {
		// Without a prior fill, a fresh ContactosData is created and kept, so a second save writes
		// into that same new object.
		if (contacto == null)
			contacto = new ContactosData();
		String[] names = contacto.getFieldNames();
		// A new map is made on each call; only the names from getFieldNames are collected into it
		// before it replaces the object's data.
		Map<String,Object> hash = new HashMap<String,Object>();
		ComponentController.save(names, hash, components);
		contacto.setHashData(hash);
		return contacto;
	}

	public void setEnabled(boolean enable) {
		// Passes the flag to every registered widget by key.
		String[] names = components.keySet().toArray(new String[]{});
		ComponentController.setEnabled(names, enable, components);
		
	}


}
