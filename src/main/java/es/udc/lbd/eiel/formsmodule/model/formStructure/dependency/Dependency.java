/*
 * Describes a related table, with values set once in the constructor. It holds the table's schema
 * and name, the FieldControllers shown in its subform, and the foreign-key column names FormFiller
 * uses to find its row.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.dependency;

import java.util.ArrayList;

/**
 * Tabla relacionada que se edita junto con la entidad. Su fila se localiza
 * por los campos cuyos nombres forman la clave ajena.
 */
public class Dependency {

	private String dataBase;

	private String table;

	/** FieldControllers de la dependencia */
	private ArrayList fields;

	/** Nombres de los campos que localizan la fila */
	private ArrayList foreignKey;

	/** Campo maestro del que depende; null si no tiene */
	private String dependencyMasterField;

	/**
	 * FormGenerator passes null as the master field when the attribute is absent or empty.
	 */
	public Dependency(String dataBase, String table, ArrayList fields, ArrayList foreignKey,
			String dependencyMasterField) {
		this.dataBase = dataBase;
		this.table = table;
		this.fields = fields;
		this.foreignKey = foreignKey;
		this.dependencyMasterField = dependencyMasterField;
	}

	public String getDataBase() {
		return dataBase;
	}

	public String getTable() {
		return table;
	}

	/**
	 * Returns the list itself, so FormFiller, FormController.validate and the subform window all
	 * work on the same FieldController objects.
	 */
	public ArrayList getFields() {
		return fields;
	}

	public ArrayList getForeignKey() {
		return foreignKey;
	}

	public String getDependencyMasterField() {
		return dependencyMasterField;
	}
}
