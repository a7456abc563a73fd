// Stand-in for the outside library: a modal search of a SearchExecuter; after setVisible(true)
// returns, getSelected() gives the id of the chosen row, or null.
package com.evolute.utils.ui.search;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.tables.BaseTable;
import com.evolute.utils.tables.ColumnizedObject;
import com.evolute.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class SearchDialog extends JDialog {

	private final SearchExecuter executer;
	private final JTextField patternText = new JTextField(25);
	private final VectorTableModel model;
	private final BaseTable table;
	private Virtual2DArray results;
	private Object selected = null;

	public SearchDialog(SearchExecuter executer) {
		super((Frame) null, executer.getSearchTitle(), true);
		this.executer = executer;
		model = new VectorTableModel(executer.getColumnNames());
		table = new BaseTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JButton searchButton = new JButton("Procurar");
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancelar");
		searchButton.addActionListener(e -> search());
		patternText.addActionListener(e -> search());
		okButton.addActionListener(e -> {
			int row = table.getSelectedRow();
			selected = row < 0 ? null : results.get(row, 0);
			dispose();
		});
		cancelButton.addActionListener(e -> dispose());

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		searchPanel.add(patternText);
		searchPanel.add(searchButton);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(searchPanel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(500, 400);
		setLocationRelativeTo(null);
	}

	private void search() {
		try {
			results = executer.search(patternText.getText());
			Vector<ColumnizedObject> rows = new Vector<ColumnizedObject>();
			for (int r = 0; r < results.columnLength(); r++) {
				final int row = r;
				rows.add(col -> results.get(row, col + 1));
			}
			model.setValues(rows);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Erro a procurar", JOptionPane.ERROR_MESSAGE);
		}
	}

	public Object getSelected() {
		return selected;
	}
}
