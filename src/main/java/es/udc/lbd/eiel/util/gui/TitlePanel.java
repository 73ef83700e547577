/*
 * Panel holding a single label that shows the title in bold at the given size.
 */
package es.udc.lbd.eiel.util.gui;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel que muestra un título con el tamaño de letra indicado
 */
public class TitlePanel extends JPanel {

	public TitlePanel(String title, int fontSize) {
		JLabel titleLabel = new JLabel(title);
		// deriveFont keeps the family of the label's default font and changes only the style and
		// the point size.
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, (float) fontSize));
		add(titleLabel);
	}
}
