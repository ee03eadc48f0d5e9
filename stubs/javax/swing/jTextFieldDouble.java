/*
 * Replacement for the amount field of the original program, which no registry serves: a
 * JTextField that starts as "0,00". It is patched into the module java.desktop (see pom.xml).
 */
package javax.swing;

public class jTextFieldDouble extends JTextField {

    public jTextFieldDouble() {
        super("0,00");
        setHorizontalAlignment(RIGHT);
    }
}
