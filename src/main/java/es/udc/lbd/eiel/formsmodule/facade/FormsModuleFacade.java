package es.udc.lbd.eiel.formsmodule.facade;

import java.util.Collection;
import java.util.HashMap;

/**
 * Interfaz con los servicios que ofrecerá la fachada
 */
public interface FormsModuleFacade {
	/**
	 * Define la capa sobre la que deberán concentrarse las
	 * operaciones que se realicen en lo sucesivo.
	 * 
	 * @param layerName
	 */
	public void selectLayer(String layerName);

	/**
	 * Name of the layer that later operations act on, as chosen through selectLayer.
	 */
	public String getCurrentLayer();

	public HashMap insertEntity();

	/**
	 * Variant that receives the feature data of a related entity; key and value types of the raw
	 * maps are left to the implementation.
	 */
	public HashMap insertEntity(HashMap relationEntityFeatureData);

	public HashMap insertEntityWithoutForm();

	public void showEntity(HashMap entityFeatureData);

	/**
	 * pageNumber picks which page of the given collection is shown.
	 */
	public void showEntities(Collection entityFeaturesData, Integer pageNumber);

	public void deleteEntity(HashMap entityFeatureData);

	/**
	 * Devuelve los valores de los campos de una entidad.
	 * 
	 * Si solo se pasa el identificador de la entidad, devuelve los
	 * campos del último mapa de campos leido de un fichero GEOJSON
	 * que tienen su entityId igual al especificado.
	 * 
	 * Si se pasan el nombre y valor de un atributo, devuelve los
	 * campos del último mapa de campos leido de un fichero GEOJSON
	 * que tienen su entityId igual al especificado y que además
	 * tienen un atributo con el nombre y valor pasados como parámetros.
	 * 
	 * @param filterColumnValuePairs
	 *            Contiene el identificador de la entidad y/o el nombre y
	 *            el valor del atributo que queremos que satisfagan los mapas de campos
	 *            de entidad.
	 */
	// TODO: documentar nomenclatura del resultado
	public HashMap getEntityFields(HashMap filterColumnValuePairs);

	/**
	 * Establece una constante nombre-valor que posteriomente
	 * se usará en consultas.
	 * 
	 * @param name
	 * @param value
	 */
	public void addConstant(String name, String value);

	/**
	 * Map form of addConstant(String, String).
	 */
	public void addConstant(HashMap constant);

	/**
	 * Drops every constant added so far, so later queries use none of them.
	 */
	public void resetConstants();

	public String getExecutedQueryString();
}
