package veltevan.tool;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import veltevan.MainFrame;

/**
 * Text field for an IP address: version 4 takes the characters of a dotted IPv4 address (digits
 * and dots, at most 15), version 6 those of an IPv6 address (hex digits, colons and the dots of
 * an embedded IPv4 part, at most 45). Whether the address is valid is checked by the caller
 * (MainFrame.isValidIPV4, isValidIp).
 */
public class IPTextField extends JTextField
{
    MainFrame parent;
    int ipVersion;

    public IPTextField(int ipVersion, MainFrame parent)
    {
        this.parent = parent;
        this.ipVersion = ipVersion;
        PlainDocument doc = new PlainDocument();
        doc.setDocumentFilter(new AddressFilter());
        setDocument(doc);
    }

    /**
     * Keeps only the characters an address of this version has, up to its longest length.
     */
    class AddressFilter extends DocumentFilter
    {
        String allowed(String text)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; text != null && i < text.length(); i++)
            {
                char c = text.charAt(i);
                if (Character.isDigit(c) || c == '.'
                    || (ipVersion == 6 && (c == ':' || "abcdefABCDEF".indexOf(c) >= 0)))
                    sb.append(c);
            }
            return sb.toString();
        }

        int maxLength()
        {
            return (ipVersion == 6) ? 45 : 15;
        }

        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
            throws BadLocationException
        {
            replace(fb, offset, 0, text, attr);
        }

        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
            throws BadLocationException
        {
            String s = allowed(text);
            int room = maxLength() - (fb.getDocument().getLength() - length);
            if (s.length() > room)
                s = s.substring(0, Math.max(room, 0));
            super.replace(fb, offset, length, s, attr);
        }
    }
}
