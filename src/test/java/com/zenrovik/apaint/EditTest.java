/*
 * Exercises page editing in one editor started once for the class, with the page reset to an empty
 * 600 by 400 layout before each test. Each test drives menus, tool bar buttons, press panel
 * buttons and synthetic mouse events, then checks the components, menus and static state that
 * result. Dialogs that an action opens are answered through modal, which runs the action on the
 * test thread while a helper thread fills and clicks the dialogs. Grid.center, MBar.properties and
 * PressPanel.plus are static and shared by all tests, so each test relies on the reset in clear.
 */
package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Editing a page in the running editor: jobs E2 to E5 and E9 to E11. */
class EditTest extends EditorTest {

  @BeforeAll
  static void up() throws Exception {
    start();
  }

  @BeforeEach
  void clear() throws Exception {
    // All tests share one editor, so the layout is cleared and resized here; idle then lets the
    // events this causes run on the event thread before the test starts.
    Grid.newLayout();
    Grid.setDimension(new Dimension(600, 400));
    idle();
  }

  @Test
  void placeInDrawnBoxAfterImageChooserOrAtDefaultSize() throws Exception {
    File gif = image("pic.gif", 30, 20, Color.red);
    // The box is drawn before the tool and the menu pick, so the image box takes its bounds: a
    // drag from (20,30) to (120,90) gives x 20, y 30, width 100 and height 60.
    drag(Grid.center, 20, 30, 120, 90);
    tool("Select new component");
    ImageLook[] look = new ImageLook[1];
    // Picking the image box opens a file chooser; the fill picks the gif and keeps the chooser's
    // ImageLook, so its image can be checked after "Open".
    modal(() -> {
      try {
        click(ComponentMenu.handle, "Image box");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, d -> {
      pick(gif).fill(d);
      look[0] = ((FileFinder) d).il;
    }, "Open");
    Component c = Grid.center.currcomp;
    assertTrue(c instanceof ImageBox);
    assertEquals(new Rectangle(20, 30, 100, 60), c.getBounds());
    assertNotNull(look[0].img);
    assertTrue(MBar.properties.getComponentCount() > 3);
    assertTrue(ToolBar.prop.isEnabled());
    assertTrue(Status.status.getText().contains("Image box"), Status.status.getText());

    click(ComponentMenu.handle, "Cube clock");
    assertTrue(Grid.center.currcomp instanceof CubeClock);
    // With no box drawn, a component takes its own default size.
    assertEquals(((CompType) Grid.center.currcomp).getDefaultSize(), Grid.center.currcomp.getSize());
    // An image whose suffix is in capitals is read by its own name.
    assertTrue(placeOn("ImageBox", "Image box", image("UP.GIF", 12, 10, Color.red)) instanceof ImageBox);
  }

  @Test
  void selectMoveResizeAlignCloneAndDelete() throws Exception {
    Component a = place("LineBox", "Line box");
    Component b = place("PaintButton", "Paint button");
    assertEquals(b, Grid.center.currcomp);
    // Highlight next moves the selection from b, the newest, back to a.
    tool("Highlight next component");
    assertEquals(a, Grid.center.currcomp);
    mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
    assertEquals(b, Grid.center.currcomp);

    // Move by the highlight border's corner, widen by its east edge.
    Component hl = Grid.center.hlightpanel;
    Point at = b.getLocation();
    // The move over the corner comes first, so the highlight panel has its drag mode before the
    // press; dragging from (1,1) to (201,101) moves b by 200 and 100.
    mouse(hl, MouseEvent.MOUSE_MOVED, 1, 1);
    drag(hl, 1, 1, 201, 101);
    assertEquals(new Point(at.x + 200, at.y + 100), b.getLocation());
    Dimension size = b.getSize();
    // Here the pointer is on the east edge, halfway down, so a 30 pixel drag widens b by 30 and
    // keeps its height.
    mouse(hl, MouseEvent.MOUSE_MOVED, hl.getWidth() - 1, hl.getHeight() / 2);
    drag(hl, hl.getWidth() - 1, hl.getHeight() / 2, hl.getWidth() + 29, hl.getHeight() / 2);
    assertEquals(new Dimension(size.width + 30, size.height), b.getSize());

    // Align b's top with a's, then give a b's size.
    mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5);
    tool("Align component");
    // The align item acts on the next component pressed: a was pressed before the pick and is the
    // reference, and b is the one moved.
    click(AlignMenu.handle, "Align with top edge");
    mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
    assertEquals(a.getY(), b.getY());
    click(AlignMenu.handle, "Duplicate component size");
    mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5);
    assertEquals(b.getSize(), a.getSize());

    // Clone right with a 7 pixel gap: the next component takes a's size beside it.
    tool("Clone current component");
    click(CloneMenu.handle, "Adjust horizontal gap");
    // Each plus click raises the gap by one, so seven clicks give the 7 pixels expected between
    // a's right edge and the clone's left edge.
    for (int i = 0; i < 7; i++) edt(() -> PressPanel.plus.doClick(0));
    click(CloneMenu.handle, "Clone component right");
    Component c = place("LineBox", "Line box");
    assertEquals(new Rectangle(a.getX() + a.getWidth() + 7, a.getY(), a.getWidth(), a.getHeight()),
        c.getBounds());

    tool("Delete");
    // Of the three components (a, b and the clone), the selected one is removed, which leaves 2.
    click(DeleteMenu.handle, "Delete selected component");
    assertEquals(2, Grid.center.getComponentCount());
    click(DeleteMenu.handle, "All components in applet");
    assertEquals(0, Grid.center.getComponentCount());
    // With no component left to select, deleting opens a note, which is answered with Continue.
    assertTrue(modal(() -> DeleteMenu.handle.deleteComp(), "Continue").contains("First select"));
  }

