/*
 * Validates field values against a regular expression that is compiled once in the constructor.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.domain;

import java.util.regex.Pattern;

/**
 * Dominio de valores de un campo: un nombre y el patrón que cumple todo valor válido
 */
public class Domain {

	private String name;

	private Pattern pattern;

	public Domain(String name, String pattern) {
		this.name = name;
		// An invalid pattern throws PatternSyntaxException here, which FormGenerator catches while
		// building a form.
		this.pattern = Pattern.compile(pattern);
	}

	public String getName() {
		return name;
	}

	/**
	 * Un valor vacío (null) siempre es válido
	 */
	public boolean isValid(String value) {
		// matches() requires the whole value to match, so the pattern [0-9]+ rejects "12a".
		return value == null || pattern.matcher(value).matches();
	}
}
