/*
 * Swing dialog that fills in a container shipment from a dropped PDF bill of lading and saves it
 * as one header plus one detail row per chassis. Dropping a file on the label runs
 * handleDroppedFiles, which takes a BL code from the file name and has procesarPDF pass each
 * page's text to procesarTexto; imprimirResultados then copies the collected ResultadoPDF values
 * into the fields and builds table rows through buscarchasis and asignarContenedor. The parsing
 * methods are static and reach the form through static component fields, the shared table model
 * modelo and the static values cantidad and id_recuperado, so they act on the last dialog built.
 * GUARDAR runs validar and then guardar, which inserts a new header when id_recuperado is 0, or
 * otherwise modifies the header loaded by pasarDatos, writes the details in cargarDetalle, and
 * commits or rolls back. The container option must be chosen before the drop, because both
 * procesarTexto and asignarContenedor read cmbOpciones.
 */
package formularios.contenedor;

import Controler.DAOContenedor_cabecera;
import Controler.DAOContenedor_detalle;

import Model.Contenedor_cabeceraVO;
import Model.Contenedor_detalleVO;
import Model.UsuarioVO;

import Util.InterfaceSeguridad;
import Util.RenderGenerico;
import Util.utGen;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.jTextFieldDouble;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import jdbc.Conexion;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Implements InterfaceSeguridad only through Login, which records the user id that is later stored
 * with each header.
 */
public class FormCargaContenedor extends javax.swing.JDialog implements InterfaceSeguridad {

