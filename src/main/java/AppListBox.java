/*
 * Single-select list whose entries are its actions' labels; choosing an entry asks AppLib to
 * perform the action at the same index. Item events are enabled only once setACTAction has filled
 * both the list and the action array.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.io.DataInputStream;
import java.io.IOException;

public class AppListBox extends List implements AppCompType{
   AppLib applib;
   AppDoItem[] doitems;

   public AppListBox(){
      setCursor(new Cursor(Cursor.HAND_CURSOR));
      setMultipleMode(false);
   }
   public Component getACTComp(){
      return this;
   }
   public void processItemEvent(ItemEvent evt){
      int i=getSelectedIndex();
      // Entries were added in array order, so the selected index picks the matching action.
      if(i>=0)applib.doAction(this,doitems[i]);
      super.processItemEvent(evt);
   }
   public void runACTComp(){}
   public void setACTAction(AppDoItem[] items){
      doitems=items;
      for(AppDoItem i:items)add(i.dolabel);
      enableEvents(AWTEvent.ITEM_EVENT_MASK);
   }
   public boolean setACTHeader(AppLib al,DataInputStream dis)throws IOException{
     applib=al;
     setForeground(new Color(dis.readInt()));
     setBackground(new Color(dis.readInt()));
     return true;
   }
}
