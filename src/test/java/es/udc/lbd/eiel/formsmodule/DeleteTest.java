/*
 * JUnit tests of reading and deleting through FormsModuleFacade. Each test starts from
 * FormsTestSupport.setUp. The results are checked with direct SQL selects, and the Eliminar button
 * of the layer's form is clicked to test deletion from the form.
 */
package es.udc.lbd.eiel.formsmodule;

import static es.udc.lbd.eiel.formsmodule.FormsTestSupport.*;
import static org.junit.Assert.*;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/** "Obtener campos" and "Eliminar", from the client and from the form. */
public class DeleteTest {

	private FormsModuleFacade facade;

	@Before
	public void before() throws Exception {
		facade = setUp();
	}

	@Test
	public void fetchesTheFieldsOfTheEntity() {
		HashMap fields = facade.getEntityFields(key("27"));
		assertEquals("IES Allariz", fields.get("nombre"));
		assertEquals("410", fields.get("alumnos"));
		// The entity is expected to have exactly 8 fields.
		assertEquals(8, fields.size());
	}

	@Test
	public void deletesTheNucleusFirstThenTheEntity() throws Exception {
		// The first deletion of key 27 must remove only the nucleus row and leave both teaching
		// centres; the second call then removes the entity, while key 2 remains.
		facade.deleteEntity(key("27"));
		assertNull(select("SELECT denominacion FROM eiel.nucleos"));
		assertEquals("2", select("SELECT count(*) FROM eiel.centros_ensenanza"));
		facade.deleteEntity(key("27"));
		assertTrue(facade.getEntityFields(key("27")).isEmpty());
		assertFalse(facade.getEntityFields(key("2")).isEmpty());
	}

	@Test
	public void emptyKeyDeletesNothing() throws Exception {
		// A delete with an empty key map must leave the single nucleus row in place.
		facade.deleteEntity(new HashMap());
		assertEquals("1", select("SELECT count(*) FROM eiel.nucleos"));
	}

	@Test
	public void eliminarInTheFormDeletes() throws Exception {
		facade.showEntity(key("2"));
		// doClick fires the button's listener, which calls notifyObservers(true).
		button(LAYER, "Eliminar").doClick();
		assertEquals("0", select("SELECT count(*) FROM eiel.nucleos"));
		facade.showEntity(key("2"));
		button(LAYER, "Eliminar").doClick();
		assertTrue(facade.getEntityFields(key("2")).isEmpty());
		// After the entity itself is deleted, the test expects window(LAYER) to return null.
		assertNull(window(LAYER));
	}
}
