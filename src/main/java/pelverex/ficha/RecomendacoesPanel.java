/*
 * Panel pairing a word-wrapped recommendations area with a date picker for the next exam. The area
 * is capped at 150 characters and scrolls only vertically. fill and save exchange a two-element
 * array: index 0 is the text and index 1 the date.
 */
package pelverex.ficha;

import com.evolute.utils.documents.MaximumLengthDocument;
import com.evolute.utils.ui.calendar.JCalendarPanel;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class RecomendacoesPanel extends JPanel
    {
    private JTextArea recomendacoesText;
    private JCalendarPanel proximoExamePanel;

    public RecomendacoesPanel()
        {
        setupComponents();
        }

    private void setupComponents()
        {
        this.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Outras Recomendações"));
        JScrollPane scp = new JScrollPane();
        scp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        recomendacoesText = new JTextArea();
        recomendacoesText.setLineWrap(true);
        recomendacoesText.setWrapStyleWord(true);
        recomendacoesText.setDocument(new MaximumLengthDocument(150));
        scp.setViewportView(recomendacoesText);

        JPanel rightPanel = new JPanel();
        JLabel proximoExameLabel = new JLabel("Próximo Exame");
        // Built with null, so the picker starts with no date.
        proximoExamePanel = new JCalendarPanel(null);

        // The left half holds the scrolling text area; the right half holds the label, with the
        // picker taking the remaining width.
        this.setLayout(new GridLayout(1, 2, 0, 0));
        this.add(scp);
        this.add(rightPanel);

        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(proximoExameLabel, BorderLayout.WEST);
        rightPanel.add(proximoExamePanel, BorderLayout.CENTER);

        new CopyPasteHandler(recomendacoesText);
        }

    /**
     * Expects {outras recomendações, próximo exame}; null empties both.
     */
    public void fill(Object[] values)
        {
        // For a non-null array, index 0 must be a String or null and index 1 a Date or null, or
        // the casts throw ClassCastException; an array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        recomendacoesText.setText(values != null ? (String) values[0] : "");
        proximoExamePanel.setDate(values != null ? (Date) values[1] : null);
        }

    /**
     * Returns {outras recomendações, próximo exame}; the date is null when none is entered.
     */
    public Object[] save()
        {
        return new Object[]{recomendacoesText.getText(), proximoExamePanel.getDate()};
        }
    }