  @Test
  void alignmentButtsOutsideOrFlushInsideEachSide() throws Exception {
    Component a = place("LineBox", "Line box");
    Component b = place("LineBox", "Line box");
    MainPanel mp = Grid.center;
    edt(() -> {
      // prevcomp and currcomp are set directly, so getAlignment measures b against a with no menu
      // picks.
      a.setBounds(100, 100, 50, 30);
      mp.prevcomp = a;
      mp.currcomp = b;
    });
    // Here a spans x 100 to 150 and y 100 to 130. For each side, b lying beyond that side of a is
    // butted outside it; otherwise b is set flush inside it. For side 1, b at y 200 goes to 130,
    // and b at y 110 goes to 130 - 10 = 120. For side 3, b at x 40 goes to 100 - 20 = 80, and b at
    // x 120 goes to 100.
    int[][] cases = {
      // side, b x, b y, b w, b h, expected x, expected y
      {0, 10, 150, 20, 10, 10, 100}, {0, 10, 40, 20, 10, 10, 90},
      {1, 10, 200, 20, 10, 10, 130}, {1, 10, 110, 20, 10, 10, 120},
      {2, 200, 10, 20, 10, 150, 10}, {2, 110, 10, 20, 10, 130, 10},
      {3, 120, 10, 20, 10, 100, 10}, {3, 40, 10, 20, 10, 80, 10}};
    for (int[] k : cases) {
      b.setBounds(k[1], k[2], k[3], k[4]);
      mp.side = k[0];
      assertEquals(new Point(k[5], k[6]), mp.getAlignment(), "side " + k[0]);
    }
  }

  @Test
  void propertiesAdjustFontColoursAndActions() throws Exception {
    // The second of two components with one font: its first font name and style picks count.
    place("PaintButton", "Paint button");
    PaintButton c = (PaintButton) place("PaintButton", "Paint button");
    int w = c.getWidth();
    // Width and Font size each bind the press panel's plus button to that property, so one click
    // grows it by one.
    click(MBar.properties, "Width");
    edt(() -> PressPanel.plus.doClick(0));
    assertEquals(w + 1, c.getWidth());
    int pt = c.getFont().getSize();
    click(MBar.properties, "Font size");
    edt(() -> PressPanel.plus.doClick(0));
    assertEquals(pt + 1, c.getFont().getSize());
    // Font Name and Font style are submenus, found with item before their entries are clicked.
    click(item(MBar.properties, "Font Name"), "Courier");
    click(item(MBar.properties, "Font style"), "Plain Italic");
    assertEquals(new java.awt.Font("Courier", java.awt.Font.ITALIC, pt + 1), c.getFont());
    click(item(MBar.properties, "Foreground color"), "Red");
    assertEquals(Color.red, c.getForeground());
    click(item(MBar.properties, "Background color"), "Blue");
    assertEquals(Color.blue, c.getBackground());

    // The component's first DoItem holds its action; action opens Define action, and the fields
    // are read back from this item.
    DoItem di = ((CompType) c).getCTDovector().getItemAt(0);
    action(5, "http://localhost/a.html", "side", "Apply");
    assertEquals(5, di.dowhat);
    assertEquals("side", di.doname);
    assertEquals("http://localhost/a.html", di.dostring);
    // Option 5 with an empty frame name is refused by a note, and the URL stays as it was.
    assertTrue(action(5, "http://localhost/b.html", "", "Apply", "Continue").contains("must have a name"));
    assertEquals("http://localhost/a.html", di.dostring);
    // Option 3 with an empty URL leaves dowhat at 0, while option 4 is taken with no frame name.
    action(3, "", "", "Apply");
    assertEquals(0, di.dowhat);
    action(4, "http://localhost/c.html", "", "Apply");
    assertEquals(4, di.dowhat);
  }

