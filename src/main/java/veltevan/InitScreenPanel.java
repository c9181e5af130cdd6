package veltevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Splash window shown while the DesktopFrame is built: the product name and version from
 * config.ini, a starting text and a running progress bar. Its owner is the resource-only
 * DesktopFrame that MainApp builds first.
 */
public class InitScreenPanel extends JWindow {

	DesktopFrame owner;
	JPanel panMain = new JPanel();
	JPanel panText = new JPanel();
	JLabel labProduct = new JLabel();
	JLabel labVersion = new JLabel();
	JLabel labStarting = new JLabel();
	JProgressBar progress = new JProgressBar();
	BorderLayout borderLayout1 = new BorderLayout();
	GridLayout gridLayout1 = new GridLayout(3, 1);

	public InitScreenPanel(DesktopFrame owner) {
		this.owner = owner;
		jbInit();
	}

	void jbInit() {
		panMain.setLayout(borderLayout1);
		panMain.setBackground(Color.white);
		panMain.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(24, 24, 16, 24)));
		panText.setLayout(gridLayout1);
		panText.setOpaque(false);
		labProduct.setFont(new Font("Dialog", Font.BOLD, 22));
		labProduct.setHorizontalAlignment(SwingConstants.CENTER);
		labProduct.setText(owner.getConfSets("productName_StrMgr"));
		labVersion.setHorizontalAlignment(SwingConstants.CENTER);
		labVersion.setText(owner.getProperty("splashVersion") + " "
				+ owner.getConfSets(owner.mainVerKey) + "." + owner.getConfSets(owner.subVerKey));
		labStarting.setHorizontalAlignment(SwingConstants.CENTER);
		labStarting.setText(owner.getProperty("splashStarting"));
		progress.setIndeterminate(true);
		panText.add(labProduct);
		panText.add(labVersion);
		panText.add(labStarting);
		panMain.add(panText, BorderLayout.CENTER);
		panMain.add(progress, BorderLayout.SOUTH);
		this.getContentPane().add(panMain, BorderLayout.CENTER);
		this.setSize(new Dimension(420, 200));
	}

	/**
	 * Shows the splash in the middle of the screen.
	 */
	public void showIt3() {
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Stops the progress bar.
	 */
	public void stop() {
		progress.setIndeterminate(false);
	}

	/**
	 * Closes the splash.
	 */
	public void exit() {
		setVisible(false);
		dispose();
	}
}
