/*
 * Shows a dialog listing the given options as check boxes and records which ones the user picked.
 * The constructor builds the layout, centres the dialog and shows it, so a caller creates the
 * dialog and then reads getSelected. OK copies the panel's selection into selected before closing,
 * while Cancel closes without touching it.
 */
package pelverex.medicina.presencas;

import com.evolute.utils.data.IDObject;
import com.evolute.utils.ui.CustomJDialog;
import com.evolute.utils.ui.panel.CheckBoxPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pelverex.ui.PELVEREXFrame;

public class DetalhesRealizacaoDialog extends CustomJDialog implements ActionListener {
    
    protected JButton okButton;
    protected JButton cancelButton;
    
    protected CheckBoxPanel opcoesPanel;
    protected IDObject[] opcoes;
    /**
     * Set only in the OK branch of actionPerformed, so any other way of closing leaves it null.
     */
    protected Integer[] selected;
    
    public DetalhesRealizacaoDialog(PELVEREXFrame owner, IDObject[] opcoes) {
        super(owner, true);
        
        this.opcoes=opcoes;
        
        setupComponents();
        if (owner!=null) centerSuper();
        else center();
        // Shown last, after every component exists; if the dialog is modal, this call blocks until
        // close hides it, so the caller finds selected already filled.
        setVisible(true);
        
    }
    
    private void setupComponents() {
        setTitle("Escolha os ECD's realizados");
        
        okButton=new JButton("OK");
        okButton.addActionListener(this);
        
        cancelButton = new JButton("Cancelar");
        cancelButton.addActionListener(this);
        
        opcoesPanel = new CheckBoxPanel(opcoes);
        
        setLayout(new BorderLayout());
                
        add(opcoesPanel, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        
        setSize(250, 300);
    }
    
    public void actionPerformed(ActionEvent e) {
        
        Object source = e.getSource();
        
        if (source.equals(okButton)) {
            
            selected = opcoesPanel.getSelected();
            close();
            
        }
        
        else if (source.equals(cancelButton)) {
            close();
        }
        
    }    

    /**
     * Hiding and disposing are queued on the event thread with invokeLater, so they run after the
     * current event handler returns.
     */
    public void close() {
        
        SwingUtilities.invokeLater(
             new Runnable() {
                 public void run() {
                     setVisible(false);
                     dispose();
                 }
             });
        
    }
    
    public Integer[] getSelected() {
        return selected;
    }
    
}
