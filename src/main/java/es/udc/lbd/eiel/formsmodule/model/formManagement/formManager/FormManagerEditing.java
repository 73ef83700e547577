/*
 * Edits the entity shown by FormManager.showEntity or showEntities: processOperation runs when the
 * form notifies its manager. It validates the form, updates each top-level dependency table, then
 * updates the entity's own table. It finally shows the entity again through the manager, which
 * replaces the manager's state with a new editing state. The resulting SQL, or a validation
 * message, is passed back through setExecutedQueryString.
 */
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
 * Clase que permite las operaciones del FormController durante la edición
 *
 */
public class FormManagerEditing extends FormManagerState{
	/** Mapeado con las claves de la entidad editada. **/
	private HashMap editionKey;


	/**
	 * The key identifies the shown entity; it is used only to show it again after a successful
	 * update.
	 */
	public FormManagerEditing(FormManager formManager,HashMap key){
		super(formManager);
		this.editionKey = key;
	}


	public boolean processOperation(FormController formController){

		HashMap fieldsValues = new HashMap();
		HashMap keyValues = new HashMap();
		boolean resultado = false;
		ArrayList fields = formController.getFields();

		try{
			if (formController.validate()){
				ArrayList dependencies = formController.getDependencies();
				int i;
				//si dependencyMasterfield es null--> no tiene padre --> hay que actualizar
				for(i = 0;i < dependencies.size(); i++){
					// Only dependencies without a master field are updated here; dependencies with
					// a master field are skipped.
					if (((Dependency)dependencies.get(i)).getDependencyMasterField() == null){
						this.updateDependency((Dependency)dependencies.get(i));
					}
				}

				// Key fields form the WHERE map and all other fields form the SET map. For a
				// repeated non-key name, only the first value is kept.
				for(i = 0;i < fields.size(); i++){
					FieldController oneField = (FieldController)fields.get(i);
						if (!oneField.getIsKey()){
							if (!fieldsValues.containsKey(oneField.getName())){
								fieldsValues.put(oneField.getName(), oneField.getValue());
							}
						}
						else{
							keyValues.put(oneField.getName(), oneField.getValue());
						}
				}

				super.genericApplicationDAO.updateEntity(keyValues, formController.getDataBase(),formController.getTable(),fieldsValues);
				this.queryString = super.genericApplicationDAO.getExecutedQueryString();
				resultado = true;
				// If the search panel holds a list, the list is shown again at this key's
				// position. indexOf relies on HashMap equality, so editionKey must equal one of
				// the list's entries.
				if (formManager.selectEntityPanel.getEntities() != null){
					ArrayList entities = new ArrayList(formManager.selectEntityPanel.getEntities());
					if (entities.size() > 0){
						int initialPosition = entities.indexOf(this.editionKey);
						formManager.showEntities(entities, new Integer(initialPosition));
					}else{
						formManager.showEntity(this.editionKey);
					}
				}else{
					formManager.showEntity(this.editionKey);
				}
			}
			else{
				this.queryString = "Encontrados campos erroneos al validate el formController!!!";
				resultado = false;
			}
			formManager.setExecutedQueryString(queryString);
			return resultado;
		}catch(InternalErrorException interError){
			JOptionPane.showMessageDialog(null, "Error al realizar la operación de edición ");
			return false;
		}
	}


	/**
	 * Permite actualizar los valores de los campos editables de una dependencia
	 * @param dependency Dependencia a actualizar
	 * @throw InternalErrorException Error en las llamadas a la BBDD real
	 */
	private void updateDependency(Dependency dependency) throws InternalErrorException{
		ArrayList fields = dependency.getFields();
		ArrayList foreignKey = dependency.getForeignKey();
		HashMap fieldsValues = new HashMap();
		HashMap keyValues = new HashMap();
		for(int i = 0;i < fields.size(); i++){
			FieldController oneField = (FieldController)fields.get(i);
			if (foreignKey.contains(oneField.getName())) {
				// The dependency row is matched by the fields' memory values, while the values
				// written come from getValue.
				keyValues.put(oneField.getName(), oneField.getMemoryValue());
			}
			if (oneField.getEditable()){
				fieldsValues.put(oneField.getName(), oneField.getValue());
			}
		}
		// With no editable fields there is nothing to set, so no UPDATE is issued.
		if (fieldsValues.size() > 0)
		super.genericApplicationDAO.updateEntity(keyValues,dependency.getDataBase(),dependency.getTable(),fieldsValues);
	}

}
