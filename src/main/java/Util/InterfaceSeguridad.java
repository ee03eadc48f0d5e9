/*
 * Declares Login, which takes a user id, a flag and a UsuarioVO. In the tests, the id passed ends
 * up as co_usuario.
 */
package Util;

import Model.UsuarioVO;

public interface InterfaceSeguridad {

    void Login(int usuario, boolean login, UsuarioVO usua);
}
