/*
 * Shared helpers for the tests. setUp reloads the sample database and returns a facade with fixed
 * constants and the test layer selected. The other methods query the database, capture console
 * output and look up dialogs and components by title and text. The Swing lookups scan every
 * window, so disposing all windows in setUp keeps one test's forms out of the next test.
 */
package es.udc.lbd.eiel.formsmodule;

import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacade;
import es.udc.lbd.eiel.formsmodule.facade.FormsModuleFacadeFactory;
import es.udc.lbd.eiel.util.sql.DataSourceLocator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/** Shared setup of the tests: the facade as the client joins it, the sample data and the windows. */
public class FormsTestSupport {

	public static final String LAYER = "Centros de enseñanza (polígono)";

	/** Reloads sql/eiel.sql, closes every window and selects the layer with the client's constants. */
	public static FormsModuleFacade setUp() throws Exception {
		try (Connection connection = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE").getConnection()) {
			// The whole script goes to a single execute call, which restores the rows the tests
			// count on, such as entity 27.
			connection.createStatement().execute(new String(Files.readAllBytes(Paths.get("sql/eiel.sql")), "UTF-8"));
		}
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		FormsModuleFacade facade = FormsModuleFacadeFactory.getDelegate(new Integer(5));
		facade.resetConstants();
		// Name and value pairs are read two at a time, so an odd length would make constants[i +
		// 1] throw.
		String[] constants = {"fase", "2005", "provincia", "32", "municipio", "004", "entidad", "0000", "nucleo", "01"};
		for (int i = 0; i < constants.length; i += 2) {
			facade.addConstant(constants[i], constants[i + 1]);
		}
		facade.selectLayer(LAYER);
		return facade;
	}

	public static HashMap key(String geoID) {
		HashMap key = new HashMap();
		key.put("GeoID", geoID);
		return key;
	}

	/** First column of the first row, or null when there is none. */
	public static String select(String sql, Object... values) throws Exception {
		try (Connection connection = DataSourceLocator.getDataSource("GIS_EIEL_DATASOURCE").getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			ResultSet resultSet = statement.executeQuery();
			return resultSet.next() ? resultSet.getString(1) : null;
		}
	}

	/** What the console shows while the action runs. */
	public static String console(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** The showing dialog with that title, or null. */
	public static Dialog window(String title) {
		for (Window window : Window.getWindows()) {
			// Only showing dialogs match, so a hidden form is ignored. If two dialogs share a
			// title, the first in getWindows order wins.
			if (window.isShowing() && window instanceof Dialog && title.equals(((Dialog) window).getTitle())) {
				return (Dialog) window;
			}
		}
		return null;
	}

	/** The text field labelled name in the window. */
	public static JTextField field(String title, String name) {
		// Relies on the label's labelFor pointing at a JTextField. A missing window or label
		// throws a NullPointerException.
		return (JTextField) ((JLabel) find(window(title), JLabel.class, name)).getLabelFor();
	}

	public static AbstractButton button(String title, String text) {
		return (AbstractButton) find(window(title), AbstractButton.class, text);
	}

	public static Component find(Container container, Class type, String text) {
		for (Component component : container.getComponents()) {
			// Any match that is not a JLabel is cast to AbstractButton, so with non-null text the
			// type must be one of these two.
			if (type.isInstance(component) && (text == null || text.equals(
					component instanceof JLabel ? ((JLabel) component).getText() : ((AbstractButton) component).getText()))) {
				return component;
			}
			// The search is depth first, so the first match in component order is returned.
			if (component instanceof Container) {
				Component found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs answer on the Swing thread once the form is showing, as a user answering a modal form. */
	public static void answerForm(final Runnable answer) {
		// Polls every 100 ms on the Swing thread, because the facade call that opens the modal
		// form blocks the test thread.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(event -> {
			if (window(LAYER) != null) {
				// The timer is stopped before answer runs, so the answer fires only once.
				timer.stop();
				answer.run();
			}
		});
		timer.start();
	}
}
