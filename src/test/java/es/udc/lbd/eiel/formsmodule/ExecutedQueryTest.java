/*
 * Checks that the executed-query string describes the latest operation, going from an insert
 * without a form, to an update saved through the form's Guardar button, to a delete.
 */
package es.udc.lbd.eiel.formsmodule;

import static es.udc.lbd.eiel.formsmodule.FormsTestSupport.*;
import static org.junit.Assert.*;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;

import java.util.HashMap;

import org.junit.Test;

/** "Ver SQL Generado" after an insert, an edit and a delete. */
public class ExecutedQueryTest {

	@Test
	public void showsTheStatementsOfTheLastOperation() throws Exception {
		FormsModuleFacade facade = setUp();
		HashMap inserted = facade.insertEntityWithoutForm();
		assertTrue(facade.getExecutedQueryString().startsWith("INSERT INTO \"eiel\".centros_ensenanza"));
		// The new GeoID must appear in the INSERT text; string concatenation turns the map value
		// into text whatever its type.
		assertTrue(facade.getExecutedQueryString().contains("" + inserted.get("GeoID")));
		facade.showEntity(inserted);
		field(LAYER, "nombre").setText("Renombrado");
		button(LAYER, "Guardar").doClick();
		assertTrue(facade.getExecutedQueryString().contains("UPDATE \"eiel\".centros_ensenanza SET"));
		assertTrue(facade.getExecutedQueryString().contains("Renombrado"));
		facade.deleteEntity(inserted);
		// The delete text must begin with nucleos rather than centros_ensenanza.
		assertTrue(facade.getExecutedQueryString().startsWith("DELETE FROM \"eiel\".nucleos"));
	}
}
