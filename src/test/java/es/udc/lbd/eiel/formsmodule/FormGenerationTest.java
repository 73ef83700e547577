/*
 * Exercises form generation and its cache. Selecting a layer builds the form controller once, and
 * later selections reuse it until the constants are reset. An unknown layer yields no form, and a
 * FormCache of fixed size evicts its oldest entry. The cache checks read console messages, so they
 * depend on the exact wording the module prints.
 */
package es.udc.lbd.eiel.formsmodule;

import static es.udc.lbd.eiel.formsmodule.FormsTestSupport.*;
import static org.junit.Assert.*;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;
import es.udc.lbd.eiel.formsmodule.model.formGeneration.formGenerator.FormGenerator;
import es.udc.lbd.eiel.formsmodule.model.formManagement.constantsManager.ConstantsManager;
import es.udc.lbd.eiel.formsmodule.model.formManagement.formManager.formCache.FormCache;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;

import org.junit.Before;
import org.junit.Test;

/** "Generar Formulario". */
public class FormGenerationTest {

	private FormsModuleFacade facade;

	@Before
	public void before() throws Exception {
		facade = setUp();
	}

	@Test
	public void generatesTheFormOnceAndAgainAfterResettingConstants() {
		// setUp has already selected the layer, so this reset is what makes the next selection
		// miss the cache.
		facade.resetConstants();
		assertTrue(console(() -> facade.selectLayer(LAYER)).contains("No hemos encontrado el formController en la cache"));
		assertEquals(LAYER, facade.getCurrentLayer());
		assertTrue(console(() -> facade.selectLayer(LAYER)).contains("Recuperando formController de la cache"));
		facade.resetConstants();
		assertTrue(console(() -> facade.selectLayer(LAYER)).contains("No hemos encontrado el formController en la cache"));
	}

	@Test
	public void unknownLayerGivesNoForm() {
		facade.selectLayer("Capa inexistente");
		assertNull(facade.getCurrentLayer());
		assertTrue(facade.insertEntity().isEmpty());
		assertNull(new FormGenerator(new ConstantsManager()).createFormController("Capa inexistente"));
	}

	@Test
	public void cacheDropsTheOldestFormBeyondItsSize() {
		FormGenerator generator = new FormGenerator(new ConstantsManager());
		FormController a = generator.createFormController(LAYER), b = generator.createFormController(LAYER);
		FormCache cache = new FormCache(new Integer(2));
		cache.addFormController("a", a);
		cache.addFormController("b", b);
		// Re-adding a under its own key does not make it newer. With size 2, adding c still drops
		// a and keeps b.
		cache.addFormController("a", a);
		cache.addFormController("c", generator.createFormController(LAYER));
		assertNull(cache.getFormController("a"));
		assertSame(b, cache.getFormController("b"));
		assertNotNull(cache.getFormController("c"));
		cache.resetCache();
		assertNull(cache.getFormController("b"));
	}
}
