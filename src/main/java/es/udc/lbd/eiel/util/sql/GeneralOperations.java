/*
 * Close helpers that accept null and rethrow any close failure as InternalErrorException.
 */
package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Operaciones de cierre de los objetos de acceso a datos; admiten null
 */
public final class GeneralOperations {

	private GeneralOperations() {
	}

	public static void closeResultSet(ResultSet resultSet) throws InternalErrorException {
		close(resultSet);
	}

	public static void closeStatement(Statement statement) throws InternalErrorException {
		close(statement);
	}

	public static void closeConnection(Connection connection) throws InternalErrorException {
		close(connection);
	}

	/**
	 * ResultSet, Statement and Connection all implement AutoCloseable, so this single helper
	 * serves all three.
	 */
	private static void close(AutoCloseable closeable) throws InternalErrorException {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}
	}
}
