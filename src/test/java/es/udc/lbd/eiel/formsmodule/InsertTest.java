/*
 * Covers inserting through the form, copying fetched fields into a new entity, inserting the
 * constants without a form, and changing the constants. The form tests schedule answerForm before
 * calling insertEntity, because that call waits until the modal form is answered.
 */
package es.udc.lbd.eiel.formsmodule;

import static es.udc.lbd.eiel.formsmodule.FormsTestSupport.*;
import static org.junit.Assert.*;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/** "Insertar", "Insertar con campos obtenidos", insertEntityWithoutForm and "Cambiar constantes". */
public class InsertTest {

	private FormsModuleFacade facade;

	@Before
	public void before() throws Exception {
		facade = setUp();
	}

	@Test
	public void insertsWhatTheFormHoldsUnderANewGeoID() {
		final String[] shown = new String[2];
		answerForm(() -> {
			shown[0] = field(LAYER, "GeoID").getText();
			shown[1] = field(LAYER, "entidad").getText();
			field(LAYER, "nombre").setText("Escuela nueva");
			button(LAYER, "Guardar").doClick();
		});
		HashMap inserted = facade.insertEntity();
		// The form opens with an empty GeoID and with the entidad constant filled in.
		assertEquals("", shown[0]);
		assertEquals("0000", shown[1]);
		// The new key must be above 27, the entity the sample data provides.
		assertTrue(Integer.parseInt((String) inserted.get("GeoID")) > 27);
		HashMap fields = facade.getEntityFields(inserted);
		assertEquals("Escuela nueva", fields.get("nombre"));
		assertEquals("01", fields.get("nucleo"));
	}

	@Test
	public void closingTheFormInsertsNothing() throws Exception {
		answerForm(() -> window(LAYER).setVisible(false));
		assertTrue(facade.insertEntity().isEmpty());
		// Two is the row count the sample script leaves, so closing the form added no row.
		assertEquals("2", select("SELECT count(*) FROM eiel.centros_ensenanza"));
	}

	@Test
	public void insertsACopyOfTheFetchedFields() {
		answerForm(() -> button(LAYER, "Guardar").doClick());
		HashMap inserted = facade.insertEntity(facade.getEntityFields(key("27")));
		assertNotEquals("27", inserted.get("GeoID"));
		assertEquals("IES Allariz", facade.getEntityFields(inserted).get("nombre"));
	}

	@Test
	public void insertsTheConstantsWithoutForm() {
		HashMap inserted = facade.insertEntityWithoutForm();
		HashMap fields = facade.getEntityFields(inserted);
		assertEquals("2005", fields.get("fase"));
		// A field with no constant is stored as null.
		assertNull(fields.get("nombre"));
	}

	@Test
	public void changedConstantsCreateTheirNucleus() throws Exception {
		HashMap constants = new HashMap();
		constants.put("entidad", "0005");
		constants.put("nucleo", "06");
		facade.addConstant(constants);
		HashMap inserted = facade.insertEntityWithoutForm();
		assertEquals("0005", facade.getEntityFields(inserted).get("entidad"));
		// The new entidad and nucleo pair must have produced exactly one matching nucleos row.
		assertEquals("1", select("SELECT count(*) FROM eiel.nucleos WHERE entidad = ? AND nucleo = ?", "0005", "06"));
	}
}
