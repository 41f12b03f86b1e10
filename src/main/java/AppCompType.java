/*
 * Calls for configuring a component from a header stream and action items, starting it, and
 * getting it.
 */
import java.awt.Component;
import java.io.DataInputStream;
import java.io.IOException;

public interface AppCompType
{
     public Component getACTComp();
     public void runACTComp();
     public void setACTAction(AppDoItem doitems[]);
     public boolean setACTHeader(AppLib cur_applib, DataInputStream dis)
	 throws IOException;
}