  /**
   * A held press panel button repeats every 30 ms after its first 300; a component whose font is
   * not one of the menu's names is selected with no name ticked, and the next pick counts.
   */
  @Test
  void heldPlusRepeatsAndAnUnlistedFontTakesThePick() throws Exception {
    PaintButton c = (PaintButton) place("PaintButton", "Paint button");
    int w = c.getWidth();
    click(MBar.properties, "Width");
    // A raw press and release are dispatched, not doClick, so the hold timing runs. In 900 ms a
    // 300 ms delay and 30 ms repeats allow about 20 steps, and the test asks for more than 5.
    mouse(PressPanel.plus, MouseEvent.MOUSE_PRESSED, 2, 2);
    Thread.sleep(900);
    mouse(PressPanel.plus, MouseEvent.MOUSE_RELEASED, 2, 2);
    assertTrue(c.getWidth() - w > 5, "wider by " + (c.getWidth() - w) + " in 900 ms");
    edt(() -> {
      // The font is set directly instead of through the menu, and setupComp selects the component
      // again, so the menus are set up for a font they do not list.
      c.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
      Grid.center.setupComp();
    });
    click(item(MBar.properties, "Font Name"), "Courier");
    assertEquals("Courier", c.getFont().getName());
  }

  /** An image button reopened: the first text position the user picks counts; the inset moves its label. */
  @Test
  void reopenedImageButtonTakesPositionAndInset() throws Exception {
    XIEButton a = (XIEButton) placeOn("XIEButton", "Image button", image("xie.gif", 20, 20, Color.red));
    // Position 0 is picked before saving, so the reopened button starts from it before position 2
    // is picked.
    edt(() -> a.positions.items[0].doClick(0));
    File html = new File(home, "xie.html");
    saveAs(html);
    // The page is reopened through the chooser that openHTML shows, and the button is its only
    // component, at index 0.
    modal(LayoutFile::openHTML, pick(html), "Open");
    XIEButton b = (XIEButton) Grid.center.getComponent(0);
    edt(() -> Grid.selectComp(b));
    edt(() -> b.positions.items[2].doClick(0));
    assertEquals(2, field(b, "position"), "East after No text");
    ComponentsTest.shown();
    Object x = field(b, "textxoff");
    click(MBar.properties, "Adjust border inset");
    edt(() -> PressPanel.plus.doClick(0));
    edt(() -> PressPanel.plus.doClick(0));
    ComponentsTest.shown();
    // Two plus clicks raise the border inset, and the label's x offset, read by reflection, must
    // have changed.
    assertTrue(!x.equals(field(b, "textxoff")), "label still at " + x);
  }

