package es.udc.lbd.eiel.formsmodule.model.formManagement.formManager;

import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;

/**
 *
 * Clase que permite las operaciones del FormController durante la pasiva espera
 *
 */
public class FormManagerWaiting extends FormManagerState{


	public FormManagerWaiting(FormManager formManager){
		super(formManager);
	}


	/**
	 * Does no database work; a form event outside any operation only records a message and reports
	 * success.
	 */
	public boolean processOperation(FormController formController){
		formManager.setExecutedQueryString(new String("FormController en Espera"));
		return true;
	}
}
