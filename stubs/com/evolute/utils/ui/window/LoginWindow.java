// Stand-in for the outside library: the start window. Left: logo, labels, info lines and the
// user/password fields; after a successful connect the fields give way to the program's tree,
// whose leaves open windows on double-click. The avisos panel fills the rest of the window.
package com.evolute.utils.ui.window;

import com.evolute.utils.image.EvoImage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LoginWindow extends JFrame
{
	private final Connector connector;
	private final JPanel leftPanel = new JPanel(new BorderLayout());
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final JTextField userField = new JTextField();
	private final JPasswordField passwordField = new JPasswordField();
	private final JButton buttOK = new JButton("OK");
	private final JPanel treePanel = new JPanel(new BorderLayout());
	private JTree tree;
	private JScrollPane treeScroll;

	public LoginWindow(Connector connector, String logoFile, String[] labels, String[] infoLines,
			String unused, String user, String password, JComponent avisosPanel, boolean unusedFlag)
	{
		this.connector = connector;
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoPanel.setOpaque(false);
		Image logo = logoFile == null ? null : new EvoImage(logoFile).getImage();
		if (logo != null)
		{
			infoPanel.add(new JLabel(new ImageIcon(logo)));
		}
		for (String label : labels)
		{
			JLabel l = new JLabel(label);
			l.setFont(l.getFont().deriveFont(Font.BOLD, 16f));
			infoPanel.add(l);
		}
		for (String line : infoLines)
		{
			infoPanel.add(new JLabel(line));
		}

		userField.setText(user);
		passwordField.setText(password);
		JPanel loginPanel = new JPanel(new GridLayout(0, 1, 2, 2));
		loginPanel.setOpaque(false);
		loginPanel.add(new JLabel("Utilizador"));
		loginPanel.add(userField);
		loginPanel.add(new JLabel("Palavra-passe"));
		loginPanel.add(passwordField);
		loginPanel.add(buttOK);
		JPanel loginCard = new JPanel(new BorderLayout());
		loginCard.setOpaque(false);
		loginCard.add(loginPanel, BorderLayout.NORTH);

		JButton buttDisconnect = new JButton("Desligar");
		JButton buttExit = new JButton("Sair");
		JPanel treeButtons = new JPanel(new GridLayout(1, 2, 2, 2));
		treeButtons.setOpaque(false);
		treeButtons.add(buttDisconnect);
		treeButtons.add(buttExit);
		treePanel.setOpaque(false);
		treePanel.add(treeButtons, BorderLayout.SOUTH);

		cardPanel.setOpaque(false);
		cardPanel.add(loginCard, "login");
		cardPanel.add(treePanel, "tree");
		leftPanel.add(infoPanel, BorderLayout.NORTH);
		leftPanel.add(cardPanel, BorderLayout.CENTER);
		leftPanel.setPreferredSize(new Dimension(300, 0));
		getContentPane().add(leftPanel, BorderLayout.WEST);
		if (avisosPanel != null)
		{
			getContentPane().add(avisosPanel, BorderLayout.CENTER);
		}
		getRootPane().setDefaultButton(buttOK);

		DocumentListener typed = new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e) { updateOK(); }
			public void removeUpdate(DocumentEvent e) { updateOK(); }
			public void changedUpdate(DocumentEvent e) { updateOK(); }
		};
		userField.getDocument().addDocumentListener(typed);
		passwordField.getDocument().addDocumentListener(typed);
		buttOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				login();
			}
		});
		buttDisconnect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (LoginWindow.this.connector.disconnect())
				{
					treePanel.remove(treeScroll);
					tree = null;
					cards.show(cardPanel, "login");
				}
			}
		});
		buttExit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				LoginWindow.this.connector.exit();
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				updateOK();
			}

			public void windowClosing(WindowEvent e)
			{
				LoginWindow.this.connector.exit();
			}
		});
	}

	private void updateOK()
	{
		buttOK.setEnabled(userField.getText().length() > 0);
	}

	private void login()
	{
		if (!connector.connect(userField.getText(), new String(passwordField.getPassword())))
		{
			return;
		}
		tree = new JTree(new DefaultTreeModel(connector.getTree()));
		tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && path != null)
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
					if (node.isLeaf())
					{
						connector.executeAction(node);
					}
				}
			}
		});
		treeScroll = new JScrollPane(tree);
		treePanel.add(treeScroll, BorderLayout.CENTER);
		expandAll();
		cards.show(cardPanel, "tree");
	}

	public JButton getButtOK()
	{
		return buttOK;
	}

	public JPanel getLeftPanel()
	{
		return leftPanel;
	}

	public void expandAll()
	{
		if (tree == null)
		{
			return;
		}
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			tree.expandRow(i);
		}
	}
}
