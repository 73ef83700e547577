/*
 * Hands out key values from a PostgreSQL sequence named after a schema, table and column.
 * getNextIdentifier calls nextval, and if the value is below 100 it calls resetSequence, which
 * sets the sequence to the column's current maximum, then calls nextval again. Each method opens
 * its own connection from the data source, closes its result set, statement and connection in
 * finally, and rethrows any failure as InternalErrorException.
 */
package es.udc.lbd.eiel.formsmodule.model.DAO;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;
import es.udc.lbd.eiel.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * DAO para gestión de claves en base a secuencias en
 * Postgres
 */
public class SequencePostgresDAO implements SequenceDAO {

	/**
	 * Name looked up through DataSourceLocator on every call to either method.
	 */
	private String aplicationDbName = "GIS_EIEL_DATASOURCE";

	// -----------------------------------------------
	// --- Encontrar el siguiente número de la  ---
	// ------------------ secuencia	 -------------------
	// -----------------------------------------------

	public Long getNextIdentifier(String schemaName, String entityName,
			String fieldName) throws InternalErrorException {

		Statement statement = null;
		ResultSet resultSet = null;

		Connection connection = null;

		try {

			// ----------------------------
			// --- Obtiene una conexión ---
			// ----------------------------

			DataSource dataSource = DataSourceLocator
					.getDataSource(this.aplicationDbName);
			// While resetSequence runs, this connection stays open and the reset works on a second
			// connection of its own.
			connection = dataSource.getConnection();

			// ----------------------------------------------------
			// --- Recupera el nombre de la secuencia solicitada ---
			// ----------------------------------------------------

			String sequenceName = "\"" + schemaName + "\"." + entityName + "_"
					+ fieldName + "_seq";

			// ----------------------------
			// --- Crea los objetos de ---
			// ------ acceso a datos	  -------
			// ----------------------------

			String queryString;

			// Only the schema part is quoted, so PostgreSQL folds the table and column parts to
			// lower case. For example, schema eiel, entity parcela and field gid give SELECT
			// nextval('"eiel".parcela_gid_seq').
			queryString = "SELECT nextval('" + sequenceName + "')";

			statement = connection.createStatement();

			resultSet = statement.executeQuery(queryString);

			// ----------------------------------------
			// --- Recupera el valor actual de la ---
			// ------------- secuencia	  ------------
			// ----------------------------------------

			if (!resultSet.next()) {
				// Reached when the query returns no row. The message is printed, and the
				// SQLException is wrapped by the catch below.
				System.out
						.println("Ha ocurrido un error al recuperar el valor de la secuencia "
								+ sequenceName);
				throw new SQLException(
						"Ha ocurrido un error al recuperar el valor de la secuencia "
								+ sequenceName);
			}

			Long identifier = new Long(resultSet.getLong(1));

			// ----------------------------------------
			// --- Se resetea el valor de la secuencia ---
			// --- para evitar problemas con futuras  ---
			// ------------ inserciones	-------------
			// ----------------------------------------

			if (identifier.doubleValue() < 100.0) {

				// A value below 100 triggers a realignment with the table. Example: nextval gives
				// 3 while the column maximum is 250, so setval moves the sequence to 250 and the
				// second nextval returns 251. The value 3 is discarded.
				this.resetSequence(schemaName, entityName, fieldName);

				// The first result set and statement are closed before the variables are reused,
				// because finally closes only the last ones assigned.
				GeneralOperations.closeResultSet(resultSet);
				GeneralOperations.closeStatement(statement);
				statement = connection.createStatement();

				// The second nextval result is returned even if it is still below 100. With a
				// column maximum of 40, for example, it returns 41, and the next call resets
				// again.
				resultSet = statement.executeQuery(queryString);

				// ----------------------------------------
				// --- Recupera el valor actual de la ---
				// ------------- secuencia	-------------
				// ----------------------------------------

				if (!resultSet.next()) {
					System.out
							.println("Ha ocurrido un error al recuperar el valor de la secuencia "
									+ sequenceName);
					throw new SQLException(
							"Ha ocurrido un error al recuperar el valor de la secuencia "
									+ sequenceName);
				}

				identifier = new Long(resultSet.getLong(1));

			}

			return identifier;

		} catch (Exception e) {
			// Also wraps the InternalErrorException thrown by resetSequence.
			throw new InternalErrorException(e);
		}

		finally {
			// Runs after the return value has been computed, and also on failure.
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(statement);
			GeneralOperations.closeConnection(connection);
		}

	}

	// ---------------------------------------------------
	// --- Resetear el valor de la secuencia	---
	// -------------- según el valor actual del campo    -------------------
	// ---------------------------------------------------

	public void resetSequence(String schemaName, String entityName,
			String fieldName) throws InternalErrorException {

		Statement statement = null;
		ResultSet resultSet = null;

		Connection connection = null;

		String queryString = null;

		Long sequenceStartValue = null;

		try {

			// ----------------------------
			// --- Obtiene una conexión ---
			// ----------------------------

			DataSource dataSource = DataSourceLocator
					.getDataSource(this.aplicationDbName);
			// A separate connection from any that the caller holds, so the maximum and setval are
			// read and run outside the caller's statement.
			connection = dataSource.getConnection();

			// ----------------------------------------------------
			// --- Recupera el nombre de la secuencia solicitada ---
			// ----------------------------------------------------

			String sequenceName = "\"" + schemaName + "\"." + entityName + "_"
					+ fieldName + "_seq";

			// ----------------------------
			// --- Crea los objetos de ---
			// ------ acceso a datos	  -------
			// ----------------------------

			queryString = "SELECT max(" + fieldName + ") from \"" + schemaName
					+ "\"." + entityName;

			// The table and column names go into the SQL unquoted, in the same form as the
			// sequence name.
			statement = connection.createStatement();

			resultSet = statement.executeQuery(queryString);

			// -----------------------------------------------------
			// --- Recupera el máximo valor del campo clave ---
			// -----------------------------------------------------

			if (!resultSet.next()) {

				throw new SQLException(
						"Ha ocurrido al resetear el valor de la secuencia "
								+ sequenceName);

			}

			// getLong returns 0 when MAX is NULL, which happens for an empty table.
			sequenceStartValue = new Long(resultSet.getLong(1));

			// Keeps the value at 1 or above, because setval rejects values below a sequence's
			// minimum, which is 1 by default. For an empty table, 0 becomes 1, setval marks 1 as
			// used, and the next nextval returns 2.
			if (sequenceStartValue.intValue() < 1)
				sequenceStartValue = new Long(1);

			// ----------------------------------------
			// --- Se actualiza la secuencia con ---
			// --- el nuevo valor	 ---
			// ----------------------------------------

			queryString = "SELECT setval('" + sequenceName + "',"
					+ sequenceStartValue + ")";

			// The MAX result set and statement are closed before the variables are reused for the
			// setval query.
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(statement);
			statement = connection.createStatement();

			// setval is run as a query because it is called through SELECT, and its returned row
			// is not read.
			resultSet = statement.executeQuery(queryString);

		} catch (Exception e) {
			throw new InternalErrorException(e);
		}

		finally {
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(statement);
			GeneralOperations.closeConnection(connection);
		}

	}

}
