/*
 * Replacement for JBuilder's com.borland.jbcl.layout.BoxLayout2, which no registry serves: a
 * javax.swing.BoxLayout that can be made before its container exists. It binds to the first
 * container that asks it for a layout, along the X axis.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2 {

	private BoxLayout layout;

	private BoxLayout box(Container target) {
		if (layout == null)
			layout = new BoxLayout(target, BoxLayout.X_AXIS);
		return layout;
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension maximumLayoutSize(Container target) {
		return box(target).maximumLayoutSize(target);
	}

	public Dimension preferredLayoutSize(Container target) {
		return box(target).preferredLayoutSize(target);
	}

	public Dimension minimumLayoutSize(Container target) {
		return box(target).minimumLayoutSize(target);
	}

	public float getLayoutAlignmentX(Container target) {
		return box(target).getLayoutAlignmentX(target);
	}

	public float getLayoutAlignmentY(Container target) {
		return box(target).getLayoutAlignmentY(target);
	}

	public void invalidateLayout(Container target) {
		box(target).invalidateLayout(target);
	}

	public void layoutContainer(Container target) {
		box(target).layoutContainer(target);
	}
}
