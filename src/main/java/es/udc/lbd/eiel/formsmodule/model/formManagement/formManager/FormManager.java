package es.udc.lbd.eiel.formsmodule.model.formManagement.formManager;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;
import es.udc.lbd.eiel.formsmodule.model.formGeneration.formGenerator.FormGenerator;
import es.udc.lbd.eiel.formsmodule.model.formManagement.constantsManager.ConstantsManager;
import es.udc.lbd.eiel.formsmodule.model.formManagement.formFiller.FormFiller;
import es.udc.lbd.eiel.formsmodule.model.formManagement.formManager.formCache.FormCache;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.SelectEntityPanel;
import es.udc.lbd.eiel.formsmodule.model.formStructure.subforms.SubFormController;
import es.udc.lbd.eiel.formsmodule.model.formStructure.subforms.SubFormInterface;
import es.udc.lbd.eiel.formsmodule.util.observer.Observer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 *
 * Clase que actua como fachada de la libreria, para aislar del resto de clientes de la misma
 * actua como conector (patron observador) con las clases que manejan los formularios
 * y que siguen el patron estado. Gestiona la creación de nuevos FormControllers,
 * recupera los FormControllers de la cache si lo encuentra, y mueve estado el FormController
 * actual (FormManagerWaiting -> FormManagerInserting,FormManagerEditing ó FormManagerDeleting)
 * Incorpora un pequeño panel de búsqueda para ayudar a localizar la entidad a editar o borrar.)
 *
 */
public class FormManager implements Observer, FormsModuleFacade {
	/** Clase para obtener la presentación del formulario*/
	private FormGenerator formGenerator;

	/** Cache para almacenar los formularios generados, para mejorar el rendimiento */
	private FormCache formCache;

	/** Estructura lógica del formulario, que controla todo su comportamiento */
	private FormController formController;

	/**Estado actual (editando, insertando ó borrando) del formulario en el que se
	 * gestionan las operaciones a realizar
	 */
	private FormManagerState state;

	/** Clase que se encarga de ejecutar las instrucciones de bajo nivel
	 * para rellenar los campos del formulario**/
	private FormFiller formFiller;

	/** Manejador de vista para obtener los valores de las constantes*/
	private ConstantsManager constantsManager = new ConstantsManager();

	/** Ultima sentencia SQL ejecutada correctamente: útil para depuraciones */
	private String executedSQLString;

	/** Capa actual seleccionada entre las disponibles */
	private String currentLayer;

	/** Clave de la ultima entidad insertada */
	private HashMap insertedEntityId;

	/** Panel para localizar entidades */
	protected SelectEntityPanel selectEntityPanel;


	/**
	 * Metodo constructor donde se especifica el número de formularios de entidad que se almacenan
	 * en la cache.
	 * @param cacheSize Tamaño de la cache donde se almacenan los formularios ya usados con anterioridad.
	 */
	public FormManager(Integer cacheSize) {
		// formGenerator and formFiller receive the same ConstantsManager, so constants added
		// through addConstant reach both of them.
		formGenerator = new FormGenerator(constantsManager);
		formCache = new FormCache(cacheSize);
		formFiller = new FormFiller(constantsManager);

		// Starts as an empty string rather than null, so getExecutedQueryString has a value before
		// any operation has run.
		executedSQLString = new String();
	}


	/**
	 *
	 * Nos permite acceder a uno de entre las diferentes definiciones de formularios de entidad existentes.
	 * Esto es útil porque nos permite definir diferentes interfaces
	 * para una misma entidad. Por ejemplo una versión completa y una más resumida.
	 * @param layer nombre de la capa a utilizar para la visualización de la entidad.
	 */
	public void selectLayer(String layer) {
		// The cache is looked up first. On a hit, the observer and the entity panel are not
		// attached again, and selectEntityPanel keeps the panel built for the last layer that was
		// generated.
		formController = formCache.getFormController(layer);
		if (formController == null) {
			System.out.println("No hemos encontrado el formController en la cache");
			// If generation returns null, currentLayer and formController are both null. The
			// insert and show methods then do nothing, and insertEntity returns an empty map.
			formController = this.formGenerator.createFormController(layer);
			if (formController != null) {
				currentLayer = layer;
				// Registering as observer routes form events to update(), which hands them to the
				// current state.
				formController.addObserver(this);
				formCache.addFormController(layer, formController);
				selectEntityPanel = new SelectEntityPanel(this);
				formController.addEntitiesPanel(selectEntityPanel);
			} else {
				currentLayer = null;
			}
		} else {
			currentLayer = layer;
			System.out.println("Recuperando formController de la cache");
		}
		// Every layer change resets the state to waiting, so a form event before any operation
		// only records a message.
		this.state = new FormManagerWaiting(this);
	}


