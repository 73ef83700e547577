package es.udc.lbd.eiel.formsmodule.model.formManagement.formManager;

import es.udc.lbd.eiel.formsmodule.model.formStructure.dependency.Dependency;
import es.udc.lbd.eiel.formsmodule.model.formStructure.field.FieldController;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 *
 * Clase que permite las operaciones del FormController durante el borrado
 *
 */
public class FormManagerDeleting extends FormManagerState{


	public FormManagerDeleting(FormManager formManager){
		super(formManager);
	}


	/**
	 * Expects a form already filled. Rows of dependencies without a master field are deleted
	 * first, and the entity itself is deleted only if none of those removed a row. With dependent
	 * rows present, one call removes them and a second call removes the entity.
	 */
	public boolean processOperation(FormController formController){
		try{
			//le llega un form con todos los campos rellenos
			//hay que hacer el borrado de las dependencias

			ArrayList dependencies = formController.getDependencies();
			Dependency oneDependency = null;
			int deletedDependencies = 0;
			int i;
			//las dependencias hay que borrarlas, si puede (fields de la dependencia = foreignKey)
			for(i = 0;i < dependencies.size(); i++){
				oneDependency = (Dependency)dependencies.get(i);
				if (oneDependency.getDependencyMasterField() == null){
					deletedDependencies += this.deleteDependency(oneDependency);
				}
			}

			//si nos llega una entidad con varias dependencias, sólo la más interna podrá ser borrada
			//en una posible iteración posterior por parte del usuario.
			if (deletedDependencies == 0) {
				ArrayList fields = formController.getFields();
				HashMap keyValues = new HashMap();
				for(i = 0;i < fields.size(); i++){
					FieldController oneField = (FieldController)fields.get(i);
					if (oneField.getIsKey()){
						keyValues.put(oneField.getName(), oneField.getValue());
					}
				}

				// The key holds only fields marked as key; if no field is marked, an empty map is
				// passed on.
				super.genericApplicationDAO.deleteEntity(keyValues,formController.getDataBase(),formController.getTable());
			}
			formManager.setExecutedQueryString(super.genericApplicationDAO.getExecutedQueryString());
			// Reached only when no exception occurred; on error a dialog is shown, false is
			// returned and the form stays visible.
			formController.showInterface(false);
			return true;
		}
		catch(Exception e){
			JOptionPane.showMessageDialog(null, "Error al realizar la operación de borrado ");
			return false;
		}
	}


	/**
	 * Realiza el borrado de una dependencia
	 * @param dependency Dependencia a borrar
	 * @throw InternalErrorException En caso de error en las llamadas a la BBDD
	 * @return Número de filas afectadas en el borrado
	 */
	private int deleteDependency(Dependency dependency) throws InternalErrorException{
		ArrayList fields = dependency.getFields();
		ArrayList foreignKey = dependency.getForeignKey();
		HashMap keyValues = new HashMap();
		for(int i = 0;i < fields.size(); i++){
			FieldController oneField = (FieldController)fields.get(i);
			if (foreignKey.contains(oneField.getName())) {
				keyValues.put(oneField.getName(), oneField.getValue());
			}
		}

		// Rows are matched on the dependency fields named in its foreign key. The row count
		// decides whether the entity is deleted.
		int deletedRows = super.genericApplicationDAO.deleteEntity(keyValues,dependency.getDataBase(),dependency.getTable());
		return deletedRows;
	}
}
