/*
 * Loads database rows into a form's fields and into its dependencies' fields through
 * GenericApplicationDAO. fillForm reads the entity's row by key and sets each field's shown value
 * and memory value. It then passes the same row to updateDependencyFields, which builds each
 * dependency's key from that row, or from constants, and loads the related row.
 * fillFormWithDefaultFields follows the same path for a new entity, starting from constants and
 * the given defaults instead of a database row.
 */
package es.udc.lbd.eiel.formsmodule.model.formManagement.formFiller;

import es.udc.lbd.eiel.formsmodule.model.DAO.GenericApplicationDAO;
import es.udc.lbd.eiel.formsmodule.model.formManagement.constantsManager.ConstantsManager;
import es.udc.lbd.eiel.formsmodule.model.formStructure.dependency.Dependency;
import es.udc.lbd.eiel.formsmodule.model.formStructure.field.FieldController;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rellena los campos del formulario y de sus dependencias con los valores de la BBDD
 */
public class FormFiller {

	private ConstantsManager constantsManager;

	private GenericApplicationDAO genericApplicationDAO = new GenericApplicationDAO();

	public FormFiller(ConstantsManager constantsManager) {
		this.constantsManager = constantsManager;
	}

	/**
	 * Rellena el formulario con la fila de la entidad de esa clave, y sus dependencias
	 */
	public void fillForm(HashMap key, FormController form) throws InternalErrorException {
		HashMap values = this.getFormFields(key, form);
		ArrayList fields = form.getFields();
		for (int i = 0; i < fields.size(); i++) {
			FieldController field = (FieldController) fields.get(i);
			// A field missing from the row gets null, which shows as empty text, so when no row
			// exists every field is cleared.
			field.setValue((String) values.get(field.getName()));
			// The memory value is set to the same value that was read, so after filling it equals
			// what the field shows.
			field.setMemoryValue((String) values.get(field.getName()));
		}
		this.updateDependencyFields(form, values);
	}

	/**
	 * Cada campo de la clave ajena de una dependencia toma su valor de values o, si no está,
	 * de la constante de su nombre; los campos de la dependencia toman los de la fila que
	 * localizan (vacíos, salvo la clave, si no existe)
	 */
	public void updateDependencyFields(FormController form, HashMap values)
			throws InternalErrorException {
		ArrayList dependencies = form.getDependencies();
		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dependency = (Dependency) dependencies.get(i);
			ArrayList foreignKey = dependency.getForeignKey();
			HashMap keyValues = new HashMap();
			for (int j = 0; j < foreignKey.size(); j++) {
				// Example: with foreignKey [municipio], values lacking municipio and the constant
				// municipio=27, keyValues becomes {municipio=27}; if neither source has it, the
				// key value is null.
				Object value = values.get(foreignKey.get(j));
				keyValues.put(foreignKey.get(j), value != null ? value
						: constantsManager.getConstant((String) foreignKey.get(j)));
			}
			ArrayList fields = dependency.getFields();
			HashMap row = genericApplicationDAO.getFields(keyValues, dependency.getDataBase(),
					dependency.getTable(), getNames(fields));
			for (int j = 0; j < fields.size(); j++) {
				FieldController field = (FieldController) fields.get(j);
				// When no row is found, the fields fall back to keyValues, so only fields named
				// like a foreign-key column keep a value and the rest are cleared.
				String value = (String) (row.isEmpty() ? keyValues : row).get(field.getName());
				field.setValue(value);
				field.setMemoryValue(value);
			}
		}
	}

	/**
	 * @return Mapeado nombre -> valor de los campos de la entidad de esa clave
	 */
	public HashMap getFormFields(HashMap key, FormController form) throws InternalErrorException {
		// Columns are requested in the order of the form's fields; the result is empty when no row
		// has that key.
		return genericApplicationDAO.getFields(key, form.getDataBase(), form.getTable(),
				getNames(form.getFields()));
	}

	/**
	 * Vacía el formulario, le pone los valores por defecto y rellena sus dependencias
	 */
	public void fillFormWithDefaultFields(HashMap defaultFields, FormController form)
			throws InternalErrorException {
		// initFields first sets every field to its constant, or to empty, so the defaults below
		// override constants only for the names they contain.
		form.initFields();
		ArrayList fields = form.getFields();
		for (int i = 0; i < fields.size(); i++) {
			FieldController field = (FieldController) fields.get(i);
			if (defaultFields.containsKey(field.getName())) {
				// Only the shown value changes here; the memory values keep whatever they held
				// before.
				field.setValue((String) defaultFields.get(field.getName()));
			}
		}
		// defaultFields is passed as the row, so dependency keys come from the defaults or else
		// from constants, never from text typed in the form.
		this.updateDependencyFields(form, defaultFields);
	}

	/**
	 * Names are returned in field order, which is the column order getFields uses.
	 */
	private static ArrayList getNames(ArrayList fields) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < fields.size(); i++) {
			names.add(((FieldController) fields.get(i)).getName());
		}
		return names;
	}
}
