/*
 * Panel with one text field, capped at 150 characters, for a worker's observations. fill takes a
 * worker key, clears the field, then loads that worker through the default entity provider and
 * shows its "observacoes" value. save only returns the current text and writes nothing itself.
 */
package pelverex.ficha;

import com.evolute.entity.ProviderInterface;
import com.evolute.utils.Singleton;
import com.evolute.utils.dataui.ControllableComponent;
import com.evolute.utils.documents.MaximumLengthDocument;
import com.evolute.utils.ui.text.CopyPasteHandler;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelverex.FichaDataProvider;
import pelverex.data.outer.TrabalhadoresData;

public class ObservacoesPanel extends JPanel implements ControllableComponent
    {
    private ProviderInterface JDO;
    private JTextField observacoesText;
    private FichaDataProvider provider = FichaDataProvider.getProvider();

    public ObservacoesPanel() throws Exception
        {
        JDO = (ProviderInterface) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
        setupComponents();
        }

    private void setupComponents()
        {
        this.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Observações"));
        observacoesText = new JTextField();
        observacoesText.setDocument(new MaximumLengthDocument(150));
        this.setLayout(new GridLayout(1, 1, 0, 0));
        this.add(observacoesText);
        new CopyPasteHandler(observacoesText);
        }

    public void fill(Object value)
        {
        // Clearing first means that a null key, a null stored value or a failed load all leave the
        // field empty, rather than showing the previous worker's text.
        clear();
        Integer trabalhadorID = (Integer) value;
        if (trabalhadorID != null)
            {
            try
                {
                TrabalhadoresData trabalhador = (TrabalhadoresData)
                        JDO.load(TrabalhadoresData.class, trabalhadorID);
                String observacoes = (String) trabalhador.get("observacoes");
                if (observacoes != null) observacoesText.setText(observacoes);
                }
            catch (Exception ex)
                {
                // Load errors are only printed; the panel stays usable with an empty field.
                ex.printStackTrace();
                }
            }
        }

    public Object save()
        {
        return observacoesText.getText();
        }

    public void clear()
        {
        observacoesText.setText("");
        }

    /**
     * Enables or disables only the text field, leaving the panel and its border as they are.
     */
    public void setEnabled(boolean enable)
        {
        observacoesText.setEnabled(enable);
        }
    }
