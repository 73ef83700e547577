/*
 * Builds and hands out one shared forms facade. When the class loads, reflection looks up the
 * FormManager constructor that takes an Integer, and getDelegate invokes it on its first
 * successful call and keeps the result.
 */
package es.udc.lbd.eiel.formsmodule.facade;

import java.lang.reflect.Constructor;

/**
 * Clase que crea instancias de la fachada
 * del formsModule
 */
public final class FormsModuleFacadeFactory {
   private static FormsModuleFacade instance = null;

   private static Constructor getFacadeConstructor () {
      Class theClass=null;
      Constructor constructor=null;

      System.out.println("FormsModuleFactory.Constructor()");
      try {
        theClass = Class.forName("es.udc.lbd.eiel.formsmodule.model.formManagement." +
             "formManager.FormManager");
        constructor =
            theClass.getConstructor(new Class[] {Integer.class});
      } catch (Exception e) {
    	  System.out.println("Algun error al encontrar la clase FormManager");
        e.printStackTrace();
      }
      return constructor;
   }

   private static final Constructor formsModuleFacadeConstructor =
           FormsModuleFacadeFactory.getFacadeConstructor();

   private FormsModuleFacadeFactory () {
   }

   public static FormsModuleFacade getDelegate (Integer cacheSize) {
      try {
         // Only the cacheSize of the call that builds the instance is used: getDelegate(50)
         // followed by getDelegate(200) returns, both times, the instance built with 50.
         if (instance==null) {
            instance = (FormsModuleFacade) formsModuleFacadeConstructor.newInstance(
                new Object[] {cacheSize});
         }
      } catch (Exception e) {
    	  System.out.println("Error al obtener una instancia de la fachada del modulo de generacion de formularios");
    	  e.printStackTrace();
      }
      return instance;
   }
}
