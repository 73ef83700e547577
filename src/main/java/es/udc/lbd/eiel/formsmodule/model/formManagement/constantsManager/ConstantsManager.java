/*
 * Keeps a shared map of constant name to value; FormController.initFields and FormFiller use it to
 * fill fields and foreign-key values whose names match a constant.
 */
package es.udc.lbd.eiel.formsmodule.model.formManagement.constantsManager;

import java.util.HashMap;

/**
 * Valores de las constantes (nombre -> valor) con que se rellenan los campos del mismo nombre
 */
public class ConstantsManager {

	private HashMap constants = new HashMap();

	public void addConstant(String name, String value) {
		constants.put(name, value);
	}

	/**
	 * Entries are copied in, and an existing name is overwritten; later changes to the argument
	 * map are not seen here.
	 */
	public void addConstant(HashMap constants) {
		this.constants.putAll(constants);
	}

	public void resetConstants() {
		constants.clear();
	}

	/**
	 * @return Valor de la constante, null si no existe
	 */
	public String getConstant(String name) {
		return (String) constants.get(name);
	}
}
