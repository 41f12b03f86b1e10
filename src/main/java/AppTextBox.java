import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

/** The AppTextBox class is an active component that shows the text of the
 *  editor's TextBox, wrapped at word boundaries and at carriage returns as the
 *  editor wraps it. Its links are character ranges, the start and end offsets
 *  in each AppDoItem's dolabel and doparam; they are drawn underlined in the
 *  link colour. Moving over a link calls AppLib.setMsg(), and a click on it
 *  invokes AppLib.doAction(). The last item carries the settings: transparency
 *  in dowhat and the link colour in doparam.
 *
 */

public class AppTextBox extends Component implements AppCompType {

    String text;
    AppLib applib;
    AppDoItem[] links = new AppDoItem[0];
    int[] from, to, starts;
    int lines, fheight, base;
    boolean transparent;
    Color urlcolor = Color.blue;
    AppDoItem over;
    FontMetrics fm;


    public AppTextBox() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }


    public Component getACTComp() {
        return this;
    }


    public boolean setACTHeader(AppLib lib, DataInputStream dis) throws IOException {
        applib = lib;
        text = dis.readUTF();
        return true;
    }


    public void setACTAction(AppDoItem[] items) {
        int n = items.length - 1;
        transparent = items[n].dowhat == 1;
        urlcolor = new Color(Integer.parseInt(items[n].doparam));
        links = new AppDoItem[n];
        from = new int[n];
        to = new int[n];
        for (int i = 0; i < n; i++) {
            links[i] = items[i];
            from[i] = Integer.parseInt(items[i].dolabel);
            to[i] = Integer.parseInt(items[i].doparam);
        }
    }


    public void runACTComp() {
        repaint();
    }


    /** Line starts as the editor finds them: at a return, else at the last space of a full line. */
    void layout(FontMetrics fm) {
        this.fm = fm;
        int width = getSize().width, len = text.length();
        starts = new int[len + 2];
        lines = 0;
        int start = 0;
        while (start < len) {
            starts[lines++] = start;
            int lastspace = -1, r = start;
            while (r < len && text.charAt(r) != '\r') {
                if (fm.stringWidth(text.substring(start, r + 1)) >= width) break;
                if (text.charAt(r) == ' ' && r > start) lastspace = r;
                r++;
            }
            if (r < len && text.charAt(r) == '\r') start = r + 1;
            else if (r < len && text.charAt(r) == ' ') start = r + 1;
            else if (r < len && lastspace > 0) start = lastspace + 1;
            else start = Math.max(r, start + 1);
        }
        starts[lines] = len;
        fheight = fm.getHeight() + fm.getLeading();
        base = fm.getLeading() - fm.getDescent();
    }


    int link(int ch) {
        for (int i = 0; i < links.length; i++)
            if (ch >= from[i] && ch <= to[i]) return i;
        return -1;
    }


    public void paint(Graphics g) {
        if (fm == null) layout(g.getFontMetrics(getFont()));
        if (!transparent) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        }
        g.setFont(getFont());
        for (int l = 0; l < lines; l++) {
            int y = fheight * (l + 1) + base, x = 0;
            for (int ch = starts[l]; ch < starts[l + 1]; ch++) {
                char c = text.charAt(ch);
                if (c == '\r') break;
                int w = fm.charWidth(c);
                boolean islink = link(ch) >= 0;
                g.setColor(islink ? urlcolor : getForeground());
                g.drawString(String.valueOf(c), x, y);
                if (islink) g.drawLine(x, y, x + w, y);
                x += w;
            }
        }
    }


    /** The character under a point, or -1. */
    int charAt(int px, int py) {
        if (fm == null) return -1;
        int l = py / fheight;
        if (l < 0 || l >= lines) return -1;
        int x = 0;
        for (int ch = starts[l]; ch < starts[l + 1]; ch++) {
            x += fm.charWidth(text.charAt(ch));
            if (px < x) return ch;
        }
        return -1;
    }


    void setOver(AppDoItem di) {
        if (di == over) return;
        over = di;
        if (di == null) applib.setBlankMsg(this);
        else applib.setMsg(di, this);
    }


    public void processMouseMotionEvent(MouseEvent e) {
        int i = link(charAt(e.getX(), e.getY()));
        setOver(i < 0 ? null : links[i]);
        super.processMouseMotionEvent(e);
    }


    public void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_EXITED) setOver(null);
        else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            int i = link(charAt(e.getX(), e.getY()));
            if (i >= 0) applib.doAction(this, links[i]);
        }
        super.processMouseEvent(e);
    }
}
