/*
 * Opens a Swing window that drives the forms module facade from buttons and text fields. The
 * constructor gets a facade sized by the cache value, registers a set of named constants on it,
 * builds the components and shows the window. Each button has its own inner listener, and every
 * listener works through the shared formManager. Most listeners build a key map holding a single
 * "GeoID" entry taken from a text field, then call the facade and write results to the text area.
 * The get-fields action stores its result in camposObtenidos, and the insert-with-fields action
 * sends that map back, so fields should be fetched before that insert. Failures are printed to
 * standard output and never shown in the window.
 */
package es.udc.lbd.eiel.formsmodule.client;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;
import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacadeFactory;
import es.udc.lbd.eiel.util.gui.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Clase Client
 * Aplicacion cliente del Modulo de Creacion de Formularios
 */

public class Client extends JFrame 
{
	/** 
   * Atributos para el Interfaz de Usuario  
	 */
  private JRootPane mainPanel;
  private JPanel panel;
  private TitlePanel titlePanel;
  private JLabel formNameLabel;
  private JLabel entityKeyLabel;
  private JLabel entityKeyLabel2;
  private JTextArea areaTexto;
  private JTextField formName;
  private JTextField entityKey;
  private JTextField entityKey2;
  private JButton createButton;
  private JButton insertButton;
  private JButton queryButton;
  private JButton queryButton2;
  private JButton changeConstantsButton;
  private JButton deleteButton;
  private JButton resultButton;
  private JButton getFieldsButton;
  private JButton insertWihtFieldsButton;
  /**
   * Field map returned by getEntityFields. The constructor starts it empty, ExecuteGetFieldsAction
   * replaces it and InsertWithFieldsAction reads it.
   */
  private HashMap camposObtenidos;
  /* 
   * Fachada del Modulo de Formularios
   */  
  protected FormsModuleFacade formManager = null;
  
  /**
   * Constructor
   * @param valorCache --> Entero cuyo valor indica el numero de Formularios de
   * la cache del Framework
   */
  public Client(Integer valorCache)
  { 
    
    // The constants registered next and every later button action use this one facade instance.
    this.formManager = FormsModuleFacadeFactory.getDelegate(valorCache);
    
    		// Constantes para Comarca X
        this.formManager.addConstant("fase", "2005");
        this.formManager.addConstant("provincia", "32");
        this.formManager.addConstant("municipio", "004");
        this.formManager.addConstant("entidad", "0000");
        this.formManager.addConstant("nucleo", "01");
        this.formManager.addConstant("titular", "OT");
        this.formManager.addConstant("cod_carrt", "AP-9");
        this.formManager.addConstant("cod_cond", "001");
        this.formManager.addConstant("comarca", "34");
        System.out.println("Añadiendo constantes: 2000 - 15 - 036 - 0000 - 01 - 34");

        setLocation(300,200);
        setSize(1800,500);
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Starting with an empty map means an insert with fields, done before any fetch, passes an
        // empty map rather than null.
        this.camposObtenidos = new HashMap();

        // init must run before refresh, because pack sizes the window from the components that
        // init adds, and that size replaces the one set above.
        init();
        refresh();
  }

