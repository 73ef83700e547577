/*
 * Keeps FormControllers by layer with first-in first-out eviction. layers records the order in
 * which layers were first added, and once more than size distinct layers are held, the oldest one
 * is removed from both structures.
 */
package es.udc.lbd.eiel.formsmodule.model.formManagement.formManager.formCache;

import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cache de los formularios generados, por capa. Guarda como mucho size formularios:
 * al añadir uno más se descarta el más antiguo.
 */
public class FormCache {

	/**
	 * Must not be null; with 0, every added form is evicted at once.
	 */
	private Integer size;

	private HashMap formControllers = new HashMap();

	/** Capas en el orden en que se añadieron */
	private ArrayList layers = new ArrayList();

	public FormCache(Integer size) {
		this.size = size;
	}

	public FormController getFormController(String layer) {
		return (FormController) formControllers.get(layer);
	}

	public void addFormController(String layer, FormController formController) {
		// put returns null only for a new layer, so replacing an existing layer keeps its old
		// position and does not make it newer.
		if (formControllers.put(layer, formController) == null) {
			layers.add(layer);
		}
		// Example with size 2: adding A, then B, then C makes layers [A, B, C], and because 3 > 2,
		// A is removed from both the list and the map.
		if (layers.size() > size.intValue()) {
			formControllers.remove(layers.remove(0));
		}
	}

	public void resetCache() {
		formControllers.clear();
		layers.clear();
	}
}
