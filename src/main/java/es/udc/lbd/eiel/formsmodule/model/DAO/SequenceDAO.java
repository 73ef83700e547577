package es.udc.lbd.eiel.formsmodule.model.DAO;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

/**
 * Interfaz de DAO para la creación de
 * claves a partir de secuencias de
 * entidades
 */
public interface SequenceDAO {

    //-----------------------------------------------
    //---   Encontrar el siguiente número de la  ---
    //------------------ secuencia	   -------------------
    //-----------------------------------------------

    public Long getNextIdentifier(
			String schemaName,
			String entityName,
			String fieldName)
	   throws InternalErrorException;

	   //-----------------------------------------------
	   //---   Resetear el valor de la secuencia   ---
	   //------------------ según el valor actual del campo	   ----------------
	   //-----------------------------------------------

	   public void resetSequence(
			String schemaName,
			String entityName,
			String fieldName)
	   throws InternalErrorException;

	}
