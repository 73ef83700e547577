/*
 * Pairs a field's name, domain and key or editable flags with its Swing label and text field. The
 * shown value lives only in the text field, while memoryValue separately holds the value last read
 * from the database.
 */
package es.udc.lbd.eiel.formsmodule.model.formStructure.field;

import es.udc.lbd.eiel.formsmodule.model.formStructure.domain.Domain;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Campo de un formulario: se muestra como una etiqueta y un campo de texto,
 * de solo lectura si no es editable. Un campo vacío vale null.
 */
public class FieldController {

	private String name;

	private Domain domain;

	private boolean isKey;

	private boolean editable;

	/** Valor leído de la tabla */
	private String memoryValue;

	private JLabel label;

	/**
	 * 20 is the number of columns used for the text field's preferred width.
	 */
	private JTextField textField = new JTextField(20);

	public FieldController(String name, Domain domain, boolean isKey, boolean editable) {
		this.name = name;
		this.domain = domain;
		this.isKey = isKey;
		this.editable = editable;
		this.label = new JLabel(name);
		this.label.setLabelFor(textField);
		// A read-only field still shows values and can still be set through setValue.
		this.textField.setEditable(editable);
	}

	public String getName() {
		return name;
	}

	public Domain getDomain() {
		return domain;
	}

	public boolean getIsKey() {
		return isKey;
	}

	public boolean getEditable() {
		return editable;
	}

	public String getValue() {
		String value = textField.getText();
		// Empty text is returned as null, which Domain.isValid always accepts; spaces are not
		// trimmed, so "  " is returned as it is.
		return value.length() == 0 ? null : value;
	}

	public void setValue(String value) {
		// null is shown as empty text, so setValue(null) followed by getValue() gives null again.
		textField.setText(value == null ? "" : value);
	}

	public String getMemoryValue() {
		return memoryValue;
	}

	public void setMemoryValue(String memoryValue) {
		this.memoryValue = memoryValue;
	}

	public JLabel getLabel() {
		return label;
	}

	public JTextField getTextField() {
		return textField;
	}
}
