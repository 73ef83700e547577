/*
 * Creates one BasicDataSource per name on first request, configured from the parameters name/url,
 * name/user and name/password. It is kept in a static map and returned to every later caller.
 */
package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.configuration.ConfigurationParametersManager;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.util.HashMap;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * Localiza las fuentes de datos por su nombre: una fuente con pool de conexiones por nombre,
 * configurada con los parámetros nombre/url, nombre/user y nombre/password
 */
public final class DataSourceLocator {

	private static HashMap dataSources = new HashMap();

	private DataSourceLocator() {
	}

	/**
	 * Synchronized, so concurrent first calls for one name cannot create two pools.
	 */
	public static synchronized DataSource getDataSource(String name) throws InternalErrorException {
		BasicDataSource dataSource = (BasicDataSource) dataSources.get(name);
		// If any parameter lookup throws, nothing is stored, so the next call tries to configure
		// the source again.
		if (dataSource == null) {
			dataSource = new BasicDataSource();
			dataSource.setUrl(ConfigurationParametersManager.getParameter(name + "/url"));
			dataSource.setUsername(ConfigurationParametersManager.getParameter(name + "/user"));
			dataSource.setPassword(ConfigurationParametersManager.getParameter(name + "/password"));
			dataSources.put(name, dataSource);
		}
		return dataSource;
	}
}
