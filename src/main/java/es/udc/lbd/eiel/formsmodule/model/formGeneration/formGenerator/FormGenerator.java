/*
 * Builds the FormController of one layer by parsing forms.xml from the classpath on every call. It
 * first registers every domain element in the shared DomainCache, then takes the first form
 * element whose layer attribute matches. From that form it creates FieldControllers for its direct
 * field children and one Dependency, with its own fields, for each nested dependency element. A
 * parse or lookup error is printed and gives null, the same result as an undefined layer.
 */
package es.udc.lbd.eiel.formsmodule.model.formGeneration.formGenerator;

import es.udc.lbd.eiel.formsmodule.model.formGeneration.domainGenerator.domainCache.DomainCache;
import es.udc.lbd.eiel.formsmodule.model.formManagement.constantsManager.ConstantsManager;
import es.udc.lbd.eiel.formsmodule.model.formStructure.dependency.Dependency;
import es.udc.lbd.eiel.formsmodule.model.formStructure.domain.Domain;
import es.udc.lbd.eiel.formsmodule.model.formStructure.field.FieldController;
import es.udc.lbd.eiel.formsmodule.model.formStructure.form.FormController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Genera el formulario de una capa a partir de su definición en forms.xml (en el classpath)
 */
public class FormGenerator {

	private static final String FORMS_FILE = "forms.xml";

	private ConstantsManager constantsManager;

	/**
	 * Shared by every call and refilled on each one, so createFields can resolve a field's domain
	 * attribute by name.
	 */
	private DomainCache domainCache = new DomainCache();

	public FormGenerator(ConstantsManager constantsManager) {
		this.constantsManager = constantsManager;
	}

	/**
	 * @return El formulario de la capa, null si la capa no está definida
	 */
	public FormController createFormController(String layer) {
		try {
			// The file is read anew on every call, so changes to forms.xml on the classpath are
			// seen by the next form created.
			InputStream inputStream = getClass().getClassLoader().getResourceAsStream(FORMS_FILE);
			Document document =
					DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			inputStream.close();
			// All domains are loaded before any form is processed, so a field may name a domain
			// that is declared later in the file.
			NodeList domains = document.getElementsByTagName("domain");
			for (int i = 0; i < domains.getLength(); i++) {
				Element domain = (Element) domains.item(i);
				domainCache.addDomain(domain.getAttribute("name"),
						new Domain(domain.getAttribute("name"), domain.getAttribute("pattern")));
			}
			NodeList forms = document.getElementsByTagName("form");
			for (int i = 0; i < forms.getLength(); i++) {
				Element form = (Element) forms.item(i);
				// The method returns inside this loop, so only the first form with a matching
				// layer is ever used.
				if (form.getAttribute("layer").equals(layer)) {
					ArrayList dependencies = new ArrayList();
					// getElementsByTagName searches all descendants, so dependency elements are
					// found at any depth inside the form.
					NodeList dependencyNodes = form.getElementsByTagName("dependency");
					for (int j = 0; j < dependencyNodes.getLength(); j++) {
						Element dependency = (Element) dependencyNodes.item(j);
						// getAttribute returns an empty string for an absent attribute, which is
						// turned into null here.
						String masterField = dependency.getAttribute("dependencyMasterField");
						// The foreignKey attribute is split on runs of whitespace, so "a  b" gives
						// [a, b].
						dependencies.add(new Dependency(dependency.getAttribute("dataBase"),
								dependency.getAttribute("table"), createFields(dependency),
								new ArrayList(Arrays.asList(
										dependency.getAttribute("foreignKey").split("\\s+"))),
								masterField.length() == 0 ? null : masterField));
					}
					// createFields takes only direct children, so field elements inside a
					// dependency belong to that dependency and not to the form.
					return new FormController(layer, form.getAttribute("dataBase"),
							form.getAttribute("table"), createFields(form), dependencies,
							constantsManager);
				}
			}
		} catch (Exception e) {
			System.out.println("Error al leer la definición de los formularios " + FORMS_FILE);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * FieldControllers de los elementos field hijos directos de parent
	 */
	private ArrayList createFields(Element parent) {
		ArrayList fields = new ArrayList();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// getChildNodes also returns text and comment nodes; matching on the node name keeps
			// only field elements.
			if (child.getNodeName().equals("field")) {
				Element field = (Element) child;
				// A field is a key only when the attribute is exactly "true", and it is editable
				// unless the attribute is exactly "false", so a field with neither attribute is an
				// editable non-key field.
				fields.add(new FieldController(field.getAttribute("name"),
						domainCache.getDomain(field.getAttribute("domain")),
						field.getAttribute("key").equals("true"),
						!field.getAttribute("editable").equals("false")));
			}
		}
		return fields;
	}
}
