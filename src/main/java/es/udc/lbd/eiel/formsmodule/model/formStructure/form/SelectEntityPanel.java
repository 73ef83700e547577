/*
 * Navigates a list of entity keys. fillEntities stores the keys and the current index, then sets
 * the label and the button states. The buttons ask the facade to show the list at the current
 * position minus or plus one, and the position changes only when fillEntities is called again.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.form;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel para recorrer las claves de las entidades mostradas: pasa a la anterior o a la siguiente
 */
public class SelectEntityPanel extends JPanel {

	private FormsModuleFacade formManager;

	/** Claves (HashMap) de las entidades */
	private ArrayList entities = new ArrayList();

	private int position;

	private JLabel positionLabel = new JLabel();

	private JButton previousButton = new JButton("Anterior");

	private JButton nextButton = new JButton("Siguiente");

	public SelectEntityPanel(FormsModuleFacade formManager) {
		this.formManager = formManager;
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showEntity(position - 1);
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showEntity(position + 1);
			}
		});
		add(previousButton);
		add(positionLabel);
		add(nextButton);
	}

	public Collection getEntities() {
		return entities;
	}

	public void fillEntities(Collection entities, Integer position) {
		// The keys are copied, so later changes to the caller's collection do not affect this
		// panel.
		this.entities = new ArrayList(entities);
		this.position = position.intValue();
		// Example: position 0 with 3 keys shows "Entidad 1 de 3", disables Anterior and enables
		// Siguiente.
		positionLabel.setText("Entidad " + (this.position + 1) + " de " + this.entities.size());
		previousButton.setEnabled(this.position > 0);
		// With an empty list, size() - 1 is -1, so Siguiente is disabled, and so is Anterior
		// because the position cannot be above 0.
		nextButton.setEnabled(this.position < this.entities.size() - 1);
	}

	private void showEntity(int newPosition) {
		// The whole list is passed on, so the facade can refill this panel with the new position.
		formManager.showEntities(entities, new Integer(newPosition));
	}
}