  /**
   * Modulo de inicializacion de la interfaz grafica
   * @return No devuelve ningun valor.
   */
  private void init() 
  {
    //Define the new title of the window.
    setTitle("Modulo de Generacion de Formularios: Aplicacion Cliente ");
  
    //Adds subpanels to the main panel.
    mainPanel = this.getRootPane();
    // Components go on the root pane with its own BorderLayout: the title sits at the north and
    // the working panel in the centre.
    mainPanel.setLayout(new BorderLayout());
    titlePanel = new TitlePanel("Generacion de Formularios", 16);
    mainPanel.add(titlePanel, BorderLayout.NORTH);
    
    //Initialize all visual components.
    areaTexto = new JTextArea("Area de Texto",20,50);
    areaTexto.setBackground(Color.white);
    areaTexto.setVisible(true);
    formNameLabel = new JLabel("Nombre del Formulario");
    // Preset form name that CreateFormAction sends when the field is left unchanged.
    formName = new JTextField("Centros de enseñanza (polígono)",20);
    createButton = new JButton("Generar Formulario");
    createButton.addActionListener(new Client.CreateFormAction());
 
    // Panel Seleccion
    JPanel panelSeleccionFormulario = new JPanel();
    panelSeleccionFormulario.add(formNameLabel);
    panelSeleccionFormulario.add(formName);
    panelSeleccionFormulario.add(createButton);

    // Panel Entidad 1
    entityKeyLabel = new JLabel("Codigo de la Entidad");
    // Preset key; the query, delete and get-fields actions all read this field.
    entityKey      = new JTextField("27", 20);
    queryButton = new JButton("Consultar");
    queryButton.addActionListener(new Client.ExecuteQueryAction());
    deleteButton = new JButton("Eliminar");
    deleteButton.addActionListener(new Client.ExecuteDeleteAction()); 

    this.getFieldsButton = new JButton ("Obtener campos");
    this.getFieldsButton.addActionListener(new Client.ExecuteGetFieldsAction());
    
    JPanel panelConsultaEntidad = new JPanel();
    panelConsultaEntidad.add(entityKeyLabel);
    panelConsultaEntidad.add(entityKey);
    panelConsultaEntidad.add(queryButton);
    panelConsultaEntidad.add(deleteButton);
    panelConsultaEntidad.add(getFieldsButton);

    //Panel Entidad 2
    entityKeyLabel2 = new JLabel("Codigo de otra Entidad");
    // Second key, read only by ExecuteQueryAction2.
    entityKey2      = new JTextField("2", 20);
    queryButton2 = new JButton("Consultar Entidades");
    queryButton2.addActionListener(new Client.ExecuteQueryAction2());
    JPanel panelConsultaEntidad2 = new JPanel();
    panelConsultaEntidad2.add(entityKeyLabel2);
    panelConsultaEntidad2.add(entityKey2);
    panelConsultaEntidad2.add(queryButton2);

    // Panel de Botones de Formulario
    insertButton = new JButton("Insertar");
    insertButton.addActionListener(new Client.InsertAction());
    resultButton = new JButton("Ver SQL Generado");
    resultButton.addActionListener(new Client.ShowExecutedSQLAction());
    this.insertWihtFieldsButton = new JButton  ("Insertar con campos obtenidos");
    this.insertWihtFieldsButton.addActionListener(new Client.InsertWithFieldsAction());
    this.changeConstantsButton = new JButton  ("Cambiar constantes");
    this.changeConstantsButton.addActionListener(new Client.ChangeConstantsAction());    
    JPanel panelBotones = new JPanel();
    panelBotones.add(insertButton);
    panelBotones.add(this.insertWihtFieldsButton);
    panelBotones.add(resultButton);
    panelBotones.add(this.changeConstantsButton);

    // Panel Consulta
    JPanel panelConsulta = new JPanel();
    panelConsulta.setLayout(new BorderLayout());
    panelConsulta.add(panelConsultaEntidad,BorderLayout.NORTH);
    panelConsulta.add(panelConsultaEntidad2,BorderLayout.SOUTH);
    
    // Panel de Controles
    JPanel panelControles= new JPanel();
    panelControles.setLayout(new BorderLayout());
    panelControles.add(panelSeleccionFormulario,BorderLayout.NORTH);
    panelControles.add(panelConsulta,BorderLayout.CENTER);
    panelControles.add(panelBotones,BorderLayout.SOUTH);

    //Panel principal de la Ventana
    panel= new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    panel.add(new JLabel("Resultados del Formulario"), BorderLayout.NORTH);
    panel.add(areaTexto,BorderLayout.CENTER);
    panel.add(panelControles,BorderLayout.SOUTH);
    panel.setVisible(true);
    mainPanel.add(panel,BorderLayout.CENTER);
        
    
    
  }

  /**
   * Hace visible la ventana
   * @return No devuelve ningun valor.
   */
  private void refresh()
  {
    pack();
    setVisible(true);
  }



