/*
 * STAND-IN (stubs/): the sign-in module of the wider application is not part of this project.
 * Its facade hands back the user it is given, without connecting to any server.
 */
package es.udc.lbd.eiel.autentication.facade;

import es.udc.lbd.eiel.autentication.model.user.vo.UserVO;

public final class LoginModuleFacadeFactory {

	private LoginModuleFacadeFactory() {
	}

	public static LoginModuleFacade getDelegate(String applicationName) {
		return new LoginModuleFacade() {
			public UserVO loginPortDatabase(UserVO userVO) {
				return userVO;
			}
		};
	}
}
