/*
 * Clicking an ID in a ListaIDsFormulario opens that entity in the layer form through the facade
 * the list was given.
 */
package es.udc.lbd.eiel.formsmodule;

import static es.udc.lbd.eiel.formsmodule.FormsTestSupport.*;
import static org.junit.Assert.*;

import es.udc.lbd.eiel.formsmodule.model.formManagement.formManager.ListaIDsFormulario;

import java.awt.event.MouseEvent;

import javax.swing.JList;

import org.junit.Test;

/** The README's example: a click on an ID of ListaIDsFormulario shows that entity. */
public class ListaIDsFormularioTest {

	@Test
	public void clickOnAnIdShowsItsEntity() throws Exception {
		ListaIDsFormulario lista = new ListaIDsFormulario(setUp(), "GeoID");
		lista.addListaIDs("2");
		lista.addListaIDs("27");
		lista.setVisible(true);
		JList list = (JList) find(lista.getContentPane(), JList.class, null);
		list.setSelectedIndex(1);
		// Index 1 holds ID 27. One click event sent to the list shows entity 27, which is read
		// back through its nombre field.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 25, 1, false));
		assertEquals("IES Allariz", field(LAYER, "nombre").getText());
	}
}