	/**
	 *
	 * Ultima capa utilizada para el formulario de entidad
	 */
	public String getCurrentLayer() {
		return currentLayer;
	}


	/**
	 *
	 * Muestra el formulario para que el usuario pueda realizar la inserción manual de los valores
	 * de los campos de la entidad
	 */
	public HashMap insertEntity(){
		try{
			// Cleared at the start so that a cancelled or failed insertion returns an empty map
			// instead of the previous key. Only FormManagerInserting fills it, on success.
			insertedEntityId = new HashMap();

			this.closeSubForm();

			if (formController != null) {
				// Insertion does not browse existing entities, so the panel is hidden and emptied
				// with index 0.
				formController.showEntitiesPanel(false);
				formController.fillEntitiesPanel(new ArrayList(), new Integer(0));

				// Called with an empty map because there is no stored entity yet.
				formFiller.updateDependencyFields(formController, new HashMap());
				formController.getInterface().dispose();

				// The state must be inserting before the form is shown, so that the form's
				// observer callback is handled as an insertion.
				state = new FormManagerInserting(this);
				// The key read right after insert() is only filled if the insertion completes
				// before insert() returns.
				formController.setModal(true);
				formController.initFields();
				formController.startInsertion();
				formController.insert();
				System.out.println("Insertada entidad con clave: "+insertedEntityId);
				//cerramos el formulario
				formController.getInterface().dispose();
			}

			// Empty map when there is no controller or nothing was inserted; null only when an
			// exception was caught.
			return insertedEntityId;
		}
		catch(Exception exc){
		   System.out.println("Algún problema al realizar la inserción de la entidad");
		   return null;
		}
	}
	
	/**
	 *
	 * Muestra el formulario, relleno con los valores por defecto, para que el usuario pueda
	 * realizar la inserción manual de los valores de los campos de la entidad
	 */
	public HashMap insertEntity(HashMap defaultFields){
		try{
			insertedEntityId = new HashMap();

			this.closeSubForm();

			if (formController != null) {
				formController.showEntitiesPanel(false);
				formController.fillEntitiesPanel(new ArrayList(), new Integer(0));

				// Set before the form is shown, for the same reason as in insertEntity().
				state = new FormManagerInserting(this);

				formController.setModal(true);

				// Default values take the place of initFields and updateDependencyFields here.
				formFiller.fillFormWithDefaultFields(defaultFields, formController);

				formController.startInsertion();
				formController.insert();
				System.out.println("Insertada entidad con clave: "+insertedEntityId);
				//cerramos el formuario
				formController.getInterface().dispose();
			}

			return insertedEntityId;
		}
		catch(Exception exc){
		   System.out.println("Algún problema al realizar la inserción de la entidad");
		   return null;
		}
	}


	/**
	 * Inserta la entidad con los valores iniciales de los campos sin mostrar el formulario
	 */
	public HashMap insertEntityWithoutForm(){
		try{
			insertedEntityId = new HashMap();

			this.closeSubForm();

			if (formController != null) {
				formController.showEntitiesPanel(false);
				formController.fillEntitiesPanel(new ArrayList(), new Integer(0));

				formFiller.updateDependencyFields(formController, new HashMap());

				state = new FormManagerInserting(this);
				formController.initFields();
				formController.startInsertion();
				// Calls update() directly instead of waiting for the user, so the inserting state
				// runs at once on the initial values. A validation failure leaves the empty map.
				this.update(formController);
				System.out.println("Insertada entidad con clave: "+insertedEntityId);
			}

			return insertedEntityId;
		}
		catch(Exception exc){
		   System.out.println("Algún problema al realizar la inserción de la entidad");
		   return null;
		}
	}



	/**
	 * Muestra una entidad
	 *
	 * @param key Mapeado que incluye las claves de la entidad a mostrar como valores de una colección
	 */
	public void showEntity(HashMap key){
		try{
			this.closeSubForm();

			if (formController != null) {
				formController.showEntitiesPanel(false);
				formController.fillEntitiesPanel(new ArrayList(), new Integer(0));
				formFiller.fillForm(key, formController);
				formController.showInterface(true);
				// The editing state keeps the key so that the same entity can be shown again after
				// saving.
				state = new FormManagerEditing(this, key);
			}

		}
		catch(Exception exc){
		   System.out.println("Algún problema al intentar rellenar el formulario");
		}
	}