    /**
     * initComponents must run first because it creates tabla, which tabPopular then points at the
     * shared modelo in place of the four-column placeholder model.
     */
    public FormCargaContenedor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        tabPopular();
    }

    @SuppressWarnings("unchecked")

    private void initComponents() {

        // Every static component field (label, tabla, the text fields, both dates, the combo and
        // btnGuardar) is reassigned here, so each new dialog replaces the components that the
        // static parsing methods write to.
        jPanel8 = new JPanel();
        label = new JLabel();
        jScrollPane1 = new JScrollPane();
        tabla = new JTable();
        jLabelLISTADOS = new JLabel();
        jLabel1 = new JLabel();
        txtBl = new JTextField();
        jLabel2 = new JLabel();
        txtProveedor = new JTextField();
        jLabel3 = new JLabel();
        txtContenedor = new JTextField();
        jLabel4 = new JLabel();
        txtItem = new JTextField();
        jLabel5 = new JLabel();
        // Both date choosers use the dd/MM/yyyy pattern, the same one cargarCabecera formats with
        // and pasarDatos parses with.
        txtFecha = new JDateChooser("dd/MM/yyyy", "##/##/####", ' ');
        btnGuardar = new JButton();
        btnCancelar = new JButton();
        btnSalir = new JButton();
        jLabel6 = new JLabel();
        txtCosto = new jTextFieldDouble();
        cmbOpciones = new JComboBox<>();
        jLabel7 = new JLabel();
        txtFechaDesem = new JDateChooser("dd/MM/yyyy", "##/##/####", ' ');
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());

        jPanel8.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        label.setBackground(new java.awt.Color(204, 204, 204));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setText("Arrastra y suelta un archivo PDF aquí");
        label.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(label, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(label, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // The drop target is set on the label only, so files released elsewhere in the dialog are
        // ignored. dragEnter accepts the drag as a copy, and drop hands the file list to
        // handleDroppedFiles.
        new DropTarget(
                label,
                new DropTargetListener() {
            @Override
            public void dragEnter(DropTargetDragEvent dtde) {
                dtde.acceptDrag(DnDConstants.ACTION_COPY);
            }

            @Override
            public void dragOver(DropTargetDragEvent dtde) {
                // No es necesario implementar aquí
            }

            @Override
            public void dropActionChanged(DropTargetDragEvent dtde) {
                // No es necesario implementar aquí
            }

            @Override
            public void dragExit(DropTargetEvent dte) {
                // No es necesario implementar aquí
            }

            @Override
            public void drop(DropTargetDropEvent dtde) {
                try {
                    // The drop is accepted before the flavor check, so a drag that carries no file
                    // list is accepted and then does nothing.
                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    Transferable transferable = dtde.getTransferable();
                    if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                        List<File> archivos = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                        handleDroppedFiles(archivos);
                    }
                } catch (Exception e) {
                    // A failure while reading the transfer is only printed, and the label keeps
                    // its prompt.
                    e.printStackTrace();
                }
            }
        });
        getContentPane().add(jPanel8, new AbsoluteConstraints(6, 61, -1, -1));

        // This is a placeholder model; the constructor's call to tabPopular replaces it with
        // modelo and the five real columns.
        tabla.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(tabla);

        getContentPane().add(jScrollPane1, new AbsoluteConstraints(120, 370, 1000, 320));

        jLabelLISTADOS.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
        jLabelLISTADOS.setForeground(new Color(0, 0, 153));
        jLabelLISTADOS.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelLISTADOS.setText("LISTADOS DE COMPRAS ");
        getContentPane().add(jLabelLISTADOS, new AbsoluteConstraints(10, 10, 1270, 20));

        jLabel1.setText("PROVEEDOR");
        getContentPane().add(jLabel1, new AbsoluteConstraints(363, 133, 170, 20));

        // Leaving the BL field checks the database for the same BL and shows a warning. It does
        // not clear the field or block a save.
        txtBl.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtBlFocusLost(evt);
            }
        });
        getContentPane().add(txtBl, new AbsoluteConstraints(540, 97, 192, -1));

        jLabel2.setText("NRO BL");
        getContentPane().add(jLabel2, new AbsoluteConstraints(369, 100, 170, 20));
        getContentPane().add(txtProveedor, new AbsoluteConstraints(541, 131, 192, -1));

        jLabel3.setText("NRO CONTENEDOR");
        getContentPane().add(jLabel3, new AbsoluteConstraints(363, 173, 180, 20));
        getContentPane().add(txtContenedor, new AbsoluteConstraints(540, 170, 192, -1));

        jLabel4.setText("TOTAL ITEM");
        getContentPane().add(jLabel4, new AbsoluteConstraints(360, 210, 180, 20));

        txtItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtItemActionPerformed(evt);
            }
        });
        getContentPane().add(txtItem, new AbsoluteConstraints(540, 210, 192, -1));

        jLabel5.setText("DIA DE  EMBARQUE");
        getContentPane().add(jLabel5, new AbsoluteConstraints(360, 250, 170, 20));
        // Both dates start at today. A date parsed from the PDF replaces txtFecha and sets
        // txtFechaDesem to 50 days later.
        txtFecha.setDate(new Date());

        txtFecha.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFechaFocusLost(evt);
            }
        });
        getContentPane().add(txtFecha, new AbsoluteConstraints(540, 250, 190, 25));

        btnGuardar.setIcon(new ImageIcon(getClass().getResource("/graficos/Save.png"))); // NOI18N
        btnGuardar.setText("GUARDAR");
        btnGuardar.setPreferredSize(new Dimension(125, 50));
        btnGuardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGuardarActionPerformed(evt);
            }
        });
        getContentPane().add(btnGuardar, new AbsoluteConstraints(1040, 90, -1, -1));

        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/graficos/cancel.png"))); // NOI18N
        btnCancelar.setText("CANCELAR");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        getContentPane().add(btnCancelar, new AbsoluteConstraints(1040, 170, 130, -1));

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/graficos/Go-back red.png"))); // NOI18N
        btnSalir.setText("SALIR");
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        getContentPane().add(btnSalir, new AbsoluteConstraints(1040, 240, 130, -1));

        jLabel6.setText("COSTO");
        getContentPane().add(jLabel6, new AbsoluteConstraints(360, 330, 180, 20));
        getContentPane().add(txtCosto, new AbsoluteConstraints(540, 330, 190, -1));

        // Index 0 means one container and index 1 means two. procesarTexto and asignarContenedor
        // branch on this index, and the item text is stored with the header and selected again by
        // pasarDatos.
        cmbOpciones.setModel(new DefaultComboBoxModel<>(new String[]{"UN CONTENEDOR", "DOS CONTENEDORES"}));
        getContentPane().add(cmbOpciones, new AbsoluteConstraints(780, 100, 200, -1));

        jLabel7.setText("FECHA DE DESEMBARQUE");
        getContentPane().add(jLabel7, new AbsoluteConstraints(360, 290, 170, 20));
        txtFechaDesem.setDate(new Date());
        
        getContentPane().add(txtFechaDesem, new AbsoluteConstraints(540, 290, 190, 25));
        
        pack();
        setLocationRelativeTo(null);
    }

    private void txtItemActionPerformed(ActionEvent evt) {
    }

    private void btnGuardarActionPerformed(ActionEvent evt) {
        if (validar()) {
            guardar();
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        // The dialog has two buttons, so index 0 is Si. Closing the dialog returns -1 and leaves
        // the form as it is.
        int seleccion = JOptionPane.showOptionDialog(null, "DESEA CANCELAR?", "Seleccione una opcion", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{"Si", "No"}, 0);
        if (seleccion == 0) {
            inicializar();
        }
    }

    private void btnSalirActionPerformed(ActionEvent evt) {
        // Same two-button pattern: only Si, at index 0, disposes the dialog.
        int seleccion = JOptionPane.showOptionDialog(null, "DESEA SALIR?", "Seleccione una opcion", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{"Si", "No"}, 0);
        if (seleccion == 0) {
            dispose();
        }
    }

    /**
     * guardar runs this duplicate check again, but only when it is creating a new header.
     */
    private void txtBlFocusLost(FocusEvent evt) {
        if (verificar()) {
            JOptionPane.showMessageDialog(null, "ESTE CONTENEDOR YA SE REGISTRO");
        }

    }

    private void txtFechaFocusLost(FocusEvent evt) {
    }

    /**
     * Standalone launcher. It tries the Nimbus look and feel and logs any failure while keeping
     * the default. It then shows the modal dialog on the event thread with a throwaway parent
     * frame, and ends the JVM when the window is closed.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;

                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(FormCargaContenedor.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(FormCargaContenedor.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(FormCargaContenedor.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(FormCargaContenedor.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                FormCargaContenedor dialog = new FormCargaContenedor(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Only the first file ending in .pdf, in any letter case, is processed. Non-PDF files that
     * come before it each show a red error and are skipped, and the break after the first PDF
     * ignores any files after it.
     */
    private void handleDroppedFiles(List<File> archivos) {
        for (File archivo : archivos) {
            if (!archivo.getName().toLowerCase().endsWith(".pdf")) {
                label.setText("Error: Solo se permiten archivos PDF.");
                label.setForeground(Color.RED);
                resetLabelAfterDelay();
                continue;
            }

            // Guardar la ruta del archivo válido
            RutaPDf = archivo.getAbsolutePath();
            nombrePdf = archivo.getName();

            System.out.println("Archivo cargado: " + nombrePdf);
            // Patrón para extraer el código del nombre del archivo:
            // caracteres alfanuméricos entre un guion y un guion bajo
            Pattern patronCodigoArchivo = Pattern.compile("-([A-Z0-9]+)_", Pattern.CASE_INSENSITIVE);
            // find takes the first code found between a hyphen and an underscore. For example, a
            // file named INV-ABC123_01.pdf fills txtBl with ABC123. With no match, txtBl keeps its
            // previous text.
            Matcher matcherCodigoArchivo = patronCodigoArchivo.matcher(nombrePdf);

            if (matcherCodigoArchivo.find()) {
                // El código estará en el grupo 1 (lo que está entre el paréntesis del patrón)
                String codigoCapturado = matcherCodigoArchivo.group(1).trim();
                System.out.println("Código Capturado: " + codigoCapturado);
                txtBl.setText(codigoCapturado);
            } else {
                System.out.println("No se encontró ningún código en el nombre del archivo.");
            }
            // Mostrar el nombre del archivo en el JLabel
            label.setText("Archivo PDF cargado: " + nombrePdf);
            // Green marks the file as accepted before parsing starts; a parsing error below
            // overwrites this in red.
            label.setForeground(Color.GREEN);

            // Procesar el archivo
            try {
                // Parsing and filling the form run here on the event thread, including the
                // database queries that each page and each chassis trigger.
                ResultadoPDF resultado = procesarPDF(archivo.toPath());
                imprimirResultados(resultado);
            } catch (Exception e) {
                e.printStackTrace();
                label.setText("Error al procesar el archivo PDF.");
                label.setForeground(Color.RED);
            }
            // On both success and error, the timer restores the prompt three seconds later.
            resetLabelAfterDelay();
            break; // Procesa solo el primer archivo
        }
    }

    /**
     * Loads the file with PDFBox and feeds each page's text to procesarTexto, which adds to the
     * returned ResultadoPDF and to cantidad. A path that does not exist throws an IOException,
     * which handleDroppedFiles reports on the label.
     */
    private static ResultadoPDF procesarPDF(Path rutaPDF) throws IOException {
        // ResultadoPDF's fields are static, so building a new instance clears the values left by
        // an earlier drop.
        ResultadoPDF resultado = new ResultadoPDF();
        // cantidad must be reset before the first page, because procesarTexto only adds to it.
        cantidad = 0;

        // Procesar el PDF con PDFBox
        File archivo = rutaPDF.toFile();
        if (!Files.exists(rutaPDF)) {
            throw new IOException("El archivo no se encontró en la ruta especificada: " + rutaPDF);
        }

        // try-with-resources closes the document even when a page fails.
        try (PDDocument documento = Loader.loadPDF(archivo)) {
            PDFTextStripper stripper = new PDFTextStripper();

            // Procesar cada página del PDF
            for (int i = 1; i <= documento.getNumberOfPages(); i++) {
                // Setting the start and end page to i limits getText to that one page, so each
                // page is matched on its own.
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                // The page text is then flattened so that each newline, together with the blanks
                // around it, becomes one space. For example, a 5 at the end of one line and
                // Unit(s) on the next become 5 Unit(s), so patterns can match across line breaks.
                String textoPagina = stripper.getText(documento);

                System.out.println("=== Texto de la página " + i + " ===");
                System.out.println(textoPagina);
                System.out.println("====================================");

                // Limpiar el texto eliminando espacios extra y saltos de línea
                String cleanedText = textoPagina.replaceAll("\\s*\\n\\s*", " ").trim();

                // Regex y búsqueda de coincidencias
                procesarTexto(cleanedText, resultado);
            }
        }

        return resultado;
    }

    /**
     * Set to 0 by procesarPDF and added to on every page by procesarTexto, so it holds the unit
     * total of the whole PDF. imprimirResultados uses it as the cap on how many chassis are looked
     * up.
     */
    private static int cantidad = 0;

    /**
     * Runs once per page and merges that page's matches into resultado. The carrier name, and in
     * one-container mode the container number, are kept from the first page that has them. The
     * container list, chassis list, unit list and cantidad grow with every page, and fecha keeps
     * the last page's match.
     */
    private static void procesarTexto(String cleanedText, ResultadoPDF resultado) {

        // Reloads the chassis prefixes from the database on every page. buscar appends them to the
        // static inicialesChasis without clearing it, so repeats pile up; the HashSet built below
        // removes them.
        buscar();
        // Captura transport company si no fue capturada previamente
        if (resultado.transportCompany == null) {
            
            // Nombre de la empresa tras "(see Clause 1)" hasta su sufijo societario
            // (CO.,LTD., INC., LTD., CORP. o CO.)
            Pattern patronTransportCompany = Pattern.compile(
                    "Transport\"\\(see Clause 1\\)\\s*([A-Z][A-Z0-9., ]*?\\b(?:CO\\.,LTD\\.|INC\\.|LTD\\.|CORP\\.|CO\\.))",
                    Pattern.CASE_INSENSITIVE
            );
            
            Matcher matcherTransportCompany = patronTransportCompany.matcher(cleanedText);

            if (matcherTransportCompany.find()) {
                // A split with limit 3 keeps the name and suffix pieces. For example, ABC TRADING
                // CO.,LTD. gives ABC TRADING CO, ,LTD and an empty piece, which is rebuilt as ABC
                // TRADING CO.,LTD. ABC INC. gives two pieces and becomes ABC INC.., which
                // imprimirResultados turns back into ABC INC. A name that has dots of its own
                // keeps only its first two pieces.
                String[] partes = matcherTransportCompany.group(1).split("\\.", 3);

                // Unir los dos primeros segmentos separados por punto
                String valorCapturado = partes.length >= 2 ? partes[0] + "." + partes[1] + "." : partes[0] + ".";

                resultado.transportCompany = valorCapturado.trim();
            }
        }

        // Container Number
        if (cmbOpciones.getSelectedIndex() == 0) {
            if (resultado.containerNumber == null) {
                // Case-sensitive. It takes the run of uppercase letters and digits that sits right
                // before whitespace and cu. m., and only the first page with a match sets the
                // value.
                Pattern patronContainer = Pattern.compile("([A-Z0-9]+)\\s+cu\\. m\\.");
                Matcher matcherContainer = patronContainer.matcher(cleanedText);
                if (matcherContainer.find()) {
                    resultado.containerNumber = matcherContainer.group(1);

                }
            }
        } else // 3. Container Number (con Seal)
        if (cmbOpciones.getSelectedIndex() == 1) {

            // Each code of four letters and seven digits that is followed, possibly much later, by
            // Seal Number: is added. The lazy .*? stops at the nearest Seal Number:, and the next
            // search starts after it, so two codes before a single Seal Number: yield only the
            // first. Matches from every page are appended with no check for repeats.
            Pattern patronValor = Pattern.compile(
                    "(\\b[A-Z]{4}\\d{7}\\b).*?Seal Number:",
                    Pattern.DOTALL // permite que '.' coincida también con saltos de línea
            );
            Matcher matcherValor = patronValor.matcher(cleanedText);
            while (matcherValor.find()) {
                String valorCapturado = matcherValor.group(1).trim();
                resultado.containerNumberList.add(valorCapturado);
            }
        }

        Set<String> inicialesValidas = new HashSet<>(inicialesChasis);

        // 1. Patrón para capturar chasis después de "CH/NO.:", "REF NO:" o "MAKE MODEL NAME:"
        Pattern patronChasisGeneral = Pattern.compile(
                "(?:CH/NO\\.\\s*:\\s*|REF NO\\s*:\\s*|MAKE MODEL NAME\\s*:\\s*)?([A-Z0-9\\-]+)", Pattern.CASE_INSENSITIVE
        );
        // The prefix group is optional, so every run of letters, digits and hyphens on the page
        // becomes a candidate; CH/NO., REF NO and MAKE MODEL NAME are only skipped over when
        // present.
        Matcher matcherChasisGeneral = patronChasisGeneral.matcher(cleanedText);

        List<String> posiblesChasis = new ArrayList<>();
        while (matcherChasisGeneral.find()) {
            String posibleChasis = matcherChasisGeneral.group(1).trim();
            posiblesChasis.add(posibleChasis);
        }

        // 2. Filtrar y validar números de chasis contra las iniciales válidas
        for (String chasis : posiblesChasis) {
            for (String inicial : inicialesValidas) {
                // startsWith is case-sensitive, and matches has no CASE_INSENSITIVE flag, so only
                // uppercase candidates that begin with a stored prefix are kept. For example,
                // prefix ABC keeps ABC-1234567 but not abc-1234567. A candidate is added once per
                // occurrence, so the same chassis on two pages is added twice.
                if (chasis.startsWith(inicial) && chasis.matches("[A-Z0-9\\-]+")) {
                    resultado.numerosChasis.add(chasis);
                    break; // Si coincide con una inicial válida, no necesitamos seguir buscando
                }
            }
        }

        // 3. Fecha
        Pattern patronFecha = Pattern.compile(
                "(\\d{2}-[A-Z][a-z]{2}-\\d{4})\\s*Cargo shall not be delivered", Pattern.CASE_INSENSITIVE
        );
        // Takes a date of the form dd-Mon-yyyy that sits right before Cargo shall not be
        // delivered; a later page with a match overwrites fecha.
        Matcher matcherFecha = patronFecha.matcher(cleanedText);
        if (matcherFecha.find()) {
            String fechaCapturada = matcherFecha.group(1).trim();
            resultado.fecha = fechaCapturada;

        }

        // Each "N Unit(s)" is both summed into cantidad and appended to totalItems. Both keep
        // growing across pages.
        Pattern patronUnits = Pattern.compile("(\\d+)\\s+Unit\\(s\\)", Pattern.CASE_INSENSITIVE);
        Matcher matcherUnits = patronUnits.matcher(cleanedText);

        int sumaTotal = 0;

        while (matcherUnits.find()) {
            String valorCapturado = matcherUnits.group(1).trim();
            resultado.totalItems.add(valorCapturado);
            // Example: a page with 3 Unit(s) and 2 Unit(s) appends 3 and 2 to totalItems and adds
            // 5 to cantidad. A value too large for an int makes parseInt throw.
            sumaTotal += Integer.parseInt(valorCapturado); // Sumamos el valor
        }

        System.out.println("Suma total de unidades: " + sumaTotal);
        // cantidad is a running total across pages, and only procesarPDF resets it.
        cantidad += sumaTotal;
    }

    /**
     * Three-character chassis prefixes filled by buscar. The list is static, so it lasts as long
     * as the class.
     */
    private static ArrayList<String> inicialesChasis = new ArrayList<>();
    private static String TotalGeneralpdf;
    private static String pdfchapa;
    private static String pdfcarreta;
    /**
     * Loads each distinct three-character start of dc_chasis and appends it to inicialesChasis. A
     * SQL error is printed and leaves the list as it was.
     */
    public static void buscar() {
        String query = "SELECT DISTINCT LEFT(dc_chasis, 3) FROM public.detalle_compra";
        try (Connection conn = Conexion.conectar(); PreparedStatement ps = conn.prepareStatement(query); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                inicialesChasis.add(rs.getString(1)); // Agregamos cada prefijo encontrado
            }

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Copies a finished ResultadoPDF into the form. It empties the table, sets the provider and
     * container fields, adds one row per chassis through buscarchasis, sets the item total and
     * assigns containers to those rows, and finally sets the shipment date and a disembark date 50
     * days later. The chassis rows must exist before asignarContenedor runs, because it only
     * writes to rows already in the table.
     */
    private static void imprimirResultados(ResultadoPDF resultado) {
        
        try {
            modelo.setRowCount(0); // vacía la tabla
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resultado.transportCompany != null) {
            System.out.println("\nTransport Company: " + resultado.transportCompany);
            // Collapses the doubled dot that procesarTexto leaves after one-word suffixes such as
            // INC.
            txtProveedor.setText(resultado.transportCompany.replace("..", "."));
        } else {
            System.out.println("No se encontró transporte en el PDF.");
        }

        if (resultado.containerNumber != null) {
            System.out.println("\nContainer Number: " + resultado.containerNumber);
            // In two-container mode containerNumber stays null, and txtContenedor is set from the
            // list further down instead.
            txtContenedor.setText(resultado.containerNumber);
        }

        if (!resultado.numerosChasis.isEmpty()) {
            int c = 0;
            System.out.println("\nNúmeros de Chasis encontrados:");
            for (String chasis : resultado.numerosChasis) {
                c++;
                // Only the first cantidad chassis are looked up: with 5 units and 7 candidates,
                // rows are added for the first 5. If no Unit(s) text was found, cantidad is 0 and
                // no rows are added.
                if (c <= cantidad) {
                    System.out.println(chasis);
                    // The last seven characters are the lookup key; ABC-1234567 becomes 1234567,
                    // which buscarchasis matches anywhere inside the stored chassis.
                    String ultimos7 = chasis.substring(chasis.length() - 7);
                    buscarchasis(ultimos7);
                    System.out.println(ultimos7);
                }
            }
        } else {
            System.out.println("No se encontraron números de chasis.");
        }

        if (!resultado.totalItems.isEmpty()) {
            System.out.println("\nValores de Unit(s) Capturados:");
            int suma = 0; // Acumulador para la suma de los valores capturados

            // Imprimir los valores capturados y sumarlos
            for (String valor : resultado.totalItems) {
                System.out.println(valor);
                // This sum equals cantidad, because both add the same Unit(s) values from every
                // page.
                suma += Integer.parseInt(valor); // Convertir a entero y sumar
            }
            txtItem.setText(String.valueOf(suma));
            // Llamar a la función asignarContenedor con la suma calculada
            asignarContenedor(Integer.parseInt(resultado.totalItems.get(0)), suma);
        } else {
            System.out.println("No se encontraron valores de Unit(s).");
        }

        if (!resultado.containerNumberList.isEmpty()) {
            System.out.println("\nValores de Container Number Capturados:");
            // Convertir la lista en un solo String separado por comas
            String containerNumbers = String.join(", ", resultado.containerNumberList);

            // Imprimir todos los valores capturados en una línea
            System.out.println(containerNumbers);
            // Joins the codes with a comma and a space, for example CODE1, CODE2, replacing any
            // single number set above.
            txtContenedor.setText(containerNumbers);
        } else {
            System.out.println("No se encontraron valores de Container Number.");
        }

        if (resultado.fecha != null) {
            System.out.println("\nFecha original: " + resultado.fecha);

            // Procesar la fecha en formato requerido
            String[] partesFecha = resultado.fecha.split("-"); // Separar por guion
            // A value such as 07-Mar-yyyy splits into three parts: day 7, month text Mar and the
            // year. Mar maps to 3, so the formatted text is 07/03/yyyy.
            if (partesFecha.length == 3) {
                int dia = Integer.parseInt(partesFecha[0]);
                String mesTexto = partesFecha[1];
                int mes = convertirMesANumero(mesTexto); // Convertir mes a número
                int anio = Integer.parseInt(partesFecha[2]);

                // An unknown month text leaves txtFecha at its previous date.
                if (mes != -1) {
                    // Formato deseado: dd/MM/yyyy con 2 dígitos para día y mes
                    String fechaFormateada = String.format("%02d/%02d/%04d", dia, mes, anio);
                   
                    try {
                        // Definir el formato de la fecha
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        // Convertir el String en un objeto Date
                        Date fecha = dateFormat.parse(fechaFormateada);
                        // txtFecha must hold the PDF date before the step below reads it back.
                        txtFecha.setDate(fecha);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("Fecha formateada: " + fechaFormateada);
                } else {
                    System.out.println("Mes no válido en la fecha proporcionada.");
                }
            } else {
                System.out.println("Formato de fecha no válido.");
            }
            
            // Reads whatever date txtFecha holds, so if the PDF date could not be used, the 50
            // days are added to the earlier date, which is today by default.
            try {
                // Obtener la fecha seleccionada desde el JDateChooser
                Date fechaActual = txtFecha.getDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(fechaActual);

                // Agregar 50 dias
                calendar.add(Calendar.DAY_OF_YEAR, 50);

                // Obtener la nueva fecha
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                // Formatting and then parsing back through dd/MM/yyyy drops the time of day,
                // leaving midnight of the new date.
                String fechaFormateada = dateFormat.format(calendar.getTime());

                // Convertir el texto formateado de nuevo a un objeto Date
                Date nuevaFecha = dateFormat.parse(fechaFormateada);

                // Asignar la nueva fecha al JDateChooser desembarque
                txtFechaDesem.setDate(nuevaFecha);

            } catch (ParseException e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, "Error al procesar la fecha");
            }
        } else {
            System.out.println("No se encontró fecha en el PDF.");
        }

    }

    /**
     * Writes into column 4, CONTENEDOR, of rows already in the table, stopping at whichever is
     * smaller of suma and the row count.
     */
    public static void asignarContenedor(int valor, int suma) {
        // Con dos contenedores, las primeras "valor" filas van al primero y el resto al segundo;
        // con uno solo, todas las filas reciben el mismo contenedor
        for (int i = 0; i < suma && i < tabla.getRowCount(); i++) {
            if (cmbOpciones.getSelectedIndex() == 1) {

                if (i < valor) {
                    // Reads the static lists straight from the class. In two-container mode, rows
                    // from index valor onward need a second code, so a list holding only one code
                    // makes get(1) throw.
                    tabla.setValueAt(ResultadoPDF.containerNumberList.get(0), i, 4);
                    
                } else {
                    tabla.setValueAt(ResultadoPDF.containerNumberList.get(1), i, 4);
                }
            } else if (cmbOpciones.getSelectedIndex() == 0) {
                // One-container mode writes the same containerNumber, which may be null, to every
                // row.
                tabla.setValueAt(ResultadoPDF.containerNumber, i, 4);
            }
        }
    }

    /**
     * User id set by Login and saved in each header's co_usuario; it stays 0 if Login is never
     * called.
     */
    private int usu = 0;
    private JButton btnCancelar;
    private static JButton btnGuardar;
    private static JComboBox<String> cmbOpciones;
    private JButton btnSalir;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabelLISTADOS;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    /**
     * The static parsing and lookup methods write to these static fields, so they act on the
     * components of the most recently built dialog.
     */
    private static JLabel label;
    private static JTable tabla;
    private static JTextField txtBl;
    private static JTextField txtContenedor;
    private jTextFieldDouble txtCosto;
    public static JDateChooser txtFecha;
    public static JDateChooser txtFechaDesem;
    private static JTextField txtItem;
    private static JTextField txtProveedor;

    /**
     * Path and name of the last accepted PDF; the BL code is taken from nombrePdf.
     */
    static String RutaPDf;
    static String nombrePdf;

    /**
     * Holds one drop's parse results, but every field is static, so all instances share one set of
     * values. Creating a new instance resets them, and asignarContenedor reads them directly from
     * the class.
     */
    private static class ResultadoPDF {

        static String transportCompany;
        static String containerNumber;
        static String placeOfDelivery;
        static String portOfDischarge;
        static List<String> numerosChasis;
        static String fecha;
        static List<String> totalItems;
        static List<String> containerNumberList;

        public ResultadoPDF() {
            this.numerosChasis = new ArrayList<>();
            this.transportCompany = null;
            this.containerNumber = null;
            this.placeOfDelivery = null;
            this.portOfDischarge = null;
            this.fecha = null;
            this.containerNumberList = new ArrayList<>();
            this.totalItems = new ArrayList<>();
        }

    }

    /**
     * One-shot Swing timer: after 3000 ms it restores the prompt in black. Several drops in a row
     * start several timers, and each one resets the label when it fires.
     */
    private static void resetLabelAfterDelay() {
        Timer timer = new Timer(3000, e -> {
            label.setText("Arrastra y suelta un archivo PDF aquí");
            label.setForeground(Color.BLACK);
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Maps English three-letter month abbreviations, in any letter case, to 1 to 12, and anything
     * else to -1, which imprimirResultados treats as an unknown month.
     */
    private static int convertirMesANumero(String mesTexto) {
        switch (mesTexto.toLowerCase()) {
            case "jan":
                return 1;
            case "feb":
                return 2;
            case "mar":
                return 3;
            case "apr":
                return 4;
            case "may":
                return 5;
            case "jun":
                return 6;
            case "jul":
                return 7;
            case "aug":
                return 8;
            case "sep":
                return 9;
            case "oct":
                return 10;
            case "nov":
                return 11;
            case "dec":
                return 12;
            default:
                return -1; // Mes no válido
        }
    }

    /**
     * Only the user id is kept; the login flag and the UsuarioVO are not used here.
     */
    @Override
    public void Login(int usuario, boolean login, UsuarioVO usua) {
        usu = usuario;
    }

    // Metodo para validar campos vacios
    public boolean validar() {
        // Checks run in order and stop at the first failure, so each save attempt shows at most
        // one message.
        if (txtBl.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "EL NUMERO DE BL NO PUEDE ESTAR VACIO");
            return false;
        }
        if (txtContenedor.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "EL NUMERO DE CONTENEDOR NO PUEDE ESTAR VACIO");
            return false;
        }
        if (txtItem.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "CANTIDAD DE ITEM NO PUEDE ESTAR VACIO");
            return false;
        }
        if (txtProveedor.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "EL PROVEEDOR DE BL NO PUEDE ESTAR VACIO");
            return false;
        }

        // Only the exact text 0,00 counts as zero cost, so this check depends on how
        // jTextFieldDouble displays zero; other text such as 0 passes.
        if (txtCosto.getText().trim().equals("0,00")) {
            JOptionPane.showMessageDialog(null, "COSTO NO PUEDE SER 0");
            return false;
        }
        return true;
    }

    /**
     * Clears the text fields and table rows, and sets id_recuperado to 0 so the next save inserts a
     * new header. The dates, cost and option are left as they are.
     */
    private void inicializar() {

        // A failure while clearing the rows is ignored, so the fields below are still reset.
        try {
            modelo.setRowCount(0); // vacía la tabla
        } catch (Exception ex) {

        }
        txtBl.setText("");
        txtContenedor.setText("");
        txtItem.setText("");
        txtProveedor.setText("");
        id_recuperado = 0;

    }

    /**
     * Searches listado_compras_junio for the key anywhere inside chasis, ignoring case, and
     * appends one row with chasis, modelo, color and ano; if several records match, only the first
     * returned is used. With no match, the row holds the searched key and three empty cells. Rows
     * carry four values, so CONTENEDOR stays empty until asignarContenedor fills it. A SQL error
     * is printed and no row is added.
     */
    public static void buscarchasis(String chasis) {
        // Consulta con ILIKE para permitir coincidencias parciales
        String sql = "SELECT chasis, modelo, color, ano FROM public.listado_compras_junio "
                + "WHERE chasis ilike ? ";

        // SE CONECTA A LA BASE DE DATOS y se prepara la consulta
        try (
                Connection conn = Conexion.conectar();
                 PreparedStatement ps = conn.prepareStatement(sql)) {

            // Establecemos el parametro para la consulta (agregamos "%" alrededor de chasis)
            ps.setString(1, "%" + chasis + "%");

            // Ejecutamos la consulta
            try (ResultSet rs = ps.executeQuery()) {
                // Si encontramos resultados, los agregamos a la tabla
                if (rs.next()) {
                    String[] valor = {
                        rs.getString("chasis"),
                        rs.getString("modelo"),
                        rs.getString("color"),
                        rs.getString("ano")
                    };
                    modelo.addRow(valor);
                } else {
                    // Si no se encuentra ningun resultado, agrega solo el chasis con las demas celdas vacias
                    String[] valor = {chasis, "", "", ""};
                    modelo.addRow(valor);
                }
            }

        } catch (SQLException e) {
            // Manejar errores de SQL
            e.printStackTrace();
        }
    }

    /**
     * A single table model shared by every dialog instance, because it is static. tabPopular
     * attaches it, and imprimirResultados, inicializar and pasarDatos clear or fill it.
     */
    private static final DefaultTableModel modelo = new DefaultTableModel();

    /**
     * Column order is what later code indexes by: 0 chasis, 1 modelo, 2 color, 3 año and 4
     * contenedor, matching the getValueAt calls in cargarDetalle.
     */
    private void tabPopular() {
        // 1. ASOCIACION DE MODELO A TABLA
        tabla.setModel(modelo);

        String[] columnas = {
            "CHASIS",
            "MODELO",
            "COLOR",
            "AÑO",
            "CONTENEDOR",};
        modelo.setColumnIdentifiers(columnas);

        // With reordering off, view column indexes stay equal to model indexes, so getValueAt on
        // tabla keeps reading the intended column.
        tabla.getTableHeader().setReorderingAllowed(false);

        tabla.setDefaultRenderer(Object.class, new RenderGenerico());

        tabla.setRowHeight(20);

        int anchoColumna = 200; // Ancho fijo para cada columna
        for (int i = 0; i < columnas.length; i++) {
            tabla.getColumnModel().getColumn(i).setPreferredWidth(anchoColumna);
        }

        //Desabilito edicion de la tabla
        tabla.setDefaultEditor(Object.class, null);

    }
    /**
     * Shared helper used for number parsing, running SQL and getting the machine name.
     */
    public static utGen ut = new utGen();
    /**
     * Id of the header loaded by pasarDatos, or 0 for a new one. guardar and cargarDetalle use it
     * to choose between insert and modify, and inicializar sets it back to 0.
     */
    private static int id_recuperado = 0;

    /**
     * Returns true when contenedor_cabecera already holds a row with this BL. ILIKE compares
     * without regard to case, so abc123 matches ABC123, and a % or _ typed into the field still
     * acts as an ILIKE wildcard. Any error is printed and reported as false.
     */
    private boolean verificar() {
        String sql = "SELECT co_bl FROM contenedor_cabecera WHERE  co_bl ILIKE ?";
        try (Connection conn = Conexion.conectar(); PreparedStatement ps = conn.prepareStatement(sql)) {
            // Sin comodines: solo el mismo BL, sin distinguir mayusculas, cuenta como registrado
            ps.setString(1, txtBl.getText().trim());
            System.out.println("Ejecutando SQL: " + sql);

            try (ResultSet rs = ps.executeQuery()) {
                // Si hay alguna fila en el resultado, significa que hay un duplicado
                if (rs.next()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The header and detail inserts or modifies go through one connection with auto-commit off.
     * They are committed together, or rolled back on any exception, after which the error message
     * is shown.
     */
    private void guardar() {
        Connection conn = null;
        int id = 0;
        try {
            conn = Conexion.conectar();
            conn.setAutoCommit(false); // Desactiva el auto-commit

            // A new header is first checked for a duplicate BL. The return below still runs
            // finally, which closes the connection without committing anything.
            if (id_recuperado == 0) {
                if (verificar()) {
                    JOptionPane.showMessageDialog(null, "ESTE CONTENEDOR YA SE REGISTRO");
                    return;
                }
                // insert returns the new header id, which every detail row is linked to.
                id = DAOContenedor_cabecera.insert(conn, cargarCabecera());
            } else {
                // When modifying, id stays 0 and the header is located by id_recuperado;
                // cargarDetalle then modifies the details using id_recuperado as well.
                DAOContenedor_cabecera.modify(conn, cargarCabecera(), id_recuperado);
            }

            cargarDetalle(id, conn);
            conn.commit();
            JOptionPane.showMessageDialog(null, "GUARDADO CON ÉXITO");
            // Clearing the form after the commit also resets id_recuperado, so the next save
            // creates a new header.
            inicializar();

        } catch (Exception e) {
            try {
                if (conn != null) {
                    conn.rollback();
                    System.out.println("Transacción revertida debido a un error.");
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "ERROR AL GUARDAR: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            try {
                if (conn != null) {

                    conn.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one detail per table row with an equal share of the cost, then updates the freight
     * cost and total for that chassis and the purchase's BL and container. Every cell in columns 0
     * to 4 must be non-null, because toString on a null cell throws and guardar then rolls back.
     */
    public void cargarDetalle(int id, Connection conn) throws Exception {

        int valor = tabla.getRowCount();
        // The cost is split evenly over the item count: if ut.cambNumero reads the fields as 3000
        // and 6, each chassis gets 500, whatever the number of table rows.
        double precio = ut.cambNumero(txtCosto.getText()) / ut.cambNumero(txtItem.getText());
        for (int i = 0; i < valor; i++) {

            Contenedor_detalleVO conte = new Contenedor_detalleVO();
            conte.setCa_idcabecera(id);
            conte.setCa_chasis(tabla.getValueAt(i, 0).toString());
            conte.setCa_modelo(tabla.getValueAt(i, 1).toString());
            conte.setCa_color(tabla.getValueAt(i, 2).toString());
            conte.setCa_anio(tabla.getValueAt(i, 3).toString());
            conte.setCa_contenedor(tabla.getValueAt(i, 4).toString());
            conte.setCa_precio(precio);
            if (id_recuperado == 0) {
                DAOContenedor_detalle.insert(conn, conte);
            } else {
                DAOContenedor_detalle.modify(conn, conte, id_recuperado);
            }
            //sql para actualizar costo flete
            String sql = "UPDATE detalle_compra set dc_costoflete= " + precio + " WHERE dc_chasis ='" + tabla.getValueAt(i, 0).toString().replace("'", "''") + "'";
            //sql para actualizar total general
            String sql2 = "UPDATE detalle_compra SET dc_totalgeneral = COALESCE(dc_totalus, 0) \n"
                    + "+ COALESCE(dc_costoflete, 0) \n"
                    + "+ COALESCE(dc_desconsolidada, 0) \n"
                    + "+ COALESCE(dc_garantia, 0) \n"
                    + "+ COALESCE(dc_docpagajapon, 0) \n"
                    + "+ COALESCE(dc_comihansa, 0) \n"
                    + "+ COALESCE(dc_cominestor, 0) \n"
                    + "+ COALESCE(dc_comicontenedor, 0) \n"
                    + "+ COALESCE(dc_comijose, 0) \n"
                    + "+ COALESCE(dc_comipedro, 0) \n"
                    + "+ COALESCE(dc_gasto_locales, 0) \n"
                    + "WHERE dc_chasis =  '" + tabla.getValueAt(i, 0).toString().replace("'", "''")+"'";
            
            //sql para actualizar el BL y el contenedor en la compra
            String sql3 = "UPDATE compras SET com_bl ='"+txtBl.getText().trim().replace("'", "''")+"' ,com_contenedor= '" + tabla.getValueAt(i, 4).toString().replace("'", "''") + "' WHERE com_id = (SELECT dc_compra FROM public.detalle_compra WHERE dc_chasis ='" + tabla.getValueAt(i, 0).toString().replace("'", "''") + "' AND dc_borrado=0)";
            // Single quotes in the values are doubled so they stay inside the SQL literals. These
            // three statements run through ut.executeSQL, which is not given conn. The total
            // update runs after the freight update, so it adds the new dc_costoflete, with null
            // columns counted as 0.
            ut.executeSQL(sql);
            ut.executeSQL(sql2);
            // The purchase is found through the detalle_compra row that holds this chassis with
            // dc_borrado = 0.
            ut.executeSQL(sql3);
        }

    }

    /**
     * Builds the header from the form: the dates are formatted as dd/MM/yyyy, the save date comes
     * from the clock, the cost goes through ut.cambNumero, and the option is stored as the combo
     * item's text.
     */
    public Contenedor_cabeceraVO cargarCabecera() throws Exception {

        // Crear un formato de fecha
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Obtener la fecha actual
        Date fechaActual = new Date();
        // Formatear la fecha al formato deseado
        String fecha = dateFormat.format(txtFecha.getDate());
        String fechaDesembarque = dateFormat.format(txtFechaDesem.getDate());
        String fecharegistro = dateFormat.format(fechaActual);

        Contenedor_cabeceraVO conte = new Contenedor_cabeceraVO();
        conte.setCo_bl(txtBl.getText().trim());
        conte.setCo_proveedor(txtProveedor.getText().trim());
        conte.setCo_contenedor(txtContenedor.getText().trim());
        conte.setCo_embarque(fecha);
        conte.setCo_costo(ut.cambNumero(txtCosto.getText()));
        // parseInt throws on an empty or non-integer item count such as 5.0, which guardar turns
        // into a rollback and an error message.
        conte.setCo_cantidad(Integer.parseInt(txtItem.getText()));
        conte.setCo_opciones(cmbOpciones.getSelectedItem().toString().trim());
        conte.setCo_usuario(usu);
        conte.setCo_maquina(ut.nombrePC());
        conte.setCo_fechaguarda(fecharegistro);
        conte.setCo_fechadesembarque(fechaDesembarque);

        return conte;
    }

    /**
     * Loads a saved container for editing. In the array from buscarContenedorCabecera, index 6 is
     * the header id, and indexes 0 to 5, 7 and 8 are the BL, provider, container, item count,
     * shipment date, cost, option text and disembark date. Setting id_recuperado makes the next
     * guardar modify instead of insert.
     */
    public void pasarDatos(String bl, String proveedor, String contenedor) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        //usar contenedor_cabecera
        try {
            String[] modeloCabecera = DAOContenedor_detalle.buscarContenedorCabecera(proveedor, contenedor, bl);
            id_recuperado = Integer.parseInt(modeloCabecera[6]);
            txtBl.setText(modeloCabecera[0]);
            txtProveedor.setText(modeloCabecera[1]);
            txtContenedor.setText(modeloCabecera[2]);
            txtItem.setText(modeloCabecera[3]);
            String fecharecibida = modeloCabecera[4];
            // Dates come back as dd/MM/yyyy text. A parse failure skips the remaining field
            // settings, but id_recuperado and the earlier fields are already set, and the details
            // below still load.
            Date fecha = dateFormat.parse(fecharecibida);
            txtFecha.setDate(fecha);
            txtCosto.setText(modeloCabecera[5]);
            String fechadesembarque = modeloCabecera[8];
            fecha = dateFormat.parse(fechadesembarque);
            txtFechaDesem.setDate(fecha);

            // Selecting by text works only when the stored option exactly equals one of the two
            // combo items; otherwise the current selection is left unchanged.
            cmbOpciones.setSelectedItem(modeloCabecera[7]);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Rows are appended without clearing modelo, so any rows already shown stay above the
        // loaded ones.
        List<String[]> modeloRecibido = DAOContenedor_detalle.buscarContenedorDetalle(id_recuperado);
        // Agregar cada array a la tabla (modelo)
        for (String[] datos : modeloRecibido) {
            modelo.addRow(datos);
        }

    }
}
