/*
 * Starts the forms client: it tries a platform look and feel, logs in through the login facade
 * with connection details for a user value object, prints the returned user, and opens Client with
 * a form cache of 5.
 */
package es.udc.lbd.eiel.formsmodule.client;

import es.udc.lbd.eiel.autentication.facade.LoginModuleFacade;
import es.udc.lbd.eiel.autentication.facade.LoginModuleFacadeFactory;
import es.udc.lbd.eiel.autentication.model.user.vo.UserVO;

import javax.swing.UIManager;

/**
 * Class FormsModuleClient launch  
 */

public class FormsModuleClient 
{
	/**
	 * Constructor
	 */
	public FormsModuleClient() 
	{
	}
	
 /**
  * Modulo de prueba del Modulo de Creacion de Formularios
  */
  public static void main(String[] args)
  {
    try
    {
      // Any failure to load this look and feel is ignored, so the default Swing look remains.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception e) { }
    
    LoginModuleFacade loginManager = LoginModuleFacadeFactory.getDelegate("EIEL_APLICACIONES");

        
        UserVO userVO = new UserVO("203.0.113.10", "5432", "BDT-EIEL", "postgres", "","","");
        // The value returned by the login call replaces the request object, and that returned
        // value is what gets printed.
        userVO = loginManager.loginPortDatabase(userVO);
          System.out.println(">>> Datos de Login: \n" + userVO);
                
    new  Client ( new Integer ( 5 ));   
    
  }
}
