/*
 * Drives FormCargaContenedor end to end. Before each test, the schema is reloaded, the tables are
 * emptied and seeded with purchases and car listings, and the form's static table model and id are
 * reset. Then main opens the dialog and the test finds it among the open windows. Tests reach
 * private fields and handleDroppedFiles by reflection, build bills of lading as PDFs with PDFBox,
 * and answer each JOptionPane by setting its value. They then check both the Swing state and the
 * rows through consulta. All Swing access runs on the event thread.
 */
package formularios.contenedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import com.toedter.calendar.JDateChooser;

import jdbc.Conexion;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the dialog that main opens, against the tests' own database (DB_URL, set in pom.xml). */
class FormCargaContenedorTest {

    /**
     * JUnit creates a fresh folder per test for the generated PDF and text files and deletes it
     * afterwards.
     */
    @TempDir
    Path carpeta;

    /**
     * The dialog main opened, found by abierto; campo reads its fields.
     */
    private FormCargaContenedor form;

    /**
     * The order matters: the schema first, then the reset and seed data, then the static state,
     * and only then main. This way every test starts from ids at 1 and an empty table.
     */
    @BeforeEach
    void abrir() throws Exception {
        try (Connection conn = Conexion.conectar(); Statement st = conn.createStatement()) {
            // The whole script is sent in one execute call.
            st.execute(new String(getClass().getResourceAsStream("/schema.sql").readAllBytes(), "UTF-8"));
            // RESTART IDENTITY makes the first header saved get co_id 1, which insertarCabecera
            // and the expected rows rely on. Purchase 1 holds two chassis and purchase 2 one; the
            // listing gives model, color and year for each chassis.
            st.execute("TRUNCATE compras, detalle_compra, listado_compras_junio, contenedor_cabecera, contenedor_detalle RESTART IDENTITY;"
                    + "INSERT INTO compras (com_id) VALUES (1), (2);"
                    + "INSERT INTO detalle_compra (dc_compra, dc_chasis, dc_totalus, dc_garantia) VALUES "
                    + "(1, 'ZVW50-1234567', 8000, 100), (1, 'NZE16-7654321', 6000, 0), (2, 'GP7-1112223', 7000, 0);"
                    + "INSERT INTO listado_compras_junio VALUES ('ZVW50-1234567', 'PRIUS', 'BLANCO', '2019'), "
                    + "('NZE16-7654321', 'AXIO', 'NEGRO', '2018'), ('GP7-1112223', 'FIT', 'ROJO', '2020')");
        }
        // The table model and id_recuperado are static, shared by every form: put them back.
        SwingUtilities.invokeAndWait(() -> ((DefaultTableModel) campo("modelo")).setRowCount(0));
        // The field is static, so it is set with a null target.
        Field id = FormCargaContenedor.class.getDeclaredField("id_recuperado");
        id.setAccessible(true);
        id.set(null, 0);
        // main returns nothing, so the dialog is found by polling the open windows until it shows.
        FormCargaContenedor.main(new String[0]);
        esperar(() -> abierto() != null);
        form = abierto();
    }

    /**
     * Disposes every window, leftover message dialogs included, so that abierto and panel in the
     * next test find nothing stale.
     */
    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Checks the initial state: five columns with "AÑO" as column 3, a cost of "0,00", both dates
     * set to today, an icon on the save button, and the drop prompt.
     */
    @Test
    void inicioMuestraElDialogoConSusCampos() {
        JTable tabla = (JTable) campo("tabla");
        assertEquals(5, tabla.getColumnCount());
        assertEquals("AÑO", tabla.getColumnName(3));
        assertEquals("0,00", texto("txtCosto"));
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(hoy, fecha("txtFecha"));
        assertEquals(hoy, fecha("txtFechaDesem"));
        assertNotNull(((JButton) campo("btnGuardar")).getIcon());
        assertEquals("Arrastra y suelta un archivo PDF aquí", ((JLabel) campo("label")).getText());
    }

