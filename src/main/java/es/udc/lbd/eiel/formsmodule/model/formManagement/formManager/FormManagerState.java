package es.udc.lbd.eiel.formsmodule.model.formManagement.formManager;

import es.udc.lbd.eiel.formsmodule.model.DAO.GenericApplicationDAO;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;

/**
 *
 * Clase abstracta que nos obliga a definir la función que se debe de realizar
 * desde el FormController, según el estado actual del proceso al encontrarse
 * el propio formulario (editando -> editando mediante el FormManagerEditing,
 * insertando -> insertando mediante el FormManagerInserting o borrando ->
 * borrando mediante el FormManagerDeleting)
 *
 */
public abstract class FormManagerState {
	/** Cadena de texto que nos informa de lo que ha ido ocurriendo durante el
	 * proceso de alta, baja o actualización de la entidad. **/
	protected String queryString = new String();

	/** Manipulador de modelo que realizará las llamadas a la BBDD. **/
	protected GenericApplicationDAO genericApplicationDAO;

	/** Gestor de formularios al que pertenece este estado. **/
	protected FormManager formManager;


	/**
	 * Método constructor del estado e inicialización de las variables
	 */
	public FormManagerState(FormManager formManager){
		// Each state gets its own DAO and an empty queryString. Since FormManager creates a new
		// state per operation, messages never carry over between operations.
		this.formManager = formManager;
		this.genericApplicationDAO = new GenericApplicationDAO();
	}


	/**
	 *
	 * Función que se debe de realizar según el estado actual del proceso. (se define en todos las clases
	 * que lo extienden)
	 */
	public abstract boolean processOperation(FormController formController);


	public String getQueryString(){
		return queryString;
	}

}
