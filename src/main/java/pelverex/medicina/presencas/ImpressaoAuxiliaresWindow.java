/*
 * A frame titled Imprimir whose setup creates a date label, a calendar panel given this frame, and
 * an Imprimir button, keeping the calendar and the button in fields.
 */
package pelverex.medicina.presencas;

import com.evolute.utils.ui.calendar.JCalendarPanel;

import javax.swing.JButton;
import javax.swing.JLabel;

import pelverex.ui.PELVEREXFrame;

public class ImpressaoAuxiliaresWindow extends PELVEREXFrame {
    
    protected JCalendarPanel calendarPanel;
    
    protected JButton imprimirButton;
    
    public ImpressaoAuxiliaresWindow() {
        super();
        setupComponents();
    }
    
    private void setupComponents() {
        
        setTitle("Imprimir");
        
        JLabel dateLabel = new JLabel("Data");
        calendarPanel = new JCalendarPanel(this);
        
        imprimirButton = new JButton("Imprimir");
    
    }
}
