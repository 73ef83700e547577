/*
 * Builds INSERT, UPDATE, DELETE and SELECT statements for a double-quoted schema and a table from
 * maps of column name to value, and binds every value as a positional parameter. Each public
 * method collects values into one parameters list, through names and where, in the same order as
 * the placeholders appear in the SQL text. Modifications then go through execute and queries
 * through getFields. Each opens a connection from the named data source, binds the values with
 * prepare and closes everything in finally. Each successful modification is appended to
 * executedQueryString, which keeps growing for the life of the instance.
 */
package es.udc.lbd.eiel.formsmodule.model.DAO;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;
import es.udc.lbd.eiel.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * DAO genérico para insertar, actualizar, borrar y consultar las entidades de
 * cualquier tabla "dataBase".table. Los valores se pasan siempre como parámetros.
 */
public class GenericApplicationDAO {

	/**
	 * Data source name passed to DataSourceLocator for every connection this DAO opens.
	 */
	private String aplicationDbName = "GIS_EIEL_DATASOURCE";

	/** Sentencias ejecutadas por este DAO, con sus valores */
	private String executedQueryString = new String();

	public void insertEntity(HashMap values, String dataBase, String table)
			throws InternalErrorException {
		// names adds the values in key-set order, and the column list and the placeholders are
		// both built from that same list, so column i always gets parameter i; for example, {a=1,
		// b=2} gives (a, b) VALUES (?, ?) with [1, 2] when the key set yields a then b.
		ArrayList parameters = new ArrayList();
		ArrayList names = names(values, parameters);
		this.execute("INSERT INTO " + tableName(dataBase, table) + " (" + String.join(", ", names)
				+ ") VALUES (" + String.join(", ", Collections.nCopies(names.size(), "?")) + ")",
				parameters);
	}

	/**
	 * Returns the number of rows the UPDATE changed, as reported by executeUpdate.
	 */
	public int updateEntity(HashMap keys, String dataBase, String table, HashMap values)
			throws InternalErrorException {
		ArrayList parameters = new ArrayList();
		// The SET values must be added to parameters before where adds the key values, matching
		// the order of the ? marks in the text: "SET a = ?, b = ? WHERE k = ?" binds [va, vb, vk].
		return this.execute("UPDATE " + tableName(dataBase, table) + " SET "
				+ String.join(" = ?, ", names(values, parameters)) + " = ?"
				+ where(keys, parameters), parameters);
	}

	/**
	 * @return Número de filas borradas
	 */
	public int deleteEntity(HashMap keys, String dataBase, String table)
			throws InternalErrorException {
		ArrayList parameters = new ArrayList();
		// With an empty keys map, where returns an empty string, so the statement has no WHERE
		// clause and applies to every row of the table.
		return this.execute("DELETE FROM " + tableName(dataBase, table) + where(keys, parameters),
				parameters);
	}

	/**
	 * @return Mapeado nombre -> valor de los campos pedidos de la fila con esas claves,
	 * vacío si no existe
	 */
	public HashMap getFields(HashMap keys, String dataBase, String table, ArrayList names)
			throws InternalErrorException {
		ArrayList parameters = new ArrayList();
		// The select list is the given names in their given order, so result column i + 1 belongs
		// to names.get(i).
		String queryString = "SELECT " + String.join(", ", names) + " FROM "
				+ tableName(dataBase, table) + where(keys, parameters);
		HashMap fields = new HashMap();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = DataSourceLocator.getDataSource(this.aplicationDbName).getConnection();
			statement = prepare(connection, queryString, parameters);
			resultSet = statement.executeQuery();
			// Only the first matching row is read; if no row matches, the map stays empty, and
			// callers use that emptiness to tell that the row does not exist.
			if (resultSet.next()) {
				for (int i = 0; i < names.size(); i++) {
					// Every column is read with getString whatever its SQL type, so callers always
					// receive String values or null.
					fields.put(names.get(i), resultSet.getString(i + 1));
				}
			}
			return fields;
		} catch (Exception e) {
			throw new InternalErrorException(e);
		} finally {
			GeneralOperations.closeResultSet(resultSet);
			GeneralOperations.closeStatement(statement);
			GeneralOperations.closeConnection(connection);
		}
	}

	/**
	 * Texto de las sentencias de modificación ejecutadas, cada una seguida de sus valores
	 */
	public String getExecutedQueryString() {
		return executedQueryString;
	}

	private int execute(String queryString, ArrayList parameters) throws InternalErrorException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DataSourceLocator.getDataSource(this.aplicationDbName).getConnection();
			statement = prepare(connection, queryString, parameters);
			int rows = statement.executeUpdate();
			// The statement is recorded only after executeUpdate succeeds, and its values are
			// printed with ArrayList's toString, for example "[27, IES]".
			executedQueryString = executedQueryString + queryString + "\n    " + parameters + "\n";
			return rows;
		} catch (Exception e) {
			// Any failure, including locating the data source or getting a connection, reaches the
			// caller as InternalErrorException.
			throw new InternalErrorException(e);
		} finally {
			GeneralOperations.closeStatement(statement);
			GeneralOperations.closeConnection(connection);
		}
	}

	/**
	 * Binds parameters.get(i) at JDBC index i + 1, because JDBC indexes are 1-based, and uses
	 * setObject so the driver picks the SQL type from the Java type.
	 */
	private static PreparedStatement prepare(Connection connection, String queryString,
			ArrayList parameters) throws Exception {
		PreparedStatement statement = connection.prepareStatement(queryString);
		for (int i = 0; i < parameters.size(); i++) {
			statement.setObject(i + 1, parameters.get(i));
		}
		return statement;
	}

	/** Condición " WHERE k1 = ? AND k2 = ?"; añade los valores de las claves a parameters */
	private static String where(HashMap keys, ArrayList parameters) {
		ArrayList names = names(keys, parameters);
		// Example: {id=27} gives " WHERE id = ?" with [27], and two keys give " WHERE a = ? AND b
		// = ?"; an empty map gives "" and adds nothing to parameters.
		return names.isEmpty() ? "" : " WHERE " + String.join(" = ? AND ", names) + " = ?";
	}

	/** Nombres del mapeado; añade sus valores a parameters en el mismo orden */
	private static ArrayList names(HashMap values, ArrayList parameters) {
		// The order comes from the map's key set, which in a HashMap is not insertion order;
		// callers rely only on the names and the parameters sharing it.
		ArrayList names = new ArrayList(values.keySet());
		for (int i = 0; i < names.size(); i++) {
			parameters.add(values.get(names.get(i)));
		}
		return names;
	}

	private static String tableName(String dataBase, String table) {
		// Only the schema is quoted, so it keeps its exact case as an SQL identifier, while the
		// table name is used as written; for example, ("eiel", "nucleos") gives "eiel".nucleos
		// with the quotes around eiel.
		return "\"" + dataBase + "\"." + table;
	}
}
