/*
 * Holds a layer's form model: target schema and table, FieldControllers, Dependencies and the
 * shared ConstantsManager. It also owns the FormInterface window, which is created in the
 * constructor. The window's buttons call notifyObservers, which hands this controller to each
 * registered Observer. A SelectEntityPanel must be added with addEntitiesPanel before
 * showEntitiesPanel or fillEntitiesPanel are called.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.form;

import es.udc.lbd.eiel.formsmodule.model.formManagement.constantsManager.ConstantsManager;
import es.udc.lbd.eiel.formsmodule.model.formStructure.dependency.Dependency;
import es.udc.lbd.eiel.formsmodule.model.formStructure.field.FieldController;
import es.udc.lbd.eiel.formsmodule.util.observer.Observer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Estructura lógica del formulario de una capa: sus campos, sus dependencias y su ventana.
 * Avisa a sus observadores cuando el usuario pide guardar o eliminar la entidad.
 */
public class FormController {

	private String dataBase;

	private String table;

	/** FieldControllers del formulario */
	private ArrayList fields;

	/** Dependencias (tablas relacionadas) del formulario */
	private ArrayList dependencies;

	private ConstantsManager constantsManager;

	private ArrayList observers = new ArrayList();

	private SelectEntityPanel selectEntityPanel;

	private FormInterface formInterface;

	public FormController(String layer, String dataBase, String table, ArrayList fields,
			ArrayList dependencies, ConstantsManager constantsManager) {
		this.dataBase = dataBase;
		this.table = table;
		this.fields = fields;
		this.dependencies = dependencies;
		this.constantsManager = constantsManager;
		// Must stay last, because the FormInterface constructor reads getFields and
		// getDependencies; created earlier, it would find those lists still null.
		this.formInterface = new FormInterface(this, layer);
	}

	public String getDataBase() {
		return dataBase;
	}

	public String getTable() {
		return table;
	}

	public ArrayList getFields() {
		return fields;
	}

	public ArrayList getDependencies() {
		return dependencies;
	}

	public FormInterface getInterface() {
		return formInterface;
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	/**
	 * Avisa a los observadores: update si se guarda, updateDeletion si se elimina
	 */
	public void notifyObservers(boolean deletion) {
		// Observers are called in the order they registered, on the calling thread, which is the
		// Swing event thread when a button triggers the call.
		for (int i = 0; i < observers.size(); i++) {
			if (deletion) {
				((Observer) observers.get(i)).updateDeletion(this);
			} else {
				((Observer) observers.get(i)).update(this);
			}
		}
	}

	public void addEntitiesPanel(SelectEntityPanel selectEntityPanel) {
		this.selectEntityPanel = selectEntityPanel;
		formInterface.addEntitiesPanel(selectEntityPanel);
	}

	public void showEntitiesPanel(boolean show) {
		// Requires addEntitiesPanel to have been called first; pack then resizes the window to fit
		// the panel being shown or hidden.
		selectEntityPanel.setVisible(show);
		formInterface.pack();
	}

	public void fillEntitiesPanel(Collection entities, Integer position) {
		selectEntityPanel.fillEntities(entities, position);
	}

	public void setModal(boolean modal) {
		formInterface.setModal(modal);
	}

	public void showInterface(boolean show) {
		formInterface.setVisible(show);
	}

	/**
	 * Muestra el formulario para insertar; si es modal, vuelve cuando se oculta.
	 * Deja de ser modal para las consultas posteriores.
	 */
	public void insert() {
		// For a modal dialog, setVisible(true) blocks until the window is hidden, so modal mode is
		// turned off only after the user closes it.
		formInterface.setVisible(true);
		formInterface.setModal(false);
	}

	/**
	 * Una entidad nueva no tiene valores leídos de la tabla
	 */
	public void startInsertion() {
		// Clearing every memory value marks all fields as not read from the table.
		for (int i = 0; i < fields.size(); i++) {
			((FieldController) fields.get(i)).setMemoryValue(null);
		}
	}

	/**
	 * Vacía los campos; los que se llaman como una constante toman su valor
	 */
	public void initFields() {
		for (int i = 0; i < fields.size(); i++) {
			FieldController field = (FieldController) fields.get(i);
			// A field with no constant of its name gets null, which shows as empty.
			field.setValue(constantsManager.getConstant(field.getName()));
		}
	}

	/**
	 * Cada campo del formulario y de sus dependencias está vacío o cumple su dominio
	 */
	public boolean validate() {
		// A copy, so that adding the dependency fields leaves the form's own list unchanged.
		ArrayList allFields = new ArrayList(fields);
		for (int i = 0; i < dependencies.size(); i++) {
			allFields.addAll(((Dependency) dependencies.get(i)).getFields());
		}
		for (int i = 0; i < allFields.size(); i++) {
			FieldController field = (FieldController) allFields.get(i);
			// Returns at the first failing field; for example, with domain [0-9]+ and text "abc"
			// the result is false, while empty fields always pass.
			if (!field.getDomain().isValid(field.getValue())) {
				return false;
			}
		}
		return true;
	}
}
