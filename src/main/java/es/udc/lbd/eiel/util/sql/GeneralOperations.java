package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Operaciones de cierre de los objetos de acceso a datos; admiten null
 */
public final class GeneralOperations {

	private GeneralOperations() {
	}

	public static void closeResultSet(ResultSet resultSet) throws InternalErrorException {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			throw new InternalErrorException(e);
		}
	}

	public static void closeStatement(Statement statement) throws InternalErrorException {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalErrorException(e);
		}
	}

	public static void closeConnection(Connection connection) throws InternalErrorException {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			throw new InternalErrorException(e);
		}
	}
}
