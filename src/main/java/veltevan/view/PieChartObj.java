package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A pie chart of shares in percent, such as the space of a snapshot pool: update gives a map of
 * slice labels to their percentages (Double), the rest of 100 % is drawn as one more slice named
 * by the constructor's first argument. Labels beginning with one of the priority names are drawn
 * first, in that order, the others after them in label order; a legend beside the pie names
 * every slice.
 */
public class PieChartObj {

	/** the label of the slice left over up to 100 % */
	String restLabel;

	/** label beginnings drawn first */
	String[] priority;

	/** the slices to draw: labels and percentages, in drawing order */
	ArrayList labels = new ArrayList();
	ArrayList values = new ArrayList();

	ChartPanel panel = null;

	static final Color[] COLORS = { new Color(70, 130, 180), new Color(230, 145, 56), new Color(106, 168, 79),
			new Color(204, 65, 37), new Color(142, 124, 195), new Color(241, 194, 50), new Color(69, 129, 142),
			new Color(166, 77, 121) };

	static final Color REST_COLOR = new Color(220, 220, 220);

	public PieChartObj(String restLabel, String[] priority) {
		this.restLabel = restLabel;
		this.priority = priority;
	}

	/**
	 * The panel that shows the chart under a titled border: its largest, smallest and preferred
	 * width and height.
	 */
	public JPanel createPanel(String title, int maxWidth, int maxHeight, int minWidth, int minHeight, int prefWidth, int prefHeight) {
		panel = new ChartPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.setMaximumSize(new Dimension(maxWidth, maxHeight));
		panel.setMinimumSize(new Dimension(minWidth, minHeight));
		panel.setPreferredSize(new Dimension(prefWidth, prefHeight));
		return panel;
	}

	/**
	 * Takes new slices (label to percentage) and redraws the chart; may be called from any thread.
	 */
	public void update(HashMap data) {
		ArrayList first = new ArrayList();
		ArrayList others = new ArrayList();
		for (Iterator it = data.keySet().iterator(); it.hasNext();) {
			String label = it.next().toString();
			if (priorityOf(label) < 0)
				others.add(label);
			else
				first.add(label);
		}
		// priority labels in the order of the priority names
		for (int i = 0; i < first.size(); i++) {
			for (int j = i + 1; j < first.size(); j++) {
				if (priorityOf((String) first.get(j)) < priorityOf((String) first.get(i)))
					first.set(j, first.set(i, first.get(j)));
			}
		}
		Collections.sort(others);
		first.addAll(others);

		ArrayList newValues = new ArrayList();
		for (int i = 0; i < first.size(); i++)
			newValues.add(new Double(((Number) data.get(first.get(i))).doubleValue()));
		synchronized (this) {
			labels = first;
			values = newValues;
		}
		if (panel != null)
			panel.repaint();
	}

	/** The index of the priority name a label begins with, -1 when none. */
	int priorityOf(String label) {
		for (int i = 0; priority != null && i < priority.length; i++) {
			if (label.startsWith(priority[i]))
				return i;
		}
		return -1;
	}

	/**
	 * Draws the pie on the left and the legend on the right.
	 */
	class ChartPanel extends JPanel {

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			ArrayList l;
			ArrayList v;
			synchronized (PieChartObj.this) {
				l = new ArrayList(labels);
				v = new ArrayList(values);
			}
			double sum = 0;
			for (int i = 0; i < v.size(); i++)
				sum += Math.max(((Double) v.get(i)).doubleValue(), 0);
			int rest = -1;
			if (sum < 100) {
				rest = l.size();
				l.add(restLabel + " " + format(100 - sum) + "%");
				v.add(new Double(100 - sum));
				sum = 100;
			}

			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			java.awt.Insets in = getInsets();
			int w = getWidth() - in.left - in.right;
			int h = getHeight() - in.top - in.bottom;
			int d = Math.min(w / 2, h) - 20;
			if (d <= 0)
				return;
			int x = in.left + 10;
			int y = in.top + (h - d) / 2;

			// the slices, counter-clockwise from twelve o'clock
			double start = 90;
			for (int i = 0; i < v.size(); i++) {
				double share = Math.max(((Double) v.get(i)).doubleValue(), 0) * 360 / sum;
				g2.setColor(colorOf(i, rest));
				g2.fillArc(x, y, d, d, (int) Math.round(start), (int) Math.round(share));
				start += share;
			}
			g2.setColor(Color.gray);
			g2.drawOval(x, y, d, d);

			// the legend
			FontMetrics fm = g2.getFontMetrics();
			int lx = x + d + 20;
			int ly = in.top + Math.max((h - l.size() * (fm.getHeight() + 4)) / 2, 0);
			for (int i = 0; i < l.size(); i++) {
				g2.setColor(colorOf(i, rest));
				g2.fillRect(lx, ly + 2, 12, 12);
				g2.setColor(getForeground());
				g2.drawString((String) l.get(i), lx + 18, ly + fm.getAscent());
				ly += fm.getHeight() + 4;
			}
		}

		/** The colour of slice i; the rest slice (index rest) is grey. */
		Color colorOf(int i, int rest) {
			if (i == rest)
				return REST_COLOR;
			return COLORS[i % COLORS.length];
		}
	}

	/** A percentage with two decimals. */
	static String format(double value) {
		return String.valueOf(Math.round(value * 100) / 100.0);
	}
}
