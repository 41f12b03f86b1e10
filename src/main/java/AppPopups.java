/*
 * Builds AWT popup menus from a data stream and nests them. The constructor reads pops menus, each
 * with a name, a font and items; a "-" label becomes a separator, and any other label reads an
 * action command and a name. Once all are read, resolveItems replaces each item whose command is
 * "3" with a submenu that getMenu builds from the popup named by that item. getPopup finds a popup
 * by name with a linear search.
 */
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.IOException;

/**
 *  The AppPopups class reads popup menus and their menu items from a
 *  DataInputStream, then resolves items that refer to other popups
 *  (action command "3") into nested submenus.
 *
 */


public class AppPopups implements ActionListener {


    PopupMenu[] popups;
    /**
     * Static, so the count is shared by all instances and set by the latest constructor; getPopup
     * bounds its search with it.
     */
    static int popupno;
    String[] popupnames;


    public AppPopups(DataInputStream app, int pops) throws IOException {

        popupno = pops;
        popups = new PopupMenu[popupno];
        popupnames = new String[popupno];
        for (int x = 0; x < popupno; x++) {
            PopupMenu m = new PopupMenu();
            popups[x] = m;
            popupnames[x] = app.readUTF();
            m.setName(popupnames[x]);
            // Font name, style and size, read in stream order.
            Font f = new Font(app.readUTF(), app.readInt(), app.readInt());
            int itemno = app.readInt();
            for (int y = 0; y < itemno; y++) {
                String label = app.readUTF();
                if (label.equals("-")) {
                    m.addSeparator();
                    // The separator is labelled "-" so getMenu can recognise and recreate it.
                    m.getItem(m.getItemCount() - 1).setLabel("-");
                } else {
                    MenuItem i = new MenuItem(label);
                    i.setFont(f);
                    i.setActionCommand(app.readUTF());
                    i.addActionListener(this);
                    i.setName(app.readUTF());
                    m.add(i);
                }
            }
        }
        // Resolution waits until every popup is read, so an item can name a popup defined later.
        for (int x = 0; x < popupno; x++) {
            resolveItems(popups[x]);
        }
    }


    public void actionPerformed(ActionEvent e) {

        String actioncmd = e.getActionCommand();
        MenuItem selection = (MenuItem)e.getSource();
        String selectionname = selection.getName();
    }


    Menu getMenu(MenuItem mi) {

        Menu submenu = new Menu(mi.getLabel());
        // Keeps the marker and popup name, so a popup that copies this one after it is resolved
        // rebuilds this submenu too.
        submenu.setActionCommand("3");
        submenu.setName(mi.getName());
        // Items are copied rather than moved, since an AWT menu item belongs to one parent menu at
        // a time.
        Menu popup = getPopup(mi.getName());
        MenuItem item;
        String label;
        for (int x = 0, len = popup.getItemCount(); x < len; x++) {
            item = popup.getItem(x);
            // A nested reference builds its own submenu by recursion.
            if (item.getActionCommand().equals("3")) {
                submenu.add(getMenu(item));
            } else {
                label = item.getLabel();
                if (label.equals("-")) {
                    submenu.addSeparator();
                    submenu.getItem(submenu.getItemCount() - 1).setLabel("-");
                } else {
                    MenuItem copy = new MenuItem(label);
                    copy.setName(item.getName());
                    copy.setActionCommand(item.getActionCommand());
                    copy.addActionListener(this);
                    submenu.add(copy);
                }
            }
        }
        return submenu;
    }


    public PopupMenu getPopup(String name) {

        int x = 0;
        while ((x < popupno) && !popupnames[x].equals(name)) {
            x++;
        }
        // Returns null when no name matches, which is when the search ran to popupno.
        return (popupno == x) ? null : popups[x];
    }


    void resolveItems (Menu m) {

        MenuItem mi;
        for (int x = 0, len = m.getItemCount(); x < len; x++) {
            mi = m.getItem(x);
            if (mi.getActionCommand().equals("3")) {
                // The item is replaced at the same index, so the item count and the loop bound
                // stay valid.
                m.remove(x);
                m.insert(getMenu(mi), x);
            }
        }
    }
}
