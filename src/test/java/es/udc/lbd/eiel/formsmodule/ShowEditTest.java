/*
 * Tests showing one entity or a list of entities in the layer form, and editing and saving the
 * form together with its nucleos subform. It also covers invalid values and missing or empty keys.
 * Most steps drive the dialogs directly through FormsTestSupport rather than through the facade.
 */
package es.udc.lbd.eiel.formsmodule;

import static es.udc.lbd.eiel.formsmodule.FormsTestSupport.*;
import static org.junit.Assert.*;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;
import es.udc.lbd.eiel.formsmodule.model.formGeneration.formGenerator.FormGenerator;
import es.udc.lbd.eiel.formsmodule.model.formManagement.constantsManager.ConstantsManager;
import es.udc.lbd.eiel.formsmodule.model.formManagement.formFiller.FormFiller;
import es.udc.lbd.eiel.formsmodule.model.formManagement.formManager.FormManager;
import es.udc.lbd.eiel.formsmodule.model.formManagement.formManager.FormManagerEditing;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** "Consultar", "Consultar Entidades" and "Guardar" of a shown form. */
public class ShowEditTest {

	private FormsModuleFacade facade;

	@Before
	public void before() throws Exception {
		facade = setUp();
	}

	@Test
	public void showsTheEntityAndItsNucleus() {
		facade.showEntity(key("27"));
		assertEquals("IES Allariz", field(LAYER, "nombre").getText());
		assertEquals("410", field(LAYER, "alumnos").getText());
		// fase, which setUp sets as a constant, is shown read-only.
		assertFalse(field(LAYER, "fase").isEditable());
		button(LAYER, "nucleos").doClick();
		assertEquals("Allariz", field("nucleos", "denominacion").getText());
	}

	@Test
	public void browsesTheEntities() {
		// Index 0 shows key 27 first. Anterior is disabled on the first entity and Siguiente on
		// the last.
		facade.showEntities(new ArrayList(Arrays.asList(key("27"), key("2"))), new Integer(0));
		assertEquals("IES Allariz", field(LAYER, "nombre").getText());
		assertFalse(button(LAYER, "Anterior").isEnabled());
		button(LAYER, "Siguiente").doClick();
		assertEquals("CEIP San Martín", field(LAYER, "nombre").getText());
		assertFalse(button(LAYER, "Siguiente").isEnabled());
		button(LAYER, "Anterior").doClick();
		assertEquals("27", field(LAYER, "GeoID").getText());
	}

	@Test
	public void savesTheEditOfEntityAndNucleus() throws Exception {
		facade.showEntity(key("27"));
		field(LAYER, "alumnos").setText("415");
		button(LAYER, "nucleos").doClick();
		field("nucleos", "denominacion").setText("Allariz vila");
		// One Guardar on the layer form also saves the edit made in the nucleos subform, as the
		// denominacion read back from the database shows.
		button(LAYER, "Guardar").doClick();
		assertEquals("415", facade.getEntityFields(key("27")).get("alumnos"));
		assertEquals("Allariz vila", select("SELECT denominacion FROM eiel.nucleos WHERE entidad = ?", "0000"));
		assertEquals("415", field(LAYER, "alumnos").getText());
	}

	@Test
	public void aSavedEditReportsSuccess() throws Exception {
		ConstantsManager constants = new ConstantsManager();
		FormController form = new FormGenerator(constants).createFormController(LAYER);
		new FormFiller(constants).fillForm(key("27"), form);
		// Builds and fills the form with new constants outside the facade, then saves it
		// unchanged. The cast requires the facade to be a FormManager.
		assertTrue(new FormManagerEditing((FormManager) facade, key("27")).processOperation(form));
	}

	@Test
	public void valueOutsideItsDomainSavesNothing() {
		facade.showEntity(key("27"));
		field(LAYER, "alumnos").setText("muchos");
		button(LAYER, "Guardar").doClick();
		assertEquals("410", facade.getEntityFields(key("27")).get("alumnos"));
		// When validation fails, the executed-query string holds this message instead of SQL, and
		// alumnos keeps 410.
		assertEquals("Encontrados campos erroneos al validate el formController!!!", facade.getExecutedQueryString());
	}

	@Test
	public void missingOrEmptyCodes() {
		// An unknown key still shows the form, with empty fields. An empty key prints a fill error
		// to the console.
		facade.showEntity(key("999"));
		assertEquals("", field(LAYER, "nombre").getText());
		assertTrue(console(() -> facade.showEntity(key(""))).contains("Algún problema al intentar rellenar el formulario"));
	}
}
