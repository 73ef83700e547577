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
 * Oracle
 */
public class SequenceOracleDAO implements SequenceDAO {

	/**
	 * Data source name passed to DataSourceLocator for every connection this DAO opens.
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

			// The sequence name is "schema".entity_field_seq, with only the schema quoted; e.g.
			// schema gis, entity parcel, field id gives "gis".parcel_id_seq. nextVal both advances
			// and returns the value, so every call consumes a number.
			queryString = " SELECT " + sequenceName + ".nextVal ";
			queryString += " FROM DUAL ";

			statement = connection.createStatement();

			resultSet = statement.executeQuery(queryString);

			// ----------------------------------------
			// --- Recupera el valor actual de la ---
			// ------------- secuencia	  ------------
			// ----------------------------------------

			if (!resultSet.next()) {
				System.out
						.println("Ha ocurrido un error al recuperar el valor de la secuencia "
								+ sequenceName);
				throw new SQLException(
						"Ha ocurrido un error al recuperar el valor de la secuencia "
								+ sequenceName);
			}

			// A SQL NULL would be read by getLong as 0.
			Long identifier = new Long(resultSet.getLong(1));

			// ----------------------------------------
			// --- Se resetea el valor de la secuencia ---
			// --- para evitar problemas con futuras  ---
			// ------------ inserciones	-------------
			// ----------------------------------------

			if (identifier.doubleValue() < 100.0) {

				// A value below 100 is taken to mean the sequence is behind the table;
				// resetSequence recreates it from the field's current maximum on its own
				// connection, and the same nextVal query is then run again.
				this.resetSequence(schemaName, entityName, fieldName);

				GeneralOperations.closeResultSet(resultSet);
				GeneralOperations.closeStatement(statement);
				statement = connection.createStatement();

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
			// Any failure, from the lookup or from SQL, is wrapped in InternalErrorException;
			// finally still closes the last result set, statement and connection.
			throw new InternalErrorException(e);
		}

		finally {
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

		// Recreates the sequence so it starts from the field's current maximum; opens its own
		// connection, independent of the caller's.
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

			queryString = "SELECT MAX(" + fieldName + ") FROM \"" + schemaName
					+ "\"." + entityName;

			// MAX is taken over the whole table named by schema and entity.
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

			// MAX over an empty table is SQL NULL, which getLong reads as 0.
			sequenceStartValue = new Long(resultSet.getLong(1));

			// Clamped so START WITH is at least 1; an empty table or a non-positive maximum gives
			// 1.
			if (sequenceStartValue.intValue() < 1)
				sequenceStartValue = new Long(1);

			// ----------------------------------------
			// --- Se recrea la secuencia con ---
			// --- el nuevo valor	 ---
			// ----------------------------------------

			queryString = "DROP SEQUENCE " + sequenceName;

			// The sequence is dropped and created again rather than altered; in Oracle each DDL
			// statement commits implicitly.
			GeneralOperations.closeStatement(statement);
			statement = connection.createStatement();

			statement.executeUpdate(queryString);

			queryString = " CREATE SEQUENCE " + sequenceName;
			queryString += " INCREMENT BY 1 ";
			// START WITH is one past the clamped maximum; e.g. table maximum 250 gives START WITH
			// 251, an empty table gives START WITH 2.
			queryString += " START WITH " + (sequenceStartValue.longValue() + 1);

			GeneralOperations.closeStatement(statement);
			statement = connection.createStatement();

			statement.executeUpdate(queryString);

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
