/*
 * STAND-IN (stubs/): the sign-in module of the wider application is not part of this project.
 * This plain replacement only lets the client start; it checks nothing and connects nowhere.
 */
package es.udc.lbd.eiel.autentication.facade;

import es.udc.lbd.eiel.autentication.model.user.vo.UserVO;

public interface LoginModuleFacade {

	public UserVO loginPortDatabase(UserVO userVO);
}
