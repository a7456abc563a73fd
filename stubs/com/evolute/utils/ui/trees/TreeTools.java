// Stand-in for the outside library: helpers for trees of DefaultMutableTreeNodes. Nodes are matched
// by their user objects (equals only), so a rebuilt tree with fresh nodes keeps its expanded branches.
package com.evolute.utils.ui.trees;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeTools {

	private static final String EXPANDED = "TreeTools.expanded";

	/** Remembers the user-object paths of the expanded nodes, for refreshTree to expand again. */
	public static void registerTreeKeepExpandState(JTree tree) {
		List<List<Object>> expanded = new ArrayList<List<Object>>();
		tree.putClientProperty(EXPANDED, expanded);
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				List<Object> path = userObjectPath(e.getPath());
				if (!expanded.contains(path))
					expanded.add(path);
			}

			public void treeCollapsed(TreeExpansionEvent e) {
				List<Object> collapsed = userObjectPath(e.getPath());
				expanded.removeIf(path -> path.size() >= collapsed.size() && path.subList(0, collapsed.size()).equals(collapsed));
			}
		});
	}

	/** Tells the tree that root's nodes changed and expands again what was expanded (or everything). */
	public static void refreshTree(JTree tree, DefaultMutableTreeNode root, boolean expandAll) {
		((DefaultTreeModel) tree.getModel()).reload(root);
		List<List<Object>> expanded = (List<List<Object>>) tree.getClientProperty(EXPANDED);
		if (expanded != null)
			for (DefaultMutableTreeNode node : nodes(root))
				if (expanded.contains(Arrays.asList(node.getUserObjectPath())))
					tree.expandPath(getPathFor(node));
		if (expandAll)
			for (int row = 0; row < tree.getRowCount(); row++)
				tree.expandRow(row);
	}

	/** Removes from `from` every node whose user object is held by a node under toRemove. */
	public static void removeAll(DefaultMutableTreeNode from, DefaultMutableTreeNode toRemove) {
		List<Object> objects = new ArrayList<Object>();
		for (DefaultMutableTreeNode node : nodes(toRemove))
			if (node != toRemove)
				objects.add(node.getUserObject());
		for (DefaultMutableTreeNode node : nodes(from))
			if (node != from && objects.contains(node.getUserObject()))
				node.removeFromParent();
	}

	/** Sorts the children of every node under node. */
	public static void sort(DefaultMutableTreeNode node, Comparator<DefaultMutableTreeNode> comparator) {
		List<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();
		for (int i = 0; i < node.getChildCount(); i++)
			children.add((DefaultMutableTreeNode) node.getChildAt(i));
		Collections.sort(children, comparator);
		node.removeAllChildren();
		for (DefaultMutableTreeNode child : children) {
			node.add(child);
			sort(child, comparator);
		}
	}

	public static DefaultMutableTreeNode findNodeWithUserObject(Object userObject, DefaultMutableTreeNode root) {
		for (DefaultMutableTreeNode node : nodes(root))
			if (Objects.equals(userObject, node.getUserObject()))
				return node;
		return null;
	}

	public static TreePath getPathFor(DefaultMutableTreeNode node) {
		return new TreePath(node.getPath());
	}

	private static List<Object> userObjectPath(TreePath path) {
		return Arrays.asList(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObjectPath());
	}

	/** root and every node under it, parents first. */
	private static List<DefaultMutableTreeNode> nodes(DefaultMutableTreeNode root) {
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();)
			nodes.add((DefaultMutableTreeNode) e.nextElement());
		return nodes;
	}
}