    /**
     * The lines mimic a bill of lading. The BL is taken from the file name between "BL-" and "_",
     * so "BL-ABC123_2026.pdf" gives ABC123. The supplier line loses its trailing city, the
     * container comes from the "cu. m." line, and "2 Unit(s)" becomes TOTAL ITEM.
     */
    @Test
    void pdfDeUnContenedorLlenaLosCamposYLaTabla() throws Exception {
        soltar(pdf("BL-ABC123_2026.pdf", "Shipper Transport\"(see Clause 1)", "ACME SHIPPING CO.,LTD. TOKYO",
                "TCLU1234567 cu. m.", "CH/NO.: ZVW50-1234567", "CH/NO.: NZE16-7654321", "2 Unit(s)",
                "15-Oct-2026 Cargo shall not be delivered"));
        assertEquals("ABC123", texto("txtBl"));
        assertEquals("ACME SHIPPING CO.,LTD.", texto("txtProveedor"));
        assertEquals("TCLU1234567", texto("txtContenedor"));
        assertEquals("2", texto("txtItem"));
        // The date "15-Oct-2026" is shown as 15/10/2026.
        assertEquals("15/10/2026", fecha("txtFecha"));
        // The expected disembarkation date is 50 days later: 16 days to the end of October, plus
        // 30 in November, plus 4 in December.
        assertEquals("04/12/2026", fecha("txtFechaDesem"));
        // Each chassis is completed from listado_compras_junio and tagged with the container.
        assertEquals(List.of(List.of("ZVW50-1234567", "PRIUS", "BLANCO", "2019", "TCLU1234567"),
                List.of("NZE16-7654321", "AXIO", "NEGRO", "2018", "TCLU1234567")), filas());
        assertEquals("Archivo PDF cargado: BL-ABC123_2026.pdf", ((JLabel) campo("label")).getText());
    }

