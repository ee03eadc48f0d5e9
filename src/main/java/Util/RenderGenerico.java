/*
 * Adds nothing to DefaultTableCellRenderer, so it draws cells exactly as its parent does.
 */
package Util;

import javax.swing.table.DefaultTableCellRenderer;

public class RenderGenerico extends DefaultTableCellRenderer {
}
