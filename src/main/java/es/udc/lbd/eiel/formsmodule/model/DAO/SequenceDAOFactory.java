/*
 * Chooses, once at class load, which SequenceDAO implementation to create. The configured driver
 * value picks the Postgres or the Oracle class-name parameter, that parameter's value names the
 * class, and getDelegate creates a new instance of it on each call.
 */
package es.udc.lbd.eiel.formsmodule.model.DAO;

import es.udc.lbd.eiel.util.configuration.ConfigurationParametersManager;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

/**
 * Factoria del DAO para el manejo de claves en base
 * a secuencias
 */
public final class SequenceDAOFactory {

    private static final String DRIVER_PARAMETER                    =
        "Conexion/driverParameter";

    private static final String DELEGATE_ORACLE_CLASS_NAME_PARAMETER  =
        "SequenceDAOFactory/delegateOracleClassName";
    
    private static final String DELEGATE_POSTGRES_CLASS_NAME_PARAMETER  =
        "SequenceDAOFactory/delegatePostgresClassName";

    /**
     * Resolved a single time during static initialisation, so changes to the configuration after
     * the class has loaded are not seen.
     */
    private static final Class delegateClass                          =
        getDelegateClass();

    private SequenceDAOFactory() {
    }

    private static Class getDelegateClass() {
        // Extrae la clase de implementación de
        // la instancia que generará la factoría
        Class theClass = null;
        
        String DELEGATE_CLASS_NAME_PARAMETER = null;
        String modoConexion = null;
        String delegateClassName = null;

        try {
        	
        	modoConexion = ConfigurationParametersManager.getParameter(DRIVER_PARAMETER);
            
        	// The match is exact and case-sensitive. Any other value prints an error and leaves
        	// the parameter name null for the lookup below, and a null driver value throws inside
        	// the try.
        	if (modoConexion.equals("postgres")){
    			DELEGATE_CLASS_NAME_PARAMETER = DELEGATE_POSTGRES_CLASS_NAME_PARAMETER;
    		}
        	else if (modoConexion.equals("oracle"))
    		{
    			DELEGATE_CLASS_NAME_PARAMETER = DELEGATE_ORACLE_CLASS_NAME_PARAMETER;
    		}
        	else
        	{
        		System.out.println("ERROR: driver no soportado");
        	}       
        	
         delegateClassName =
                    ConfigurationParametersManager.getParameter(
                    DELEGATE_CLASS_NAME_PARAMETER);
            // If any step in the try fails, the exception is only printed and delegateClass stays
            // null.
            theClass = Class.forName(delegateClassName);
        } catch (Exception e) {
            // Escribe el error en consola ...
            e.printStackTrace();
        }

        return theClass;
    }

    public static SequenceDAO getDelegate()
           throws InternalErrorException {

        // Devuelve una nueva instancia de la
        // clase delegada
        try {
            // Uses the class's no-argument constructor. A null delegateClass or a failing
            // constructor is wrapped in InternalErrorException here rather than failing at load
            // time.
            return (SequenceDAO) delegateClass.newInstance();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }

    }
}
