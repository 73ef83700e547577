/*
 * STAND-IN (stubs/): the user value object of the sign-in module of the wider application.
 * It keeps the seven strings it is built with and prints them.
 */
package es.udc.lbd.eiel.autentication.model.user.vo;

public class UserVO {

	private String[] data;

	public UserVO(String host, String port, String dataBase, String user, String password,
			String name, String profile) {
		this.data = new String[] {host, port, dataBase, user, password, name, profile};
	}

	public String toString() {
		return String.join(" - ", data);
	}
}