  /**
   * Sends the form name text to selectLayer as typed, with no trimming or check. The closing
   * message prints whether or not the call succeeded.
   */
  private class CreateFormAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      try
      {
    	formManager.selectLayer(Client.this.formName.getText());
      }catch(Exception e){
    	System.out.println("Ocurrio algún error inesperado...");  
    	e.printStackTrace();
      }
      System.out.println("GenerandoFormulario !!!!");
    }

  }


  private class ExecuteQueryAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      // The key is a one-entry map, "GeoID" to the raw field text, with no parsing; for the preset
      // value it is {GeoID=27}.
      HashMap key  = new HashMap();
      key.put ( new String ("GeoID"), new String ( Client.this.entityKey.getText()));
    
      try {
        Client.this.formManager.showEntity (key); 
      }catch ( Exception e)
      {
        System.out.println("Ocurrio algún error inesperado...");  
        e.printStackTrace();
      }        
      System.out.println("GenerandoFormulario !!!!");      
    }
  }  

  private class ExecuteDeleteAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      HashMap key  = new HashMap();
      key.put ( new String ("GeoID"), new String ( Client.this.entityKey.getText()));
    
      try {
          // The dialog has a null parent, so it is placed independently of this window. Only
          // YES_OPTION leads to deletion; No, Cancel or closing the dialog leave the entity alone.
          int confirmacionBorrado = JOptionPane.showConfirmDialog(null, 
      "¿Confirma que desea eliminar la entidad?");
          if (confirmacionBorrado == JOptionPane.YES_OPTION)
        Client.this.formManager.deleteEntity (key); 
      }catch ( Exception e)
      {
        System.out.println("Ocurrio algún error inesperado...");  
        e.printStackTrace();
      }        
      System.out.println("GenerandoFormulario !!!!");      
    }
  }  


  /**
   * Queries two entities at once from the two key fields.
   */
  private class ExecuteQueryAction2 implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {

      HashMap key  = new HashMap();
      key.put ( new String ("GeoID"), new String ( Client.this.entityKey.getText()));
  
      HashMap key2 = new HashMap();
      key2.put ( new String ("GeoID"), new String ( Client.this.entityKey2.getText()));
      
      // The list keeps the first field's key before the second's, and it is passed with Integer 0
      // to showEntities.
      ArrayList entities  = new ArrayList();
         entities.add (key);
         entities.add (key2);
    
      try {
        Client.this.formManager.showEntities (entities, new Integer (0)); 
      }catch ( Exception e)
      {
        System.out.println("Ocurrio algún error inesperado...");  
        e.printStackTrace();
      }        
      System.out.println("GenerandoFormulario !!!!");      
    }

  }

  /**
   * Inserts through the facade with no field values supplied by this window.
   */
  private class InsertAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      HashMap insertedEntityId = null;
      try
      {
       insertedEntityId = formManager.insertEntity (); 
       // The returned key map is printed through its toString, in {name=value} form. If
       // insertEntity throws, the text area keeps its previous content.
       Client.this.areaTexto.setText("Insertada entidad con clave: " + insertedEntityId );
      }catch(Exception e){
    	System.out.println("Ocurrio algún error inesperado...");  
    	e.printStackTrace();
      }
      System.out.println("Generando Formulario !!!!");
    }
  }


  private class InsertWithFieldsAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      HashMap insertedEntityId = null;
      try
      {
       // Sends the fields last fetched by ExecuteGetFieldsAction; before any fetch this is the
       // empty map created in the constructor.
       insertedEntityId = formManager.insertEntity (Client.this.camposObtenidos); 
       Client.this.areaTexto.setText("Insertada entidad con clave: " + insertedEntityId );
      }catch(Exception e){
        System.out.println("Ocurrio algún error inesperado...");  
        e.printStackTrace();
      }
      System.out.println("Generando Formulario !!!!");
    }
  }  
 
  private class ShowExecutedSQLAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      try 
      {
       System.out.println ("Mostrando resultado en Area Texto");
       // Replaces the whole text area with the facade's record of the executed query.
       Client.this.areaTexto.setText(formManager.getExecutedQueryString());
      }catch(Exception e){
    	System.out.println("Ocurrio algún error inesperado...");  
    	e.printStackTrace();
      }
      
      System.out.println("Mostrando SQL Generado");
    }
  
  } 
  


  /**
   * Sends the constant names again with new values, so later operations see whichever values the
   * facade keeps for each name.
   */
  private class ChangeConstantsAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      try
      {
   
    	   /* Prueba cambio de constantes !!!*/
	      		// Comarca X
              Client.this.formManager.addConstant("fase", "2005");
              Client.this.formManager.addConstant("provincia", "32");
              Client.this.formManager.addConstant("municipio", "004");
              Client.this.formManager.addConstant("entidad", "0005");
              Client.this.formManager.addConstant("nucleo", "06");
              Client.this.formManager.addConstant("titular", "OT");
              Client.this.formManager.addConstant("cod_carrt", "AP-9");
              Client.this.formManager.addConstant("cod_carrt", "AP-9");
              Client.this.formManager.addConstant("comarca", "34");
              System.out.println("Añadiendo constantes: 2000 - 15 - 001 - 0005 - 06 - 34");
              
      }catch(Exception e){
        System.out.println("Ocurrio algún error inesperado...");  
        e.printStackTrace();
      }
      System.out.println("Cambiando constantes");
    }
  
  }
  

  /**
   * Fetches the fields of the entity in the first key field, stores them for a later insert and
   * lists them in the text area.
   */
  private class ExecuteGetFieldsAction implements ActionListener
  {
    public void  actionPerformed(ActionEvent evt)
    {
      try {
              
      HashMap key  = new HashMap();
      key.put ( new String ("GeoID"), new String ( Client.this.entityKey.getText()));
    
      // This empty map is replaced on the next line. If getEntityFields throws, camposObtenidos
      // stays empty, so a later insert with fields sends no values.
      Client.this.camposObtenidos  = new HashMap();
      Client.this.camposObtenidos = Client.this.formManager.getEntityFields(key);
        
      String    listadoCampos = new String();
      // Lines follow HashMap key order, so the order of the listed fields is not fixed.
      Iterator  i    =  Client.this.camposObtenidos.keySet().iterator();
      while (i.hasNext())
      {
        Object unCampo;
        unCampo= i.next();
        // Null values are written as the text "null", since calling toString on them would throw;
        // a field x with value 5 adds "\n Campo: x -> 5".
        if (Client.this.camposObtenidos.get(unCampo)!=null)
          listadoCampos = listadoCampos + 
            "\n Campo: " + unCampo.toString() + " -> " + 
            Client.this.camposObtenidos.get(unCampo).toString(); 
        else
          listadoCampos = listadoCampos + 
            "\n Campo: " + unCampo.toString() + " -> " + 
            "null";          
       };//  end while
      Client.this.areaTexto.setText("Campos recuperados para entidad  " + Client.this.entityKey.getText() + "\n" + listadoCampos);
      }catch ( Exception e)
      {
        System.out.println("Ocurrio algún error inesperado...");  
        e.printStackTrace();
      }      
      System.out.println("GenerandoFormulario !!!!");      
    }

  }
  


}
