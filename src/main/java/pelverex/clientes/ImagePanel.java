/*
 * Displays image bytes as an icon scaled to a fixed height. When built editable, it also lets the
 * user replace the bytes from a file or clear them. fill stores the bytes and redraws the label,
 * and save hands the same bytes back. Both buttons go through actionPerformed, which ends in fill.
 * setEnabled also switches the two buttons, since enabling the panel alone does not reach them.
 */
package pelverex.clientes;

import com.evolute.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Shows an image held as bytes. An editable panel has buttons, enabled with the panel, to choose
 * an image file or to clear the image; save() returns the bytes, or null when there is none.
 */
public class ImagePanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Icon height in pixels, also used as the label's preferred height so the scaled image fits
	 * it.
	 */
	private static final int ALTURA = 60;

	private final JLabel imagemLabel = new JLabel();
	private final JButton escolherButton = new JButton("Escolher");
	private final JButton limparButton = new JButton("Limpar");
	/**
	 * The current image bytes; null means no image and no icon.
	 */
	private byte[] imagem;

	public ImagePanel(boolean editavel)
	{
		setLayout(new BorderLayout());
		imagemLabel.setPreferredSize(new Dimension(100, ALTURA));
		imagemLabel.setHorizontalAlignment(JLabel.CENTER);
		add(imagemLabel, BorderLayout.CENTER);
		if (editavel)
		{
			JPanel botoesPanel = new JPanel(new GridLayout(2, 1));
			botoesPanel.add(escolherButton);
			botoesPanel.add(limparButton);
			add(botoesPanel, BorderLayout.EAST);
			escolherButton.addActionListener(this);
			limparButton.addActionListener(this);
		}
	}

	public void fill(Object value)
	{
		imagem = (byte[])value;
		// A width of -1 keeps the aspect ratio while scaling to ALTURA, so a 400x200 image is
		// shown at 120x60.
		imagemLabel.setIcon(imagem == null ? null
				: new ImageIcon(new ImageIcon(imagem).getImage().getScaledInstance(-1, ALTURA, Image.SCALE_SMOOTH)));
	}

	public Object save()
	{
		return imagem;
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		escolherButton.setEnabled(enable);
		limparButton.setEnabled(enable);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == limparButton)
		{
			fill(null);
			return;
		}
		// Any source other than Limpar is Escolher; a cancelled dialog leaves the current image
		// unchanged.
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Imagens", "png", "jpg", "jpeg", "gif"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			try
			{
				fill(Files.readAllBytes(chooser.getSelectedFile().toPath()));
			}
			catch (IOException ex)
			{
				// A failed read leaves the previous image in place.
				DialogException.showExceptionMessage(ex, "Erro a ler a imagem", true);
			}
		}
	}
}
