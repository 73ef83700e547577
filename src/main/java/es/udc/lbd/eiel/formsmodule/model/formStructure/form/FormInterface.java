/*
 * Builds the form's dialog: the fields panel in the centre and, at the bottom, one button per
 * dependency that opens its subform, followed by Guardar and Eliminar. Those two buttons call
 * notifyObservers with deletion set to false and to true. One SubFormController per dependency is
 * created here, and its dialog is owned by this window. addEntitiesPanel places the navigation
 * panel at the top.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.form;

import es.udc.lbd.eiel.formsmodule.model.formStructure.dependency.Dependency;
import es.udc.lbd.eiel.formsmodule.model.formStructure.field.FieldController;
import es.udc.lbd.eiel.formsmodule.model.formStructure.subforms.SubFormController;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Ventana del formulario: sus campos, un botón por subformulario y los botones
 * "Guardar" y "Eliminar"
 */
public class FormInterface extends JDialog {

	private ArrayList subformsControllers = new ArrayList();

	/**
	 * FormController passes the layer name as the title.
	 */
	public FormInterface(final FormController formController, String title) {
		setTitle(title);
		JPanel buttonsPanel = new JPanel();
		ArrayList dependencies = formController.getDependencies();
		for (int i = 0; i < dependencies.size(); i++) {
			final SubFormController subFormController =
					new SubFormController((Dependency) dependencies.get(i), this);
			subformsControllers.add(subFormController);
			// The button is labelled with the table name, so two dependencies on the same table
			// get buttons with the same text.
			JButton subFormButton = new JButton(((Dependency) dependencies.get(i)).getTable());
			subFormButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The subform is placed just to the right of the main window, using the
					// window's position and width at the moment of the click.
					subFormController.getInterface().setLocation(getX() + getWidth(), getY());
					subFormController.getInterface().showInterface(true);
				}
			});
			buttonsPanel.add(subFormButton);
		}
		JButton saveButton = new JButton("Guardar");
		// This button only signals; the registered observers do the saving.
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				formController.notifyObservers(false);
			}
		});
		buttonsPanel.add(saveButton);
		JButton deleteButton = new JButton("Eliminar");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				formController.notifyObservers(true);
			}
		});
		buttonsPanel.add(deleteButton);
		getContentPane().add(createFieldsPanel(formController.getFields()), BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		// pack sizes the dialog after all components have been added.
		pack();
	}

	/**
	 * Panel con una etiqueta y un campo de texto por FieldController
	 */
	public static JPanel createFieldsPanel(ArrayList fields) {
		// Zero rows with two columns lets the grid grow by one row per field, with 5-pixel gaps.
		JPanel fieldsPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		for (int i = 0; i < fields.size(); i++) {
			FieldController field = (FieldController) fields.get(i);
			// A Swing component has only one parent, so adding these same components to another
			// panel would move them out of this one.
			fieldsPanel.add(field.getLabel());
			fieldsPanel.add(field.getTextField());
		}
		return fieldsPanel;
	}

	public void addEntitiesPanel(JPanel entitiesPanel) {
		getContentPane().add(entitiesPanel, BorderLayout.NORTH);
		// Packs again so the window grows to fit the new panel.
		pack();
	}

	public ArrayList getSubformsControllers() {
		return subformsControllers;
	}
}
