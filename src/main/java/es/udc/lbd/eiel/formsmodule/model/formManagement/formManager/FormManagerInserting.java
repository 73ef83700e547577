package es.udc.lbd.eiel.formsmodule.model.formManagement.formManager;

import es.udc.lbd.eiel.formsmodule.model.DAO.SequenceDAO;
import es.udc.lbd.eiel.formsmodule.model.DAO.SequenceDAOFactory;
import es.udc.lbd.eiel.formsmodule.model.formStructure.dependency.Dependency;
import es.udc.lbd.eiel.formsmodule.model.formStructure.domain.Domain;
import es.udc.lbd.eiel.formsmodule.model.formStructure.field.FieldController;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 *
 * Clase que permite las operaciones del FormController durante la inserción
 *
 */
public class FormManagerInserting extends FormManagerState{

	/** DAO para la obtención de los valores para columnas autonuméricas **/
	private SequenceDAO sequenceDAO;



	/**
	 * Metodo constructor
	 */
	public FormManagerInserting(FormManager formManager){
		// If the factory fails, sequenceDAO stays null and only a trace is printed. An autonumeric
		// field then asks the factory again in processOperation, whose error dialog reports it.
		super(formManager);
		try {
			sequenceDAO = SequenceDAOFactory.getDelegate();
		}
		catch (InternalErrorException ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Dependencies without a master field are inserted first when missing, then the entity with
	 * all fields. The primary key is stored in the manager only when the insert succeeds.
	 */
	public boolean processOperation(FormController formController){
		HashMap fieldsValues = new HashMap();
		HashMap primaryKey = new HashMap();
		boolean resultado = false;
		ArrayList fields = formController.getFields();
		try{
			if (formController.validate()) {
				ArrayList dependencies = formController.getDependencies();
				Dependency oneDependency = null;
				int i;
				//las dependencias hay que crearlas, si no están
				//si dependencyMasterField es null --> no tiene padre --> hay que insertar
				for(i = 0;i < dependencies.size(); i++){
					oneDependency = (Dependency)dependencies.get(i);
					if (oneDependency.getDependencyMasterField() == null){
						this.insertDependency(oneDependency);
					}
				}
				for(i = 0;i < fields.size(); i++){
					FieldController oneField = (FieldController)fields.get(i);
					Domain fieldDomain = oneField.getDomain();
					// Autonumeric fields take the next identifier from the sequence instead of the
					// form value. getDomain must not return null.
					if (fieldDomain.getName().compareTo("Autonumerico") != 0){
						if (!fieldsValues.containsKey(oneField.getName())){
							fieldsValues.put(oneField.getName(), oneField.getValue());
						}
					}else{
						if (this.sequenceDAO == null)
							this.sequenceDAO = SequenceDAOFactory.getDelegate();
						Long identifier = this.sequenceDAO.getNextIdentifier(formController.getDataBase(),formController.getTable(), oneField.getName());
						// The number is written back as text, e.g. 42 as "42", so both the form
						// and the returned key carry the generated value.
						oneField.setValue(identifier.toString());
						fieldsValues.put(oneField.getName(), oneField.getValue());
					}
					// Read after any generated value is set, so autonumeric keys are returned with
					// their new number.
					if (oneField.getIsKey()) {
						primaryKey.put(oneField.getName(), oneField.getValue());
					}
				}
				super.genericApplicationDAO.insertEntity(fieldsValues, formController.getDataBase(),formController.getTable());
				this.queryString = super.genericApplicationDAO.getExecutedQueryString();
				formController.showInterface(false);
				resultado = true;
				formManager.setInsertedEntityId(primaryKey);
			}else{//end if formController.validate
				this.queryString = "Encontrados campos erroneos al validate el formController!!!";
				resultado = false;
			}
			formManager.setExecutedQueryString(queryString);
			return resultado;
		}catch(InternalErrorException interError){
			JOptionPane.showMessageDialog(null, "Error al realizar la operación de inserción \n"+interError.getMessage());
			return false;
		}
	}


	/**
	 * Permite insertar los valores de los campos de una dependencia en caso de no existir.
	 * No controla que solo puede existir un registro dependiente de otro
	 * @param dependency Dependencia a insertar
	 * @throw InternalErrorException Errores en las llamadas a la BBDD real
	 */
	private void insertDependency(Dependency dependency)throws InternalErrorException{
		// Every field is inserted with its current value, not its memory value. The foreign key
		// fields only serve to look up an existing row.
		ArrayList fields = dependency.getFields();
		ArrayList foreignKey = dependency.getForeignKey();
		HashMap keyValues = new HashMap();
		HashMap fieldsValues = new HashMap();

		//se rellena el mapeado con los valores de los campos actuales, no con los de memoria.

		for(int i = 0;i < fields.size(); i++){
			FieldController oneField = (FieldController)fields.get(i);
			if (foreignKey.contains(oneField.getName())) {
				keyValues.put(oneField.getName(), oneField.getValue());
			}
			fieldsValues.put(oneField.getName(), oneField.getValue());
		}

		HashMap existingValues = super.genericApplicationDAO.getFields(keyValues,dependency.getDataBase(),dependency.getTable(), foreignKey);

		//solo se inserta si no existe ya un registro con esa clave
		if (existingValues.size() == 0){
			// Inserted only when the lookup returns no fields. Several dependent rows per entity
			// are not prevented.
			super.genericApplicationDAO.insertEntity(fieldsValues,dependency.getDataBase(),dependency.getTable());
		}
	}

}