    /**
     * With option 1 selected, units pair with containers in order: "2 Unit(s)" gives the first two
     * chassis to TCLU1234567 and "1 Unit(s)" gives the third to MSCU7654321. TOTAL ITEM is their
     * sum, 3.
     */
    @Test
    void pdfDeDosContenedoresRepartelasFilas() throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) campo("cmbOpciones")).setSelectedIndex(1));
        soltar(pdf("BL-XYZ9_1.pdf", "TCLU1234567 Seal Number: S1", "MSCU7654321 Seal Number: S2",
                "CH/NO.: ZVW50-1234567", "CH/NO.: NZE16-7654321", "CH/NO.: GP7-1112223", "2 Unit(s)", "1 Unit(s)"));
        assertEquals("TCLU1234567, MSCU7654321", texto("txtContenedor"));
        assertEquals("3", texto("txtItem"));
        List<List<String>> filas = filas();
        assertEquals(List.of("TCLU1234567", "TCLU1234567", "MSCU7654321"),
                List.of(filas.get(0).get(4), filas.get(1).get(4), filas.get(2).get(4)));
    }

    @Test
    void pdfDeVariasPaginasConMenosChasisQueUnidadesSeGuarda() throws Exception {
        // Units on the first page only, a chassis with no car on record, and no date.
        soltar(pdf("BL-MP1_1.pdf", "Shipper Transport\"(see Clause 1)", "ACME SHIPPING CO.,LTD. TOKYO", "TCLU1234567 cu. m.",
                "CH/NO.: ZVW50-1234567", "3 Unit(s)", "\f", "CH/NO.: NZE16-9999999"));
        assertEquals("Archivo PDF cargado: BL-MP1_1.pdf", ((JLabel) campo("label")).getText());
        // A chassis missing from the listing is kept as the digits after the dash, with empty
        // model, color and year. The unit count found on page one still stands.
        assertEquals(List.of(List.of("ZVW50-1234567", "PRIUS", "BLANCO", "2019", "TCLU1234567"),
                List.of("9999999", "", "", "", "TCLU1234567")), filas());
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtCosto")).setText("3.000,00"));
        // The price divides the cost by TOTAL ITEM, not by the number of rows: 3.000,00 over 3
        // gives 1000.00, even with two rows.
        assertEquals("GUARDADO CON ÉXITO", pulsar("btnGuardar", null));
        // ORDER BY ca_id DESC LIMIT 1 picks the last detail row, the chassis that had no listing.
        assertEquals("MP1|3|9999999|1000.00", consulta("SELECT co_bl, co_cantidad, ca_chasis, ca_precio FROM contenedor_cabecera "
                + "JOIN contenedor_detalle ON ca_idcabecera = co_id ORDER BY ca_id DESC LIMIT 1"));
    }

    /**
     * The name still looks like a bill of lading, so the rejection comes from the file not being a
     * PDF. The label turns red, and neither the fields nor the table are filled.
     */
    @Test
    void archivoQueNoEsPdfSeRechaza() throws Exception {
        Path txt = Files.writeString(carpeta.resolve("BL-ABC123_2026.txt"), "CH/NO.: ZVW50-1234567");
        soltar(txt);
        JLabel label = (JLabel) campo("label");
        assertEquals("Error: Solo se permiten archivos PDF.", label.getText());
        assertEquals(java.awt.Color.RED, label.getForeground());
        assertEquals("", texto("txtBl"));
        assertEquals(0, filas().size());
    }

    @Test
    void guardarNuevoContenedorActualizaLasCompras() throws Exception {
        // The user id given here is expected back as co_usuario.
        form.Login(7, true, null);
        llenar("BL777", "MSCU1112223");
        assertEquals("GUARDADO CON ÉXITO", pulsar("btnGuardar", null));
        // After a successful save, the form clears its fields and table.
        esperar(() -> texto("txtBl").isEmpty() && filas().isEmpty());
        // The dates come back as yyyy-mm-dd text from the driver. co_fechaguarda is today and
        // co_maquina is this machine's host name.
        assertEquals("BL777|ACME CO.|MSCU1112223|4|2026-10-15|2026-12-04|5000.00|UN CONTENEDOR|7|"
                + new Util.utGen().nombrePC() + "|" + new java.sql.Date(System.currentTimeMillis()),
                consulta("SELECT co_bl, co_proveedor, co_contenedor, co_cantidad, co_embarque, co_fechadesembarque, "
                        + "co_costo, co_opciones, co_usuario, co_maquina, co_fechaguarda FROM contenedor_cabecera"));
        // Both rows point at header 1, and each takes 5000 over TOTAL ITEM 4, so 1250.00.
        assertEquals("1|ZVW50-1234567|PRIUS|1250.00|MSCU1112223\n1|NZE16-7654321|AXIO|1250.00|MSCU1112223",
                consulta("SELECT ca_idcabecera, ca_chasis, ca_modelo, ca_precio, ca_contenedor FROM contenedor_detalle ORDER BY ca_id"));
        // The numbers fit totalus plus freight plus garantia: 8000 + 1250 + 100 = 9350 and 6000 +
        // 1250 + 0 = 7250. GP7-1112223 is not in the container and stays empty.
        assertEquals("ZVW50-1234567|1250.00|9350.00\nNZE16-7654321|1250.00|7250.00\nGP7-1112223||",
                consulta("SELECT dc_chasis, dc_costoflete, dc_totalgeneral FROM detalle_compra ORDER BY dc_chasis DESC"));
        // Only the purchase holding the saved chassis gets the BL and container.
        assertEquals("1|BL777|MSCU1112223\n2||", consulta("SELECT com_id, com_bl, com_contenedor FROM compras ORDER BY com_id"));
    }

    /**
     * A provider of only spaces counts as empty, and a zero cost is refused. Neither writes a row.
     */
    @Test
    void validarYBlRepetidoNoGuardan() throws Exception {
        llenar("BL777", "MSCU1112223");
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtProveedor")).setText(" "));
        assertEquals("EL PROVEEDOR DE BL NO PUEDE ESTAR VACIO", pulsar("btnGuardar", null));
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtProveedor")).setText("ACME CO."));
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtCosto")).setText("0,00"));
        assertEquals("COSTO NO PUEDE SER 0", pulsar("btnGuardar", null));
        assertEquals("0", consulta("SELECT count(*) FROM contenedor_cabecera"));

        insertarCabecera();
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtCosto")).setText("5.000,00"));
        // insertarCabecera stored the same BL, provider and container that llenar typed.
        assertEquals("ESTE CONTENEDOR YA SE REGISTRO", pulsar("btnGuardar", null));
        assertEquals("1", consulta("SELECT count(*) FROM contenedor_cabecera"));
        // Only the same BL counts as registered, not one that holds part of it.
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtBl")).setText("BL77"));
        assertEquals("GUARDADO CON ÉXITO", pulsar("btnGuardar", null));
        assertEquals("2", consulta("SELECT count(*) FROM contenedor_cabecera"));
    }

    @Test
    void salirDelCampoBlAvisaSiYaSeRegistro() throws Exception {
        insertarCabecera();
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtBl")).setText("BL777"));
        JTextField bl = (JTextField) campo("txtBl");
        // The focus manager drops a synthetic FOCUS_LOST, so the field's listeners get it as it would hand it on.
        SwingUtilities.invokeLater(() -> {
            for (FocusListener l : bl.getFocusListeners()) {
                l.focusLost(new FocusEvent(bl, FocusEvent.FOCUS_LOST));
            }
        });
        // The handler was queued with invokeLater because it opens a modal dialog. Running it with
        // invokeAndWait would block until that dialog closed, so this thread could never answer
        // it.
        assertEquals("ESTE CONTENEDOR YA SE REGISTRO", responder(null));
    }

    /**
     * With TOTAL ITEM at 0, the detail insert fails after the header insert. Both counts at 0 show
     * that the two were rolled back together on one connection.
     */
    @Test
    void errorAlGuardarRevierteTodo() throws Exception {
        llenar("BL777", "MSCU1112223");
        // TOTAL ITEM 0 makes the price of each chassis infinite, which the detail row can't hold.
        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtItem")).setText("0"));
        assertTrue(pulsar("btnGuardar", null).startsWith("ERROR AL GUARDAR: "));
        assertEquals("0|0", consulta("SELECT (SELECT count(*) FROM contenedor_cabecera), (SELECT count(*) FROM contenedor_detalle)"));
    }

    /**
     * pasarDatos loads a saved header. The cost 5000 comes back as "5.000,00", the dates are shown
     * as dd/MM/yyyy, and the stored option is shown.
     */
    @Test
    void editarContenedorGuardadoLoActualiza() throws Exception {
        insertarCabecera();
        SwingUtilities.invokeAndWait(() -> form.pasarDatos("BL777", "ACME CO.", "MSCU1112223"));
        assertEquals("5.000,00", texto("txtCosto"));
        assertEquals("15/10/2026", fecha("txtFecha"));
        assertEquals("04/12/2026", fecha("txtFechaDesem"));
        assertEquals("DOS CONTENEDORES", ((JComboBox<?>) campo("cmbOpciones")).getSelectedItem());
        assertEquals(List.of(List.of("ZVW50-1234567", "PRIUS", "BLANCO", "2019", "MSCU1112223")), filas());

        SwingUtilities.invokeAndWait(() -> ((JTextField) campo("txtCosto")).setText("6.000,00"));
        // The header was saved with co_cantidad 1, so the new price is 6000 over 1.
        assertEquals("GUARDADO CON ÉXITO", pulsar("btnGuardar", null));
        // Still co_id 1 with one detail row, so the save updated the record instead of inserting a
        // new one.
        assertEquals("1|6000.00|1|6000.00", consulta("SELECT co_id, co_costo, ca_idcabecera, ca_precio "
                + "FROM contenedor_cabecera JOIN contenedor_detalle ON ca_idcabecera = co_id"));
        // The next container entered is a new one.
        llenar("BL888", "TCLU7654321");
        // BL888 gets its own row at 5000, so the edited id did not carry over to the next save.
        assertEquals("GUARDADO CON ÉXITO", pulsar("btnGuardar", null));
        assertEquals("BL777|6000.00\nBL888|5000.00", consulta("SELECT co_bl, co_costo FROM contenedor_cabecera ORDER BY co_id"));
    }

    /**
     * The answers "No" and "Si" are set as the panel's value, so they must match the dialog's
     * option labels.
     */
    @Test
    void cancelarLimpiaSoloConSi() throws Exception {
        llenar("BL777", "MSCU1112223");
        assertEquals("DESEA CANCELAR?", pulsar("btnCancelar", "No"));
        assertEquals("BL777", texto("txtBl"));
        assertEquals("DESEA CANCELAR?", pulsar("btnCancelar", "Si"));
        esperar(() -> texto("txtBl").isEmpty() && texto("txtProveedor").isEmpty() && texto("txtContenedor").isEmpty()
                && texto("txtItem").isEmpty() && filas().isEmpty());
    }

    @Test
    void salirCierraSoloConSi() throws Exception {
        assertEquals("DESEA SALIR?", pulsar("btnSalir", "No"));
        assertTrue(form.isShowing());
        assertEquals("DESEA SALIR?", pulsar("btnSalir", "Si"));
        esperar(() -> !form.isDisplayable());
    }

    // ---- helpers ----

    private void llenar(String bl, String contenedor) throws Exception {
        // Fills a form that passes validation: cost 5.000,00 over 4 items, the two seeded chassis,
        // and shipment 50 days before disembarkation. It runs on the event thread because it
        // touches Swing components and the shared model.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) campo("txtBl")).setText(bl);
            ((JTextField) campo("txtProveedor")).setText("ACME CO.");
            ((JTextField) campo("txtContenedor")).setText(contenedor);
            ((JTextField) campo("txtItem")).setText("4");
            ((JTextField) campo("txtCosto")).setText("5.000,00");
            try {
                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                ((JDateChooser) campo("txtFecha")).setDate(f.parse("15/10/2026"));
                ((JDateChooser) campo("txtFechaDesem")).setDate(f.parse("04/12/2026"));
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so a parse failure is wrapped.
                throw new IllegalStateException(e);
            }
            DefaultTableModel modelo = (DefaultTableModel) campo("modelo");
            // These go straight into the model the form reads, the same way a loaded PDF would
            // fill it.
            modelo.addRow(new Object[]{"ZVW50-1234567", "PRIUS", "BLANCO", "2019", contenedor});
            modelo.addRow(new Object[]{"NZE16-7654321", "AXIO", "NEGRO", "2018", contenedor});
        });
    }

    /**
     * Writes a saved container directly, without the form. The detail row uses ca_idcabecera 1,
     * which holds only because RESTART IDENTITY made this header co_id 1. The dates are ISO
     * literals, and co_cantidad is 1.
     */
    private void insertarCabecera() throws Exception {
        try (Connection conn = Conexion.conectar(); Statement st = conn.createStatement()) {
            st.execute("INSERT INTO contenedor_cabecera (co_bl, co_proveedor, co_contenedor, co_cantidad, co_embarque, "
                    + "co_fechadesembarque, co_costo, co_opciones) VALUES ('BL777', 'ACME CO.', 'MSCU1112223', 1, "
                    + "'2026-10-15', '2026-12-04', 5000, 'DOS CONTENEDORES');"
                    + "INSERT INTO contenedor_detalle (ca_idcabecera, ca_chasis, ca_modelo, ca_color, ca_anio, ca_contenedor, ca_precio) "
                    + "VALUES (1, 'ZVW50-1234567', 'PRIUS', 'BLANCO', '2019', 'MSCU1112223', 5000)");
        }
    }

    /** Presses a button of the form and answers the message it shows with the button named (null: its only one). */
    private String pulsar(String boton, String respuesta) throws Exception {
        AbstractButton b = (AbstractButton) campo(boton);
        // invokeLater, not invokeAndWait, because the click opens a modal message dialog that
        // responder must answer from this thread.
        SwingUtilities.invokeLater(b::doClick);
        return responder(respuesta);
    }

    /** Waits for the next JOptionPane, answers it as its button named would (null: OK) and returns its message. */
    private String responder(String respuesta) throws Exception {
        esperar(() -> panel() != null);
        JOptionPane panel = panel();
        // Setting the value is what closes a dialog built by JOptionPane's show methods.
        SwingUtilities.invokeAndWait(() -> panel.setValue(respuesta == null ? (Object) JOptionPane.OK_OPTION : respuesta));
        esperar(() -> panel() == null);
        // The message is returned as its text even when it is not a String.
        return String.valueOf(panel.getMessage());
    }

    /**
     * Finds the first showing JDialog whose content pane starts with a JOptionPane, the layout
     * JOptionPane uses for its dialogs. Returns null when none is showing.
     */
    private static JOptionPane panel() {
        for (Window w : Window.getWindows()) {
            Container c = w instanceof JDialog ? ((JDialog) w).getContentPane() : null;
            if (w.isShowing() && c != null && c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) c.getComponent(0);
            }
        }
        return null;
    }

    /**
     * Returns null until the dialog main opened is showing.
     */
    private static FormCargaContenedor abierto() {
        for (Window w : Window.getWindows()) {
            if (w instanceof FormCargaContenedor && w.isShowing()) {
                return (FormCargaContenedor) w;
            }
        }
        return null;
    }

    /**
     * The condition is checked on the event thread so that Swing state is read safely. It is
     * retried 200 times, 50 ms apart, which is about ten seconds, before the test fails.
     */
    private static void esperar(BooleanSupplier condicion) throws Exception {
        for (int i = 0; i < 200; i++) {
            // A one-slot array, because the lambda cannot assign a local variable.
            final boolean[] listo = new boolean[1];
            SwingUtilities.invokeAndWait(() -> listo[0] = condicion.getAsBoolean());
            if (listo[0]) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("tiempo agotado");
    }

    /**
     * Calls the private drop handler directly with a one-file list, on the event thread, instead
     * of a real drag and drop. When it returns, the fields and table are already filled.
     */
    private void soltar(Path archivo) throws Exception {
        Method m = FormCargaContenedor.class.getDeclaredMethod("handleDroppedFiles", List.class);
        m.setAccessible(true);
        List<File> archivos = List.of(archivo.toFile());
        SwingUtilities.invokeAndWait(() -> {
            try {
                m.invoke(form, archivos);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Each page is written in Helvetica 10 with a leading of 14, starting at (50, 700), one string
     * per text line.
     */
    private Path pdf(String nombre, String... lineas) throws Exception {
        Path ruta = carpeta.resolve(nombre);
        try (PDDocument doc = new PDDocument()) {
            // A line "\f" starts a new page.
            for (String texto : String.join("\n", lineas).split("\n\f\n")) {
                PDPage pagina = new PDPage();
                doc.addPage(pagina);
                try (PDPageContentStream cs = new PDPageContentStream(doc, pagina)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 10);
                    cs.setLeading(14);
                    cs.newLineAtOffset(50, 700);
                    for (String linea : texto.split("\n")) {
                        cs.showText(linea);
                        cs.newLine();
                    }
                    cs.endText();
                }
            }
            doc.save(ruta.toFile());
        }
        return ruta;
    }

    /**
     * Copies the table model into nested lists for comparing. A null cell would read as "null", so
     * the expected "" values come from the form itself.
     */
    private List<List<String>> filas() {
        DefaultTableModel modelo = (DefaultTableModel) campo("modelo");
        List<List<String>> filas = new ArrayList<>();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            List<String> fila = new ArrayList<>();
            for (int j = 0; j < modelo.getColumnCount(); j++) {
                fila.add(String.valueOf(modelo.getValueAt(i, j)));
            }
            filas.add(fila);
        }
        return filas;
    }

    /**
     * Gives the rows joined by newlines and their columns by "|", in the driver's text form. SQL
     * NULL is shown as an empty string, and no rows give "".
     */
    private static String consulta(String sql) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Connection conn = Conexion.conectar(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                sb.append(sb.length() > 0 ? "\n" : "");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    sb.append(i > 1 ? "|" : "").append(rs.getString(i) == null ? "" : rs.getString(i));
                }
            }
        }
        return sb.toString();
    }

    private String texto(String nombre) {
        return ((JTextField) campo(nombre)).getText();
    }

    private String fecha(String nombre) {
        Date d = ((JDateChooser) campo(nombre)).getDate();
        // A chooser with no date gives null.
        return d == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(d);
    }

    /**
     * Reads any declared field of the form by name, private or static, since a static field
     * ignores the target. Reflection errors are wrapped so that callers inside lambdas need no
     * checked exception.
     */
    private Object campo(String nombre) {
        try {
            Field f = FormCargaContenedor.class.getDeclaredField(nombre);
            f.setAccessible(true);
            return f.get(form);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
