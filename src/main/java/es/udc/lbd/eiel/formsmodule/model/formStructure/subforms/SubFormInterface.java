/*
 * Dialog that shows a dependency's fields, with the same label and text layout as the main form,
 * by reusing FormInterface.createFieldsPanel.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.subforms;

import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormInterface;

import java.awt.Dialog;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Ventana de un subformulario con los campos de su dependencia
 */
public class SubFormInterface extends JDialog {

	public SubFormInterface(Dialog owner, String title, ArrayList fields) {
		// Uses the owner and title constructor of JDialog, which creates a non-modal dialog tied
		// to its owner window.
		super(owner, title);
		getContentPane().add(FormInterface.createFieldsPanel(fields));
		pack();
	}

	public void showInterface(boolean show) {
		setVisible(show);
	}
}