  /** Opens Define action, picks option, fills the URL and frame name, and answers. */
  String action(int option, String url, String frame, String... answers) throws Exception {
    return modal(() -> {
      try {
        click(MBar.properties, "Define action");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, d -> {
      // Dialogs other than Define action, such as the note that follows a refused entry, get no
      // fill, only their answer.
      if (!(d instanceof ActionMenu.DefineAction)) return;
      ActionMenu.DefineAction da = (ActionMenu.DefineAction) d;
      edt(() -> {
        da.options[option].doClick(0);
        da.tf.setText(url);
        da.nf.setText(frame);
      });
    }, answers);
  }

  @Test
  void pageColourImageLayoutsAndSizes() throws Exception {
    MBar bar = (MBar) Bar.handle.getJMenuBar();
    click(item(bar, "Background color"), "Green");
    assertEquals(Color.green, Grid.center.getBackground());
    File gif = image("back.gif", 16, 16, Color.blue);
    // Tiled image opens a chooser; after Open, the image menu's value is TILE and the page image
    // is the 16 pixel wide gif.
    modal(() -> {
      try {
        click(bar, "Tiled image");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, pick(gif), "Open");
    assertEquals(ImageMenu.TILE, ImageMenu.getValue());
    assertEquals(16, Grid.center.image.getWidth(null));
    click(bar, "Left/Right margin tile");
    assertEquals(ImageMenu.LEFT_RIGHT_MARGIN, ImageMenu.getValue());
    click(bar, "No image");
    assertEquals(ImageMenu.NO_IMAGE, ImageMenu.getValue());

    tool("Resize applet");
    // Define container with no box drawn opens a note instead of resizing.
    assertTrue(modal(() -> SizeMenu.defineContainer(), "Continue").contains("Draw a box first"));
    assertTrue(modal(() -> {
      try {
        click(SizeMenu.handle, "Minimize page width");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, "Continue").contains("At least one component"));
    Component a = place("CubeClock", "Cube clock");
    // The clock is moved off the origin, so the minimize check shows that it went back to (0,0)
    // and that the page shrank to its size.
    edt(() -> a.setLocation(40, 30));
    click(SizeMenu.handle, "Minimize size for current components");
    // The page window is resized by the window system a moment later, as between a user's clicks.
    Thread.sleep(500);
    idle();
    assertEquals(a.getSize(), Grid.center.getSize());
    assertEquals(new Point(0, 0), a.getLocation());
    click(SizeMenu.handle, "Restore size to default");
    Thread.sleep(500);
    idle();
    assertEquals(new Dimension(775, 500), Grid.center.getSize());
    click(SizeMenu.handle, "Center components");
    // The default page is 775 by 500, so centering puts the clock at half the space left over: x
    // is (775 - width) / 2 and y is (500 - height) / 2.
    assertEquals(new Point((775 - a.getWidth()) / 2, (500 - a.getHeight()) / 2), a.getLocation());
    // With the component selected, its highlight is not measured.
    edt(() -> Grid.selectComp(a));
    click(SizeMenu.handle, "Minimize page length");
    click(SizeMenu.handle, "Minimize page width");
    Thread.sleep(500);
    idle();
    // Minimizing the length and width keeps the clock where centering put it, so the page ends at
    // its right and bottom edges.
    assertEquals(new Dimension(a.getX() + a.getWidth(), a.getY() + a.getHeight()), Grid.center.getSize());
  }

  @Test
  void preferencesApplyAndAreReadBack() throws Exception {
    modal(() -> new EditPrefs(), d -> edt(() -> {
      EditPrefs ep = (EditPrefs) d;
      ep.author.setText("Ann Author");
      ep.browser.setText("stubs/appletviewer");
      ep.fcenter.setSelected(true);
      ep.checkedit.setSelected(true);
    }), "Apply");
    // Prefs.mainlist is set to null before the author, frame position and edit check are read
    // back.
    Prefs.mainlist = null;
    assertEquals("Ann Author", APLib.getAuthor());
    assertEquals(EditPrefs.CENTER, Prefs.get("frame_pos"));
    assertTrue(Prefs.getBoolean("check_edit"));
    String[] shown = new String[1];
    // Reopening the dialog and cancelling shows the stored author in its field.
    modal(() -> new EditPrefs(), d -> edt(() -> shown[0] = ((EditPrefs) d).author.getText()), "Cancel");
    assertEquals("Ann Author", shown[0]);
    // check_edit is set back to false because the other tests share this editor and its
    // preferences.
    Prefs.setBoolean("check_edit", false);
  }

  @Test
  void helpManualAboutAndAWrongCodeRefused() throws Exception {
    MBar bar = (MBar) Bar.handle.getJMenuBar();
    assertTrue(modal(() -> {
      try {
        click(bar, "Display user manual");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, "Continue").contains("manual"));
    modal(() -> {
      try {
        click(bar, "About");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, "Continue");
    String said = modal(() -> {
      try {
        click(bar, "Enter registration code");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, d -> {
      // The code field is filled only on the registration dialog; the note that follows gets only
      // Continue.
      if (d instanceof RegistrationDialog) edt(() -> ((RegistrationDialog) d).codeField.setText("NOT-A-CODE"));
    }, "Apply", "Continue");
    assertTrue(said.contains("Incorrect code!"), said);
    // A refused code leaves the editor unregistered, writes no registration file and keeps the
    // menu item.
    assertFalse(SysProps.r());
    assertFalse(SysProps.REG_FILE.exists());
    assertNotNull(item(bar, "Enter registration code"));
    assertTrue(Bar.handle.getTitle().contains("72 hours"));
  }

  @Test
  void selectionMenuCallsBackOnlyOnTheUsersChange() throws Exception {
    int[] calls = new int[1];
    // The listener counts its calls. setState and a click on the item already selected leave the
    // count at 0; only a click that changes the selection calls it once.
    SelectionCallingMenu m = new SelectionCallingMenu("t", "a", "b", x -> calls[0]++);
    m.setState(1);
    assertEquals(0, calls[0]);
    edt(() -> m.items[1].doClick(0));
    assertEquals(0, calls[0]);
    edt(() -> m.items[0].doClick(0));
    assertEquals(1, calls[0]);
    assertEquals(0, m.getState());
  }
}
