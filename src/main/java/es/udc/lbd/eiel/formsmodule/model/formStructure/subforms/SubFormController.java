/*
 * Creates the subform window for one dependency. The window is titled with the dependency's table,
 * shows its FieldControllers and is owned by the main form's dialog.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.subforms;

import es.udc.lbd.eiel.formsmodule.model.formStructure.dependency.Dependency;

import java.awt.Dialog;

/**
 * Subformulario de una dependencia: la ventana con los campos de la tabla relacionada
 */
public class SubFormController {

	private SubFormInterface subFormInterface;

	public SubFormController(Dependency dependency, Dialog owner) {
		// The window reuses the dependency's own FieldController components, so values FormFiller
		// sets appear here without copying.
		this.subFormInterface = new SubFormInterface(owner, dependency.getTable(),
				dependency.getFields());
	}

	public SubFormInterface getInterface() {
		return subFormInterface;
	}
}
