/*
 * Loads ConfigurationParameters.properties from the classpath on the first getParameter call and
 * serves values by name after that. The method is synchronized, so the file is loaded only once. A
 * missing file, a load error and a missing parameter all reach the caller as
 * InternalErrorException.
 */
package es.udc.lbd.eiel.util.configuration;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.io.InputStream;
import java.util.Properties;

/**
 * Lee los parámetros de configuración del fichero ConfigurationParameters.properties
 * que se encuentra en el classpath
 */
public final class ConfigurationParametersManager {

	private static final String CONFIGURATION_FILE = "ConfigurationParameters.properties";

	private static Properties parameters = null;

	private ConfigurationParametersManager() {
	}

	public static synchronized String getParameter(String name) throws InternalErrorException {
		try {
			// parameters is assigned only after a full load, so a failed load leaves it null and
			// the next call tries again.
			if (parameters == null) {
				InputStream inputStream = ConfigurationParametersManager.class.getClassLoader()
						.getResourceAsStream(CONFIGURATION_FILE);
				if (inputStream == null) {
					throw new IllegalStateException("No se encuentra el fichero " + CONFIGURATION_FILE);
				}
				Properties properties = new Properties();
				properties.load(inputStream);
				inputStream.close();
				parameters = properties;
			}
			String value = parameters.getProperty(name);
			if (value == null) {
				// Only an absent key fails; a key present with an empty value returns an empty
				// string.
				throw new IllegalArgumentException("Falta el parámetro de configuración " + name);
			}
			return value;
		} catch (Exception e) {
			throw new InternalErrorException(e);
		}
	}
}
