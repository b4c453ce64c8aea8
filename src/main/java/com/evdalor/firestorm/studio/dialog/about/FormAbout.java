package com.evdalor.firestorm.studio.dialog.about;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.swing.LayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class FormAbout extends JPanel {

    protected JLabel lblImage;
    protected JTextArea text;
    protected JButton closeButton;

    /**
     * The frame is used only by the Close button, which disposes it; the panel does not add itself
     * to that frame.
     */
    public FormAbout(final JFrame frame) {

        this.setLayout( LayoutHelper.gbl2(2, 2) );

        String edition  = null;
        String imageFile = null;

        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frame.dispose();
            }
        });

        // obtain edition and set image appropriately
        try {
            // Edition 3 selects the Architect label and image, and every other value falls to the
            // Enterprise ones. If getEdition throws, both stay null and the edition prints as
            // nothing in the heading.
            switch (LicenseHelperFactory.getLicenseHelper().getEdition()) {
                case 3 : {
                    edition = "Architect Edition";
                    imageFile = "/images/FS_BOX_ARC.gif";
                    break;
                }
                default : {
                    edition = "Enterprise Edition";
                    imageFile = "/images/FS_BOX_ENT.gif";
                    break;
                }
            }
            // Any exception from the resource lookup or icon creation is swallowed below. That
            // leaves lblImage null, so the layout step skips the image.
            if (imageFile!=null) {
                URL url = this.getClass().getResource(imageFile);
                ImageIcon ii = new ImageIcon(url);
                this.lblImage = new JLabel(ii, SwingConstants.LEFT);
                this.lblImage.setOpaque(true);
                this.lblImage.setBorder(new BevelBorder(BevelBorder.LOWERED));
            }
        } catch (Exception e) {
            // failed to load license or image, fail silently
        }

        String separator = "";
        // Builds a line of 40 '=' characters that divides the heading from the system information.
        for (int i = 0; i < 40; i++) {
            separator += "=";
        }

        StringBuffer msg = new StringBuffer();
        msg.append(Product.PRODUCT_NAME + " " + Product.PRODUCT_VERSION + " (build " + Product.PRODUCT_BUILD + ") " + (edition==null?"":edition) + "\n\n" + Product.COPYRIGHT + "\n\n" + separator + "\n\n");

        msg.append("System Information:");
        msg.append("\n\n");

        msg.append("O/S: "); msg.append(System.getProperty("os.name")); msg.append(" (version "); msg.append(System.getProperty("os.version")); msg.append(")\n\n");
        msg.append("Java: "); msg.append(System.getProperty("java.vendor")); msg.append(" (version "); msg.append(System.getProperty("java.version")); msg.append(")\n\n");

        this.text = new JTextArea(10,40);
        this.text.setText(msg.toString());
        // Moves the caret to the start so the scroll pane opens on the top of the text.
        this.text.setCaretPosition(0);

        //
        // Do layout
        //

        GridBagConstraints gbc;

        if (this.lblImage != null) {
            gbc = LayoutHelper.gbc(0,0);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            add(this.lblImage, gbc);
        }
        // Only the text area has weight and fills both ways, so resizing grows it while the image
        // and button keep their natural sizes.
        add(new JScrollPane(this.text), LayoutHelper.gbc(1,0,1.0,1.0, GridBagConstraints.BOTH));

        gbc = LayoutHelper.gbc(1,1);
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        add(this.closeButton, gbc);
    }

    /**
     * Exposes the text area so callers can read or change the message after construction.
     */
    public JTextArea getText() {
        return text;
    }
}
