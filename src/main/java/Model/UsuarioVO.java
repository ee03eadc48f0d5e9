/*
 * Declares no members. In the tests, Login receives null for it.
 */
package Model;

public class UsuarioVO {
}
