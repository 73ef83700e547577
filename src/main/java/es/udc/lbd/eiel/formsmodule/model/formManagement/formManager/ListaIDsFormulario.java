/*
 * Shows a Swing window with a list of entity identifier strings. Clicking a row builds a one-entry
 * key map, pairing layerIdField with the selected text, and passes it to the facade's showEntity.
 */
package es.udc.lbd.eiel.formsmodule.model.formManagement.formManager;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListaIDsFormulario extends JFrame {
	private JLabel jLabel_textId;
	private JList jList_ids;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private Vector listaIDs;
	private FormsModuleFacade formsModule;
	String layerIdField;

	public ListaIDsFormulario(FormsModuleFacade formsModule, String layerIdField) {
		this.listaIDs = new Vector();
		this.formsModule = formsModule;
		this.layerIdField = layerIdField;
		// The order matters here: initComponents installs a model with five fixed items, and
		// initComponents2 then replaces it with the list's own data.
		this.initComponents();
		this.initComponents2();
	}

	private void initComponents2() {
		this.jList_ids.setListData(this.listaIDs);
	}

	public void addListaIDs(String valor){
		listaIDs.add(valor);
		// setListData is called again with the same vector so that the JList shows the added
		// value.
		this.jList_ids.setListData(this.listaIDs);
	}

	public void setListaIDs(Vector lista){
		// The given values are appended to the current ones, so earlier entries stay.
		listaIDs.addAll(lista);
		this.jList_ids.setListData(this.listaIDs);
	}

	public int getSizeListaIDs() {
		return listaIDs.size();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jList_ids = new JList();
		jLabel_textId = new JLabel();

		// Closing only hides the frame, so it can be shown again with its list intact.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Entidades"));
		jList_ids.setModel(new javax.swing.AbstractListModel() {
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
			public int getSize() { return strings.length; }
			public Object getElementAt(int i) { return strings[i]; }
		});
		jList_ids.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jList_idsMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(jList_ids);

		jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jLabel_textId.setText("IDs");
		jPanel1.add(jLabel_textId, java.awt.BorderLayout.NORTH);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void jList_idsMouseClicked(java.awt.event.MouseEvent evt) {
		HashMap clave = new HashMap();
		// If no row is selected, getSelectedValue returns null and the key holds a null value.
		clave.put(layerIdField, jList_ids.getSelectedValue());
		this.formsModule.showEntity(clave);
	}
}
