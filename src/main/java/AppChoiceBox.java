/*
 * Shows the action items' labels in a drop-down list and hands the picked item to the shared
 * AppLib; setACTAction must run before selections arrive.
 */
import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.io.DataInputStream;
import java.io.IOException;

public class AppChoiceBox extends Choice implements AppCompType
{
     AppDoItem doitems[];
     AppLib applib;
     public AppChoiceBox()
     {
	  setCursor(new Cursor(Cursor.HAND_CURSOR));
	  enableEvents(AWTEvent.ITEM_EVENT_MASK);
     }
     public Component getACTComp()
     {
	  return this;
     }
     public void processItemEvent(ItemEvent ievent)
     {
	  applib.doAction(this, doitems[getSelectedIndex()]);
	  super.processItemEvent(ievent);
     }
     public void runACTComp()
     { }
     public void setACTAction(AppDoItem doitems[])
     {
	  this.doitems = doitems;
	  // Added in array order, so list index i matches doitems[i].
	  for (AppDoItem adi : doitems)
	       add(adi.dolabel);
     }
     public boolean setACTHeader(AppLib cur_applib, DataInputStream dis)
	 throws IOException
     {
	  applib = cur_applib;
	  return true;
     }
}
