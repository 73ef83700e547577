/*
 * Callbacks that FormController.notifyObservers invokes, passing the controller itself: update
 * when Guardar is pressed and updateDeletion when Eliminar is pressed.
 */
package es.udc.lbd.eiel.formsmodule.util.observer;

/**
 * Observador de los formularios: recibe el formulario que ha pedido guardar o eliminar
 */
public interface Observer {

	public void update(Object observado);

	public void updateDeletion(Object observado);
}