	public void showEntities(Collection entities, Integer defaultEntity){
		try{
			this.closeSubForm();

			if (formController != null) {
				formController.showEntitiesPanel(true);
				formController.fillEntitiesPanel(entities, defaultEntity);
				// defaultEntity indexes the collection in iteration order, and each element must
				// be a HashMap key. For example, 3 keys with index 1 show the second one. An index
				// outside 0..size-1, including -1, only prints the message.
				HashMap key = (HashMap)entities.toArray()[defaultEntity.intValue()];
				formFiller.fillForm(key, formController);
				formController.showInterface(true);
				state = new FormManagerEditing(this, key);
			}

		}
		catch(Exception exc){
		   System.out.println("Algún problema al intentar rellenar el formulario");
		}
	}


	/**
	 * permite Borrar una entidad.
	 *
	 * @param key Mapeado que incluye las claves de la entidad a mostrar como valores de una colección
	 */
	public void deleteEntity(HashMap key){
		//control de que no nos llegue una clave vacía
		if (key.isEmpty()){
			// An empty key returns without filling the form or deleting. A null key throws here,
			// because this check is outside the try.
			return;
		}
		try{
			// formController is not null-checked here; a null controller is caught and only
			// logged. Subforms are not closed first.
			formController.showEntitiesPanel(false);

			formFiller.fillForm(key, formController);
			// Runs the deletion immediately. The state stays deleting afterwards, so a later form
			// event through update() deletes again.
			state = new FormManagerDeleting(this);
			state.processOperation(formController);
		}
		catch(Exception exc){
		   System.out.println("Algún problema al eliminar la entidad");
		}
	}


	/**
	 * Permite obtener los valores de los campos de una entidad
	 * @param key Mapeado que incluye las claves de la entidad a mostrar como valores de una colección
	 * @return Mapeado que incluye los nombres de los campos como clave y sus valores como elemento de diccionario
	 */
	public HashMap getEntityFields(HashMap key){
		// Empty map when there is no controller, null when an exception was caught.
		HashMap entityFields = new HashMap();
		try{
			if (formController != null) {
				entityFields = formFiller.getFormFields(key, formController);
			}
			return entityFields;
		}
		catch(Exception exc){
		   System.out.println("Algún problema al intentar obtener los campos de la entidad");
		   return null;
		}
	}


	/**
	 * Oculta todos los subformularios que pudiera haber abiertos que estuvieran contenidos por el
	 * interfaz del formController principal.
	*/
	private void closeSubForm() {
		// Only hides subforms of the current controller's interface; nothing is disposed.
		if (formController != null)
			if (formController.getInterface() != null) {
				ArrayList subformsControllers = formController.getInterface().getSubformsControllers();
				for (int i = 0; i < subformsControllers.size(); i++) {
					SubFormInterface subFormInterface = ((SubFormController) subformsControllers.get(i)).getInterface();
					subFormInterface.showInterface(false);
				}
			}
	}

	/**
	 *
	 * @param observado Formulario que ha llamado al observador
	 */
	public void update(Object observado){
		// Throws NullPointerException if selectLayer was never called, and ClassCastException if
		// observado is not a FormController.
		this.state.processOperation((FormController)observado);
	}


	/**
	 *
	 * @param observado Formulario que ha llamado al observador
	 */
	public void updateDeletion(Object observado){
		// The deleting state replaces the current one and stays in place after this call.
		this.state = new FormManagerDeleting(this);
		this.state.processOperation((FormController)observado);
	}


	/**
	 *
	 * returns the executedSQLString
	 */
	public String getExecutedQueryString(){
		return executedSQLString;
	}


	/**
	 *
	 * @param executedSQLString setter for executedSQLString
	 */
	protected void setExecutedQueryString(String executedSQLString){
		this.executedSQLString = executedSQLString;
	}


	/**
	 * Añade una constante con sus correspondientes nombres en el esquema
	 *
	 * @param constants Mapeado incluye los nombres de las constantes con los sinónimos como valor
	 */
	public void addConstant(HashMap constants){
		constantsManager.addConstant(constants);
	}


	/**
	 * Añade un sinónimo para una constante de entidad
	 *
	 * @param constantId Constante de la entidad
	 * @param name Sinónimo de la constante
	 */
	public void addConstant(String constantId, String name){
		constantsManager.addConstant(constantId, name);
	}


	/**
	 * Vacía los valores de las constantes y la cache de formularios
	 */
	public void resetConstants(){
		constantsManager.resetConstants();
		// The form cache is emptied together with the constants, so the next selectLayer generates
		// forms again with the current constants. The current formController is kept.
		formCache.resetCache();
	}


	/**
	 * Permite almacenar la clave de la ultima entidad insertada
	 */
	protected void setInsertedEntityId(HashMap subInsertedEntityId){
		this.insertedEntityId = subInsertedEntityId;
	}
}
