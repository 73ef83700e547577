/*
 * Checked exception that carries the underlying failure as its cause, thrown by the DAO, the data
 * source and the configuration helpers.
 */
package es.udc.lbd.eiel.util.exceptions;

/**
 * Excepción que envuelve cualquier error interno (acceso a la BBDD, configuración...)
 */
public class InternalErrorException extends Exception {

	public InternalErrorException(Exception exception) {
		super(exception);
	}
}
